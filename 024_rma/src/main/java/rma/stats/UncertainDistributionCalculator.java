/*
 * Turns an ensemble into one value: it takes the realizations' values at non-exceedance 1 −
 * exceedanceProbability and reads their level-quantile by linear interpolation.
 */
package rma.stats;

/**
 * Reads an ensemble of realized distributions as one uncertain distribution: the value at an
 * exceedance probability that a given share of the realizations stays at or below.
 */
public class UncertainDistributionCalculator {

    private final EnsembleDistribution _ensemble;

    /** @param ensemble the realizations */
    public UncertainDistributionCalculator(EnsembleDistribution ensemble) {
        _ensemble = ensemble;
    }

    /**
     * @param level the share of realizations, 0 to 1
     * @param exceedanceProbability the exceedance probability of the value
     * @return the level-quantile of the realizations' values at the exceedance probability,
     *         interpolated between neighbouring ranks
     */
    public double evaluate(double level, double exceedanceProbability) {
        double[] sample = _ensemble.getVerticalCrossDistributionSample(1. - exceedanceProbability);
        // Position on a 0-based scale, clamped to the ends: with 11 values, level 0.95 gives 9.5,
        // halfway between entries 9 and 10.
        double pos = Math.max(0., Math.min(sample.length - 1., level * (sample.length - 1)));
        int i = (int) pos;
        // The last entry has no neighbour, so it is returned as it is.
        return i + 1 < sample.length ? sample[i] + (pos - i) * (sample[i + 1] - sample[i]) : sample[i];
    }
}
