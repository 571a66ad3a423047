/*
 * Adapter from the dialog's Cancel button to AddTinPointDialog.onCancel; each event is passed
 * through, and it keeps only the dialog reference.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes this dialog's action events to onCancel on the dialog passed in.
 */
class AddTinPointCancelListener implements ActionListener {
    final AddTinPointDialog dialog;

    AddTinPointCancelListener(AddTinPointDialog adaptee) {
        this.dialog = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onCancel(e);
    }
}
