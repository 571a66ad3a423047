/*
 * On a window-closing event whose source is the dialog passed in, calls its closeDialog; closing
 * events from any other window are ignored.
 */
package hec.gui;

import java.awt.event.WindowEvent;

class MoverDialog2WindowAdapter extends java.awt.event.WindowAdapter {
    final MoverDialog2 moverDialog;

    MoverDialog2WindowAdapter(final MoverDialog2 a_d) {
        this.moverDialog = a_d;
    }

    @Override
    public void windowClosing(WindowEvent we) {
        if (we.getSource() == this.moverDialog) {
            this.moverDialog.closeDialog();
        }
    }
}
