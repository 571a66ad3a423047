/*
 * On every action event, calls the copy-simulation-data dialog's selectAll with false, whatever
 * the event's source.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopySimulationDataSelectNoneListener implements ActionListener {
  final CopySimulationDataDialog dialog;

  CopySimulationDataSelectNoneListener(CopySimulationDataDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.selectAll(false);
  }
}
