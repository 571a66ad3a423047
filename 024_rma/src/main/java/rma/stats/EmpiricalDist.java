/*
 * Piecewise distribution over a table of (cumulative probability, value) pairs held in two
 * parallel arrays, sorted by probability and then value. getCDF, invCDF and getPDF find the
 * surrounding pair and interpolate on an axis that is either the probability itself or its
 * standard normal deviate, chosen by InterpType. fitSampleData replaces the table with a sorted
 * sample and plotting positions. clone copies both arrays, so a copy shares no table with the
 * original.
 */
package rma.stats;

import java.util.Arrays;

/**
 * A distribution given by a table of cumulative probabilities and values, interpolated between
 * the entries and held at the end entries beyond them.
 */
public class EmpiricalDist extends AbstractContDist {

    /** How the table is interpolated. */
    public enum InterpType {
        /** Linear in probability and value. */
        Linear,
        /** Linear between standard normal deviates of the probabilities and the values. */
        Normal
    }

    /**
     * Changing it later re-reads the same table with the other axis; the stored entries are
     * unchanged.
     */
    private InterpType _interpType;
    /**
     * Parallel to _values: entry i is (_probs[i], _values[i]). The lookups assume values rise
     * along with probability.
     */
    private double[] _probs = new double[0];
    private double[] _values = new double[0];

    /** An empty table, interpolated linearly. */
    public EmpiricalDist() {
        this(InterpType.Linear);
    }

    /** An empty table with the given interpolation. */
    public EmpiricalDist(InterpType interp) {
        _interpType = interp;
    }

    /**
     * @param probs cumulative probabilities
     * @param vals values at them
     */
    public EmpiricalDist(double[] probs, double[] vals) {
        this(InterpType.Linear, probs, vals);
    }

    /**
     * @param interp interpolation
     * @param probs cumulative probabilities
     * @param vals values at them
     */
    public EmpiricalDist(InterpType interp, double[] probs, double[] vals) {
        this(interp);
        addAll(probs, vals);
    }

    /** Removes every entry. */
    public void clear() {
        _probs = new double[0];
        _values = new double[0];
    }

    /** Adds entries; the table stays ordered by probability. */
    public void addAll(double[] probs, double[] vals) {
        int n = _probs.length;
        // Rebuilds the whole table on every call and keeps duplicates. vals must have at least as
        // many entries as probs, and any extra entries are ignored.
        double[][] pairs = new double[n + probs.length][];
        for (int i = 0; i < n; i++) {
            pairs[i] = new double[] {_probs[i], _values[i]};
        }
        for (int i = 0; i < probs.length; i++) {
            pairs[n + i] = new double[] {probs[i], vals[i]};
        }
        // Pairs are sorted as units so each value stays with its probability. Ties in probability
        // are ordered by value.
        Arrays.sort(pairs, (a, b) -> a[0] != b[0] ? Double.compare(a[0], b[0]) : Double.compare(a[1], b[1]));
        _probs = new double[pairs.length];
        _values = new double[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            _probs[i] = pairs[i][0];
            _values[i] = pairs[i][1];
        }
    }

    public InterpType getInterpType() {
        return _interpType;
    }

    public void setInterpType(InterpType interp) {
        _interpType = interp;
    }

    /** @return the number of entries. */
    public int size() {
        return _probs.length;
    }

    /** @return true when the table has no entries. */
    public boolean isEmpty() {
        return _probs.length == 0;
    }

    /** @return the cumulative probability of entry i. */
    public double getCumProb(int i) {
        return _probs[i];
    }

    /** @return the value of entry i. */
    public double getValue(int i) {
        return _values[i];
    }

    /** @return a copy of the cumulative probabilities. */
    public double[] getCumProbs() {
        // Returned as a copy so callers cannot unsort the table.
        return _probs.clone();
    }

    private double probAxis(double p) {
        // Interpolation is linear on this axis. With Normal, a probability is mapped to its
        // standard normal deviate and fromProbAxis maps it back.
        return _interpType == InterpType.Normal ? NormalDist.standardInvCDF(p) : p;
    }

