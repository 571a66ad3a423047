/*
 * Relays each action event to the static DataFormatEditorPanel.access$4100, passing along the
 * panel reference that was stored when this listener was built.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener3 implements ActionListener {

  PanelActionListener3(DataFormatEditorPanel dataFormatEditorPanel) {
    panel = dataFormatEditorPanel;
  }

  public void actionPerformed(ActionEvent actionevent) {
    DataFormatEditorPanel.access$4100(panel, actionevent);
  }

  final DataFormatEditorPanel panel;
}
