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
        // Cancel hides the dialog as canceled and OK as accepted. The flag is set before hiding,
        // because hiding returns control to the caller.
        switch(actionEvent.getID()) {
        default:
            break;

        case ButtonCmdPanel.CANCEL_BUTTON:
            dialog._canceled = true;
            dialog.setVisible(false);
            break;

        case ButtonCmdPanel.OK_BUTTON:
            dialog._canceled = false;
            dialog.setVisible(false);
            break;
        }
    }
}
