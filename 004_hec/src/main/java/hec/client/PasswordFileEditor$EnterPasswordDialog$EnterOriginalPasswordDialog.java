/*
 * A modal dialog with one password field. Its private state (the field, the count of failed tries,
 * the limit and the accepted flag) is reached through static package-visible accessors rather than
 * instance methods. showDialog blocks while the dialog is visible and then returns whatever
 * accepted flag was set in the meantime.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import rma.swing.RmaJDialog;

/** Asks the user's present password before it may be changed; a few wrong tries close it unaccepted. */
public class PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog extends RmaJDialog {
    /** The dialog whose user's password is asked. */
    final PasswordFileEditor$EnterPasswordDialog enterPasswordDialog;
    private final JPasswordField _passwordField = new JPasswordField(15);
    private final int _maxTries = 3;
    /**
     * Counts up through countFailedTry and is not reset by showDialog. EnterPasswordDialog makes a
     * fresh instance for each check, so each check starts at 0.
     */
    private int _tryCount;
    private boolean _accepted;

    public PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog(
            PasswordFileEditor$EnterPasswordDialog owner) {
        super(owner, "Enter Original Password", true);
        enterPasswordDialog = owner;
        JPanel field = new JPanel(new FlowLayout());
        field.add(new JLabel("Original Password:"));
        field.add(_passwordField);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        ok.addActionListener(new OriginalPasswordOkListener(this));
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new OriginalPasswordCancelListener(this));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(field, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in the password field presses OK.
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Shows the dialog; true when the right password was entered. */
    public boolean showDialog() {
        // Cleared first so that a show closed without acceptance, e.g. by the close box, returns
        // false.
        _accepted = false;
        setVisible(true);
        return _accepted;
    }

    /**
     * Static so other classes of the package can set the result that showDialog returns.
     */
    static void setAccepted(PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog d, boolean accepted) {
        d._accepted = accepted;
    }

    static int getTryCount(PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog d) {
        return d._tryCount;
    }

    static int getMaxTries(PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog d) {
        return d._maxTries;
    }

    static void countFailedTry(PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog d) {
        d._tryCount++;
    }

    static JPasswordField getPasswordField(PasswordFileEditor$EnterPasswordDialog$EnterOriginalPasswordDialog d) {
        return d._passwordField;
    }
}
