/*
 * Shows a reach's drawing properties (line width, fill and outline colours, whether to draw the
 * name, and the name font) and writes the edits back into a ReachDrawPropData. The controls are
 * built once in the constructor. fillPanel stores the data object and copies its fields into the
 * controls through fillForm. saveDrawPropData copies the controls back into that same object, and
 * resetPanel restores its defaults. Both dereference the stored object, so fillPanel must first
 * have been given a ReachDrawPropData.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.map.AbstractDrawPropData;
import com.ixnebex.map.ReachDrawPropData;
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
 * A JPanel to present drawing Properties for a Reach
 *
 */
public class ReachDrawPropPanel extends DrawPropPanel
{
    public ReachDrawPropPanel()
    {
        // The layout passed here is replaced at once by the one set in buildControls, so only that
        // one is in effect.
        super(new GridBagLayout());
        buildControls();
    }

    /**
     * Lays the controls out in two columns, labels in column 1 and editors in column 1: width
     * spinner in row 0, fill colour in row 1, outline colour in row 2, name check box in row 3 and
     * font button in row 4.
     */
    protected void buildControls()
    {
        this.setLayout(new GridBagLayout());
        this.setSize(405, 305);

        jLabel2 = BrowserI18n.getI18n("DrawPropPanel.FillColorLabel").createJLabel();
        GridBagConstraints constraint = new GridBagConstraints();
        constraint.gridy = 1;
        constraint.anchor = GridBagConstraints.EAST;
        constraint.fill = GridBagConstraints.NONE;
        // Rows are separated only by the 5-pixel top inset, and the controls keep their preferred
        // size because fill is NONE.
        constraint.insets = RmaInsets.insets(5,5,0,5);
        this.add(jLabel2, constraint);

        jLabel5 = BrowserI18n.getI18n("DrawPropPanel.OutlineColorLabel").createJLabel();
        GridBagConstraints constraint1 = new GridBagConstraints();
        constraint1.gridx = 0;
        constraint1.gridy = 2;
        constraint1.anchor = GridBagConstraints.EAST;
        constraint1.fill = GridBagConstraints.NONE;
        constraint1.insets = RmaInsets.insets(5,5,0,5);
        this.add(jLabel5, constraint1);

        _fillColorCB = new RmaJColorComboBox();
        _fillColorCB.setAllowsCustomColor(true);
        jLabel2.setLabelFor(_fillColorCB);
        GridBagConstraints constraint2 = new GridBagConstraints();
        constraint2.gridx = 1;
        constraint2.gridy = 1;
        // ipadx adds 50 pixels to the combo box's preferred width, so both colour combos and the
        // spinner are widened equally.
        constraint2.ipadx = 50;
        constraint2.anchor = GridBagConstraints.NORTHWEST;
        constraint2.fill = GridBagConstraints.NONE;
        constraint2.insets = RmaInsets.insets(5,5,0,5);
        this.add(_fillColorCB, constraint2);

        _outlineColorCB = new RmaJColorComboBox();
        _outlineColorCB.setAllowsCustomColor(true);
        jLabel5.setLabelFor(_outlineColorCB);
        GridBagConstraints constraint3 = new GridBagConstraints();
        constraint3.gridx = 1;
        constraint3.gridy = 2;
        constraint3.ipadx = 50;
        constraint3.anchor = GridBagConstraints.NORTHWEST;
        constraint3.fill = GridBagConstraints.NONE;
        constraint3.insets = RmaInsets.insets(5,5,0,5);
        this.add(_outlineColorCB, constraint3);

        _drawNameCHK = BrowserI18n.getI18n("DrawPropPanel.DrawNameCheckbox").createJCheckBox();
        _drawNameCHK.setHorizontalTextPosition(SwingConstants.RIGHT);
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridx = 1;
        gbc1.gridy = 3;
        gbc1.anchor = GridBagConstraints.NORTHWEST;
        gbc1.fill = GridBagConstraints.NONE;
        gbc1.insets = RmaInsets.insets(0,5,0,5);
        this.add(_drawNameCHK, gbc1);

        ActionInfo nameFontInfo = BrowserI18n.getI18n("DrawPropPanel.NameFontButton");
        _nameFont = new RmaJFontButton(nameFontInfo.getText());
        _nameFont.setMnemonic(nameFontInfo.getMnemonic());
        _nameFont.setActionCommand("Name Font...");
        gbc1 = new GridBagConstraints();
        gbc1.gridx = 1;
        gbc1.gridy = 4;
        // The font button is the only component with non-zero weights, so it takes all spare width
        // and height and keeps the other rows packed at the top.
        gbc1.weightx = 1.0;
        gbc1.weighty = 1.0;
        gbc1.anchor = GridBagConstraints.NORTHWEST;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        gbc1.insets = RmaInsets.insets(5,5,0,5);
        this.add(_nameFont, gbc1);

        // No gridx or gridy is set, so this label is placed by GridBagConstraints.RELATIVE; the
        // spinner beside it is placed explicitly in row 0.
        jLabel1 = BrowserI18n.getI18n("ReachDrawPropPanel.WidthLabel").createJLabel();
        constraint2 = new GridBagConstraints();
        constraint2.anchor = GridBagConstraints.EAST;
        constraint2.fill = GridBagConstraints.NONE;
        constraint2.insets = RmaInsets.insets(5,5,0,5);
        this.add(jLabel1, constraint2);

        // The spinner starts at 10, allows whole values 0 to 15 and steps by 1; the int arguments
        // make it hold Integer values, which saveDrawPropData casts back.
        _widthTxt = new JSpinner(new SpinnerNumberModel(10,0,15,1)); //value,min,max,step
        jLabel1.setLabelFor(_widthTxt);
        constraint2 = new GridBagConstraints();
        constraint2.gridx = 1;
        constraint2.gridy = 0;
        constraint2.fill = GridBagConstraints.NONE;
        constraint2.anchor = GridBagConstraints.NORTHWEST;
        constraint2.insets = RmaInsets.insets(5,5,0,5);
        constraint2.ipadx = 50;
        this.add(_widthTxt, constraint2);
    }

