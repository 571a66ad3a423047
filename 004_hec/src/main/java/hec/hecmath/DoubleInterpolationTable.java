/*
 * Wraps caller-owned axis and value arrays as a two-axis table and reads or changes them in place.
 * The fill, transform and monotonic steps all write into the given arrays, so a caller holding
 * them sees each change at once. interpolateY first interpolates a column along x. It then runs
 * interpolatePairedArrays with that column as abscissas and the y axis as ordinates, which inverts
 * the lookup.
 */
package hec.hecmath;

import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleUnaryOperator;
import java.util.function.ToDoubleBiFunction;

/**
 * A table of values over two axes, values[i][j] at (x[i], y[j]), interpolated linearly. The axis
 * and value arrays are the caller's own: the transforms change them in place, so an array passed
 * to two tables changes in both.
 */
public class DoubleInterpolationTable {

    /** The axes of the table. */
    public enum Axis {
        X, Y
    }

    /**
     * Held by reference, not copied; the constructor checks neither the lengths nor the monotonic
     * order.
     */
    private final double[] _x;
    private final double[] _y;
    private final double[][] _values;

    /**
     * @param x first axis, monotonic
     * @param y second axis, monotonic
     * @param values values[i][j] at (x[i], y[j])
     */
    public DoubleInterpolationTable(double[] x, double[] y, double[][] values) {
        _x = x;
        _y = y;
        _values = values;
    }

    /** Sets every value to f(x, y) at its place. */
    public void functionalTableDefinition(DoubleBinaryOperator f) {
        for (int i = 0; i < _x.length; i++) {
            for (int j = 0; j < _y.length; j++) {
                _values[i][j] = f.applyAsDouble(_x[i], _y[j]);
            }
        }
    }

    /** Replaces every value v by f(v). */
    public void scalarTableTransformation(DoubleUnaryOperator f) {
        for (double[] row : _values) {
            // Each row is transformed in place through arrayTransform.
            DoubleArrayUtilities.arrayTransform(f, row);
        }
    }

    /** Replaces every value a of the axis by f(a). */
    public void transformAxis(DoubleUnaryOperator f, Axis axis) {
        DoubleArrayUtilities.arrayTransform(f, axis == Axis.X ? _x : _y);
    }

    /**
     * Makes the values at each x fall strictly along y: a value not below the one before it is
     * set to that one less factor millionths of its size.
     * @param factor size of the step
     * @return true when any value was changed
     */
    public boolean enforceMonotonicallyDecreasingColumns(double factor) {
        boolean changed = false;
        for (double[] column : _values) {
            // Compares against the already adjusted previous value, so a run of equal values
            // becomes a falling staircase: 10, 10, 10 with factor 1 turns into 10, 9.99999 and
            // about 9.99998.
            for (int j = 1; j < column.length; j++) {
                if (column[j] >= column[j - 1]) {
                    double step = Math.abs(column[j - 1]) * factor * 1e-6;
                    // A zero previous value gives a zero relative step, so a fixed factor*1e-12 is
                    // used instead.
                    column[j] = column[j - 1] - (step > 0. ? step : factor * 1e-12);
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * For each x, out[i] = f(y axis, values at x[i]).
     * @param f summary of a column, given its y axis and values
     * @param out one entry per x
     */
    public void columnSummary(ToDoubleBiFunction<double[], double[]> f, double[] out) {
        for (int i = 0; i < _x.length; i++) {
            out[i] = f.applyAsDouble(_y, _values[i]);
        }
    }

    /**
     * Inverse interpolation: the y at which the table, interpolated at x, takes the value.
     * @param x place on the x axis (held to the axis' ends)
     * @param value value to find along y, which must be monotonic along y
     * @return the y; beyond the ends of the column the end y
     */
    public double interpolateY(double x, double value) {
        int n = _x.length;
        int i1 = 0;
        double w = 0.;
        if (n > 1) {
            boolean increasing = _x[n - 1] >= _x[0];
            i1 = 1;
            // Finds the first x at or past the given one, stopping at the last segment. The weight
            // is then clamped to 0..1, so an x beyond the axis uses the end column.
            while (i1 < n - 1 && (increasing ? x > _x[i1] : x < _x[i1])) {
                i1++;
            }
            double dx = _x[i1] - _x[i1 - 1];
            w = dx == 0. ? 1. : Math.max(0., Math.min(1., (x - _x[i1 - 1]) / dx));
        }
        double[] column = new double[_y.length];
        for (int j = 0; j < column.length; j++) {
            // The column interpolated at x; with a single x the one stored column is used.
            column[j] = n > 1 ? _values[i1 - 1][j] + w * (_values[i1][j] - _values[i1 - 1][j]) : _values[0][j];
        }
        // With x axis 0, 10, y axis 1, 2 and columns 5, 3 and 9, 7, x 5 gives the column 7, 5;
        // value 6 then lies halfway between them and yields y 1.5.
        return DoubleArrayUtilities.interpolatePairedArrays(value, column, _y);
    }

    /** @return the smallest value of the table. */
    public double getMin() {
        // An empty table gives positive infinity, and one NaN value makes the result NaN because
        // Math.min passes NaN on.
        double min = Double.POSITIVE_INFINITY;
        for (double[] row : _values) {
            for (double v : row) {
                min = Math.min(min, v);
            }
        }
        return min;
    }

    /** @return the largest value of the table. */
    public double getMax() {
        // An empty table gives negative infinity, and a NaN value is carried through by Math.max.
        double max = Double.NEGATIVE_INFINITY;
        for (double[] row : _values) {
            for (double v : row) {
                max = Math.max(max, v);
            }
        }
        return max;
    }
}
