/*
 * Edits the draw settings of a cross-section: width, fill and outline colour, whether its name is
 * drawn, and the name font. The constructor builds a two-column grid of labels and controls.
 * fillPanel binds an XSectionDrawPropData and copies its values into the controls through
 * fillForm. saveDrawPropData writes the controls back into that same object and returns it.
 * resetPanel and saveDrawPropData both depend on fillPanel having bound data first.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.map.AbstractDrawPropData;
import com.ixnebex.map.XSectionDrawPropData;
import com.ixnebex.util.ActionInfo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import rma.swing.RmaInsets;
import rma.swing.RmaJColorComboBox;
import rma.swing.RmaJFontButton;

/**
 * A draw properties panel for xsections.
 */
public class XSectionDrawPropPanel extends DrawPropPanel
{
    /**
     * Each label is tied to its control with setLabelFor in buildControls.
     */
    private JLabel jLabel2;
    private JLabel jLabel5;
    private RmaJColorComboBox _fillColorCB;
    private RmaJColorComboBox _outlineColorCB;
    private JCheckBox _drawNameCHK;
    private JLabel jLabel3;
    private JButton _nameFont;
    private JLabel jLabel1;
    private JSpinner _widthTxt;

    /**
     * Holds the data bound by fillPanel and stays null until then. The panel edits this object
     * itself, not a copy.
     */
    private XSectionDrawPropData _dpData;

    /**
     * Constructor.
     */
    public XSectionDrawPropPanel()
    {
        super(new GridBagLayout());
        buildControls();
    }

    /**
     * Initializes/Builds the controls in the gui.
     */
    protected void buildControls()
    {
    	setLayout(new GridBagLayout());
    	setSize(405, 305);

    	jLabel2 = BrowserI18n.getI18n("DrawPropPanel.FillColorLabel").createJLabel();                
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        // gridx is left RELATIVE; as the first component added to row 1, the label lands in column
        // 0 like the other labels.
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.anchor = GridBagConstraints.EAST;
        gridBagConstraints4.fill = GridBagConstraints.NONE;
        // Column 0 holds right-aligned labels and column 1 holds left-aligned controls. The rows
        // are width 0, fill 1, outline 2, name checkbox 3 and font button 4.
        gridBagConstraints4.insets = RmaInsets.insets(5, 5, 0, 5);
        add(jLabel2, gridBagConstraints4);

        jLabel5 = BrowserI18n.getI18n("DrawPropPanel.OutlineColorLabel").createJLabel();
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.anchor = GridBagConstraints.EAST;
        gridBagConstraints5.fill = GridBagConstraints.NONE;
        gridBagConstraints5.insets = RmaInsets.insets(5, 5, 0, 5);
        add(jLabel5, gridBagConstraints5);

        _fillColorCB = new RmaJColorComboBox();
        _fillColorCB.setAllowsCustomColor(true);
        jLabel2.setLabelFor(_fillColorCB);
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 1;
        // ipadx widens the combo box by 50 pixels beyond its minimum size.
        gridBagConstraints6.ipadx = 50;
        gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints6.fill = GridBagConstraints.NONE;
        gridBagConstraints6.insets = RmaInsets.insets(5, 5, 0, 5);
        add(_fillColorCB, gridBagConstraints6);

        _outlineColorCB =  new RmaJColorComboBox();
        _outlineColorCB.setAllowsCustomColor(true);
        jLabel5.setLabelFor(_outlineColorCB);
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 2;
        gridBagConstraints7.ipadx = 50;
        gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints7.fill = GridBagConstraints.NONE;
        gridBagConstraints7.insets = RmaInsets.insets(5, 5, 0, 5);
        add(_outlineColorCB, gridBagConstraints7);

        _drawNameCHK = BrowserI18n.getI18n("DrawPropPanel.DrawNameCheckbox").createJCheckBox();
        _drawNameCHK.setHorizontalTextPosition(SwingConstants.RIGHT);
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 3;
        gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints8.fill = GridBagConstraints.NONE;
        // There is no top inset here, so the checkbox sits closer to the outline row than the
        // other rows sit to each other.
        gridBagConstraints8.insets = RmaInsets.insets(0, 5, 0, 5);
        add(_drawNameCHK, gridBagConstraints8);

        ActionInfo connectionsFont = BrowserI18n.getI18n("DrawPropPanel.NameFontButton");
        _nameFont = new RmaJFontButton(connectionsFont.getText());
        _nameFont.setMnemonic(connectionsFont.getMnemonic());
        // The action command is a fixed, untranslated string, unlike the localized button text.
        _nameFont.setActionCommand("Name Font...");
        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.gridx = 1;
        gridBagConstraints24.gridy = 4;
        // As the only component with weights, the font button takes all spare space. Extra room
        // therefore gathers below and to the right, and the rows above stay packed at the top.
        // HORIZONTAL fill stretches the button across column 1.
        gridBagConstraints24.weightx = 1.0D;
        gridBagConstraints24.weighty = 1.0D;
        gridBagConstraints24.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints24.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints24.insets = RmaInsets.insets(5, 5, 0, 5);
        add(_nameFont, gridBagConstraints24);

        // gridx and gridy place this label in row 0, column 0, beside the width spinner,
        // whatever order these blocks are in.
        jLabel1 = BrowserI18n.getI18n("XSectionDrawPropPanel.WidthLabel").createJLabel();
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.anchor = GridBagConstraints.EAST;
        gridBagConstraints9.fill = GridBagConstraints.NONE;
        gridBagConstraints9.insets = RmaInsets.insets(5, 5, 0, 5);
        add(jLabel1, gridBagConstraints9);

        // The spinner starts at 10 and allows whole values from 0 to 15 in steps of 1. Its model
        // holds Integer values, which the cast in saveDrawPropData relies on.
        _widthTxt = new JSpinner(new SpinnerNumberModel(10,0, 15, 1));
        jLabel1.setLabelFor(_widthTxt);
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.NONE;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.insets = RmaInsets.insets(5, 5, 0, 5);
        gridBagConstraints2.ipadx = 50;
        add(_widthTxt, gridBagConstraints2);
    }

