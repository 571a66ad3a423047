/*
 * Wakes every interval to show a paint's progress through its BitBltInvoker.
 */
package hec.metvue.gui.bkgdraw2;

/**
 * Runs a BitBltInvoker every bit-blt interval of its painter while a paint task works.
 */
class PaintTimer implements Runnable {

  private final BackgroundLayeredPaint painter;
  private final int invokeSequence;
  private final BitBltInvoker bitBltInvoker;

  PaintTimer(BackgroundLayeredPaint painter, int invokeSequence, BitBltInvoker bitBltInvoker) {
    this.painter = painter;
    this.invokeSequence = invokeSequence;
    this.bitBltInvoker = bitBltInvoker;
  }

  @Override
  public void run() {
    try {
      // The loop ends when a newer paint changes the sequence number, or when the invoker is
      // finished. The interval is read again on each pass.
      while (invokeSequence == painter._invokeSequence) {
        Thread.sleep(painter.getBitBltIntervalInMs());
        if (bitBltInvoker.isFinished()) {
          break;
        }
        bitBltInvoker.run();
      }
    } catch (InterruptedException e) {
      // The interrupt status is set again so that code further up the thread can still see it.
      Thread.currentThread().interrupt();
    }
  }
}
