/*
 * Handles the create-trial-run dialog's button commands. ID 4 marks the dialog canceled and hides
 * it, and ID 8 hides it only after saveForm succeeds.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class CreateTrialRunButtonListener implements ButtonCmdPanelListener {
  final CreateTrialRunDialog dialog;

  CreateTrialRunButtonListener(CreateTrialRunDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void buttonCmdActionPerformed(ActionEvent evt) {
      switch (evt.getID()) {
        case 4:
          dialog._canceled = true;
          dialog.setVisible(false);
          break;
        case 8:
          // A failed save keeps the dialog visible with _canceled unchanged.
          if (dialog.saveForm()) {
            dialog._canceled = false;
            dialog.setVisible(false);
          }
          break;
      }
    }
}
