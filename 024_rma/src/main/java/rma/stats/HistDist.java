/*
 * Histogram distribution: observations go into equal-width bins starting at _min, and the range
 * upper end is derived from the bin count and width. When an observation falls outside the range,
 * bins are added on that side, and past MAX_BINS adjacent pairs are merged by doubling the width.
 * The PDF, CDF and inverse CDF all treat each bin's count as spread uniformly across the bin.
 * fitSampleData resets the range to the sample and recounts it.
 */
package rma.stats;

/**
 * A distribution built from observations counted in equal-width bins; within a bin the
 * observations are taken as spread evenly. An observation outside the range widens it by whole
 * bins, and when that would pass {@link #MAX_BINS} neighbouring bins are merged.
 */
public class HistDist extends AbstractContDist {

    /** Most bins a histogram holds. */
    public static final int MAX_BINS = 100000;

    /**
     * Counts per bin. Bin i covers [_min + i·_width, _min + (i+1)·_width).
     */
    private long[] _counts;
    private double _min;
    private double _width;
    /**
     * The sum of _counts, kept separately so the CDF and PDF need no pass over the bins to get it.
     */
    private long _numObs;

    /** 50 bins; fit it to a sample. */
    public HistDist() {
        this(50, 0., 1.);
    }

    /**
     * @param numBins number of bins, at least 1
     * @param min lower end of the range
     * @param max upper end of the range
     */
    public HistDist(int numBins, double min, double max) {
        setRange(Math.max(1, numBins), min, max);
    }

    private void setRange(int numBins, double min, double max) {
        _counts = new long[numBins];
        _min = min;
        double w = (max - min) / numBins;
        // A range with max ≤ min gets a tiny width instead of 0 or a negative one. All values at 5
        // give a width of 5e-9, and all at 0 give 1e-12.
        _width = w > 0. ? w : Math.max(Math.abs(min) * 1e-9, 1e-12);
        // Resetting the range also drops every earlier count.
        _numObs = 0;
    }

    /** The lower end of the range. */
    public double min() {
        return _min;
    }

    /** The upper end of the range. */
    public double max() {
        return _min + _width * _counts.length;
    }

    public int getNumBins() {
        return _counts.length;
    }

    public double getBinSize() {
        return _width;
    }

    /** The number of observations in the bin. */
    public long getCount(int bin) {
        return _counts[bin];
    }

    /** The summary: observations, range, bins and the count of each bin. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Number of values: ").append(_numObs).append('\n');
        sb.append("Minimum: ").append(min()).append('\n');
        sb.append("Maximum: ").append(max()).append('\n');
        sb.append("Number of bins: ").append(getNumBins()).append('\n');
        sb.append("Bin size: ").append(_width).append('\n');
        for (int i = 0; i < _counts.length; i++) {
            sb.append(String.format("%g - %g: %d%n", _min + i * _width, _min + (i + 1) * _width, _counts[i]));
        }
        return sb.toString();
    }

    /**
     * Counts one observation.
     * @return false for NaN or an infinite value, which is not counted
     */
    public boolean addObservation(double x) {
        if (Double.isNaN(x) || Double.isInfinite(x)) {
            return false;
        }
        if (x < _min || x > max()) {
            grow(x);
        }
        // x equal to max() gives i equal to the bin count, so the clamp puts it in the last bin.
        // The clamp also absorbs rounding at either end.
        int i = (int) ((x - _min) / _width);
        _counts[Math.max(0, Math.min(_counts.length - 1, i))]++;
        _numObs++;
        return true;
    }

    /** Counts each observation. */
    public void addObservations(double[] values) {
        for (double v : values) {
            addObservation(v);
        }
    }

