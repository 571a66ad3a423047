package rma.stats;

/**
 * A continuous probability distribution that can be fitted to a sample.
 */
public interface ContDist {

    /** @return the probability density at x. */
    double getPDF(double x);

    /** @return the probability of a value at or below x. */
    double getCDF(double x);

    /** @return the value at or below which the given probability lies (the quantile). */
    double invCDF(double probability);

    /**
     * Sets the parameters from a sample.
     * @param data the sample
     * @param method how the parameters are estimated
     */
    void fitSampleData(double[] data, AbstractContDist.FittingMethod method);
}
