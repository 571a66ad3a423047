/*
 * Passes window-closing events to the time window editor's windowClosingAction, but only those
 * whose source is the editor itself.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TimeWindowEditorWindowListener
extends WindowAdapter {
  final TimeWindowEditor editor;

  TimeWindowEditorWindowListener(TimeWindowEditor editor) {
    this.editor = editor;
  }
  @Override
  public void windowClosing(WindowEvent e) {
    if (e.getSource() == editor)
      editor.windowClosingAction(e);
  }
}
