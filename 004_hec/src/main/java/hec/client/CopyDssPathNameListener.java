/*
 * Delegates every action event to the time-series panel's copyDssPathNameAction and ignores the
 * event's contents.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyDssPathNameListener implements ActionListener {
  final AbstractTimeSeriesPanel panel;

  CopyDssPathNameListener(AbstractTimeSeriesPanel panel) {
    this.panel = panel;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    panel.copyDssPathNameAction();
  }
}
