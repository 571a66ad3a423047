/*
 * Wraps a task so that the latch is counted down in a finally block whether the task returns,
 * throws an Exception (logged at FINEST) or throws an Error, which releases the waiting caller.
 */
package hec.metvue.util.util;

import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

final class LatchedRunnable implements Runnable {
    final Runnable runnable;
    final CountDownLatch latch;

    LatchedRunnable(Runnable runnable, CountDownLatch latch) {
        this.runnable = runnable;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Exception ex) {
            Logger.getLogger(LatchedInvoker.class.getName()).log(Level.FINEST, ex.getMessage(), ex);
        } finally {
            latch.countDown();
        }
    }
}
