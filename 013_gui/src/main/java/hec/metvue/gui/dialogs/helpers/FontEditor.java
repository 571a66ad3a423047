package hec.metvue.gui.dialogs.helpers;

import hec.metvue.util.gui.Util;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import rma.swing.FontChooser;

/**
 * Editor for Text Items.
 * 
 *
 */
public class FontEditor extends javax.swing.JPanel
{
	//The property name that the parent needs to listen for to know that something changed on this control
	public static final String SIZE_CHANGED = "sizeChanged";
	public static final String NAME_CHANGED = "nameChanged";
	public static final String TEXT_COLOR_CHANGED = "textColorChanged";
	public static final String USE_BACKGROUND_CHANGED = "useBackgroundChanged";
	public static final String BACKGROUND_COLOR_CHANGED = "backgroundColorChanged";
	public static final String XOR_TEXT_CHANGED = "xorTextChanged";
	public static final String FONT_STYLE_CHANGED = "fontStyleChanged";

	/**
	 * These fields change through the choosers, which fire events, or through the setters, which
	 * fire nothing.
	 */
	private Color _textColor = Color.BLACK;
	private Color _textBackgroundColor = Color.WHITE;
	private String _fontName = "SansSerif";
	private int _fontStyle = Font.PLAIN;
	/**
	 * This is read only in setVisualCues, so a change shows only when that runs while the panel is
	 * enabled.
	 */
	private boolean _showXorControl = true;

	/**
	 * Created lazily by getColorChooser; the one instance serves both color dialogs.
	 */
	private JColorChooser _colorChooser = null;

	/** Creates new form FontEditor */
	public FontEditor()
	{
		initComponents();
		// setVisualCues must follow initComponents because it reads the controls that
		// initComponents creates.
		setVisualCues();
	}

	@Override
	public void setEnabled( boolean enabled )
	{
		// super runs first so that setVisualCues reads the new enabled state.
		super.setEnabled( enabled );
		setVisualCues();
	}

