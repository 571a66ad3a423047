/*
 * Keeps no state besides its owner and runs no logic itself. All confirmation behaviour lives in
 * PaletteDialog.onOk.
 */
package hec.metvue.gui.dialogs.palettes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates every action event unchanged to the owning dialog's onOk handler.
 */
class PaletteDialogOkListener implements ActionListener {

  final PaletteDialog _owner;

  PaletteDialogOkListener(PaletteDialog paletteDialog) {
    this._owner = paletteDialog;

  }

  public void actionPerformed(ActionEvent actionEvent) {
    // The event is passed on as received, so onOk sees its original source.
    this._owner.onOk(actionEvent);
  }
}
