/*
 * Enables the dialog's OK button when a choice is made. Nothing in this class disables the button
 * again, so it stays enabled after any choice.
 */
package hec.tcu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.swing.ButtonCmdPanel;

/** Choosing "I agree" lets OK be pressed. */
class AcceptRadioListener implements ActionListener {
    final TcuAcceptTermsDialog dialog;

    AcceptRadioListener(TcuAcceptTermsDialog acceptTermsDialog) {
        dialog = acceptTermsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog._cmdPanel.setButtonEnable(ButtonCmdPanel.OK_BUTTON, true);
    }
}
