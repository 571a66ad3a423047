/*
 * Sends every action event it receives to handleAction on the SetLocationDialog given at
 * construction. It keeps no state beyond that reference.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetLocationDialogListener implements ActionListener {
    final SetLocationDialog dialog;

    SetLocationDialogListener(SetLocationDialog adaptee) {
        this.dialog = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.handleAction(e);
    }
}
