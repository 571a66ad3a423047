/*
 * Cancel-button handler for the dialog that asks for the original password: it records the dialog
 * as not accepted through its static setAccepted, then hides it.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OriginalPasswordCancelListener implements ActionListener {

    final PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog dialog;

    OriginalPasswordCancelListener(
        PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog aValue) {
        super();
        dialog = aValue;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog.setAccepted(dialog, false);
      dialog.setVisible(false);
    }
  }