    private double fromProbAxis(double a) {
        return _interpType == InterpType.Normal ? NormalDist.standardCDF(a) : a;
    }

    @Override
    public double getCDF(double x) {
        int n = _values.length;
        if (n == 0) {
            return Double.NaN;
        }
        // Below the table the CDF is 0 and above it 1, while exactly at an end entry it is that
        // entry's probability.
        if (x <= _values[0]) {
            return x < _values[0] ? 0. : _probs[0];
        }
        if (x >= _values[n - 1]) {
            return x > _values[n - 1] ? 1. : _probs[n - 1];
        }
        // i ends at the first value not below x, which exists because x < the last value. With
        // probs {0.1,0.5,0.9} and values {10,20,40}, x=30 gives i=2, f=0.5 and a CDF of 0.7
        // (Linear), or Φ(0.641) ≈ 0.74 (Normal).
        int i = 1;
        while (_values[i] < x) {
            i++;
        }
        double f = (x - _values[i - 1]) / (_values[i] - _values[i - 1]);
        double a0 = probAxis(_probs[i - 1]);
        return fromProbAxis(a0 + f * (probAxis(_probs[i]) - a0));
    }

    @Override
    public double invCDF(double probability) {
        int n = _probs.length;
        if (n == 0) {
            return Double.NaN;
        }
        // Probabilities outside the table return the end values, so invCDF never extrapolates.
        if (probability <= _probs[0]) {
            return _values[0];
        }
        if (probability >= _probs[n - 1]) {
            return _values[n - 1];
        }
        int i = 1;
        while (_probs[i] < probability) {
            i++;
        }
        double a0 = probAxis(_probs[i - 1]);
        // Same table, probability 0.7 with Linear: i=2, f=(0.7−0.5)/0.4=0.5, giving 20+0.5·20=30,
        // the inverse of the getCDF example.
        double f = (probAxis(probability) - a0) / (probAxis(_probs[i]) - a0);
        return _values[i - 1] + f * (_values[i] - _values[i - 1]);
    }

    /** @return the slope of the CDF at x; 0 outside the table and on steps. */
    @Override
    public double getPDF(double x) {
        int n = _values.length;
        if (n < 2 || x < _values[0] || x > _values[n - 1]) {
            return 0.;
        }
        int i = 1;
        // The search is capped at n−1, so x equal to the last value uses the last segment.
        while (i < n - 1 && _values[i] < x) {
            i++;
        }
        double dx = _values[i] - _values[i - 1];
        // Two entries with the same value give a zero-width segment, reported as density 0 rather
        // than dividing by zero.
        if (dx <= 0.) {
            return 0.;
        }
        if (_interpType == InterpType.Normal) {
            double z0 = NormalDist.standardInvCDF(_probs[i - 1]);
            double z1 = NormalDist.standardInvCDF(_probs[i]);
            double z = z0 + (x - _values[i - 1]) / dx * (z1 - z0);
            // The derivative of Φ(z(x)): the normal density at z times dz/dx.
            return Math.exp(-.5 * z * z) / Math.sqrt(2. * Math.PI) * (z1 - z0) / dx;
        }
        // Linear case: the constant slope of the segment, e.g. (0.9−0.5)/(40−20)=0.02 for x=30 in
        // the table above.
        return (_probs[i] - _probs[i - 1]) / dx;
    }

    /** The sorted sample with Weibull plotting positions i/(n+1); the method does not matter. */
    @Override
    public void fitSampleData(double[] data, FittingMethod method) {
        double[] vals = data.clone();
        Arrays.sort(vals);
        double[] probs = new double[vals.length];
        for (int i = 0; i < vals.length; i++) {
            // For three values the positions are 0.25, 0.5 and 0.75, so 0 and 1 are never
            // assigned.
            probs[i] = (i + 1.) / (vals.length + 1.);
        }
        // Replaces the whole table. The caller's array is not reused, because vals is a sorted
        // copy.
        _probs = probs;
        _values = vals;
    }

    @Override
    public Object clone() {
        EmpiricalDist out = (EmpiricalDist) super.clone();
        out._probs = _probs.clone();
        out._values = _values.clone();
        return out;
    }
}
