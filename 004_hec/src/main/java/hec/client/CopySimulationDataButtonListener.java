/*
 * Handles the copy-simulation-data dialog's button commands. ID 4 marks the dialog canceled and
 * hides it, and ID 8 hides it only after a successful save.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class CopySimulationDataButtonListener implements ButtonCmdPanelListener {
  final CopySimulationDataDialog dialog;

  CopySimulationDataButtonListener(CopySimulationDataDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void buttonCmdActionPerformed(ActionEvent evt) {
      switch (evt.getID()) {
        case 4:
          dialog._canceled = true;
          // columnSizes is called on the run table only on the ID 4 path.
          dialog._runTable.columnSizes();
          dialog.setVisible(false);
          break;
        case 8:
          // A false result from saveForm leaves the dialog visible and _canceled unchanged.
          if (dialog.saveForm()) {
            dialog._canceled = false;
            dialog.setVisible(false);
          }
          break;
      }
    }
}
