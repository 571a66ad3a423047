/*
 * Treats the window's close box as a cancel: it marks the dialog canceled and hides it rather than
 * disposing it, so the caller can still read the result.
 */
package hec.tcu;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** The close box cancels: the terms are not accepted. */
class WindowCloseListener extends WindowAdapter {
    final TcuAcceptTermsDialog dialog;

    WindowCloseListener(TcuAcceptTermsDialog acceptTermsDialog) {
        dialog = acceptTermsDialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.canceled = true;
        dialog.setVisible(false);
    }
}
