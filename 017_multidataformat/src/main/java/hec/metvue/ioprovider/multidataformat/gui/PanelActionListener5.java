/*
 * Relays each action event to the static DataFormatEditorPanel.access$4300, passing along the
 * panel reference that was stored when this listener was built.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener5 implements ActionListener {

  PanelActionListener5(DataFormatEditorPanel dataFormatEditorPanel) {
    panel = dataFormatEditorPanel;
  }

  public void actionPerformed(ActionEvent actionevent) {
    DataFormatEditorPanel.access$4300(panel, actionevent);
  }

  final DataFormatEditorPanel panel;
}
