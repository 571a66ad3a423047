/*
 * Forwards key releases to the stored panel's method l and typed keys to its method k; key presses
 * use KeyAdapter's empty default.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PanelKeyAdapter4 extends KeyAdapter {

  PanelKeyAdapter4(DataFormatEditorPanel dataFormatEditorPanel) {
    panel = dataFormatEditorPanel;
  }

  public void keyReleased(KeyEvent keyevent) {
    panel.l(keyevent);
  }

  public void keyTyped(KeyEvent keyevent) {
    panel.k(keyevent);
  }

  final DataFormatEditorPanel panel;
}
