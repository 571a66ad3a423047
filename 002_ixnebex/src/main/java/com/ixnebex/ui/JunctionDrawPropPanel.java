/*
 * Edits how junctions are drawn: width, fill and outline colors, whether names are shown, and the
 * name font. fillPanel stores a JunctionDrawPropData and copies its fields into the controls
 * through populateControls, saveDrawPropData copies the controls back into that same object and
 * returns it, and resetPanel restores the object's defaults and reloads the controls. fillPanel
 * must run first with a JunctionDrawPropData, because the other two use the object it stores.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.map.AbstractDrawPropData;
import com.ixnebex.map.JunctionDrawPropData;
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
* The default junction draw property panel.
*/
public class JunctionDrawPropPanel extends DrawPropPanel
{
   /**
    * Fill color of the junction symbol; custom colors are allowed.
    */
   private RmaJColorComboBox _fillColorCB;

   /**
    * Outline color of the junction symbol; custom colors are allowed.
    */
   private RmaJColorComboBox _outlineColorCB;

   /** Toggles drawing of the name next to each junction */
   private JCheckBox _drawNameCHK;

   /** Selects the font used for the names. */
   private JButton _nameFont;

   /** For entering the desired node width */
   private JSpinner _widthTxt;

   /** The draw prop data */
   private JunctionDrawPropData _dpData;
   /**
   Constructor.
   */
   public JunctionDrawPropPanel()
   {
     super(new GridBagLayout());
     buildControls();
   }

   /**
   Set up the panel.
   */
   protected void buildControls()
   {
     setLayout(new GridBagLayout());
     setSize(405, 305);

     JLabel lbl =
       BrowserI18n.getI18n("JunctionDrawPropPanel.WidthLabel").createJLabel();
     GridBagConstraints gbc = new GridBagConstraints();
     gbc.gridx = 0;
     gbc.gridy = 0;
     gbc.anchor = GridBagConstraints.EAST;
     gbc.fill = GridBagConstraints.NONE;
     gbc.insets = RmaInsets.insets(5, 5, 0, 5);
     add(lbl, gbc);

     // Width starts at 10 and is limited to 0 through 15 in steps of 1. Because the model is built
     // from ints, getValue returns an Integer, which saveDrawPropData relies on when it casts.
     _widthTxt = new JSpinner(new SpinnerNumberModel(10, 0, 15, 1));
     lbl.setLabelFor(_widthTxt);
     GridBagConstraints gbc2 = new GridBagConstraints();
     gbc2.gridx = 1;
     gbc2.gridy = 0;
     gbc2.anchor = GridBagConstraints.NORTHWEST;
     gbc2.fill = GridBagConstraints.NONE;
     gbc2.insets = RmaInsets.insets(5, 5, 0, 5);
     gbc2.ipadx = 50;
     add(_widthTxt, gbc2);

     JLabel fillLbl = BrowserI18n.getI18n("DrawPropPanel.FillColorLabel").createJLabel();
     gbc = new GridBagConstraints();
     gbc.gridy = 1;
     gbc.anchor = GridBagConstraints.EAST;
     gbc.fill = GridBagConstraints.NONE;
     gbc.insets = RmaInsets.insets(5, 5, 0, 5);
     add(fillLbl, gbc);
     JLabel outlineLbl = BrowserI18n.getI18n("DrawPropPanel.OutlineColorLabel").createJLabel();
     gbc = new GridBagConstraints();
     gbc.gridx = 0;
     gbc.gridy = 2;
     gbc.anchor = GridBagConstraints.EAST;
     gbc.fill = GridBagConstraints.NONE;
     gbc.insets = RmaInsets.insets(5, 5, 0, 5);
     add(outlineLbl, gbc);

     _fillColorCB = new RmaJColorComboBox();
     _fillColorCB.setAllowsCustomColor(true);
     fillLbl.setLabelFor(_fillColorCB);
     gbc = new GridBagConstraints();
     gbc.gridx = 1;
     gbc.gridy = 1;
     gbc.ipadx = 50;
     gbc.anchor = GridBagConstraints.NORTHWEST;
     gbc.fill = GridBagConstraints.NONE;
     gbc.insets = RmaInsets.insets(5, 5, 0, 5);
     add(_fillColorCB, gbc);

     _outlineColorCB = new RmaJColorComboBox();
     _outlineColorCB.setAllowsCustomColor(true);
     outlineLbl.setLabelFor(_outlineColorCB);
     gbc = new GridBagConstraints();
     gbc.gridx = 1;
     gbc.gridy = 2;
     gbc.ipadx = 50;
     gbc.anchor = GridBagConstraints.NORTHWEST;
     gbc.fill = GridBagConstraints.NONE;
     gbc.insets = RmaInsets.insets(5, 5, 0, 5);
     add(_outlineColorCB, gbc);

     _drawNameCHK =
       BrowserI18n.getI18n("DrawPropPanel.DrawNameCheckbox").createJCheckBox();
     _drawNameCHK.setHorizontalTextPosition(SwingConstants.RIGHT);
     gbc = new GridBagConstraints();
     gbc.gridx = 1;
     gbc.gridy = 3;
     gbc.anchor = GridBagConstraints.NORTHWEST;
     gbc.fill = GridBagConstraints.NONE;
     gbc.insets = RmaInsets.insets(0, 15, 10, 5);
     add(_drawNameCHK, gbc);

     ActionInfo ai =
       BrowserI18n.getI18n("DrawPropPanel.NameFontButton");
     // The label and mnemonic come from the same localized entry, so both change together when the
     // text is translated.
     _nameFont = new RmaJFontButton(ai.getText());
     _nameFont.setMnemonic(ai.getMnemonic());
     _nameFont.setActionCommand("Name Font...");
     gbc = new GridBagConstraints();
     gbc.gridx = 1;
     gbc.gridy = 4;
     gbc.weightx = 1.0;
     gbc.weighty = 1.0;
     gbc.anchor = GridBagConstraints.NORTHWEST;
     gbc.fill = GridBagConstraints.HORIZONTAL;
     gbc.insets = RmaInsets.insets(5, 5, 5, 5);
     add(_nameFont, gbc);

   } 

