/*
 * Passes a window-closing event on to closeDialog, together with the event itself, only when the
 * event's source is this dialog.
 */
package hec.gui;

import java.awt.event.WindowEvent;

class NameDialogWindowAdapter extends java.awt.event.WindowAdapter {
    final NameDialog nameDialog;

    NameDialogWindowAdapter(final NameDialog a_d) {
        this.nameDialog = a_d;
    }

    @Override
    public void windowClosing(WindowEvent we) {
        if (we.getSource() == this.nameDialog) {
            this.nameDialog.closeDialog(we);
        }
    }
}
