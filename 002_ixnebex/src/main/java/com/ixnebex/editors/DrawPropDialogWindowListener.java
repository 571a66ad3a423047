package com.ixnebex.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Passes the window closing event of the dialog on to the dialog.
 *
 */
class DrawPropDialogWindowListener extends WindowAdapter {
    final DrawPropDialog dialog;

    DrawPropDialogWindowListener(DrawPropDialog aDialog) {
        dialog = aDialog;
    }

    public void windowClosing(WindowEvent e) {
	// Only this dialog's own closing is passed on; closing events from other windows are ignored.
	if (e.getSource() == dialog) {
	    dialog.hideOnWindowClose(e);
        }
    }
}
