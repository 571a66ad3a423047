/*
 * Forwards the cancel button of DssPathSelectionDialog to the dialog's cancelAction.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards cancel button events to the path selection dialog's cancelAction.
 */
class PathSelectionDialogCancelListener implements ActionListener {
    final DssPathSelectionDialog dialog;

    PathSelectionDialogCancelListener(DssPathSelectionDialog dsspathselectiondialog) {
        dialog = dsspathselectiondialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        dialog.cancelAction(actionevent);
    }
}
