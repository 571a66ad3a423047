/*
 * Listens to the level-count spinner. Each change, including those set while filling controls,
 * reaches the handler, which adds or trims levels at the end.
 */
package hec.metvue.gui.dialogs.palettes;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes every change event unchanged to the owning editor's onLevelCountChanged handler, nothing more.
 */
class PaletteEditorLevelCountListener implements ChangeListener {

  final PaletteEditor _owner;

  PaletteEditorLevelCountListener(PaletteEditor paletteEditor) {
    this._owner = paletteEditor;
  }

  public void stateChanged(ChangeEvent changeEvent) {
    this._owner.onLevelCountChanged(changeEvent);
  }
}
