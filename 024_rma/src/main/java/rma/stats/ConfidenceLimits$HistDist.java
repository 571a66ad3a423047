/*
 * Histogram subclass tied to the ConfidenceLimits run that owns it. It adds inverse-CDF sampling
 * with the thread's own random generator.
 */
package rma.stats;

import java.util.concurrent.ThreadLocalRandom;

/**
 * The histogram of one ordinate of a {@link ConfidenceLimits} run.
 */
public class ConfidenceLimits$HistDist extends HistDist {

    final ConfidenceLimits owner;

    /**
     * @param owner the run the histogram belongs to
     * @param numBins number of bins
     * @param min lower end of the range
     * @param max upper end of the range
     */
    public ConfidenceLimits$HistDist(ConfidenceLimits owner, int numBins, double min, double max) {
        super(numBins, min, max);
        this.owner = owner;
    }

    /** @return a random value drawn from the histogram. */
    public static double getSample(ConfidenceLimits$HistDist histogram) {
        // Inverse-transform sampling: nextDouble lies in [0,1), so a draw of 0 returns the
        // histogram's lower end.
        return histogram.invCDF(ThreadLocalRandom.current().nextDouble());
    }
}
