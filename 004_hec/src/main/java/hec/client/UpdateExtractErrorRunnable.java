/*
 * Posts the time-series extract error with the updating task owner's frame as parent. The update
 * task runs it on the event thread.
 */
package hec.client;

import rma.util.RMAIO;

class UpdateExtractErrorRunnable implements Runnable {
  final UpdateSimulationTask task;

  UpdateExtractErrorRunnable(UpdateSimulationTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    RMAIO.postError(task.owner._frame, "Errors Occured in the Time Series Extract. Check Log File For Details.");
  }

}
