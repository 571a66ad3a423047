/*
 * Routes the text-file editor frame's window-closing event to its editor panel's closeAction, with
 * no source check.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TextFileEditorFrameWindowListener
extends WindowAdapter {
  final TextFileEditorFrame frame;

  TextFileEditorFrameWindowListener(TextFileEditorFrame frame) {
    this.frame = frame;
  }
  @Override
  public void windowClosing(WindowEvent e) {
    frame._editorPanel.closeAction();
  }
}
