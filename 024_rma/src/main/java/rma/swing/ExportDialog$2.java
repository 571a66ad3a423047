/*
 * Enables the dialog's title field while its Print Title box is checked and disables it otherwise,
 * on each box action.
 */
package rma.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportDialog$2 implements ActionListener {
    final ExportDialog dialog;

    ExportDialog$2(ExportDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        dialog._titleField.setEnabled(dialog._titleCB.isSelected());
    }
}
