/*
 * Attached to the "Colour..." button. A click opens a colour chooser, then applies the chosen RGB
 * while keeping the level's opacity.
 */
package hec.metvue.gui.dialogs.palettes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates every action event unchanged to the owning editor's onLevelColor handler.
 */
class PaletteEditorLevelColorListener implements ActionListener {

  final PaletteEditor _owner;

  PaletteEditorLevelColorListener(PaletteEditor paletteEditor) {
    this._owner = paletteEditor;

  }

  public void actionPerformed(ActionEvent actionEvent) {
    this._owner.onLevelColor(actionEvent);
  }
}
