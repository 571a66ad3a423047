/*
 * Edits one scale tab of the drawing-properties dialog. A scale field sits above an inner tabbed
 * pane, with one property panel for each drawing-property item held by the owning dialog. The
 * constructor builds the controls and hides the scale field for scale 0, the default tab. saveForm
 * writes each inner panel's data back and then commitMapScale applies a changed scale: it updates
 * every item, retitles this tab in the dialog's outer tabbed pane and flags the dialog to rebuild
 * its tabs. setToDefaults resets every item before any panel is reset.
 */
package com.ixnebex.editors;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.factory.DrawPropPanelFactory;
import com.ixnebex.map.AbstractDrawPropData;
import com.ixnebex.ui.DrawPropPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTabbedPane;
import rma.util.RMAConst;

public class DrawPropDialog$TabPanel extends JPanel implements ChangeListener {
   /**
    * Scale this tab edits, with 0 marking the default tab; it picks each item's data in
    * buildControls and changes only in commitMapScale.
    */
   private int _mapScale;
   private JLabel _useScalelabel;
   private RmaJIntegerField _mapScaleFld;
   protected RmaJTabbedPane _tabbedPanel;
   /**
    * Owning dialog; this panel reads and writes its _drawingPropertiesList, _scaleTabbedPanel and
    * _needToRebuildPanels fields directly.
    */
   final DrawPropDialog _dialog;

   protected DrawPropDialog$TabPanel(DrawPropDialog dialog, int mapScale) {
      super(new GridBagLayout());
      _dialog = dialog;
      _mapScale = mapScale;
      this.buildControls();
      // The default tab's scale is not editable, so its label and field are hidden; the field
      // still holds 0, so commitMapScale finds no change for this tab.
      if(_mapScale == 0) {
         _useScalelabel.setVisible(false);
         _mapScaleFld.setVisible(false);
      }

   }

   public void saveForm() {
      int cnt = this._tabbedPanel.getTabCount();

      // Inner tab i need not be list item i, because items without a panel get no tab; each panel
      // hands back its own data object to save.
      for(int i = 0; i < cnt; ++i) {
         ((DrawPropPanel)this._tabbedPanel.getComponent(i)).saveDrawPropData().save();
      }

      // The scale is committed only after every panel's data has been saved.
      this.commitMapScale();
   }

   protected void buildControls() {
      this._useScalelabel = BrowserI18n.getI18n("DrawPropDialog.UseBelowScaleLabel").createJLabel();
      GridBagConstraints gbc1 = new GridBagConstraints();
      gbc1.gridx = 0;
      gbc1.gridy = 1;
      gbc1.gridheight = 1;
      gbc1.gridwidth = 1;
      gbc1.anchor = GridBagConstraints.NORTHWEST;
      gbc1.fill = GridBagConstraints.NONE;
      gbc1.weightx = 0.0D;
      gbc1.weighty = 0.0D;
      gbc1.insets = RmaInsets.insets(5, 5, 0, 5);
      this.add(this._useScalelabel, gbc1);
      this._mapScaleFld = new RmaJIntegerField(this._mapScale, 20);
      this._useScalelabel.setLabelFor(this._mapScaleFld);
      gbc1 = new GridBagConstraints();
      gbc1.gridx = 1;
      gbc1.gridy = 1;
      gbc1.gridheight = 1;
      gbc1.gridwidth = 1;
      gbc1.anchor = GridBagConstraints.NORTHWEST;
      gbc1.fill = GridBagConstraints.HORIZONTAL;
      gbc1.weightx = 1.0D;
      gbc1.weighty = 0.0D;
      gbc1.insets = RmaInsets.insets(5, 5, 0, 5);
      this.add(this._mapScaleFld, gbc1);
      this._tabbedPanel = new RmaJTabbedPane();
      gbc1 = new GridBagConstraints();
      gbc1.gridx = 0;
      // Row 10 puts the inner tabs below the scale row at row 1, spanning both columns; the empty
      // rows between take no space.
      gbc1.gridy = 10;
      gbc1.gridheight = 1;
      gbc1.gridwidth = 2;
      gbc1.anchor = GridBagConstraints.NORTHWEST;
      gbc1.fill = GridBagConstraints.BOTH;
      gbc1.weightx = 1.0D;
      gbc1.weighty = 1.0D;
      gbc1.insets = RmaInsets.insets(5, 5, 0, 5);
      this.add(this._tabbedPanel, gbc1);
      // With no list, the inner tabbed pane stays empty and no change listener is added.
      if(this._dialog._drawingPropertiesList == null) {
         return;
      }

      for(int i = 0; i < this._dialog._drawingPropertiesList.size(); ++i) {
         AbstractDrawPropData dd = (AbstractDrawPropData)this._dialog._drawingPropertiesList.get(i);
         DrawPropPanel ddp = DrawPropPanelFactory.getPanel(dd);
         // Items for which the factory returns no panel get no tab.
         if(ddp != null) {
            // Each panel is filled with the data the item returns for this tab's scale.
            ddp.fillPanel(dd.getDataForScale(this._mapScale));
            this._tabbedPanel.addTab(ddp.getTabName(), ddp);
         }
      }

      this._tabbedPanel.addChangeListener(this);
   }

   void fillFormFrom(DrawPropDialog$TabPanel tabPanel) {
      System.out.println("fillFormFrom:TODO implement me");
   }

   public void setToDefaults() {
      // Needs the dialog's list to be non-null.
      for(int i = 0; i < this._dialog._drawingPropertiesList.size(); ++i) {
         AbstractDrawPropData dd = (AbstractDrawPropData)this._dialog._drawingPropertiesList.get(i);
         dd.setDefaults();
      }

      // Panels are reset only after every item has been given its defaults.
      int cnt = this._tabbedPanel.getTabCount();

      for(int i = 0; i < cnt; ++i) {
         DrawPropPanel ddp = (DrawPropPanel)this._tabbedPanel.getComponent(i);
         ddp.resetPanel();
      }

   }

   @Override
   public void stateChanged(ChangeEvent event) {
   }

   void commitMapScale() {
      int newScale = this._mapScaleFld.getValueUndefined();
      // When the field's value is undefined, the field is put back to the current scale and
      // nothing else changes.
      if(RMAConst.isUndefinedValue(newScale)) {
         this._mapScaleFld.setValue(this._mapScale);
      } else if(newScale != this._mapScale) {
         // Example: changing 24000 to 50000 retitles this tab "50000", sets every item's scale to
         // 50000 and sets the flag, so applyButtonAction rebuilds the tabs after saving.
         int i = this._dialog._scaleTabbedPanel.indexOfComponent(this);
         this._dialog._scaleTabbedPanel.setTitleAt(i, String.valueOf(newScale));
         this._mapScale = newScale;

         for(int j = 0; j < this._dialog._drawingPropertiesList.size(); ++j) {
            AbstractDrawPropData ddp = (AbstractDrawPropData)this._dialog._drawingPropertiesList.get(j);
            ddp.setMapScale(newScale);
         }

         this._dialog._needToRebuildPanels = true;
      }

   }

   public int getMapScale() {
      return this._mapScale;
   }
}
