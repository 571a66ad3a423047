/*
 * Attached to the "Copy..." button. A click asks for a name, then clones the shown palette under
 * that name.
 */
package hec.metvue.gui.dialogs.palettes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates every action event unchanged to the owning editor's onCopyPalette handler.
 */
class PaletteEditorCopyPaletteListener implements ActionListener {

  final PaletteEditor _owner;

  PaletteEditorCopyPaletteListener(PaletteEditor paletteEditor) {
    this._owner = paletteEditor;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    _owner.onCopyPalette(actionEvent);
  }
}
