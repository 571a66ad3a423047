/*
 * Keeps listener code out of UnitAliasDialog: this class holds the dialog given at construction
 * and sends its OK events there.
 */
package hec.metvue.gui.dialogs.units;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event unchanged to UnitAliasDialog.onOk.
 */
class AliasDialogOkListener
implements ActionListener {
    final UnitAliasDialog dialog;

    AliasDialogOkListener(UnitAliasDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        dialog.onOk(event);
    }
}
