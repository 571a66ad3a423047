/*
 * Shows a modal error dialog, parented on the task owner's frame, whose message appends the
 * throwable's string form. The simulation-creation task queues it on the event thread.
 */
package hec.client;

import javax.swing.JOptionPane;

class ErrorDialogRunnable implements Runnable {
  final Throwable error;
  final CreateSimulationTask task;

  ErrorDialogRunnable(CreateSimulationTask task, Throwable error) {
    this.task = task;
    this.error = error;
  }

  @Override
  public void run() {
      JOptionPane.showMessageDialog(task.owner._frame, "Error creating Simulation " + error, "Error",
          JOptionPane.ERROR_MESSAGE);
   }
}
