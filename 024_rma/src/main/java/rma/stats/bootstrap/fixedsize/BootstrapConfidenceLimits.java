/*
 * Produces confidence limits for a fitted distribution from bootstrapped cross-section samples
 * held by RealizedUncertainDistributionOrdinates. getConfidenceIntervals picks the method.
 * Unadjusted limits take sample quantiles directly at each probability. The bias-corrected paths
 * first measure where the fitted distribution sits among the samples at each point, shift each
 * probability in normal space, and then read sample quantiles at the shifted probabilities. The
 * probabilities and points fields are overwritten on every call and read by the helpers, so they
 * carry only the current request.
 */
package rma.stats.bootstrap.fixedsize;

import rma.stats.ContDist;
import rma.stats.NormalDist;

/**
 * Computes bias corrected confidence limits by computing the distribution of
 * vertical cross sections across samples for a set of points specified in the
 * termination domain
 */
public class BootstrapConfidenceLimits {

    private static final NormalDist standardNormal = new NormalDist();
    private RealizedUncertainDistributionOrdinates ordinates;
    private ContDist distribution;
    private double[] probabilities;
    private double[] points;//where to do the limit computation

    public BootstrapConfidenceLimits(RealizedUncertainDistributionOrdinates ordinates, ContDist distribution) {
        this.ordinates = ordinates;
        this.distribution = distribution;
    }

    /**
     *
     * @param probabilities [prob] quantiles to compute confidence intervals for
     * @param points quantiles of [termination] to compute confidence intervals
     * over
     * @param type unadjusted, the standard approach, bias corrected or student t
     * corrected
     * @return [prob] x [termination] array of confidence limits
     */
    public double[][] getConfidenceIntervals(double[] probabilities, double[] points, BootstrapConfidenceLimitType type) {

        switch (type) {
            case UNADJUSTED:
                return computeUnadjustedIntervals(probabilities, points);
            case BIASCORRECTED:
                return this.computeCorrectedIntervals(probabilities, points, false);
            case BIASCORRECTEDANDACCELERATED:
                return this.computeCorrectedIntervals(probabilities, points, true);
            case STUDENTTBOOTSTRAP:
                throw new UnsupportedOperationException("Student-t Bootstrap confidences limits not yet supported");
            default:
                throw new UnsupportedOperationException("Unknown confidence limit type: " + type.name());
        }
    }

    private double[][] computeUnadjustedIntervals(double[] probabilities, double[] points) {
        this.probabilities = probabilities;
        this.points = points;

        // Row i holds, at every point, the sample quantile at probabilities[i]; e.g. probabilities
        // {0.05, 0.95} give a lower row and an upper row.
        double[][] result = new double[this.probabilities.length][this.points.length];
        for (int i = 0; i < this.probabilities.length; i++) {
            result[i] = getOrdinates().invCDF(points, this.probabilities[i]);
        }

        return result;
    }

    private RealizedUncertainDistributionOrdinates getOrdinates() {
        return ordinates;
    }

    private double[][] computeCorrectedIntervals(double[] probabilities, double[] points, boolean applyAcceleration) {
        this.points = points;
        this.probabilities = probabilities;

        // distribution value at each point
        double[] bootstrapRealizations = new double[this.points.length];
        // The fitted distribution's value at each point is the reference that the bias correction
        // compares the samples against.
        for (int i = 0; i < this.points.length; i++) {
            bootstrapRealizations[i] = distribution.invCDF(points[i]);
        }

        // z is the bias term z0 per point: the normal quantile of the share of samples at or below
        // the fitted value, so a share of 0.5 gives 0 and no shift.
        double[] z = toNormalQuantiles(getOrdinates().getCDF(points, bootstrapRealizations));

        // zα per requested probability, read from this.probabilities, which must already be set
        // above.
        double[] zAlpha = standardNormalQuantiles();
        double[] accel;
        if (applyAcceleration) {
            accel = computeSkewnessAdjustments();
        } else {
            // Zero acceleration reduces the formula to plain bias correction.
            accel = new double[z.length];
        }
        double[][] adjusted = fillIntervalMatrix(zAlpha, z, accel);
        return toQuantileRows(adjusted);

    }

    private double[][] fillIntervalMatrix(double[] zAlpha, double[] z, double[] accel) {
        double[][] adjusted = new double[zAlpha.length][z.length];
        for (int i = 0; i < zAlpha.length; i++) {
            for (int j = 0; j < z.length; j++) {
                adjusted[i][j] = computeBiasCorrectedProbability(zAlpha[i], z[j], accel[j]);
            }
        }
        return adjusted;
    }

    private double computeBiasCorrectedProbability(double zAlphaValue, double zValue, double acceleration) {
        // When a(z0 + zα) reaches 1 the denominator is zero or negative, so the probability is
        // capped at 1.0 instead.
        if (acceleration * (zValue + zAlphaValue) >= 1) {
            return 1.0;
        }
        // With a = 0, z0 = 0.2 and zα = 1.645 (probability 0.95) this is Phi(2.045), about 0.98,
        // so the upper limit moves further out; with z0 = 0 it stays 0.95.
        return this.standardNormal.getCDF(zValue + (zValue + zAlphaValue) / (1.0 - acceleration * (zValue + zAlphaValue)));

    }

    private double[] toNormalQuantiles(double[] values) {
        double[] zQuantiles = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            zQuantiles[i] = standardNormal.invCDF(values[i]);
        }
        return zQuantiles;
    }

    private double[] standardNormalQuantiles() {
        double[] zAlpha = new double[this.probabilities.length];
        for (int i = 0; i < this.probabilities.length; i++) {
            zAlpha[i] = this.standardNormal.invCDF(this.probabilities[i]);
        }
        return zAlpha;
    }

    private double[][] toQuantileRows(double[][] adjusted) {
        // Rows are sized from adjusted[0], so at least one probability is required; each row is
        // then replaced by sample quantiles read at that row's own per-point probabilities.
        double[][] result = new double[adjusted.length][adjusted[0].length];
        for (int i = 0; i < adjusted.length; i++) {
            result[i] = this.getOrdinates().invCDF(this.points, adjusted[i]);
        }
        return result;
    }

    private double[] computeSkewnessAdjustments() {
        double[] accel = getOrdinates().computeCrossDistributionSkewness(this.points);
        for (int i = 0; i < accel.length; i++) {
            // Acceleration is one sixth of the sample skewness, e.g. a skewness of 0.6 gives 0.1.
            accel[i] *= 1.0 / 6.0;
        }
        return accel;
    }

    /**
     * Selects the method used by getConfidenceIntervals.
     */
    public enum BootstrapConfidenceLimitType {
        UNADJUSTED, BIASCORRECTED, BIASCORRECTEDANDACCELERATED, STUDENTTBOOTSTRAP
    }

}
