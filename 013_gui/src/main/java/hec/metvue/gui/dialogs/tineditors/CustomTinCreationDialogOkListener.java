/*
 * Routes each action event to the dialog's onOk, so the confirm behaviour lives in
 * CustomTinCreationDialog and this listener keeps only the dialog reference.
 */
package hec.metvue.gui.dialogs.tineditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomTinCreationDialogOkListener implements ActionListener {

    final CustomTinCreationDialog dialog;
    
    CustomTinCreationDialogOkListener( CustomTinCreationDialog dialog ) {
        this.dialog = dialog;
    }
    
    @Override
    public void actionPerformed( ActionEvent ae ) {
        dialog.onOk( ae );
    }
}
