package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the editor's showFilesButtonActionPerformed handler.
 */
class EditorActionListenerH
  implements ActionListener
{
  final GenericFileSelectionEditor editor;

  EditorActionListenerH(GenericFileSelectionEditor editor)
  {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
    editor.showFilesButtonActionPerformed(e);
  }
}
