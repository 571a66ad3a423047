/*
 * Does the same as the accept listener and only enables OK, so the choice itself is not recorded
 * by this class.
 */
package hec.tcu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.swing.ButtonCmdPanel;

/** Choosing "I do not agree" lets OK be pressed too (the terms are then not accepted). */
class DenyRadioListener implements ActionListener {
    final TcuAcceptTermsDialog dialog;

    DenyRadioListener(TcuAcceptTermsDialog acceptTermsDialog) {
        dialog = acceptTermsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog._cmdPanel.setButtonEnable(ButtonCmdPanel.OK_BUTTON, true);
    }
}
