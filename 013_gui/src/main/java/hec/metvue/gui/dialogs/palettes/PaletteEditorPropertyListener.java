/*
 * Forwards every property change event it receives to the palette editor's onPropertyChange
 * method, so the handling stays in the editor.
 */
package hec.metvue.gui.dialogs.palettes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PaletteEditorPropertyListener implements PropertyChangeListener {

  final PaletteEditor _owner;

  PaletteEditorPropertyListener(PaletteEditor paletteEditor) {
    this._owner = paletteEditor;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    this._owner.onPropertyChange(evt);
  }
}
