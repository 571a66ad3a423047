package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to onOk on the ObjectOrderingDialog passed in.
 */
class ObjectOrderingDialogOkListener implements ActionListener {
    final ObjectOrderingDialog dialog;

    ObjectOrderingDialogOkListener(ObjectOrderingDialog adaptee) {
        this.dialog = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onOk(e);
    }
}
