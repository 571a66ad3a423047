/*
 * Static helper with no instances that integrates sampled y over x by trapezoids.
 */
package hec.hecmath;

/**
 * Numerical integration of tabulated functions.
 */
public final class NumericalIntegration {

    private NumericalIntegration() {
    }

    /**
     * Trapezoidal rule over paired points.
     * @param x abscissas, in order
     * @param y ordinates at x
     * @return the integral of y over x
     */
    public static double trapezoidal(double[] x, double[] y) {
        double sum = 0.;
        // Each step adds width times mean height: x 0, 2 with y 1, 3 gives 2 * 2 = 4. One point or
        // none gives 0.
        for (int i = 1; i < x.length; i++) {
            sum += (x[i] - x[i - 1]) * (y[i] + y[i - 1]) * .5;
        }
        return sum;
    }
}
