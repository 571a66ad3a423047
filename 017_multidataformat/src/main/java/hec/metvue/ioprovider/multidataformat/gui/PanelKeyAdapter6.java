/*
 * Forwards key releases to the stored panel's method j and typed keys to its method i; key presses
 * use KeyAdapter's empty default.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PanelKeyAdapter6 extends KeyAdapter {

  PanelKeyAdapter6(DataFormatEditorPanel dataFormatEditorPanel) {
    panel = dataFormatEditorPanel;
  }

  public void keyReleased(KeyEvent keyevent) {
    panel.j(keyevent);
  }

  public void keyTyped(KeyEvent keyevent) {
    panel.i(keyevent);
  }

  final DataFormatEditorPanel panel;
}
