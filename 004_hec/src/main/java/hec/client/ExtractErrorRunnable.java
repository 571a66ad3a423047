/*
 * Posts the time-series extract error through the client app. The creation task runs it on the
 * event thread and waits for it.
 */
package hec.client;

class ExtractErrorRunnable implements Runnable {
  final CreateSimulationTask task;

  ExtractErrorRunnable(CreateSimulationTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    ClientApp.app().postError("Errors Occured in the Time Series Extract. Check Log File For Details.", "Extract Error");
   
  }

}
