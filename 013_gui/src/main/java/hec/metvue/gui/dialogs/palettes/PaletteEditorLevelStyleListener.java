/*
 * One instance is attached to the fill-pattern combo and another to the line-style combo. Both
 * reach the same handler, which stores the two values together.
 */
package hec.metvue.gui.dialogs.palettes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to the owning editor's onLevelStyleChanged handler, nothing more.
 */
class PaletteEditorLevelStyleListener implements ActionListener {

  final PaletteEditor _owner;

  PaletteEditorLevelStyleListener(PaletteEditor paletteEditor) {
    this._owner = paletteEditor;

  }

  public void actionPerformed(ActionEvent actionEvent) {
    this._owner.onLevelStyleChanged(actionEvent);
  }
}
