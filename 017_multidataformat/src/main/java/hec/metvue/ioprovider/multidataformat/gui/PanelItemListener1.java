/*
 * Relays each item state change to the static DataFormatEditorPanel.access$3200, passing along the
 * panel reference that was stored when this listener was built.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelItemListener1 implements ItemListener {

  PanelItemListener1(DataFormatEditorPanel dataFormatEditorPanel) {
    panel = dataFormatEditorPanel;
  }

  public void itemStateChanged(ItemEvent itemevent) {
    DataFormatEditorPanel.access$3200(panel, itemevent);
  }

  final DataFormatEditorPanel panel;
}
