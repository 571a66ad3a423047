/*
 * Forwards key releases to DataFormatEditorPanel.access$3000 and typed keys to access$3100 for the
 * stored panel; key presses fall through to KeyAdapter's empty default.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PanelKeyAdapter1 extends KeyAdapter {

  PanelKeyAdapter1(DataFormatEditorPanel dataFormatEditorPanel) {
    panel = dataFormatEditorPanel;
  }

  public void keyReleased(KeyEvent keyevent) {
    DataFormatEditorPanel.access$3000(panel, keyevent);
  }

  public void keyTyped(KeyEvent keyevent) {
    DataFormatEditorPanel.access$3100(panel, keyevent);
  }

  final DataFormatEditorPanel panel;
}
