/*
 * Calls the create-simulation dialog's pasteTimeWindow on every action event, ignoring the event's
 * details.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateSimulationPasteListener implements ActionListener {
  final CreateSimulationDialog dialog;

  CreateSimulationPasteListener(CreateSimulationDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.pasteTimeWindow();
  }
}
