/*
 * Relays each action event to the editor's helpButtonActionPerformed method, keeping only the
 * editor reference it was built with.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorHelpListener
  implements ActionListener
{
  final GenericFileSelectionEditor editor;

  EditorHelpListener(GenericFileSelectionEditor editor)
  {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
    editor.helpButtonActionPerformed(e);
  }
}
