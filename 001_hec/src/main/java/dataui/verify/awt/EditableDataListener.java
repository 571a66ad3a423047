/*
 * Keeps the dialog's editable state in step with its editable-data menu item whenever that item
 * fires an action.
 */
package dataui.verify.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditableDataListener implements ActionListener {

    final VerifyDataDlg dialog;

    EditableDataListener(VerifyDataDlg dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The selection is read fresh on each event, not stored.
        dialog.setEditable(dialog.editableDataMenuItem.isSelected());
    }
}
