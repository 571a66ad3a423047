/*
 * Bridges Swing action events into PaletteEditor; an instance holds its editor for life and hands
 * every event straight to the editor's shading handler.
 */
package hec.metvue.gui.dialogs.palettes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the owning editor's onShadingChanged handler.
 */
class PaletteEditorShadingListener implements ActionListener {
  final PaletteEditor _owner;

  PaletteEditorShadingListener(PaletteEditor paletteEditor) {
    this._owner = paletteEditor;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    this._owner.onShadingChanged(actionEvent);
  }
}
