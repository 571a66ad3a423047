/*
 * Cancel-button handler for the password entry dialog: it hides the dialog, then records it as not
 * accepted through the dialog's static setAccepted.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnterPasswordCancelListener implements ActionListener {

    final PasswordFileEditor$EnterPasswordDialog dialog;

    EnterPasswordCancelListener(PasswordFileEditor$EnterPasswordDialog aValue) {
        super();
        dialog = aValue;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      dialog.setVisible(false);
        PasswordFileEditor$EnterPasswordDialog.setAccepted(dialog, false);
      }
  }