   /**
   Load the panel with the draw prop data.
   @param dpd The data to supply to the panel.
   */
   @Override
   public void fillPanel(AbstractDrawPropData dpd)
   {
     // Other draw-prop types are ignored, and the panel keeps any data it already held.
     if (!(dpd instanceof JunctionDrawPropData))
       return;
     // This reference is kept and later changed in place by saveDrawPropData, so the caller's
     // object receives the edits.
     _dpData = (JunctionDrawPropData) dpd;
     populateControls();
   }
   /**
   Copy the draw prop data into the controls.
   */
   void populateControls()
   {
     // The data's width should lie within the spinner's 0 to 15 range.
     _widthTxt.setValue( new Integer( _dpData.junctionWidth ) );

     _fillColorCB.setSelectedColor(_dpData.fillColor);
     _outlineColorCB.setSelectedColor(_dpData.outlineColor);
     _drawNameCHK.setSelected(_dpData.drawName);
     _nameFont.setFont(_dpData.nameFont);
   }
   /**
   Reset the panel.
   */
   @Override
   public void resetPanel()
   {
     // This resets the stored data object itself, not only the controls, so the caller's object
     // loses its earlier values.
     _dpData.setDefaults();
     populateControls();
   }

   /**
   Return the data held by this panel.
   */
   @Override
   public AbstractDrawPropData saveDrawPropData()
   {
     // Reads the committed spinner value, which the model keeps within 0 to 15.
     Integer inte = (Integer) _widthTxt.getValue();
     _dpData.junctionWidth = inte.intValue();

     _dpData.nameFont = _nameFont.getFont();

     _dpData.fillColor = _fillColorCB.getSelectedColor();
     _dpData.outlineColor = _outlineColorCB.getSelectedColor();
     _dpData.drawName = _drawNameCHK.isSelected();
     // Returns the same instance that fillPanel received, now updated from the controls.
     return _dpData;
   }
   /**
   Return the name for the panel.
   */
   @Override
   public String getTabName()
   {
     return BrowserI18n.getI18n("JunctionDrawPropPanel.TabName").getText();
   }
}
