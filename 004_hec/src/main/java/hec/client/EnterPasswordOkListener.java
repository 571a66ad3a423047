/*
 * OK-button handler for the password entry dialog: the dialog is marked accepted and hidden only
 * when checkInput passes for it.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnterPasswordOkListener implements ActionListener {

    final PasswordFileEditor$EnterPasswordDialog dialog;

    EnterPasswordOkListener(PasswordFileEditor$EnterPasswordDialog aValue) {
        super();
        dialog = aValue;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if(PasswordFileEditor$EnterPasswordDialog.checkInput(dialog)) {
                PasswordFileEditor$EnterPasswordDialog.setAccepted(dialog, true);
          dialog.setVisible(false);
        }
        else {
                // When the check fails, the dialog stays open for correction and accepted is held
                // false.
                PasswordFileEditor$EnterPasswordDialog.setAccepted(dialog, false);
        }
      }
  }
