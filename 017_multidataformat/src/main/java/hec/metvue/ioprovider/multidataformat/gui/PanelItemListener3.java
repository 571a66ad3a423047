/*
 * Relays each item state change to the static DataFormatEditorPanel.access$4400, passing along the
 * panel reference that was stored when this listener was built.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelItemListener3 implements ItemListener {

  PanelItemListener3(DataFormatEditorPanel dataFormatEditorPanel) {
    panel = dataFormatEditorPanel;
  }

  public void itemStateChanged(ItemEvent itemevent) {
    DataFormatEditorPanel.access$4400(panel, itemevent);
  }

  final DataFormatEditorPanel panel;
}
