/*
 * Routes change notifications into PaletteEditor, so one editor can keep its line-width logic in a
 * single handler while each listener instance stays bound to the editor it was built with.
 */
package hec.metvue.gui.dialogs.palettes;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each change event unchanged to the owning editor's onLineWidthChanged handler.
 */
class PaletteEditorLineWidthListener implements ChangeListener {

  final PaletteEditor _owner;

  PaletteEditorLineWidthListener(PaletteEditor paletteEditor) {
    this._owner = paletteEditor;
  }

  public void stateChanged(ChangeEvent changeEvent) {
    this._owner.onLineWidthChanged(changeEvent);
  }
}
