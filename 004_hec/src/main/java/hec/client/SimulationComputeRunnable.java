/*
 * Computes one simulation run of a fixed simulation period, with progress shown on the owner's
 * display, then saves the period.
 */
package hec.client;

import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

class SimulationComputeRunnable implements Runnable {
  final SimulationRun run;
  final int index;
  final ComputeAccessory owner;
  final SimulationPeriod period;

  SimulationComputeRunnable(ComputeAccessory owner, SimulationRun run, int index) {
    // Reads the owner's current _simulation at construction time, so the period does not change if
    // the owner later shows another one.
    this(owner, owner._simulation, run, index);
  }

  /** Computes the run of the given simulation, whichever the owner shows meanwhile. */
  SimulationComputeRunnable(ComputeAccessory owner, SimulationPeriod period, SimulationRun run, int index) {
    this.owner = owner;
    this.period = period;
    this.run = run;
    this.index = index;
  }


  @Override
  public void run() {
    // The compute display is set before computing so progress goes to the owner's progress dialog.
    period.setComputeDisplay(owner._progress.getDisplay());
    period.computeRun(run, index);
    // The period is written only after computeRun returns.
    period.writeFile(period.getIdentifier());
  }

}
