/*
 * Keeps the display settings for TIN grids (missing-cell color, contiguous-cell color, sparse
 * search grid flag, line width) in a "tingriddisplaysettings" child of the workspace preferences
 * node. Setters change a value only when it differs, mark the object dirty and fire
 * "tingridchanged" on the owner's change support so listeners can redraw. saveSettings writes to
 * preferences only when dirty or when the workstation manager forces a save.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.ITinGridDisplaySettings;

import java.awt.Color;
import java.util.prefs.Preferences;

class TinGridDisplaySettings implements ITinGridDisplaySettings
{
	private static final String KEY_SETTINGS_NODE = "tingriddisplaysettings";
	private static final String KEY_MISSING_COLOR = "missingcolor";
	private static final String KEY_CONTIG_COLOR = "contigcolor";
	private static final String KEY_SHOW_SPARSE_SEARCH_GRIDS = "showsparseSearchGrids";
	private static final String KEY_LINE_WIDTH = "linewidth";

	private Color missingColor = Color.BLUE;
	private Color contigColor = Color.GREEN;
	private boolean showSparseSearchGrids;
	private int lineWidth;
	private final Preferences preferences;
	/**
	 * Set by the setters and cleared after a write, so saveSettings skips unchanged settings
	 * unless a save is forced.
	 */
	private boolean dirty = false;
	private final LayerControlSettings owner;

	public TinGridDisplaySettings(LayerControlSettings owner, Preferences workspaceNode)
	{
		this.preferences = workspaceNode.node( KEY_SETTINGS_NODE );
		this.owner = owner;
		loadSettings();
	}

	/**
	 * The copy starts with dirty false, so the copied values are written only after a setter
	 * changes something or a save is forced.
	 */
	public TinGridDisplaySettings(LayerControlSettings owner, Preferences workspaceNode, ITinGridDisplaySettings source)
	{
		this.owner = owner;
		this.preferences = workspaceNode.node( KEY_SETTINGS_NODE );
		this.missingColor = source.getMissingColor();
		this.contigColor = source.getContigColor();
		this.showSparseSearchGrids = source.isShowSparseSearchGrids();
		this.lineWidth = source.getLineWidth();
	}

	private void loadSettings()
	{
		// Colors are stored as int RGB values, and new Color(int) always builds an opaque color
		// from them.
		this.missingColor = new Color( this.preferences.getInt( KEY_MISSING_COLOR, this.missingColor.getRGB() ) );
		this.contigColor = new Color( this.preferences.getInt( KEY_CONTIG_COLOR, this.contigColor.getRGB() ) );
		this.showSparseSearchGrids = this.preferences.getBoolean( KEY_SHOW_SPARSE_SEARCH_GRIDS,
			this.showSparseSearchGrids );
		this.lineWidth = this.preferences.getInt( KEY_LINE_WIDTH, this.lineWidth );
	}

	void saveSettings()
	{
		if( this.dirty || WorkstationManager.getWorkstationManager().isForceSave() )
		{
			this.preferences.putInt( KEY_MISSING_COLOR, this.missingColor.getRGB() );
			this.preferences.putInt( KEY_CONTIG_COLOR, this.contigColor.getRGB() );
			this.preferences.putBoolean( KEY_SHOW_SPARSE_SEARCH_GRIDS, this.showSparseSearchGrids );
			this.preferences.putInt( KEY_LINE_WIDTH, this.lineWidth );
			this.dirty = false;
		}
	}

	@Override
	public Color getMissingColor()
	{
		return missingColor;
	}

	@Override
	public Color getContigColor()
	{
		return contigColor;
	}

	@Override
	public boolean isShowSparseSearchGrids()
	{
		return showSparseSearchGrids;
	}

	@Override
	public int getLineWidth()
	{
		return lineWidth;
	}

	/**
	 * Set display color for missing grid cells.
	 *
	 * @param color Color to set.
	 */
	public void setMissingColor( Color color )
	{
		if( color == null )
		{
			color = Color.BLUE;
		}

		// Colors are compared by RGB value, so a different Color object with the same value
		// neither marks the object dirty nor fires an event.
		if( color.getRGB() != this.missingColor.getRGB() )
		{
			this.dirty = true;
			this.missingColor = color;
			// With null old and new values, PropertyChangeSupport always delivers the event, so
			// listeners hear every change and must read the new value from this object.
			owner.getChangeSupport().firePropertyChange( "tingridchanged", null, null );
		}
	}

	/**
	 * Set display color for contiguous cells.
	 *
	 * @param color Color to set.
	 */
	public void setContigColor( Color color )
	{
		if( color == null )
		{
			color = Color.GREEN;
		}

		if( color.getRGB() != this.contigColor.getRGB() )
		{
			this.dirty = true;
			this.contigColor = color;
			owner.getChangeSupport().firePropertyChange( "tingridchanged", null, null );
		}
	}

	/**
	 * Set flag to show sparse search grids.
	 *
	 * @param value Show?
	 */
	public void setShowSparseSearchGrids( boolean value )
	{
		// A value equal to the current one returns without firing or marking the object dirty.
		if( value != this.showSparseSearchGrids )
		{
			this.dirty = true;
			this.showSparseSearchGrids = value;
			owner.getChangeSupport().firePropertyChange( "tingridchanged", null, null );
		}
	}

	/**
	 * Set grid line width.
	 *
	 * @param value Width to set.
	 */
	public void setLineWidth( int value )
	{
		if( value != this.lineWidth )
		{
			this.dirty = true;
			this.lineWidth = value;
			owner.getChangeSupport().firePropertyChange( "tingridchanged", null, null );
		}
	}

}
