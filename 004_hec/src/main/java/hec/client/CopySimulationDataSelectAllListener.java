/*
 * On every action event, calls the copy-simulation-data dialog's selectAll with true, whatever the
 * event's source.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopySimulationDataSelectAllListener implements ActionListener {
  final CopySimulationDataDialog dialog;

  CopySimulationDataSelectAllListener(CopySimulationDataDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.selectAll(true);
  }
}
