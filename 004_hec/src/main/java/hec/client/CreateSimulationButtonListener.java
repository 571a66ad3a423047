/*
 * Routes the create-simulation dialog's button commands. ID 4 calls jBCancel_actionPerformed and
 * ID 8 calls jBOK_actionPerformed.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class CreateSimulationButtonListener implements ButtonCmdPanelListener {
  final CreateSimulationDialog dialog;

  CreateSimulationButtonListener(CreateSimulationDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void buttonCmdActionPerformed(ActionEvent evt) {
      // Any other ID falls through the switch with no effect.
      switch (evt.getID()) {
        case 4:
          dialog.jBCancel_actionPerformed();
          break;
        case 8:
          dialog.jBOK_actionPerformed();
          break;
      }
    }
}
