/*
 * Lets the Cancel button of a LegendOptionsDialog reach its onCancel method, which records exit
 * option 1 and hides the dialog.
 */
package hec.metvue.gui.dialogs.animate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to the dialog's onCancel handler.
 */
class LegendDialogCancelListener implements ActionListener {
    final LegendOptionsDialog dialog;

    LegendDialogCancelListener(LegendOptionsDialog aThis) {
        dialog = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.onCancel(evt);
    }
}
