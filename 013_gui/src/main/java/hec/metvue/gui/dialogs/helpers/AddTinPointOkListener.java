/*
 * Adapter from the dialog's OK button to AddTinPointDialog.onOk; each event is passed through, and
 * it keeps only the dialog reference.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes this dialog's action events to onOk on the dialog passed in.
 */
class AddTinPointOkListener implements ActionListener {
    final AddTinPointDialog dialog;

    AddTinPointOkListener(AddTinPointDialog adaptee) {
        this.dialog = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onOk(e);
    }
}
