/*
 * Forwards key releases to DataFormatEditorPanel.access$3600 and typed keys to access$3700 for the
 * stored panel; key presses fall through to KeyAdapter's empty default.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PanelKeyAdapter3 extends KeyAdapter {

  PanelKeyAdapter3(DataFormatEditorPanel dataFormatEditorPanel) {
    panel = dataFormatEditorPanel;
  }

  public void keyReleased(KeyEvent keyevent) {
    DataFormatEditorPanel.access$3600(panel, keyevent);
  }

  public void keyTyped(KeyEvent keyevent) {
    DataFormatEditorPanel.access$3700(panel, keyevent);
  }

  final DataFormatEditorPanel panel;
}
