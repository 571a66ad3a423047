/*
 * Attached to the "Outline without transparency" checkbox. Each click copies the checkbox state
 * into the selected palette and marks the palette as changed.
 */
package hec.metvue.gui.dialogs.palettes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event unchanged to the owning editor's onIgnoreTransparencyChanged handler, nothing more.
 */
class PaletteEditorIgnoreTransparencyListener implements ActionListener {

  final PaletteEditor _owner;

  PaletteEditorIgnoreTransparencyListener(PaletteEditor paletteEditor) {
    this._owner = paletteEditor;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    this._owner.onIgnoreTransparencyChanged(actionEvent);
  }
}
