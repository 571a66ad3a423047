/*
 * Holds the editor given at construction and, on every action event, calls its
 * showFilesButtonActionPerformed with that same event; it keeps no other state.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the editor's showFilesButtonActionPerformed handler.
 */
class EditorShowFilesListener
  implements ActionListener
{
  final GenericFileSelectionEditor editor;

  EditorShowFilesListener(GenericFileSelectionEditor editor)
  {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
    editor.showFilesButtonActionPerformed(e);
  }
}
