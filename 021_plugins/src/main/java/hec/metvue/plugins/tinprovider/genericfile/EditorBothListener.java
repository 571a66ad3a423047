/*
 * Holds the editor given at construction and, on every action event, calls its
 * bothRadioButtonActionPerformed with that event; the listener keeps no other state.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the editor's bothRadioButtonActionPerformed handler.
 */
class EditorBothListener
  implements ActionListener
{
  final GenericFileSelectionEditor editor;

  EditorBothListener(GenericFileSelectionEditor editor)
  {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
    editor.bothRadioButtonActionPerformed(e);
  }
}
