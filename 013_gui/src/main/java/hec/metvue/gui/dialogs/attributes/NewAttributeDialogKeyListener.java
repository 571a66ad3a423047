/*
 * Adapts key events for one NewAttributeDialog: KeyAdapter supplies empty keyPressed and keyTyped,
 * so only key releases reach the dialog, each passed along with the dialog reference held here.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases to NewAttributeDialog through its static nameKeyReleased hook.
 */
class NewAttributeDialogKeyListener extends KeyAdapter {

        final NewAttributeDialog dialog;

    NewAttributeDialogKeyListener(NewAttributeDialog dialog) {
                super();

                this.dialog = dialog;
        }

    @Override
        public void keyReleased(KeyEvent keyevent) {
                NewAttributeDialog.nameKeyReleased(dialog, keyevent);
        }
}
