/*
 * Relays every action event it receives, unchanged, to the secondaryActionPerformed method of the
 * Gage2TinDialog fixed at construction; a null dialog is accepted but fails at the first event.
 */
package hec.metvue.base.tin.spatialUtil.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogSecondaryActionListener implements ActionListener {

    final Gage2TinDialog dialog;

    DialogSecondaryActionListener(Gage2TinDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Forwards the event to the dialog.
     *
     * @param actionEvent event
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        dialog.secondaryActionPerformed(actionEvent);
    }
}
