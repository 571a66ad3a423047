/*
 * Handles the properties sub-dialog's button commands. IDs 4 and 8 both hide the dialog, and
 * _canceled records which one arrived: true for 4, false for 8.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class PropDialogButtonListener implements ButtonCmdPanelListener {
  final ClientPropertiesJDialog.PropDialog dialog;
  final ClientPropertiesJDialog propertiesDialog;

  PropDialogButtonListener(ClientPropertiesJDialog.PropDialog dialog, ClientPropertiesJDialog propertiesJDialog) {
    this.dialog = dialog;
    this.propertiesDialog = propertiesJDialog;
  }

  @Override
  public void buttonCmdActionPerformed(ActionEvent evt) {
      switch (evt.getID()) {
        case 4:
          dialog._canceled = true;
          dialog.setVisible(false);
          break;
        case 8:
          dialog._canceled = false;
          dialog.setVisible(false);
          break;
        // Any other ID leaves the dialog's visibility and _canceled unchanged.
        default:;
          break;
      }
    }
}
