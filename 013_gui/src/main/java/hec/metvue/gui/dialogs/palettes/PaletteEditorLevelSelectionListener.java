/*
 * Listens to the level-number spinner, so every change of its value refreshes the level controls
 * unless a fill is in progress.
 */
package hec.metvue.gui.dialogs.palettes;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each change event unchanged to the owning editor's onLevelSelected handler.
 */
class PaletteEditorLevelSelectionListener implements ChangeListener {
  final PaletteEditor _owner;

  PaletteEditorLevelSelectionListener(PaletteEditor palette) {
    this._owner = palette;
  }

  public void stateChanged(ChangeEvent changeEvent) {
    this._owner.onLevelSelected(changeEvent);
  }
}
