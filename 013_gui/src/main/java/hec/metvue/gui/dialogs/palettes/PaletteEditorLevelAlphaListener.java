/*
 * Listens to the colour opacity slider. Every value change, including each step of a drag,
 * rewrites the alpha of the selected level's colour.
 */
package hec.metvue.gui.dialogs.palettes;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes every change event unchanged to the owning editor's onLevelAlphaChanged handler, nothing more.
 */
class PaletteEditorLevelAlphaListener implements ChangeListener {

  final PaletteEditor _owner;

  PaletteEditorLevelAlphaListener(PaletteEditor paletteEditor) {
    this._owner = paletteEditor;
  }

  public void stateChanged(ChangeEvent changeEvent) {
    this._owner.onLevelAlphaChanged(changeEvent);
  }
}
