/*
 * Static helpers over double arrays: a mapping fill, an in-place transform built on it, a copy, an
 * even spacing, and a linear table lookup clamped at both ends.
 */
package hec.hecmath;

import java.util.Arrays;
import java.util.function.DoubleUnaryOperator;

/**
 * Element-wise operations and interpolation on double arrays.
 */
public final class DoubleArrayUtilities {

    private DoubleArrayUtilities() {
    }

    /** Fills out[i] with f(in[i]). */
    public static void arrayFunctionalFill(DoubleUnaryOperator f, double[] in, double[] out) {
        for (int i = 0; i < in.length; i++) {
            // in and out may be the same array, which arrayTransform relies on; out must be at
            // least as long as in.
            out[i] = f.applyAsDouble(in[i]);
        }
    }

    /** Replaces each element a by f(a). */
    public static void arrayTransform(DoubleUnaryOperator f, double[] values) {
        arrayFunctionalFill(f, values, values);
    }

    /** @return a copy of the array. */
    public static double[] copyArray(double[] values) {
        return Arrays.copyOf(values, values.length);
    }

    /** @return n values evenly spaced from min to max, both included. */
    public static double[] linearInterpolationFill(int n, double min, double max) {
        double[] out = new double[n];
        for (int i = 0; i < n; i++) {
            // n == 1 gives min alone instead of dividing by zero, and n = 0 gives an empty array;
            // with n = 5, min 0 and max 1 the values are 0, 0.25, 0.5, 0.75, 1.
            out[i] = n == 1 ? min : min + (max - min) * i / (n - 1);
        }
        return out;
    }

    /**
     * Linear interpolation in a table of pairs.
     * @param x where to interpolate
     * @param xs abscissas, monotonic (increasing or decreasing)
     * @param ys ordinates paired with xs
     * @return y at x; beyond the ends the end ordinate
     */
    public static double interpolatePairedArrays(double x, double[] xs, double[] ys) {
        int n = xs.length;
        // Direction is judged from the two end values alone, so xs must not turn back in between;
        // an empty xs fails here.
        boolean increasing = xs[n - 1] >= xs[0];
        if (increasing ? x <= xs[0] : x >= xs[0]) {
            return ys[0];
        }
        if (increasing ? x >= xs[n - 1] : x <= xs[n - 1]) {
            return ys[n - 1];
        }
        for (int i = 1; i < n; i++) {
            // Takes the first segment that reaches x. With xs 0, 10, 20, ys 0, 100, 400 and x 15,
            // i is 2 and the result is 100 + 300*5/10 = 250. Equal neighbours give ys[i] rather
            // than dividing by zero.
            if (increasing ? x <= xs[i] : x >= xs[i]) {
                double dx = xs[i] - xs[i - 1];
                return dx == 0. ? ys[i] : ys[i - 1] + (ys[i] - ys[i - 1]) * (x - xs[i - 1]) / dx;
            }
        }
        return ys[n - 1];
    }
}
