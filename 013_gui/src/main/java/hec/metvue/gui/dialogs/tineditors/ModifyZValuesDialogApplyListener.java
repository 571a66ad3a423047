/*
 * Routes each action event to the dialog's onApply, so the apply behaviour lives in
 * ModifyZValuesDialog and this listener keeps only the dialog reference.
 */
package hec.metvue.gui.dialogs.tineditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifyZValuesDialogApplyListener implements ActionListener {

    final ModifyZValuesDialog dialog;

    ModifyZValuesDialogApplyListener( ModifyZValuesDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        this.dialog.onApply( ae );
    }
}
