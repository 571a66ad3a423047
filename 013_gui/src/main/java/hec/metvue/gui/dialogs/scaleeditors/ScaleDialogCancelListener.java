/*
 * Bridges the Cancel button's action events into ScaleDialog's onCancel handler.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays every action event unchanged to the dialog's onCancel handler.
 */
class ScaleDialogCancelListener implements ActionListener {

    final ScaleDialog dialog;

    ScaleDialogCancelListener(ScaleDialog v) {
        dialog = v;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onCancel(e);
    }
}
