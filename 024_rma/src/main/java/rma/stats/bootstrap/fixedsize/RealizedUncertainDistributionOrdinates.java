package rma.stats.bootstrap.fixedsize;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.IntStream;

import rma.stats.EnsembleDistribution;

/**
 * Computes distribution of cross sections for the sake of confidence limit
 * computations
 */
public class RealizedUncertainDistributionOrdinates {

    /**
     * Points of the last sample run; the caller's array is kept, not copied.
     */
    private double[] evaluationPoints;
    /**
     * samples[i] is the cross-section sample at evaluationPoints[i], with one entry per ensemble
     * member.
     */
    private double[][] samples = null;
    private final EnsembleDistribution ensemble;
    private int threads;

    /**
     *
     * @param ensemble System ensemble
     * @param threads maximum number of concurrent threads to use for tasks
     */
    public RealizedUncertainDistributionOrdinates(EnsembleDistribution ensemble, int threads) {
        this.threads = threads;
        this.ensemble = ensemble;
    }

    /**
     * Computes the value of the inverse of the ordinates at each specified
     * point
     *
     * @param points requested X locations
     * @param cumulativeProbability requested probability
     * @return f(X) at each point at the probability
     */
    public double[] invCDF(double[] points, double cumulativeProbability) {
        generateSamples(points);

        final double[] results = new double[evaluationPoints.length];

        for (int i = 0; i < evaluationPoints.length; i++) {
            results[i] = quantileSample(i, cumulativeProbability);
        }

        return results;
    }

    /**
     * finds quantiles going down the cross-section
     *
     * @param points where to take the cross-sections
     * @param probabilities rank for the cross sections to take
     * @return quantiles at same locations as points
     */
    public double[] invCDF(double[] points, double[] probabilities) {
        generateSamples(points);
        final double[] results = new double[points.length];

        for (int i = 0; i < points.length; i++) {
            // probabilities is indexed per point and must be at least as long as points.
            results[i] = quantileSample(i, probabilities[i]);
        }

        return results;

    }

    private void generateSamples(double[] points) {
        // Samples are rebuilt only when the points differ, so repeated calls with equal points
        // reuse the same samples.
        if (needsRegeneration(points)) {
            this.evaluationPoints = points;
            this.samples = new double[this.evaluationPoints.length][ensemble.size()];

            // A parallel stream started inside this pool runs on its workers, which caps
            // concurrency at threads; threads below 1 make the pool constructor throw.
            final ForkJoinPool pool = new ForkJoinPool(threads);
            try {
                // Each task writes only its own row, so rows need no locking; get() blocks until
                // all rows are filled.
                pool.submit(() -> IntStream.range(0, this.evaluationPoints.length).parallel()
                        .forEach(i -> samples[i] = ensemble.getVerticalCrossDistributionSample(this.evaluationPoints[i]))).get();
                pool.shutdown();
            } catch (InterruptedException | ExecutionException e) {
                // Failures are logged, the interrupt flag is set, the partial samples are dropped
                // and an unchecked exception reaches the caller.
                Logger.getLogger(FixedSizeBootstrap.class.getName()).log(Level.SEVERE, "Bootstrap failed!", e);
                this.samples = null;
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Bootstrap failed!", e);
            }
        }
    }

    private boolean needsRegeneration(double[] points) {
        int i=0;
        boolean result;
        if (samples == null || evaluationPoints == null) {
            result = true;
        } else {
            result = differs(evaluationPoints, points);
        }
        return result;
    }

    private boolean differs(double[] a, double b[]) {
        boolean z = false;
        if (a.length == b.length) {
            for (int i = 0; i < a.length; i++) {
                // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
                if (Double.compare(a[i], b[i]) != 0) {
                    return true;
                }
            }
        } else {
            z = true;
        }
        return z;
    }

    /**
     * Find probability that cross sections at a set of points is less than a
     * set of values
     *
     * @param points where to take the cross sections
     * @param values value to compare against at each point
     * @return probability at each point
     */
    public double[] getCDF(double[] points, double[] values) {
        generateSamples(points);
        final double[] cumulativeDistributionFunction = new double[this.evaluationPoints.length];

        for (int i = 0; i < this.evaluationPoints.length; i++) {
            for (int j = 0; j < this.samples[i].length; j++) {
                // Ties count as below, so this is the fraction of samples at or below the value;
                // values must be at least as long as points.
                if (this.samples[i][j] <= values[i]) {
                    cumulativeDistributionFunction[i]++;
                }
            }
            cumulativeDistributionFunction[i] /= (double) this.samples[i].length;
        }

        return cumulativeDistributionFunction;
    }

    private double quantileSample(int i, double probability) {
        // The rank index is clamped to the array: with 100 samples, 0.95 gives 95 and 1.0 gives
        // 100, clamped to 99.
        int quantileIndex = (int) Math.round(probability * this.samples[i].length);
        if (quantileIndex >= this.samples[i].length) {
            quantileIndex = this.samples[i].length - 1;
        } else if (quantileIndex < 0) {
            quantileIndex = 0;
        }
        return this.samples[i][quantileIndex];
    }

    /**
     * Computes skewness in the vertical direction
     *
     * @param xValues locations along cross sections to compute skewness
     * @return skewness at each location
     */
    public double[] computeCrossDistributionSkewness(double[] xValues) {
        generateSamples(xValues);
        double[] result = new double[this.evaluationPoints.length];
        for (int i = 0; i < this.evaluationPoints.length; i++) {
            result[i] = sampleSkewness(this.samples[i]);
        }
        return result;
    }

    private double sampleSkewness(double[] data) {
        double sum = 0.0;
        double sampleMean;

        for (double d : data) {
            sum += d;
        }
        sampleMean = sum / data.length;
        double numElements = data.length;
        double variance = 0.0;
        double thirdMoment = 0.0;
        for (double d : data) {
            double deviation = d - sampleMean;
            variance += deviation * deviation;
            thirdMoment += deviation * deviation * deviation;
        }

        double unadjustedSkew = thirdMoment / numElements;
        unadjustedSkew /= Math.pow(variance / numElements, 3.0 / 2.0);
        // Adjusted skewness is sqrt(n(n-1))/(n-2) times the moment ratio; two samples divide by
        // zero, and identical samples give 0/0.
        return Math.sqrt(numElements) * Math.sqrt(numElements - 1) / (numElements - 2) * unadjustedSkew;
    }

}
