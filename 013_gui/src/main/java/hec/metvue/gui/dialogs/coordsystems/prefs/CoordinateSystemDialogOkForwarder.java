/*
 * Connects the definition dialog's OK button to the dialog. It is registered in the dialog's
 * constructor and holds only the dialog it was given.
 */
package hec.metvue.gui.dialogs.coordsystems.prefs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every event to the definition dialog's OK handler, which must stay visible to this
 * package.
 */
class CoordinateSystemDialogOkForwarder implements ActionListener {
    
    final CoordinateSystemDefinitionDialog dialog;
    
    CoordinateSystemDialogOkForwarder(CoordinateSystemDefinitionDialog d) {
        dialog = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // OK applies the editor's list to the manager before the dialog closes.
        dialog.okButtonActionPerformed(e);
    }
    
}
