/*
 * Forwards each action event it receives, unchanged, to the given NewScaleDialog's onCancelAction
 * handler.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewScaleDialogCancelListener implements ActionListener {

    final NewScaleDialog dialog;

    NewScaleDialogCancelListener(NewScaleDialog v) {
        dialog = v;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onCancelAction(e);
    }
}
