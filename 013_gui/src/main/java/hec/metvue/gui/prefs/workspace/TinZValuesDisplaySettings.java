/*
 * Keeps the label settings for drawing TIN z values (under-scale palette level, unit family, gage
 * name and amount flags, scale-color and transparency flags, label colors, font) in a
 * "tinzvaluesdisplaysettings" child of the workspace preferences node. Setters change a value only
 * when it differs, fire "DrawTinZValuesAttribsChanged" on the owner's change support and mark the
 * object dirty. saveSettings writes to preferences only when dirty or when the workstation manager
 * forces a save. The copy constructor marks itself dirty, so a copied set is written on the next
 * save.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.gui.prefs.palette.PaletteLevel;
import hec.metvue.util.interfaces.palette.IPaletteLevel;
import hec.metvue.util.interfaces.prefs.ITinZValuesDisplaySettings;
import hec.metvue.util.util.UnitConversion;

import java.awt.Color;
import java.awt.Font;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

class TinZValuesDisplaySettings implements ITinZValuesDisplaySettings
{

	private static final String KEY_SETTINGS_NODE = "tinzvaluesdisplaysettings";
	private static final String KEY_UNDER_SCALE_DEF = "underscaledef";
	private static final String KEY_UNIT_FAMILY = "unitfamily";
	private static final String KEY_SHOW_GAGE_NAME = "showgagename";
	private static final String KEY_SHOW_GAGE_AMOUNT = "showgageamount";
	private static final String KEY_GAGE_LABEL_FOLLOWS_SCALE_COLOR = "gagelabelfollowsscalecolor";
	private static final String KEY_IGNORE_PALETTE_TRANSPARENCY = "ignorepalettetransparency";
	private static final String KEY_BACKGROUND_LABEL_COLOR = "backgroundlabelcolor";
	private static final String KEY_FOREGROUND_LABEL_COLOR = "foregroundlabelcolor";
	private static final String KEY_FONT_NAME = "fontname";
	private static final String KEY_FONT_STYLE = "fontstyle";
	private static final String KEY_FONT_SIZE = "fontsize";

	private final Preferences preferences;
	/**
	 * Held only in memory: loadSettings and saveSettings neither read nor write it, so it starts
	 * false in every new object.
	 */
	private boolean ignoreBackgroundColor;
	private IPaletteLevel underScaleDef = null;
	private UnitConversion.UNITFAMILY outputUnits = UnitConversion.UNITFAMILY.english;
	private boolean showGageName = true;
	private boolean showGageAmount = true;
	private boolean gageLabelFollowsScaleColor = true;
	private boolean ignorePaletteTransparency = true;
	private Color backgroundLabelColor = Color.WHITE;
	private Color foregroundLabelColor = Color.BLACK;
	/**
	 * Null means no font has been chosen; a font is built on load only when a font name was
	 * stored.
	 */
	private Font font = null;
	private boolean dirty = false;
	private final LayerControlSettings owner;

	public TinZValuesDisplaySettings(LayerControlSettings owner, Preferences workspaceNode)
	{
		this.owner = owner;
		this.preferences = workspaceNode.node( KEY_SETTINGS_NODE );
		loadSettings();
	}
	
	public TinZValuesDisplaySettings(LayerControlSettings owner, Preferences workspaceNode, ITinZValuesDisplaySettings source)
	{
		this.owner = owner;
		this.preferences = workspaceNode.node( KEY_SETTINGS_NODE );
		// The palette level is cloned and the font rebuilt from its attributes, so the source's
		// objects are not shared with this copy.
		this.underScaleDef = ( source.getUnderScaleDef() == null ) ? null : source.getUnderScaleDef().clone();
		this.outputUnits = source.getOutputUnits();
		this.showGageName = source.isShowGageName();
		this.showGageAmount = source.isShowGageAmount();
		this.gageLabelFollowsScaleColor = source.isGageLabelFollowsScaleColor();
		this.ignorePaletteTransparency = source.isIgnorePaletteTransparency();
		this.backgroundLabelColor = source.getBackgroundLabelColor();
		this.foregroundLabelColor = source.getForegroundLabelColor();
		this.font = ( source.getFont() == null ) ? null : new Font( source.getFont().getAttributes() );
		// A copy always counts as changed, so the next saveSettings writes it to the new node even
		// without a forced save.
		this.dirty = true;
	}

	private void loadSettings()
	{
		try
		{
			// the under scale definition is stored as a key, not as a child node
			String underScaleValue = this.preferences.get( KEY_UNDER_SCALE_DEF, null );
			if( underScaleValue != null )
			{
				this.underScaleDef = new PaletteLevel( underScaleValue );
			}
		}
		catch( Exception e )
		{
			Logger.getLogger( this.getClass().getName() ).log( Level.FINEST, e.getMessage(), e );
		}

		// The stored text must be the exact name of a UNITFAMILY constant, because valueOf accepts
		// only an exact constant name.
		this.outputUnits = UnitConversion.UNITFAMILY.valueOf( this.preferences.get( KEY_UNIT_FAMILY,
			this.outputUnits.toString() ) );
		this.showGageName = this.preferences.getBoolean( KEY_SHOW_GAGE_NAME, this.showGageName );
		this.showGageAmount = this.preferences.getBoolean( KEY_SHOW_GAGE_AMOUNT, this.showGageAmount );
		this.gageLabelFollowsScaleColor = this.preferences.getBoolean( KEY_GAGE_LABEL_FOLLOWS_SCALE_COLOR,
			this.gageLabelFollowsScaleColor );
		this.ignorePaletteTransparency = this.preferences.getBoolean( KEY_IGNORE_PALETTE_TRANSPARENCY,
			this.ignorePaletteTransparency );

		String fontName = this.preferences.get( KEY_FONT_NAME, null );
		// Style and size are read only to build a font; without a stored name they default to
		// PLAIN and 8 but are not used.
		int fontStyle = this.preferences.getInt( KEY_FONT_STYLE, Font.PLAIN );
		int fontSize = this.preferences.getInt( KEY_FONT_SIZE, 8 );

		if( fontName != null )
		{
			this.font = new Font( fontName, fontStyle, fontSize );
		}

		this.backgroundLabelColor = new Color( this.preferences.getInt( KEY_BACKGROUND_LABEL_COLOR,
			this.backgroundLabelColor.getRGB() ) );
		this.foregroundLabelColor = new Color( this.preferences.getInt( KEY_FOREGROUND_LABEL_COLOR,
			this.foregroundLabelColor.getRGB() ) );

		// Reading from preferences is not a change, so dirty is cleared at the end.
		this.dirty = false;
	}

	void saveSettings()
	{
		if( this.dirty || WorkstationManager.getWorkstationManager().isForceSave() )
		{
			// A null palette level or font is skipped, so any value stored earlier under those
			// keys stays in the node.
			if( this.underScaleDef != null )
			{
				this.preferences.put( KEY_UNDER_SCALE_DEF, this.underScaleDef.toString() );
			}
			this.preferences.put( KEY_UNIT_FAMILY, this.outputUnits.toString() );
			this.preferences.putBoolean( KEY_SHOW_GAGE_NAME, this.showGageName );
			this.preferences.putBoolean( KEY_SHOW_GAGE_AMOUNT, this.showGageAmount );
			this.preferences.putBoolean( KEY_GAGE_LABEL_FOLLOWS_SCALE_COLOR, this.gageLabelFollowsScaleColor );
			this.preferences.putBoolean( KEY_IGNORE_PALETTE_TRANSPARENCY, this.ignorePaletteTransparency );
			if( this.font != null )
			{
				this.preferences.put( KEY_FONT_NAME, this.font.getFontName() );
				this.preferences.putInt( KEY_FONT_STYLE, this.font.getStyle() );
				this.preferences.putInt( KEY_FONT_SIZE, this.font.getSize() );
			}
			this.preferences.putInt( KEY_BACKGROUND_LABEL_COLOR, this.backgroundLabelColor.getRGB() );
			this.preferences.putInt( KEY_FOREGROUND_LABEL_COLOR, this.foregroundLabelColor.getRGB() );
			this.dirty = false;
		}
	}

	@Override
	public IPaletteLevel getUnderScaleDef()
	{
		return underScaleDef;
	}

	public void setUnderScaleDef( IPaletteLevel underScaleDef )
	{
		// Compared by reference, so passing a different but equal palette level still fires an
		// event and marks the object dirty.
		if( this.underScaleDef != underScaleDef )
		{
			IPaletteLevel old = this.underScaleDef;
			this.underScaleDef = underScaleDef;
			// Old and new values are both null, so PropertyChangeSupport always delivers the event
			// and listeners must read the new value from this object.
			owner.getChangeSupport().firePropertyChange( "DrawTinZValuesAttribsChanged", null, null );
			this.dirty = true;
		}
	}

	@Override
	public UnitConversion.UNITFAMILY getOutputUnits()
	{
		return outputUnits;
	}

	public void setOutputUnits( UnitConversion.UNITFAMILY outputUnits )
	{
		if( this.outputUnits != outputUnits )
		{
			UnitConversion.UNITFAMILY old = this.outputUnits;
			this.outputUnits = outputUnits;
			owner.getChangeSupport().firePropertyChange( "DrawTinZValuesAttribsChanged", null, null );
			this.dirty = true;
		}
	}

	@Override
	public boolean isIgnorePaletteTransparency()
	{
		return ignorePaletteTransparency;
	}

	public void setIgnorePaletteTransparency( boolean ignorePaletteTransparency )
	{
		if( this.ignorePaletteTransparency != ignorePaletteTransparency )
		{
			boolean old = this.ignorePaletteTransparency;
			this.ignorePaletteTransparency = ignorePaletteTransparency;
			owner.getChangeSupport().firePropertyChange( "DrawTinZValuesAttribsChanged", null, null );
			this.dirty = true;
		}
	}

	public boolean isIgnoreBackgroundColor()
	{
		return ignoreBackgroundColor;
	}

	public void setIgnoreBackgroundColor( boolean ignoreBackgroundColor )
	{
		if( this.ignoreBackgroundColor != ignoreBackgroundColor )
		{
			this.ignoreBackgroundColor = ignoreBackgroundColor;
			owner.getChangeSupport().firePropertyChange( "DrawTinZValuesAttribsChanged", null, null );
			this.dirty = true;
		}
	}

	@Override
	public Font getFont()
	{
		return font;
	}

	public void setFont( Font font )
	{
		// Fonts are compared by reference, so an equal font built separately still counts as a
		// change.
		if( this.font != font )
		{
			Font old = this.font;
			this.font = font;
			owner.getChangeSupport().firePropertyChange( "DrawTinZValuesAttribsChanged", null, null );
			this.dirty = true;
		}
	}

	@Override
	public boolean isShowGageName()
	{
		return showGageName;
	}

	public void setShowGageName( boolean showGageName )
	{
		if( this.showGageName != showGageName )
		{
			boolean old = this.showGageName;
			this.showGageName = showGageName;
			owner.getChangeSupport().firePropertyChange( "DrawTinZValuesAttribsChanged", null, null );
			this.dirty = true;
		}
	}

	@Override
	public boolean isShowGageAmount()
	{
		return showGageAmount;
	}

	public void setShowGageAmount( boolean showGageAmount )
	{
		if( this.showGageAmount != showGageAmount )
		{
			boolean old = this.showGageAmount;
			this.showGageAmount = showGageAmount;
			owner.getChangeSupport().firePropertyChange( "DrawTinZValuesAttribsChanged", null, null );
			this.dirty = true;
		}
	}

	@Override
	public boolean isGageLabelFollowsScaleColor()
	{
		return gageLabelFollowsScaleColor;
	}

	public void setGageLabelFollowsScaleColor( boolean gageLabelFollowsScaleColor )
	{
		if( this.gageLabelFollowsScaleColor != gageLabelFollowsScaleColor )
		{
			boolean old = this.gageLabelFollowsScaleColor;
			this.gageLabelFollowsScaleColor = gageLabelFollowsScaleColor;
			owner.getChangeSupport().firePropertyChange( "DrawTinZValuesAttribsChanged", null, null );
			this.dirty = true;
		}
	}

	@Override
	public Color getBackgroundLabelColor()
	{
		return backgroundLabelColor;
	}

	public void setBackgroundLabelColor( Color backgroundLabelColor )
	{
		// The check runs before null is replaced with white, so passing null when the color is
		// already white still fires an event.
		if( this.backgroundLabelColor != backgroundLabelColor )
		{
			if( backgroundLabelColor == null )
			{
				backgroundLabelColor = Color.WHITE;
			}
			Color old = this.backgroundLabelColor;
			this.backgroundLabelColor = backgroundLabelColor;
			owner.getChangeSupport().firePropertyChange( "DrawTinZValuesAttribsChanged", null, null );
			this.dirty = true;
		}
	}

	@Override
	public Color getForegroundLabelColor()
	{
		return foregroundLabelColor;
	}

	public void setForegroundLabelColor( Color foregroundLabelColor )
	{
		// The check runs before null is replaced with black, so passing null when the color is
		// already black still fires an event.
		if( this.foregroundLabelColor != foregroundLabelColor )
		{
			if( foregroundLabelColor == null )
			{
				foregroundLabelColor = Color.BLACK;
			}
			Color old = this.foregroundLabelColor;
			this.foregroundLabelColor = foregroundLabelColor;
			owner.getChangeSupport().firePropertyChange( "DrawTinZValuesAttribsChanged", null, null );
			this.dirty = true;
		}
	}
}
