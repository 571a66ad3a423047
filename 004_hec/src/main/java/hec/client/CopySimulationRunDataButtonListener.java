/*
 * Handles the copy-simulation-run-data dialog's button commands. ID 4 marks the dialog canceled
 * and hides it, and ID 8 hides it only when the form passes checkAndSaveForm.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class CopySimulationRunDataButtonListener implements ButtonCmdPanelListener {
  final CopySimulationRunDataDialog dialog;

  CopySimulationRunDataButtonListener(CopySimulationRunDataDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void buttonCmdActionPerformed(ActionEvent evt) {
      switch (evt.getID()) {
        case 4:
          dialog._canceled = true;
          // columnSizes is called on the run table only when canceling.
          dialog._runTable.columnSizes();
          dialog.setVisible(false);
          break;
        case 8:
          // When checkAndSaveForm returns false, the dialog stays open and _canceled keeps its
          // earlier value.
          if (dialog.checkAndSaveForm()) {
            dialog._canceled = false;
            dialog.setVisible(false);
          }
          break;
      }
    }

}
