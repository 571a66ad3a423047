/*
 * Calls closeDialog on the given dialog when it is the source of a window-closing event; closing
 * events from other windows do nothing.
 */
package hec.gui;

import java.awt.event.WindowEvent;

class MoverDialogWindowAdapter extends java.awt.event.WindowAdapter {
    final MoverDialog moverDialog;

    MoverDialogWindowAdapter(final MoverDialog a_d) {
        this.moverDialog = a_d;
    }

    @Override
    public void windowClosing(WindowEvent we) {
        if (we.getSource() == this.moverDialog) {
            this.moverDialog.closeDialog();
        }
    }
}
