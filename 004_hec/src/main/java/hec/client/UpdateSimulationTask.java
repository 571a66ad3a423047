/*
 * Applies edits from the owner's simulation dialog to an existing simulation period, saves it and
 * can rerun the time-series extract, reporting progress. A changed lookback or end date flags the
 * period to compute all runs. On success it resets the cursor, completes the progress display and
 * tells the owner the edit is done. Any throwable, checked ones included, leaves run unchanged
 * through sneakyThrow, and extract errors use invokeAndWait, so run belongs off the event dispatch
 * thread.
 */
package hec.client;

import hec.model.RunTimeWindow;
import hec.model.SimulationPeriod;

import javax.swing.SwingUtilities;

import rma.swing.ProgressIndicator;

class UpdateSimulationTask implements Runnable {
  final ProgressIndicator progressIndicator;
  final SimulationPeriod period;
  final ComputeAccessory owner;

  UpdateSimulationTask(ComputeAccessory owner, ProgressIndicator progress, SimulationPeriod period) {
    this.owner = owner;
    progressIndicator = progress;
    this.period = period;
  }

  @Override
  public void run() {
    try {
      progressIndicator.printMessage("Updating " + owner.simulationLabel + " Information...");
      RunTimeWindow window = period.getRunTimeWindow();
      boolean computeAll = false;
      // computeAll becomes true if the lookback or end date differs from the stored run time
      // window. For example, the same lookback with a new end date gives true.
      if (!owner.m_simulationDialog.getLookbackDate().equals(window.getLookbackTime()))
        computeAll = true;
      else {
        if (!owner.m_simulationDialog.getEndDate().equals(window.getEndTime()))
          computeAll = true;
      }
      period.setDescription(owner.m_simulationDialog.getDescription());
      // The identifier takes the description just stored on the period.
      period.getIdentifier().setDescription(period.getDescription());
      period.setLookbackDate(owner.m_simulationDialog.getLookbackDate());
      period.setEndDate(owner.m_simulationDialog.getEndDate());
      period.setComputeAll(computeAll);
      period.setModified(true);
      period.setTimeStep(owner.m_simulationDialog.getTimestep(), owner.m_simulationDialog.getTimeStepType());
      ClientApp.app().getAppStartDir();
      String selectedRuns[] = owner.m_simulationDialog.getSelectedRuns();
      try {
        progressIndicator.setProgress(5);
        progressIndicator.printMessage("Setting Selected " + owner.simulationLabel + " Runs...");
        // Selected runs are set before the file is written, and the file is written before the
        // owner receives the period.
        period.setAlternatives(selectedRuns);
        period.writeFile(period.getIdentifier());
        period.setUserInterface(ClientApp.frame());
        owner.setSimulation(period);
        progressIndicator.setProgress(10);
        if (owner.m_simulationDialog.runSimulationExtract()) {
          progressIndicator.printMessage("Running Time Series Extract");
          // On a failed extract, the error is shown on the event thread and this thread waits for
          // it. Exceptions from invokeAndWait are dropped.
          if (!period.runExtract(owner.getExtractModel()))
            try {
              javax.swing.SwingUtilities.invokeAndWait(new UpdateExtractErrorRunnable(this));
            } catch (Exception ex) {
            }
        }
      } catch (Exception e) {
        // Rethrown as is, so the outer catch passes it on through sneakyThrow.
        throw e;
      }
      // These completion steps run only when every step above succeeded.
      owner._frame.setDefaultCursor();
      progressIndicator.computeComplete();
      owner.simulationEditComplete();
    } catch (Throwable thrown) {
      // rethrow checked exceptions unchanged from run()
      throw UpdateSimulationTask.<RuntimeException>sneakyThrow(thrown);
    }
  }

  /**
   * The cast to T is erased at run time, so the original throwable propagates unwrapped whatever
   * its type. The RuntimeException return type only lets callers write throw, and the method never
   * returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
