/*
 * Holds the editor given at construction and, on every action event, calls its
 * clearMaskButtonActionPerformed with that same event; it keeps no other state.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the editor's clearMaskButtonActionPerformed handler.
 */
class EditorClearMaskListener
  implements ActionListener
{
  final GenericFileSelectionEditor editor;

  EditorClearMaskListener(GenericFileSelectionEditor editor)
  {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
    editor.clearMaskButtonActionPerformed(e);
  }
}
