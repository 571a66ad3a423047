/*
 * Tracks the lowest and highest of the values fed to it, widening both ends as values are
 * included; an empty range starts inverted, so the first value sets both ends.
 */
package hec.metvue.util.primitives;

import java.io.Serializable;

/**
 * A range of values from a minimum to a maximum. A new range runs from positive to negative
 * infinity: it holds no value until both ends are set.
 */
public class MinMaxRange implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * With min at positive and max at negative infinity, any first include takes the value, and
     * min > max marks a range that holds nothing.
     */
    private double _min = Double.POSITIVE_INFINITY;
    private double _max = Double.NEGATIVE_INFINITY;

    public MinMaxRange() {
    }

    public MinMaxRange(double min, double max) {
        _min = min;
        _max = max;
    }

    public MinMaxRange(MinMaxRange other) {
        this(other._min, other._max);
    }

    public double getMin() {
        return _min;
    }

    public void setMin(double min) {
        _min = min;
    }

    public double getMax() {
        return _max;
    }

    public void setMax(double max) {
        _max = max;
    }

    /**
     * Widens the range to hold the value.
     */
    public void include(double value) {
        // For example, a new range given 3 and then -1 becomes 3 - 3 and then -1 - 3; Math.min and
        // Math.max return NaN when either argument is NaN, so a NaN value makes both ends NaN from
        // then on.
        _min = Math.min(_min, value);
        _max = Math.max(_max, value);
    }

    @Override
    public String toString() {
        // An empty range prints as "Infinity - -Infinity".
        return _min + " - " + _max;
    }
}
