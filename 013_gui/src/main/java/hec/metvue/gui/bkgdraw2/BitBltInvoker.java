/*
 * Started with the sequence number of one paint and the deque of buffers that paint fills. Each
 * run merges the deque into the master buffer and repaints, until the run is finished or outdated.
 */
package hec.metvue.gui.bkgdraw2;

import java.awt.image.BufferedImage;
import java.util.ArrayDeque;

/**
 * Shows the layers a paint task has drawn so far: merges them into the painter's master buffer and
 * repaints its component, until the task finishes.
 */
class BitBltInvoker implements Runnable {

  private final int invokeSequence;
  private final BackgroundLayeredPaint painter;
  private final ArrayDeque<BufferedImage> bufferStack;
  private volatile boolean finished;

  BitBltInvoker(int invokeSequence, BackgroundLayeredPaint painter, ArrayDeque<BufferedImage> bufferStack) {
    this.invokeSequence = invokeSequence;
    this.painter = painter;
    this.bufferStack = bufferStack;
  }

  /** The task has drawn all it will. */
  void finish() {
    finished = true;
  }

  boolean isFinished() {
    // The invoker also counts as finished once a newer paint has changed the painter's sequence,
    // or when painting is no longer allowed. PaintTimer stops on any of these.
    return finished || invokeSequence != painter._invokeSequence || !painter.isOkToPaint();
  }

  @Override
  public void run() {
    if (!isFinished() && painter.isOkToBitBlt()) {
      // This merges whatever buffers the deque holds at this moment, in the deque's order.
      painter.mergeBuffers(bufferStack.toArray(new BufferedImage[0]));
      painter.repaintComponent();
    }
  }
}
