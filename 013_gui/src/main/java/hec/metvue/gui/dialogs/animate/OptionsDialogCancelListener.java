/*
 * Lets the Cancel button of an AnimateOptionsDialog reach performCancel, which records
 * CANCEL_OPTION and hides the dialog without writing any option.
 */
package hec.metvue.gui.dialogs.animate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to the dialog's performCancel handler.
 */
class OptionsDialogCancelListener implements ActionListener {
    final AnimateOptionsDialog dialog;

    OptionsDialogCancelListener(AnimateOptionsDialog aThis) {
        dialog = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.performCancel(evt);
    }
}
