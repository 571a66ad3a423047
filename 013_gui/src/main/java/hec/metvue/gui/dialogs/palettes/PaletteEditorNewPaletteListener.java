/*
 * Bridges Swing action events into PaletteEditor; an instance holds its editor for life and hands
 * every event straight to the editor's new-palette handler.
 */
package hec.metvue.gui.dialogs.palettes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates every action event unchanged to the owning editor's onNewPalette handler.
 */
class PaletteEditorNewPaletteListener implements ActionListener {

  final PaletteEditor _owner;

  PaletteEditorNewPaletteListener(PaletteEditor paletteEditor) {
    this._owner = paletteEditor;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    this._owner.onNewPalette(actionEvent);
  }
}
