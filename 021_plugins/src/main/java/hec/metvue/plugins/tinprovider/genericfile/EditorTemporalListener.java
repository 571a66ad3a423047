/*
 * Holds the editor given at construction and, on every action event, calls its
 * temporalRadioButtonActionPerformed with that same event, keeping no other state of its own.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the editor's temporalRadioButtonActionPerformed handler,
 * unchanged.
 */
class EditorTemporalListener
  implements ActionListener
{
  final GenericFileSelectionEditor editor;

  EditorTemporalListener(GenericFileSelectionEditor editor)
  {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
    editor.temporalRadioButtonActionPerformed(e);
  }
}
