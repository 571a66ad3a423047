/*
 * Routes each action event to the dialog's onClose, so the close behaviour lives in
 * ModifyZValuesDialog and this listener keeps only the dialog reference.
 */
package hec.metvue.gui.dialogs.tineditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifyZValuesDialogCloseListener implements ActionListener {
    
    final ModifyZValuesDialog dialog;
    
    ModifyZValuesDialogCloseListener( ModifyZValuesDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        dialog.onClose( ae );
    }
    
}
