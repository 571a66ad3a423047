/*
 * A modal dialog for a user name and a new password entered twice. When a non-empty current
 * password was given, showDialog first runs the old-password dialog and stops if that fails. It
 * then shows this dialog and returns _accepted, which setAccepted changes from outside. checkInput
 * validates the fields, and the caller reads getUserName and getNewPassword afterwards.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import rma.swing.RmaJDialog;
import rma.util.RMAIO;

/**
 * Asks a user's name (a new user) and the new password twice. For a user who has a password it first asks the old
 * one (PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog).
 */
public class PasswordFileEditor$EnterPasswordDialog extends RmaJDialog {
    private final String _password;
    private final JTextField _userField = new JTextField(15);
    private final JPasswordField _newField = new JPasswordField(15);
    private final JPasswordField _confirmField = new JPasswordField(15);
    private boolean _accepted;

    /** user and password are null for a new user. */
    public PasswordFileEditor$EnterPasswordDialog(PasswordFileEditor owner, String user, String password) {
        super(owner, user == null ? "Add User" : "Change Password of " + user, true);
        _password = password;
        if (user != null) {
            _userField.setText(user);
            // A known user's name is fixed, so the new password can only go to that user.
            _userField.setEditable(false);
        }
        JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
        fields.add(new JLabel("User:"));
        fields.add(_userField);
        fields.add(new JLabel("New Password:"));
        fields.add(_newField);
        fields.add(new JLabel("Confirm Password:"));
        fields.add(_confirmField);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        ok.addActionListener(new EnterPasswordOkListener(this));
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new EnterPasswordCancelListener(this));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Shows the dialog (after the old password, when there is one); true when the new password was accepted. */
    public boolean showDialog() {
        // A null or empty current password skips the old-password check.
        if (_password != null && !_password.isEmpty()) {
            PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog original =
                    new PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog(this);
            if (!original.showDialog()) {
                return false;
            }
        }
        // Cleared so a dialog closed without OK being accepted returns false.
        _accepted = false;
        setVisible(true);
        return _accepted;
    }

    public String getUserName() {
        // Trimmed, so leading or trailing spaces never reach the name check or the map.
        return _userField.getText().trim();
    }

    public String getNewPassword() {
        return new String(_newField.getPassword());
    }

    static void setAccepted(PasswordFileEditor$EnterPasswordDialog dialog, boolean accepted) {
        dialog._accepted = accepted;
    }

    /** The password the user has now. */
    static String getPassword(PasswordFileEditor$EnterPasswordDialog dialog) {
        return dialog._password;
    }

    /** A user name (no '=', ':' or spaces) and a password typed the same twice; else says what is wrong. */
    static boolean checkInput(PasswordFileEditor$EnterPasswordDialog dialog) {
        String user = dialog.getUserName();
        String message = null;
        // Whitespace, '=' and ':' are the separators between key and value in the
        // java.util.Properties text format the password file is saved in. For example, "ann smith"
        // and "a=b" are refused.
        if (user.isEmpty() || user.matches(".*[=:\\s].*")) {
            message = "Enter a user name without spaces, '=' or ':'.";
        } else if (dialog.getNewPassword().isEmpty()) {
            message = "Enter a password.";
        } else if (!dialog.getNewPassword().equals(new String(dialog._confirmField.getPassword()))) {
            message = "The passwords do not match.";
        }
        if (message != null) {
            // The problem goes to RMAIO.postError with this dialog as parent, and false tells the
            // caller the input was not accepted.
            RMAIO.postError(dialog, message);
            return false;
        }
        return true;
    }
}