    /**
     * Data of any other type is ignored silently, leaving the previous data object and the
     * controls unchanged.
     */
    public void fillPanel(AbstractDrawPropData dpData)
    {
        if (!(dpData instanceof ReachDrawPropData))
            return;
        _dpData = (ReachDrawPropData)dpData;
        fillForm();
    }

    protected void fillForm()
    {
        // The width is boxed into an Integer to match the spinner model's value type.
        _widthTxt.setValue(new Integer(_dpData.reachWidth));
        _fillColorCB.setSelectedColor(_dpData.fillColor);
        _outlineColorCB.setSelectedColor(_dpData.outlineColor);
        _drawNameCHK.setSelected(_dpData.drawReachName);
        repaint();
        _nameFont.setFont(_dpData.nameFont);
    }

    /**
     * The defaults are written into the shared data object itself, so its other holders see the
     * reset before any save.
     */
    public void resetPanel()
    {
        _dpData.setDefaults();
        fillForm();
    }

    public String getTabName()
    {
        return BrowserI18n.getI18n("ReachDrawPropPanel.TabName").getText();
    }

    /**
     * ReachDrawPropPanel will return this specific type of DrawPropData
     */
    public AbstractDrawPropData saveDrawPropData()
    {
        // Every control is copied into the stored object, which is then returned; for example, a
        // spinner showing 12 sets reachWidth to 12.
        Integer val = (Integer)_widthTxt.getValue();
        _dpData.reachWidth = val.intValue();
        _dpData.nameFont = _nameFont.getFont();
        _dpData.fillColor = _fillColorCB.getSelectedColor();
        _dpData.outlineColor = _outlineColorCB.getSelectedColor();
        _dpData.drawReachName = _drawNameCHK.isSelected();
        return _dpData;
    }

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
     * The data object given to fillPanel, edited in place rather than copied.
     */
    private ReachDrawPropData _dpData;
}
