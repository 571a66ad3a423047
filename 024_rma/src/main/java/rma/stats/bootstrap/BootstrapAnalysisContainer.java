/*
 * Holds one histogram per probability ordinate, fed one realization at a time by UpdateSyncLock
 * and tested by CheckConvergenceSyncLock. Callers pass a lock array parallel to the histograms,
 * and each histogram is touched only under its own lock. The setters record how the run ended.
 */
package rma.stats.bootstrap;

import java.util.concurrent.locks.Lock;

import rma.stats.HistDist;

/**
 * The state of a {@link BootstrapAnalysis}: one histogram of realized values per probability
 * ordinate, and how the run ended.
 */
public class BootstrapAnalysisContainer {

    private final HistDist[] _histograms;
    private boolean _convergenceReached;
    private int _maximumIteration;
    private int _numberIterations;

    /** @param histograms one histogram per ordinate, already holding the first realizations */
    public BootstrapAnalysisContainer(HistDist[] histograms) {
        _histograms = histograms;
    }

    /** Adds a realization's values, each under its ordinate's lock. */
    public void UpdateSyncLock(bootstrapOutput output, Lock[] locks) {
        double[] values = output.getOrdinateValues();
        // Ordinates are locked one at a time, so other threads can update other ordinates
        // meanwhile. values needs at least as many entries as there are histograms.
        for (int i = 0; i < _histograms.length; i++) {
            locks[i].lock();
            try {
                _histograms[i].addObservation(values[i]);
            } finally {
                locks[i].unlock();
            }
        }
    }

    /**
     * @return true when at every ordinate both the lowest and the highest confidence limit are
     *         known to within half the relative error, at the normal critical value zAlpha (the
     *         sample-quantile variance is p(1-p)/(n f(x)^2))
     */
    public boolean CheckConvergenceSyncLock(double minConfLimit, double maxConfLimit, double zAlpha,
                                            double relError, Lock[] locks) {
        for (int i = 0; i < _histograms.length; i++) {
            locks[i].lock();
            try {
                for (double p : new double[] {minConfLimit, maxConfLimit}) {
                    double x = _histograms[i].invCDF(p);
                    double f = _histograms[i].getPDF(x);
                    // Example with p = 0.05, n = 1000, f = 0.5 and x = 10: sd ≈ 0.0138 and
                    // 1.96·sd/x ≈ 0.0027, which passes for relError 0.01.
                    double sd = Math.sqrt(p * (1. - p) / (_histograms[i].getNumObs() * f * f));
                    // The negated test makes NaN or infinity, from f = 0 or x = 0, count as not
                    // converged; returning early still releases the lock in finally.
                    if (!(Math.abs(zAlpha * sd / x) <= relError * .5)) {
                        return false;
                    }
                }
            } finally {
                locks[i].unlock();
            }
        }
        return true;
    }

    public void setConvergenceReached(boolean reached) {
        _convergenceReached = reached;
    }

    public void setMaximumIteration(int maximumIteration) {
        _maximumIteration = maximumIteration;
    }

    public void setNumberIterations(int numberIterations) {
        _numberIterations = numberIterations;
    }
}
