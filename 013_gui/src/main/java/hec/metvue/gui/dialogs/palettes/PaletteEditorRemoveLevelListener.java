/*
 * Bridges Swing action events into PaletteEditor; an instance holds its editor for life and hands
 * every event straight to the editor's remove-level handler.
 */
package hec.metvue.gui.dialogs.palettes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates every action event unchanged to the owning editor's onRemoveLevel handler.
 */
class PaletteEditorRemoveLevelListener implements ActionListener {

  final PaletteEditor _owner;

  PaletteEditorRemoveLevelListener(PaletteEditor paletteEditor) {
    this._owner = paletteEditor;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    this._owner.onRemoveLevel(actionEvent);
  }
}
