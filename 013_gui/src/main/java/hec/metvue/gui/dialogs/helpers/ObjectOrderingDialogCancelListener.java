package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to onCancel on the ObjectOrderingDialog passed in.
 */
class ObjectOrderingDialogCancelListener implements ActionListener {
    final ObjectOrderingDialog dialog;

    ObjectOrderingDialogCancelListener(ObjectOrderingDialog adaptee) {
        this.dialog = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onCancel(e);
    }
}