	public final void setVisualCues()
	{
		// Children follow the panel's enabled state first, and the finer rules below apply only
		// while enabled.
		Util.cascadeEnableChildComponents( this, this.isEnabled() );
		if( !isEnabled() )
		{
			// Returning here leaves the xor check box visibility unchanged while disabled. A
			// setShowXorControl call then takes effect on the next enable.
			return;
		}
		// The background color button is usable only when the use-background box is both enabled
		// and checked.
		jButtonSelectTextBkgColor.setEnabled( jCheckBoxUseTextBackground.isEnabled() && jCheckBoxUseTextBackground.isSelected() );
		jCheckBoxXorText.setVisible( _showXorControl );
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{

		jLabelTextPointSize = new javax.swing.JLabel();
		jSpinnerTextPointSize = new javax.swing.JSpinner();
		jButtonSelectFont = new javax.swing.JButton();
		jButtonSelectFontColor = new javax.swing.JButton();
		jCheckBoxXorText = new javax.swing.JCheckBox();
		jCheckBoxUseTextBackground = new javax.swing.JCheckBox();
		jButtonSelectTextBkgColor = new javax.swing.JButton();

		jLabelTextPointSize.setText( "Size:" );

		// The model is Integer-valued with initial 1, minimum 1, no maximum and step 1, which
		// keeps the Integer casts on getValue valid.
		jSpinnerTextPointSize.setModel( new javax.swing.SpinnerNumberModel(1, 1, null, 1) );
		jSpinnerTextPointSize.addChangeListener( new FontEditorChangeListener( this ) );

		jButtonSelectFont.setText( "Font..." );
		jButtonSelectFont.addActionListener( new FontEditorActionListener( this ) );

		jButtonSelectFontColor.setText( "Color..." );
		jButtonSelectFontColor.addActionListener( new FontEditorTextColorListener( this ) );

		jCheckBoxXorText.setText( "Combine Text with Background" );
		jCheckBoxXorText.setToolTipText( "Checking this will assure that labels that are the same color as the surface they are drawn on will still be visible" );
		jCheckBoxXorText.addActionListener( new FontEditorXorTextListener( this ) );

		jCheckBoxUseTextBackground.setText( "Use Text Background" );
		jCheckBoxUseTextBackground.addActionListener( new FontEditorUseBackgroundListener( this ) );

		jButtonSelectTextBkgColor.setText( "Color..." );
		jButtonSelectTextBkgColor.addActionListener( new FontEditorBackgroundColorListener( this ) );

		GroupLayout layout = new GroupLayout( this );
		this.setLayout( layout );
		 layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jCheckBoxXorText)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                    .addComponent(jLabelTextPointSize)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jSpinnerTextPointSize, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jButtonSelectFont)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jButtonSelectFontColor)
                )
                .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                    .addComponent(jCheckBoxUseTextBackground)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonSelectTextBkgColor)
                 )
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelTextPointSize)
                    .addComponent(jButtonSelectFont)
                    .addComponent(jSpinnerTextPointSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonSelectFontColor)
                )
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxXorText)
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxUseTextBackground)
                    .addComponent(jButtonSelectTextBkgColor)
                )
           )
        );
	}// </editor-fold>//GEN-END:initComponents

	static void sizeStateChanged( FontEditor editor, ChangeEvent evt )
	{
		editor.onSizeChanged( evt );
	}

	static void fontAction( FontEditor editor, ActionEvent evt )
	{
		editor.showFontChooser( evt );
	}

	void textColorAction( ActionEvent evt )
	{
		chooseTextColor( evt );
	}

	void xorTextAction( ActionEvent evt )
	{
		onXorTextChanged( evt );
	}

	void useBackgroundAction( ActionEvent evt )
	{
		onUseBackgroundChanged( evt );
	}

	void textBackgroundColorAction( ActionEvent evt )
	{
		chooseTextBackgroundColor( evt );
	}

	void onSizeChanged( ChangeEvent evt )
	{
		// The old value is null, so PropertyChangeSupport delivers the event every time. The
		// spinner itself fires only on an actual change, including changes from setTextPointSize
		// and the font chooser.
		firePropertyChange( SIZE_CHANGED, null, ( (Integer)jSpinnerTextPointSize.getValue() ).intValue() );
	}

	/**
	 * Displays the font chooser dialog to the user and sets the current font per
	 * their selection.
	 *
	 * @param evt The action event that triggered this.
	 */
	void showFontChooser( ActionEvent evt )
	{

		Font selectedFont;
		// The owner type picks the constructor: a Dialog parent uses the Dialog form, and any
		// other window goes through the Frame form.
		Window fontParent = SwingUtilities.windowForComponent(this);
		FontChooser fc = null;
		if (fontParent instanceof Dialog) {
			// The chooser opens on the current name and spinner size, always in the plain style.
			fc = new FontChooser((Dialog) fontParent, "Font Chooser", true,
				new Font(_fontName, Font.PLAIN, ((Integer)jSpinnerTextPointSize.getValue()).intValue()));
		} else  {
			fc = new FontChooser((Frame) fontParent, "Font Chooser", true,
				new Font(_fontName, Font.PLAIN, ((Integer)jSpinnerTextPointSize.getValue()).intValue()));
		}
		// The modal chooser blocks until it closes. Name, size and style are then compared
		// separately, so one choice can fire up to three events, in that order.
		selectedFont = fc.getSelectedFont();
		//If it is null, the user clicked cancel, so just return
		if( selectedFont == null )
		{
			return;
		}
		//The user selected something.  Let's make sure it is different
		if( !selectedFont.getFontName().equals( _fontName ) )
		{
			_fontName = selectedFont.getFontName();
			firePropertyChange( FontEditor.NAME_CHANGED, null, _fontName );
		}
		//check for size change
		if( selectedFont.getSize() != ( (Integer)jSpinnerTextPointSize.getValue() ).intValue() )
		{
			//Changing the spinner value will fire changed
			jSpinnerTextPointSize.setValue( selectedFont.getSize() );
		}
		if( selectedFont.getStyle() != _fontStyle )
		{
			_fontStyle = selectedFont.getStyle();
			firePropertyChange( FontEditor.FONT_STYLE_CHANGED, null, _fontStyle );
		}
		setVisualCues();
	}

	/**
	 * Called when the user invokes the text color chooser. Displays a dialog
	 * allowing the user to select a color for text items.
	 *
	 * @param evt Unused.
	 */
	final void chooseTextColor( ActionEvent evt )
	{
		// The shared chooser is preset to the current text color, and the modal dialog blocks
		// until closed before the color is read back.
		JColorChooser colorChooser = getColorChooser();
		JDialog d;
		colorChooser.setColor( _textColor );
		boolean[] ok = { false };
		d = JColorChooser.createDialog( this, "Choose color", true, colorChooser, e -> ok[0] = true, null );
		d.setVisible( true );
		Color c = colorChooser.getColor();
		// A cancelled dialog or an equal color returns without firing. Any other color is stored
		// and fired with a null old value.
		if( !ok[0] || c.equals( _textColor ) )
		{
			return;
		}
		_textColor = c;
		firePropertyChange( FontEditor.TEXT_COLOR_CHANGED, null, _textColor );
	}

	final void onXorTextChanged( ActionEvent evt )
	{
		// Fires the box's state after the click and then refreshes the cues; setXorText does
		// neither.
		firePropertyChange( FontEditor.XOR_TEXT_CHANGED, null, jCheckBoxXorText.isSelected() );
		setVisualCues();
	}

	final void onUseBackgroundChanged( ActionEvent evt )
	{
		// Fires the new state, then refreshes the cues, which enables or disables the background
		// color button.
		firePropertyChange( FontEditor.USE_BACKGROUND_CHANGED, null, jCheckBoxUseTextBackground.isSelected() );
		setVisualCues();
	}

	/**
	 * Called when the user invokes the text background color chooser. Displays a dialog
	 * allowing the user to select a background color for text items.
	 *
	 * @param evt Unused.
	 */
	final void chooseTextBackgroundColor( ActionEvent evt )
	{
		// Same flow as chooseTextColor, but on the background color and BACKGROUND_COLOR_CHANGED.
		JColorChooser colorChooser = getColorChooser();
		JDialog d;
		colorChooser.setColor( _textBackgroundColor );
		boolean[] ok = { false };
		d = JColorChooser.createDialog( this, "Choose color", true, colorChooser, e -> ok[0] = true, null );
		d.setVisible( true );
		Color c = colorChooser.getColor();
		if( !ok[0] || c.equals( _textBackgroundColor ) )
		{
			return;
		}
		_textBackgroundColor = c;
		firePropertyChange( FontEditor.BACKGROUND_COLOR_CHANGED, null, _textBackgroundColor );
	}

	/**
	 * Get the current text color.
	 * @return the current text color.
	 */
	public Color getTextColor()
	{
		return _textColor;
	}

	/**
	 * Set the current text color.
	 * @param textColor the text color to set as the current text color.
	 */
	public void setTextColor( Color textColor )
	{
		// Stores only, with no TEXT_COLOR_CHANGED event.
		this._textColor = textColor;
	}

	/**
	 * Get the current text background color.
	 * @return the current text background color.
	 */
	public Color getTextBackgroundColor()
	{
		return _textBackgroundColor;
	}

	/**
	 * Set the current text background color.
	 * @param textBackgroundColor the text background color to set as the current text background color.
	 */
	public void setTextBackgroundColor( Color textBackgroundColor )
	{
		this._textBackgroundColor = textBackgroundColor;
	}

	/**
	 * Get the selected font name.
	 * @return The selected font name.
	 */
	public String getSelectedFontName()
	{
		return _fontName;
	}

	/**
	 * Set the selected font name.
	 * @param fontName The font name to set as the selected font name.
	 */
	public void setSelectedFontName( String fontName )
	{
		this._fontName = fontName;
	}

	/**
	 * Get the font style (bold, italics, etc).
	 * @return the font style.
	 */
	public int getFontStyle()
	{
		return _fontStyle;
	}

	/**
	 * Sets the font style to what is passed in.
	 * @param fontStyle The font style to set.
	 */
	public void setFontStyle( int fontStyle )
	{
		this._fontStyle = fontStyle;
	}

	/**
	 * Get whether to use the text background color.
	 * @return whether to use the text background.
	 */
	public boolean getUseTextBackground()
	{
		return jCheckBoxUseTextBackground.isSelected();
	}

	/**
	 * Set whether to use the text background color.
	 * @param useTextBackground The flag to set as the condition for use text background.
	 */
	public void setUseTextBackground( boolean useTextBackground )
	{
		// JCheckBox.setSelected fires no ActionEvent, so neither USE_BACKGROUND_CHANGED nor
		// setVisualCues runs. Call setVisualCues afterwards to update the color button.
		this.jCheckBoxUseTextBackground.setSelected( useTextBackground );
	}

	/** Get whether to use xor text.
	 * @return the flag for getting XOR text.
	 */
	public boolean getXorText()
	{
		return jCheckBoxXorText.isSelected();
	}

	/** Set whether to use xor on the text.
	 * @param xorText the flag to set for use of XOR.
	 */
	public void setXorText( boolean xorText )
	{
		// Like setUseTextBackground, this fires no XOR_TEXT_CHANGED event.
		this.jCheckBoxXorText.setSelected( xorText );
	}

	/**
	 * Get the text point size.
	 * @return the text point size.
	 */
	public int getTextPointSize()
	{
		return ( (Integer)jSpinnerTextPointSize.getValue() ).intValue();
	}

	/**
	 * Set the text point size to pointSize.
	 * @param pointSize The point size to set as the new text point size.
	 */
	public void setTextPointSize( int pointSize )
	{
		// This goes through the spinner, so a different value fires SIZE_CHANGED through the
		// change listener.
		this.jSpinnerTextPointSize.setValue( pointSize );
	}

	/**
	 * Get the show xor control flag.
	 * @return whether or not to show xor control.
	 */
	public boolean isShowXorControl()
	{
		return _showXorControl;
	}

	/**
	 * Show the xor control.
	 * @param showXorControl The flag to set as shown xor control.
	 */
	public void setShowXorControl( boolean showXorControl )
	{
		// Cues refresh at once, but while the panel is disabled the visibility waits for the next
		// enable.
		this._showXorControl = showXorControl;
		setVisualCues();
	}

	private JColorChooser getColorChooser()
	{
		// One instance is created on first use and reused by both color dialogs.
		if( _colorChooser == null )
		{
			_colorChooser = new JColorChooser();
		}
		return _colorChooser;
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton jButtonSelectFont;
	private javax.swing.JButton jButtonSelectFontColor;
	private javax.swing.JButton jButtonSelectTextBkgColor;
	private javax.swing.JCheckBox jCheckBoxUseTextBackground;
	private javax.swing.JCheckBox jCheckBoxXorText;
	private javax.swing.JLabel jLabelTextPointSize;
	private javax.swing.JSpinner jSpinnerTextPointSize;
	// End of variables declaration//GEN-END:variables

	public void setCheckBoxUseTextBgSelected(boolean selected)
	{
		// Same effect as setUseTextBackground: the box is selected without firing an event or
		// refreshing the cues.
		this.jCheckBoxUseTextBackground.setSelected( selected);
	}
}
