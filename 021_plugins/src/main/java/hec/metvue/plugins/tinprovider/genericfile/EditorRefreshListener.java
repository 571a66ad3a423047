/*
 * Holds the editor given at construction and, on every action event, calls its
 * refreshButtonActionPerformed with that same event; it keeps no other state.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the editor's refreshButtonActionPerformed handler.
 */
class EditorRefreshListener
  implements ActionListener
{
  final GenericFileSelectionEditor editor;

  EditorRefreshListener(GenericFileSelectionEditor editor)
  {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
    editor.refreshButtonActionPerformed(e);
  }
}
