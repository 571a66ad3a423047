/*
 * Sends every action event to the create-simulation dialog's handleAction, whatever the event's
 * source or command.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateSimulationActionListener implements ActionListener {
  final CreateSimulationDialog dialog;

  CreateSimulationActionListener(CreateSimulationDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.handleAction();
  }
}
