/*
 * Passes every action event to the owning compute accessory's copyTimeWindow, ignoring the event
 * itself.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyTimeWindowListener implements ActionListener {
  final ComputeAccessory owner;

  CopyTimeWindowListener(ComputeAccessory owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    owner.copyTimeWindow();
  }
}
