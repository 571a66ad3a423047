/*
 * Routes each action event to the dialog's onCancel, so the cancel behaviour lives entirely in
 * CustomTinCreationDialog and this listener keeps only the dialog reference.
 */
package hec.metvue.gui.dialogs.tineditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomTinCreationDialogCancelListener implements ActionListener {

    final CustomTinCreationDialog dialog;

    CustomTinCreationDialogCancelListener( CustomTinCreationDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        dialog.onCancel( ae );
    }

}
