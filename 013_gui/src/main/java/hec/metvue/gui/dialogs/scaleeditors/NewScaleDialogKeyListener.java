/*
 * Passes each key-release event to the given NewScaleDialog's onKeyReleased, while other key
 * events fall to KeyAdapter's empty defaults.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NewScaleDialogKeyListener extends KeyAdapter {

    final NewScaleDialog dialog;

    NewScaleDialogKeyListener(NewScaleDialog v) {
        dialog = v;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        dialog.onKeyReleased(e);
    }
}