    private void grow(double x) {
        while (true) {
            // The counts are capped at MAX_BINS+1 so the int cast cannot overflow and an oversize
            // gap fails the size test, forcing a merge instead.
            int low = x < _min ? (int) Math.min(MAX_BINS + 1., Math.ceil((_min - x) / _width)) : 0;
            int high = x > max() ? (int) Math.min(MAX_BINS + 1., Math.ceil((x - max()) / _width)) : 0;
            if ((long) _counts.length + low + high <= MAX_BINS) {
                long[] c = new long[_counts.length + low + high];
                // With 10 bins of width 1 from 0 and x = −2.5, low = 3: the old counts shift up
                // three places and _min becomes −3.
                System.arraycopy(_counts, 0, c, low, _counts.length);
                _counts = c;
                _min -= low * _width;
                return;
            }
            // Bins 2k and 2k+1 merge into bin k. An odd count leaves the last bin alone, which
            // stretches the range by one old bin. _min stays fixed, and the loop then recomputes
            // the growth at the doubled width.
            long[] c = new long[(_counts.length + 1) / 2];
            for (int i = 0; i < _counts.length; i++) {
                c[i / 2] += _counts[i];
            }
            _counts = c;
            _width *= 2.;
        }
    }

    /** @return the number of observations counted. */
    public long getNumObs() {
        return _numObs;
    }

    @Override
    public double getPDF(double x) {
        if (_numObs == 0 || x < _min || x > max()) {
            return 0.;
        }
        int i = Math.min(_counts.length - 1, (int) ((x - _min) / _width));
        // Dividing by the total count times the width makes the density integrate to 1 over the
        // range.
        return _counts[i] / (_numObs * _width);
    }

    @Override
    public double getCDF(double x) {
        if (_numObs == 0) {
            return Double.NaN;
        }
        if (x <= _min) {
            return 0.;
        }
        if (x >= max()) {
            return 1.;
        }
        int bin = (int) ((x - _min) / _width);
        long below = 0;
        for (int i = 0; i < bin; i++) {
            below += _counts[i];
        }
        // The fraction of the bin below x. With width 1 from 0 and counts {2,6,2}, x=1.5 gives
        // (2+0.5·6)/10 = 0.5.
        double frac = (x - _min - bin * _width) / _width;
        return (below + frac * _counts[bin]) / _numObs;
    }

    /** Searches from the nearer end of the range, so tail quantiles are quick. */
    @Override
    public double invCDF(double probability) {
        if (_numObs == 0) {
            return Double.NaN;
        }
        if (probability <= 0.) {
            return _min;
        }
        if (probability >= 1.) {
            return max();
        }
        double target = probability * _numObs;
        if (probability <= .5) {
            double cum = 0.;
            for (int i = 0; i < _counts.length; i++) {
                // Empty bins are skipped, which also avoids dividing by a zero count. With counts
                // {2,6,2}, p=0.5 gives a target of 5, found in bin 1 at 1+3/6 = 1.5.
                if (_counts[i] > 0 && cum + _counts[i] >= target) {
                    return _min + (i + (target - cum) / _counts[i]) * _width;
                }
                cum += _counts[i];
            }
            return max();
        }
        // The upper half works on the count above the target from the top down. p=0.9 leaves 1
        // above, found in bin 2 at 3−1/2 = 2.5.
        double above = _numObs - target;
        double cum = 0.;
        for (int i = _counts.length - 1; i >= 0; i--) {
            if (_counts[i] > 0 && cum + _counts[i] >= above) {
                return _min + (i + 1 - (above - cum) / _counts[i]) * _width;
            }
            cum += _counts[i];
        }
        return _min;
    }

    /** Counts the sample in the current number of bins spread over its range; the method does not matter. */
    @Override
    public void fitSampleData(double[] data, FittingMethod method) {
        double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
        for (double d : data) {
            min = Math.min(min, d);
            max = Math.max(max, d);
        }
        // Keeps the current bin count and spreads it over the sample's min to max, so the largest
        // value lands in the last bin through the clamp in addObservation.
        setRange(_counts.length, min, max);
        addObservations(data);
    }

    @Override
    public Object clone() {
        HistDist out = (HistDist) super.clone();
        // Copies the counts so a clone and the original count separately afterwards.
        out._counts = _counts.clone();
        return out;
    }
}
