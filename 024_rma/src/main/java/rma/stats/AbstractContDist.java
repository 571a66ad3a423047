/*
 * Base for continuous distributions. It supplies a shallow clone and two moment estimators that
 * subclasses use to fit parameters. Both estimators return a three-element array: a location, a
 * spread, and a skew or L-skewness.
 */
package rma.stats;

import java.util.Arrays;

/**
 * Base of the continuous distributions, with the sample moments their fits use.
 */
public abstract class AbstractContDist implements ContDist, Cloneable {

    /** How parameters are estimated from a sample. */
    public enum FittingMethod {
        /** Conventional mean, standard deviation and (bias-adjusted) skew. */
        ProductMoments,
        /** Sample L-moments. */
        LMoments
    }

    @Override
    public Object clone() {
        // The copy is shallow, so subclasses that hold arrays must copy them in their own clone,
        // as EmpiricalDist and HistDist do.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @param data at least three values
     * @return mean, standard deviation (n-1) and skew coefficient adjusted for bias,
     *         n·Σd³/((n-1)(n-2)s³)
     */
    protected static double[] productMoments(double[] data) {
        int n = data.length;
        double mean = 0.;
        for (double d : data) {
            mean += d;
        }
        mean /= n;
        double s2 = 0., s3 = 0.;
        for (double d : data) {
            double dev = d - mean;
            s2 += dev * dev;
            s3 += dev * dev * dev;
        }
        double sd = Math.sqrt(s2 / (n - 1));
        // Skew falls to 0 for a constant sample. For {1,2,6}: mean 3, Σd² 14, Σd³ 18, sd √7 ≈
        // 2.646, skew = 3·18/(2·1·18.52) ≈ 1.46.
        double skew = n > 2 && sd > 0. ? n * s3 / ((n - 1.) * (n - 2.) * sd * sd * sd) : 0.;
        return new double[] {mean, sd, skew};
    }

    /**
     * @param data at least three values
     * @return the L-moments l1 and l2 and the L-skewness t3 = l3/l2, from the unbiased
     *         probability-weighted moments
     */
    protected static double[] lMoments(double[] data) {
        // The sample is sorted on a copy, so the caller's array keeps its order.
        double[] x = data.clone();
        Arrays.sort(x);
        int n = x.length;
        double b0 = 0., b1 = 0., b2 = 0.;
        for (int i = 0; i < n; i++) {
            b0 += x[i];
            b1 += x[i] * i / (n - 1.);
            b2 += x[i] * i * (i - 1.) / ((n - 1.) * (n - 2.));
        }
        b0 /= n;
        b1 /= n;
        b2 /= n;
        // For {1,2,6}: b0 = 3, b1 = 7/3, b2 = 2, so l2 ≈ 1.667, l3 = 1 and t3 = 0.6. A zero l2
        // (constant sample) gives t3 = 0.
        double l2 = 2. * b1 - b0;
        double l3 = 6. * b2 - 6. * b1 + b0;
        return new double[] {b0, l2, l2 > 0. ? l3 / l2 : 0.};
    }
}
