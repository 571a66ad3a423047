/*
 * Listens to the background opacity slider. Every value change, including each step of a drag,
 * rewrites the alpha of the selected level's background colour.
 */
package hec.metvue.gui.dialogs.palettes;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes every change event unchanged to the owning editor's onLevelBackgroundAlphaChanged handler, nothing more.
 */
class PaletteEditorLevelBackgroundAlphaListener implements ChangeListener {

  final PaletteEditor _owner;

  PaletteEditorLevelBackgroundAlphaListener(PaletteEditor paletteEditor) {
    this._owner = paletteEditor;
  }

  public void stateChanged(ChangeEvent changeEvent) {
    this._owner.onLevelBackgroundAlphaChanged(changeEvent);
  }
}