    /**
     * Reference to data this panel is changing.
     *
     * @param dpData A non-null draw properties data object.
     */
    public void fillPanel(AbstractDrawPropData dpData)
    {
        // Anything but an XSectionDrawPropData, null included, is ignored and leaves the bound
        // data and the controls as they were.
        if (!(dpData instanceof XSectionDrawPropData))
            return;

        _dpData  = (XSectionDrawPropData)dpData;
        fillForm();
    }

    protected void fillForm()
    {
    	_widthTxt.setValue(new Integer(_dpData.xsectionWidth));

        _fillColorCB.setSelectedColor(_dpData.fillColor);
        _outlineColorCB.setSelectedColor(_dpData.outlineColor);
        _drawNameCHK.setSelected(_dpData.drawXSectionName);
        repaint();
        // The chosen font is stored as the button's own font, so saveDrawPropData reads it back
        // with getFont.
        _nameFont.setFont(_dpData.nameFont);
    }

    /**
     * Set the contents of the form back to their default values.
     */
    public void resetPanel()
    {
        // setDefaults changes the bound object at once, before any save. It throws
        // NullPointerException if fillPanel has not yet bound data.
        _dpData.setDefaults();
        fillForm();
    }

    /**
     * Returns the name of the tab.
     * @return the name of the tab.
     */
    public String getTabName()
    {
        return BrowserI18n.getI18n("XSectionDrawPropPanel.TabName").getText();
    }

    /**
     * Reference to saved draw properties data.
     *
     * @return A non-null draw properties data instance.
     */
    public AbstractDrawPropData saveDrawPropData()
    {
        // The cast holds because the spinner model was built from int arguments. The width is then
        // written straight into the bound object.
        Integer tmp =  ((Integer)_widthTxt.getValue() );
        _dpData.xsectionWidth = tmp;
        
        _dpData.nameFont = _nameFont.getFont();
        _dpData.fillColor = _fillColorCB.getSelectedColor();
        _dpData.outlineColor = _outlineColorCB.getSelectedColor();
        _dpData.drawXSectionName = _drawNameCHK.isSelected();

        // Returns the same object that fillPanel received, now updated, not a new instance.
        return _dpData;
    }
}
