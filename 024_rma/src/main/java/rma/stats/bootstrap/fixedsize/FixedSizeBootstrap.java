/*
 * Draws each sample by inverse transform, passing uniform numbers through the distribution's
 * invCDF. It then builds a fresh instance of the same class by reflection, fits it, and collects
 * the fits into an EnsembleDistribution.
 */
package rma.stats.bootstrap.fixedsize;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rma.stats.AbstractContDist.FittingMethod;
import rma.stats.ContDist;
import rma.stats.EnsembleDistribution;

/**
 * A parametric bootstrap with a fixed number of realizations: each draws a sample of the given
 * size from the distribution and refits a fresh instance of its type to it.
 */
public class FixedSizeBootstrap {

    private final ContDist _dist;
    private final FittingMethod _method;
    private final int _sampleSize;
    private final Random _random;

    /**
     * @param dist the distribution sampled; its class needs a public no-argument constructor
     * @param method how each sample is fitted
     * @param sampleSize values per sample
     * @param seed seed of the random draws
     */
    public FixedSizeBootstrap(ContDist dist, FittingMethod method, int sampleSize, long seed) {
        _dist = dist;
        _method = method;
        _sampleSize = sampleSize;
        // A fixed seed repeats the same draws, and so the same ensemble, for the same inputs.
        _random = new Random(seed);
    }

    /**
     * @param realizations number of refitted distributions
     * @return the refitted distributions
     * @throws ReflectiveOperationException when the distribution's class can't be created
     */
    public EnsembleDistribution compute(int realizations) throws ReflectiveOperationException {
        List<ContDist> members = new ArrayList<>(realizations);
        // One array is refilled for every realization and handed to each fit.
        double[] sample = new double[_sampleSize];
        for (int r = 0; r < realizations; r++) {
            for (int i = 0; i < _sampleSize; i++) {
                // nextDouble lies in [0, 1), so each draw is a quantile of the sampled
                // distribution.
                sample[i] = _dist.invCDF(_random.nextDouble());
            }
            // Needs a public no-argument constructor; without one, getConstructor throws
            // NoSuchMethodException, a ReflectiveOperationException.
            ContDist fit = _dist.getClass().getConstructor().newInstance();
            fit.fitSampleData(sample, _method);
            members.add(fit);
        }
        return new EnsembleDistribution(members);
    }
}
