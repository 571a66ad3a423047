/*
 * Attached to the "Background..." button. A click opens a colour chooser and applies the chosen
 * RGB to the level's background.
 */
package hec.metvue.gui.dialogs.palettes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the owning editor's onLevelBackgroundColor handler.
 */
class PaletteEditorLevelBackgroundColorListener implements ActionListener {

  final PaletteEditor _owner;

  PaletteEditorLevelBackgroundColorListener(PaletteEditor paletteEditor) {
    this._owner = paletteEditor;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    _owner.onLevelBackgroundColor(actionEvent);
  }
}
