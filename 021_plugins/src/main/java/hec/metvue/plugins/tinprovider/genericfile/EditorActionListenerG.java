package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the editor's bothRadioButtonActionPerformed handler.
 */
class EditorActionListenerG
  implements ActionListener
{
  final GenericFileSelectionEditor editor;

  EditorActionListenerG(GenericFileSelectionEditor editor)
  {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
    editor.bothRadioButtonActionPerformed(e);
  }
}
