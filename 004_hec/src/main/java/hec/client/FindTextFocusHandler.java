/*
 * Moves the focus into the find dialog's text field by queuing a runnable with invokeLater, once
 * when the dialog opens and again each time it is activated. Each runnable is given this handler
 * and reaches the dialog through its field.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Puts the focus in the find dialog's text field whenever the dialog opens or comes back.
 */
class FindTextFocusHandler extends WindowAdapter {
    final FindTextJDialog dialog;

    FindTextFocusHandler(FindTextJDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        SwingUtilities.invokeLater(new FindTextFocusRunnable(this));
    }

    @Override
    public void windowActivated(WindowEvent e) {
        SwingUtilities.invokeLater(new FindTextFocusLaterRunnable(this));
    }
}
