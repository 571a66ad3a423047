/*
 * Tests for rma.stats: bootstrap limits from Confidence and ConfidenceLimits must fall on either
 * side of a log-Pearson III curve at three probabilities, and normal and Pearson III values are
 * checked against tabled numbers and a refit. HistDist is shown widening its range to take values
 * outside its bins, and an invCDF failure in one distribution of an ensemble is shown reaching the
 * caller as an exception.
 */
package rma.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import rma.stats.AbstractContDist.FittingMethod;
import rma.stats.bootstrap.Confidence;
import rma.stats.bootstrap.fixedsize.RealizedUncertainDistributionOrdinates;

/** Bootstrap confidence limits of a log-Pearson III curve, and the numerics they rest on. */
class ConfidenceLimitsTest {

    /**
     * Non-exceedance probabilities at which the limit curves are computed and checked.
     */
    private static final double[] ORDINATES = {.01, .5, .99};

    @Test
    void limitsBracketTheCurve() throws Exception {
        LogPearson3Dist dist = new LogPearson3Dist(3.031, .661, -.87);
        // Confidence and ConfidenceLimits get the same inputs apart from the fitting method:
        // product moments here, L-moments for ConfidenceLimits.
        Confidence c = new Confidence(dist, FittingMethod.ProductMoments, 80, new double[] {.05, .95},
                                      ORDINATES, .90, .05, 100, 20000);
        double[][] curves = c.getConfidenceLimitCurves(true);
        ConfidenceLimits cl = new ConfidenceLimits(dist, FittingMethod.LMoments, 80, new double[] {.05, .95},
                                                   ORDINATES, .90, .05, 100, 20000);
        double[][] clCurves = cl.getConfidenceLimitCurves(true);
        // without the transform the limits are read from the probabilities at the curve's values
        double[][] untransformed = c.getConfidenceLimitCurves(false);
        for (int i = 0; i < ORDINATES.length; i++) {
            // x is the curve's value at each probability; each lower limit must lie below it and
            // each upper limit above it.
            double x = dist.invCDF(ORDINATES[i]);
            assertTrue(curves[0][i] < x && x < curves[1][i], "Confidence at " + ORDINATES[i]);
            assertTrue(untransformed[0][i] < x && x < untransformed[1][i], "untransformed Confidence at " + ORDINATES[i]);
            assertTrue(clCurves[0][i] < x && x < clCurves[1][i], "ConfidenceLimits at " + ORDINATES[i]);
        }
    }

    @Test
    void distributionsMatchTables() {
        // The standard normal 95% quantile and the probability below -3, each checked against its
        // tabled value to within 1e-7.
        assertEquals(1.6448536, new NormalDist().invCDF(.95), 1e-7);
        assertEquals(.0013499, new NormalDist().getCDF(-3.), 1e-7);
        // frequency factor of Pearson III, skew -0.8, 1% exceedance: 1.733
        LogPearson3Dist lp3 = new LogPearson3Dist(3., .5, -.8);
        // Subtracting the mean 3 from the base-10 log of the 0.99 quantile and dividing by the
        // deviation 0.5 gives the frequency factor.
        assertEquals(1.733, (Math.log10(lp3.invCDF(.99)) - 3.) / .5, 1e-3);
        assertEquals(.99, lp3.getCDF(lp3.invCDF(.99)), 1e-9);
        // refitting a large sample of the curve gives its parameters back
        double[] sample = new double[20000];
        for (int i = 0; i < sample.length; i++) {
            // The midpoints (i + 0.5) / n keep every probability strictly between 0 and 1.
            sample[i] = lp3.invCDF((i + .5) / sample.length);
        }
        LogPearson3Dist fit = new LogPearson3Dist();
        fit.fitSampleData(sample, FittingMethod.LMoments);
        // The refit's 0.9 quantile must match the curve's to within 1% of its value.
        assertEquals(lp3.invCDF(.9), fit.invCDF(.9), lp3.invCDF(.9) * 1e-2);
    }

    @Test
    void histogramGrowsToHoldOutliers() {
        // Ten bins over 0 to 10; the loop puts one observation, 0.5 through 9.5, in each.
        HistDist h = new HistDist(10, 0., 10.);
        for (int i = 0; i < 10; i++) {
            h.addObservation(i + .5);
        }
        // Both values fall outside 0 to 10, yet each is counted, bringing the total to 12.
        h.addObservation(-5.5);
        h.addObservation(25.);
        assertEquals(12, h.getNumObs());
        // Probability 0.5/12 falls in the lowest of the 12 observations, and the quantile comes
        // back as -5.5, so the range grew downward to take it.
        assertEquals(-5.5, h.invCDF(.5 / 12), 1e-9);
        assertEquals(0., h.getCDF(-7.), 0.);
        // At 20, 11 of the 12 observations lie below, all but 25, giving 11/12.
        assertEquals(11. / 12, h.getCDF(20.), 1e-9);
    }

    @Test
    void failedCrossSectionReachesCaller() {
        // This distribution fails only for probabilities above 0.8, so the limit at 0.9 is the one
        // that cannot be computed.
        NormalDist failing = new NormalDist(50., 1.) {
            @Override
            public double invCDF(double probability) {
                if (probability > .8) {
                    throw new ArithmeticException("no quantile");
                }
                return super.invCDF(probability);
            }
        };
        RealizedUncertainDistributionOrdinates ordinates = new RealizedUncertainDistributionOrdinates(
                new EnsembleDistribution(List.of(new NormalDist(10., 1.), failing)), 2);
        // the upper limit at .9 was read as 0 from the row the failed task left empty
        assertThrows(IllegalStateException.class, () -> ordinates.invCDF(new double[] {.5, .9}, 1.));
        Thread.interrupted(); // the failure also sets the interrupt flag
    }
}
