package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays every action event unchanged to the dialog's onOk handler.
 */
class NewScaleDialogActionListener implements ActionListener {

    final NewScaleDialog dialog;

    NewScaleDialogActionListener(NewScaleDialog d) {
        dialog = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onOk(e);
    }
}
