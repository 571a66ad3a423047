/*
 * Holds the editor given at construction and, on every action event, calls its
 * spatialRadioButtonActionPerformed with that same event, keeping no other state of its own.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the editor's spatialRadioButtonActionPerformed handler.
 */
class EditorSpatialListener
  implements ActionListener
{
  final GenericFileSelectionEditor editor;

  EditorSpatialListener(GenericFileSelectionEditor editor)
  {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
    editor.spatialRadioButtonActionPerformed(e);
  }
}
