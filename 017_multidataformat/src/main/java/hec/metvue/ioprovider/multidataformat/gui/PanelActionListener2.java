/*
 * Relays each action event to the static DataFormatEditorPanel.access$2900, passing along the
 * panel reference that was stored when this listener was built.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener2 implements ActionListener {

  PanelActionListener2(DataFormatEditorPanel dataFormatEditorPanel) {
    panel = dataFormatEditorPanel;
  }

  public void actionPerformed(ActionEvent actionevent) {
    DataFormatEditorPanel.access$2900(panel, actionevent);
  }

  final DataFormatEditorPanel panel;
}
