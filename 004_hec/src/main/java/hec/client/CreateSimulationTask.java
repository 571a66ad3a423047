/*
 * Fills a new simulation period from the create-simulation values and builds it, reporting
 * progress at 5, 10, 50, 75 and 100 percent. The run sets the description and dates, loads the
 * workspace, assigns the runs, writes the file, hands the period to the owner, optionally runs a
 * time-series extract and then creates model run files. A failure while assigning runs posts an
 * error and ends the task early. Any other throwable is logged and shown in an error dialog queued
 * on the event thread. Extract errors are shown with invokeAndWait, so run has to execute off the
 * event dispatch thread.
 */
package hec.client;

import hec.model.SimulationPeriod;

import java.awt.EventQueue;
import java.rmi.RemoteException;

import javax.swing.SwingUtilities;

import rma.swing.ProgressIndicator;

class CreateSimulationTask implements Runnable {
  /**
   * Receives status text and percentages. computeComplete is called on success, on the early
   * return and in the outer catch.
   */
  final ProgressIndicator progressIndicator;
  final SimulationPeriod period;
  final String description;
  final String startDate;
  final String endDate;
  final String lookbackDate;
  final int timeStep;
  final int timeStepType;
  /**
   * May be null. Then only the log line differs, and null is still passed to setAlternatives.
   */
  final String[] runs;
  /**
   * When true, a time-series extract runs after the period is written and handed to the owner.
   */
  final boolean runExtract;
  /**
   * Supplies the label used in messages, the run class, the extract model and the frame, and
   * receives the finished period.
   */
  final ComputeAccessory owner;

  CreateSimulationTask(ComputeAccessory owner, ProgressIndicator progress, SimulationPeriod period, String description,
      String startDate, String endDate, String lookbackDate, int timestep, int timestepType, String[] runs,
      boolean runTsExtract) {
    this.owner = owner;
    progressIndicator = progress;
    this.period = period;
    this.description = description;
    this.startDate = startDate;
    this.endDate = endDate;
    this.lookbackDate = lookbackDate;
    timeStep = timestep;
    timeStepType = timestepType;
    this.runs = runs;
    runExtract = runTsExtract;
  }

  @Override
  public void run() {
    try {
      progressIndicator.printMessage("Setting " + owner.simulationLabel + " Information...");
      progressIndicator.setProgress(5);
      // The description goes to both the period and its identifier, and that identifier is what
      // writeFile later receives.
      period.setDescription(description);
      period.getIdentifier().setDescription(description);
      period.setStartDate(startDate);
      period.setEndDate(endDate);
      period.setLookbackDate(lookbackDate);
      progressIndicator.setProgress(10);
      progressIndicator.printMessage("Loading " + owner.simulationLabel + " Workapce to Copy");
      period.setModified(true);
      period.setTimeStep(timeStep, timeStepType);
      String[] bindingSites = null;
      try {
        bindingSites = ClientApp.app().getAppServer().getBindingSites();
      } catch (RemoteException ex) {
      }
      // The first binding site is passed only when the app is networked, otherwise null. The start
      // directory is passed in both cases.
      period.loadWorkspace(ClientApp.app().networked ? bindingSites[0] : null, ClientApp.app().getAppStartDir());
      if (runs != null) {
        for (int i = 0; i < runs.length; i++)
          System.out.println("adding " + owner.simulationLabel + " run " + runs[i]);
      } else
        System.out.println("run:no SimulationRuns to add to " + period.getName());

      // A failure here posts an error, resets the cursor and completes the progress display, then
      // returns before the file is written or the period is handed to the owner.
      try {
        period.setSimulationRunClass(owner.getSimulationRunClass());
        period.setAlternatives(runs);
      } catch (Exception ex) {
        System.out.println("Error setting alternatives in new Simulation " + ex);
        ClientApp.app().postError("Error occurred during creation of " + owner.simulationLabel, "Error");
        ex.printStackTrace();
        owner._frame.setDefaultCursor();
        progressIndicator.computeComplete();
        return;
      }
      try {
        progressIndicator.setProgress(50);
        period.setSimulationRunClass(owner.getSimulationRunClass());
        // The file is written before setSimulation, so the owner receives a period that has
        // already been saved.
        period.writeFile(period.getIdentifier());
        period.setReloadOk(false);
        period.setUserInterface(owner._frame);
        owner.setSimulation(period);
        progressIndicator.setProgress(75);
        if (runExtract) {
          progressIndicator.printMessage("Running Time Series Extract");
          // On a failed extract, the error is shown on the event thread and this thread waits for
          // it, then creation continues. Exceptions from invokeAndWait are dropped.
          if (!period.runExtract(owner.getExtractModel()))
            try {
              javax.swing.SwingUtilities.invokeAndWait(new ExtractErrorRunnable(this));
            } catch (Exception ex1) {
            }
        }
      } catch (RemoteException ex1) {
        // Rethrown remote errors reach the outer catch, which reports them through
        // ErrorDialogRunnable.
        throw ex1;
      }
      // Model run files are created even when the extract reported errors.
      owner.createModelRunFiles(period);

      progressIndicator.setProgress(100);
      owner._frame.setDefaultCursor();
      progressIndicator.computeComplete();
      System.out.println("finishCreatingSimulation:*** new Simulation Created ***");
    } catch (Throwable error) {
      System.out.println("finishCreatingSimulation: error creating simulation " + error);
      progressIndicator.computeComplete();
      EventQueue.invokeLater(new ErrorDialogRunnable(this, error));
    }
  }
}
