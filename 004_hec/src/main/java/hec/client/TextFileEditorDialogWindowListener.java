/*
 * Routes the text-file editor dialog's window-closing event to its editor panel's closeAction,
 * with no source check.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TextFileEditorDialogWindowListener
extends WindowAdapter {
  final TextFileEditorDialog dialog;

  TextFileEditorDialogWindowListener(TextFileEditorDialog dialog) {
    this.dialog = dialog;
  }
  @Override
  public void windowClosing(WindowEvent e) {
    dialog._editorPanel.closeAction();
  }
}
