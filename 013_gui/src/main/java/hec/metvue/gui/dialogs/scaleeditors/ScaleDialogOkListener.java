/*
 * Bridges the OK button's action events into ScaleDialog's onOk handler.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays every action event unchanged to the dialog's onOk handler.
 */
class ScaleDialogOkListener implements ActionListener {

    final ScaleDialog dialog;

    ScaleDialogOkListener(ScaleDialog v) {
        dialog = v;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onOk(e);
    }
}
