/*
 * Runs a task on the Swing event thread and blocks the calling thread until it finishes or a
 * timeout passes, returning whether it finished in time. The task is posted wrapped in a
 * LatchedRunnable that shares a one-count latch with the caller, who waits on that latch. When
 * called from the event thread itself, the task runs inline, since waiting there would block the
 * thread that must run it.
 */
package hec.metvue.util.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class LatchedInvoker {
    //Wait slice (ms) used while debug logging is enabled
    public static long defaultTimeout = 1000;


    public static boolean InvokeLaterButBlock(Runnable runnable) {
        return InvokeLaterButBlock(runnable, "unnamed");

    }
    public static boolean InvokeLaterButBlock(Runnable runnable, final String CALLER_NAME) {
        return InvokeLaterButBlock(runnable, Long.MAX_VALUE, CALLER_NAME);
    }

    public static boolean InvokeLaterButBlock(Runnable runnable, final long timeout, final String CALLER_NAME) {
        Logger logger = Logger.getLogger(LatchedInvoker.class.getName());

        //Are we on the event thread, if so warn about bad usage policy but allow it
        if (SwingUtilities.isEventDispatchThread()) {
            //report an error
            logger.log(Level.INFO, "InvokeLaterButBlock should not be called from the event thread.", new IllegalStateException());
            //attempt to satisfy the request
            try {
                // Inline run: an Exception from the task yields false here, whereas on the posted
                // path LatchedRunnable catches it and still opens the latch, so the result is
                // true.
                runnable.run();
            } catch (Exception ex) {
                Logger.getLogger(LatchedInvoker.class.getName()).log(Level.FINEST, ex.getMessage(), ex);
                return false;
            }
            return true;
        }

        CountDownLatch latch = new CountDownLatch(1);

        // The latch exists before posting, so a task that finishes before await is reached still
        // leaves the count at zero and await returns at once.
        SwingUtilities.invokeLater(new LatchedRunnable(runnable, latch));

        //With debug logging enabled, wait in slices of defaultTimeout and log the progress
        if (logger.getLevel() != null && logger.getLevel().intValue() <= Level.FINEST.intValue()) {
            // Taken only when this logger has its own level set to FINEST or finer; a null,
            // inherited level goes to the plain wait below.
            StringBuilder info = new StringBuilder();

            final long InitTimeoutMS = Math.max(1, defaultTimeout);
            final long StartTime = System.currentTimeMillis();
            // The deadline is clamped so StartTime + timeout cannot overflow; the default
            // Long.MAX_VALUE timeout gives a deadline of Long.MAX_VALUE.
            long maxTimeMS = timeout > Long.MAX_VALUE - StartTime ? Long.MAX_VALUE : StartTime + timeout;
            // Each slice is the smaller of defaultTimeout and the time left, never negative; e.g.
            // timeout 2500 with defaultTimeout 1000 waits 1000, 1000, then 500 ms.
            long tempTimeoutMS = Math.max(0, Math.min(InitTimeoutMS, maxTimeMS - System.currentTimeMillis()));

            boolean retVal = false;
            do {
                try {
                    //Try to get the run condition
                    retVal = latch.await(tempTimeoutMS, TimeUnit.MILLISECONDS);

                    //If we suceeded break out!
                    if (retVal) {
                        info.setLength(0);
                        info.append("In InvokeLaterButBlock called from '").append(CALLER_NAME).append("'.").append(" Succeeded!");
                        logger.log(Level.FINEST, info.toString());
                        break;
                    }

                    tempTimeoutMS = Math.max(0, Math.min(InitTimeoutMS, maxTimeMS - System.currentTimeMillis()));

                    info.setLength(0);
                    info.append("In InvokeLaterButBlock called from '").append(CALLER_NAME).append("' Time remaining (ms): ").append(maxTimeMS - System.currentTimeMillis());
                    logger.log(Level.FINEST, info.toString());
                } catch (InterruptedException ex) {
                    // An interrupt is only logged; the loop keeps waiting until the deadline.
                    info.setLength(0);
                    info.append("In InvokeLaterButBlock called from '").append(CALLER_NAME).append("'.").append(" Failed...interrupted exception!");
                    logger.log(Level.FINEST, info.toString());
                }

                //Keep waiting as long as there is time left
            } while (System.currentTimeMillis() < maxTimeMS);

            // Success breaks out of the loop early, so this message appears only when the latch
            // never opened.
            if (retVal == false && System.currentTimeMillis() >= maxTimeMS) {
                info.setLength(0);
                info.append("In InvokeLaterButBlock called from '").append(CALLER_NAME).append("'.").append(" Failed...timeout!");
                logger.log(Level.FINEST, info.toString());
            }
            return retVal;
        } else {
            //Try to get the run condition
            boolean retVal;
            try {
                // A timeout or interrupt returns false but leaves the posted task queued, so it
                // may still run on the event thread later.
                retVal = latch.await(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ex) {
                //We failed...
                retVal = false;
            }
            return retVal;
        }
    }

    /**
     * Returns the given exception unchanged.
     */
    private static Exception passThrough(Exception ex) {
        return ex;
    }
}
