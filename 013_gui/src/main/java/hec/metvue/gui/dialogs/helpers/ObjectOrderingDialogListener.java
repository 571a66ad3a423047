package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to onOk on the ObjectOrderingDialog passed in.
 */
class ObjectOrderingDialogListener implements ActionListener {
    final ObjectOrderingDialog dialog;

    ObjectOrderingDialogListener(ObjectOrderingDialog adaptee) {
        this.dialog = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onOk(e);
    }
}
