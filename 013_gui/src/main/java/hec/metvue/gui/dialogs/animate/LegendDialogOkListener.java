/*
 * Lets the OK button of a LegendOptionsDialog reach its onOk method, which records exit option 0
 * and hides the dialog.
 */
package hec.metvue.gui.dialogs.animate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to the dialog's onOk handler.
 */
class LegendDialogOkListener implements  ActionListener {
    final LegendOptionsDialog dialog;

    LegendDialogOkListener(LegendOptionsDialog aThis) {
        dialog = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.onOk(evt);
    }
}
