/*
 * Forwards each closing event, unchanged, to the output dialog pair that owns this listener, so
 * that the pair decides how both of its dialogs close.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes both dialogs of an output dialog pair when either one closes.
 */
class DialogPairWindowListener extends WindowAdapter {
    final OutputDialogPair owner;

    DialogPairWindowListener(OutputDialogPair owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        owner.windowsClosing(e);
    }
}
