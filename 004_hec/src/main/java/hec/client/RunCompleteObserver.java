/*
 * When a run completes, hides the owner's progress dialog and wakes one thread waiting on the
 * shared lock.
 */
package hec.client;

class RunCompleteObserver implements RunObserver {
  final Object lock;
  final ComputeAccessory owner;

  RunCompleteObserver(ComputeAccessory owner, Object lock) {
    this.owner = owner;
    this.lock = lock;
  }

  @Override
  public void runComplete(Object obj) {
    synchronized (lock) {
      owner._progress.getDialog().setVisible(false);
      // notify requires holding the monitor and wakes only a thread waiting on this same lock
      // object.
      lock.notify();
    }
  }
}
