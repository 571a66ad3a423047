/*
 * Handles the save-as dialog's buttons. ID 4 hides the dialog and marks it canceled, and ID 8
 * leaves saving and closing to saveAndCloseDialog.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class SaveAsDialogButtonListener implements ButtonCmdPanelListener {
  final AbstractAlternativeEditor.SaveAsDialog dialog;

  SaveAsDialogButtonListener(AbstractAlternativeEditor.SaveAsDialog saveAsDialog) {
    this.dialog = saveAsDialog;
  }

  @Override
  public void buttonCmdActionPerformed(ActionEvent evt) {
      switch (evt.getID()) {
        case 4:
          dialog.setVisible(false);
          dialog._canceled = true;
          break;
        case 8:
          // _canceled is not touched here. Any update happens inside saveAndCloseDialog.
          dialog.saveAndCloseDialog();
          break;
      }
    }
}
