/*
 * Forwards the OK button of DssPathSelectionDialog to the dialog's okAction.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards OK button events to the path selection dialog's okAction.
 */
class PathSelectionDialogOkListener implements ActionListener {
    final DssPathSelectionDialog dialog;

    PathSelectionDialogOkListener(DssPathSelectionDialog dsspathselectiondialog) {
        dialog = dsspathselectiondialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        dialog.okAction(actionevent);
    }
}
