package rma.swing;

import java.awt.event.ActionEvent;

class ExportDialog$1 implements ButtonCmdPanelListener {
    final ExportDialog dialog;

    ExportDialog$1(ExportDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void buttonCmdActionPerformed(ActionEvent actionEvent) {
        // ID 4 hides the dialog as canceled and ID 8 as accepted. The flag is set before hiding,
        // because hiding returns control to the caller.
        switch(actionEvent.getID()) {
        default:
            break;

        case 4:
            dialog._canceled = true;
            dialog.setVisible(false);
            break;

        case 8:
            dialog._canceled = false;
            dialog.setVisible(false);
            break;
        }
    }
}
