package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the editor's spatialRadioButtonActionPerformed handler.
 */
class EditorAccessListenerA
  implements ActionListener
{
  final GenericFileSelectionEditor editor;

  EditorAccessListenerA(GenericFileSelectionEditor editor)
  {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
    editor.spatialRadioButtonActionPerformed(e);
  }
}
