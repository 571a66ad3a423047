package hec.metvue.gui.bkgdraw;

import javax.swing.SwingUtilities;

/**
 * A Timer class that will repeatedly invoke a bitBlt opperation back on the SwingEvent thread to draw the current back-buffer contents
 * to the visible screen. This class exits when maxIterations bitblts have been invoked, the owner's invoke sequence has changed, or the owner
 * is no longer ok to paint.
 */
public class BitBltTimer implements Runnable {

  private BufferedBackgroundPaint owner;
  private int sequence;

  public BitBltTimer(BufferedBackgroundPaint owner, int sequence) {
    this.owner = owner;
    this.sequence = sequence;
  }

  public BitBltTimer(BufferedBackgroundPaint owner, int sequence, int maxIterations) {
    this.owner = owner;
    this.sequence = sequence;
    this.maxIterations = maxIterations;
  }

  @Override
  public void run() {
    int i = 0;
    try {
      // The first wait uses the focused interval. Sleeping comes before each request, so the first
      // bitblt comes one interval after start.
      long waitTime = owner.getBitBltIntervalInMs();

      while (sequence == owner.getInvokeSequence()) {
        if (owner.isOkToPaint()) {
          if (i < maxIterations) {
            Thread.sleep(waitTime);

            if (!owner.isOkToBitBlt()) {
              // An unfocused painter only waits longer. No request is posted and the iteration
              // count does not grow.
              waitTime = owner.getBackgroundBitBltIntervalInMs();//we're still ok to paint, but it's not the focussed background painter, so bitblt less often
            } else {
              waitTime = owner.getBitBltIntervalInMs();
              // The bitblt is posted to the Swing event thread. Only posted requests count toward
              // maxIterations.
              SwingUtilities.invokeLater(new BitBltRequest(sequence, owner));
              i++;
            }
          } else {
            return;
          }
        } else {
          return;//the owner has signaled that this polling thread not be running any more
        }
      }
    } catch (Exception e) {
      // stop the timer
    }
  }

  /**
   * The default is effectively unbounded, so the sequence or the paint flag ends the loop.
   */
  private int maxIterations = Integer.MAX_VALUE;
}
