/*
 * Connects the definition dialog's Cancel button to the dialog. It is registered in the dialog's
 * constructor and holds only the dialog it was given.
 */
package hec.metvue.gui.dialogs.coordsystems.prefs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every event to the definition dialog's cancel handler, which must stay visible to this
 * package.
 */
class CoordinateSystemDialogCancelForwarder implements ActionListener {
    
    final CoordinateSystemDefinitionDialog dialog;
    
    CoordinateSystemDialogCancelForwarder(CoordinateSystemDefinitionDialog d) {
        dialog = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Cancel disposes the dialog and leaves the manager unchanged.
        dialog.cancelButtonActionPerformed(e);
    }
    
}
