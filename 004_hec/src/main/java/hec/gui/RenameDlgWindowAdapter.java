/*
 * Calls closeDialog, passing the event along, when the rename dialog itself is the source of a
 * window-closing event; other sources are ignored.
 */
package hec.gui;

import java.awt.event.WindowEvent;

class RenameDlgWindowAdapter extends java.awt.event.WindowAdapter {
    final RenameDlg renameDlg;

    RenameDlgWindowAdapter(final RenameDlg a_d) {
        this.renameDlg = a_d;
    }

    @Override
    public void windowClosing(WindowEvent we) {
        if (we.getSource() == this.renameDlg) {
            this.renameDlg.closeDialog(we);
        }
    }
}
