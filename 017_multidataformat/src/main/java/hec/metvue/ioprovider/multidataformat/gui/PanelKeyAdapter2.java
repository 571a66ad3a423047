/*
 * Forwards key releases to DataFormatEditorPanel.access$3300 and typed keys to access$3400 for the
 * stored panel; key presses fall through to KeyAdapter's empty default.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PanelKeyAdapter2 extends KeyAdapter {

  PanelKeyAdapter2(DataFormatEditorPanel dataFormatEditorPanel) {
    panel = dataFormatEditorPanel;
  }

  public void keyReleased(KeyEvent keyevent) {
    DataFormatEditorPanel.access$3300(panel, keyevent);
  }

  public void keyTyped(KeyEvent keyevent) {
    DataFormatEditorPanel.access$3400(panel, keyevent);
  }

  final DataFormatEditorPanel panel;
}
