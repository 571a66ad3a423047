/*
 * Wraps a list of fitted distributions and reads the spread of their quantiles at a given
 * probability.
 */
package rma.stats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A set of realizations of a distribution, e.g. the refitted curves of a bootstrap.
 */
public class EnsembleDistribution {

    private final List<ContDist> _members;

    /** @param members the realizations */
    public EnsembleDistribution(List<? extends ContDist> members) {
        // The list is copied, but the distributions in it are shared with the caller.
        _members = new ArrayList<>(members);
    }

    /** @return the number of realizations. */
    public int size() {
        return _members.size();
    }

    /**
     * @param probability a cumulative probability
     * @return every realization's value at the probability, in ascending order
     */
    public double[] getVerticalCrossDistributionSample(double probability) {
        double[] out = new double[_members.size()];
        for (int i = 0; i < out.length; i++) {
            // Each realization's quantile at the same probability. Sorting lets an ensemble
            // percentile be read by index, e.g. the 5th of 100 sorted values is near the 5% limit.
            // An empty ensemble gives an empty array.
            out[i] = _members.get(i).invCDF(probability);
        }
        Arrays.sort(out);
        return out;
    }
}
