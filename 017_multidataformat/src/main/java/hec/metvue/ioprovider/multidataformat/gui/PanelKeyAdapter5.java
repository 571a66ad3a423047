/*
 * Forwards only key presses, to DataFormatEditorPanel.access$5000 for the stored panel; released
 * and typed keys keep KeyAdapter's empty defaults.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PanelKeyAdapter5 extends KeyAdapter {

  PanelKeyAdapter5(DataFormatEditorPanel dataFormatEditorPanel) {
    panel = dataFormatEditorPanel;
  }

  public void keyPressed(KeyEvent keyevent) {
    DataFormatEditorPanel.access$5000(panel, keyevent);
  }

  final DataFormatEditorPanel panel;
}
