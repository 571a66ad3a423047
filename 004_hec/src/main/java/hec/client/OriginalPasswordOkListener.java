/*
 * OK-button handler for the original-password dialog: it compares the typed text with the password
 * held by the enclosing password dialog, then accepts or rejects it. A count of failed tries, kept
 * in the dialog, ends the prompt once that count exceeds the dialog's maximum.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class OriginalPasswordOkListener implements ActionListener {

    final PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog dialog;

    OriginalPasswordOkListener(
        PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog aValue) {
        super();
        dialog = aValue;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
      // The limit is checked before the text is compared, so once the count is past the maximum
      // even the right password is refused and the dialog closes unaccepted.
      if(PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog.getTryCount(dialog)
         > PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog.getMaxTries(dialog)) {
        JOptionPane.showMessageDialog(dialog, "Too many incorrect trys");
        PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog.setAccepted(dialog, false);
        dialog.setVisible(false);
        return;
      }
      if(PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog.getPasswordField(dialog).getText().equals(
          PasswordFileEditor$EnterPasswordDialog.getPassword(dialog.enterPasswordDialog))) {
        PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog.setAccepted(dialog, true);
        dialog.setVisible(false);
      }
      else {
        JOptionPane.showMessageDialog(dialog, "Invalid Password");
        // The dialog stays open for another try; only the count records the failure.
        PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog.countFailedTry(dialog);
      }
    }
  }
