/*
 * Relays each item state change to the static DataFormatEditorPanel.access$400, passing along the
 * panel reference that was stored when this listener was built.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelItemListener2 implements ItemListener {

  PanelItemListener2(DataFormatEditorPanel dataFormatEditorPanel) {
    panel = dataFormatEditorPanel;
  }

  public void itemStateChanged(ItemEvent itemevent) {
    DataFormatEditorPanel.access$400(panel, itemevent);
  }

  final DataFormatEditorPanel panel;
}
