package hec.client;

import hec.model.SimulationRun;

class SimulationComputeRunnable implements Runnable {
  final SimulationRun run;
  final int index;
  final ComputeAccessory owner;

  SimulationComputeRunnable(ComputeAccessory owner, SimulationRun run, int index) {
    this.owner = owner;
    this.run = run;
    this.index = index;
  }


  @Override
  public void run() {
    // The display is attached before computing so progress reaches the owner's display. The file
    // is written after the run.
    owner._simulation.setComputeDisplay(owner._progress.getDisplay());
    owner._simulation.computeRun(run, index);
    owner._simulation.writeFile(owner._simulation.getIdentifier());
  }

}
