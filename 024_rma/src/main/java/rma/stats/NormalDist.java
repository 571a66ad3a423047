/*
 * Normal distribution whose mean and standard deviation sit in two fields. getPDF, getCDF and
 * invCDF standardise and call the static standardCDF and standardInvCDF, which LogPearson3Dist
 * also uses. standardCDF switches to the tail continued fraction beyond |z| = 5, and
 * standardInvCDF polishes its rational guess with one step that calls standardCDF.
 */
package rma.stats;

/**
 * The normal distribution; the no-argument form is the standard normal.
 */
public class NormalDist extends AbstractContDist {

    private static final double LOG_SQRT_2PI = 0.91893853320467274178;

    private double _mean;
    private double _sd;

    /** The standard normal distribution (mean 0, standard deviation 1). */
    public NormalDist() {
        this(0., 1.);
    }

    /**
     * @param mean the mean
     * @param sd the standard deviation
     */
    public NormalDist(double mean, double sd) {
        _mean = mean;
        _sd = sd;
    }

    @Override
    public double getPDF(double x) {
        double z = (x - _mean) / _sd;
        // Subtracting ln√(2π) inside the exponent takes the place of dividing by √(2π).
        return Math.exp(-.5 * z * z - LOG_SQRT_2PI) / _sd;
    }

    @Override
    public double getCDF(double x) {
        return standardCDF((x - _mean) / _sd);
    }

    @Override
    public double invCDF(double probability) {
        return _mean + _sd * standardInvCDF(probability);
    }

    /** Product moments: mean and standard deviation; L-moments: l1 and l2·√π. */
    @Override
    public void fitSampleData(double[] data, FittingMethod method) {
        if (method == FittingMethod.LMoments) {
            double[] l = lMoments(data);
            _mean = l[0];
            // For a normal law l2 = sd/√π, so this inverts it; l2 = 1 gives sd ≈ 1.772.
            _sd = l[1] * Math.sqrt(Math.PI);
        } else {
            double[] m = productMoments(data);
            _mean = m[0];
            _sd = m[1];
        }
    }

    /**
     * Standard normal CDF: Taylor series near the centre, Laplace's continued fraction in the
     * tails, both to about 1e-15 relative.
     */
    static double standardCDF(double z) {
        // NaN passes neither range test, and the series loop below would never end on it, as NaN
        // never equals itself.
        if (Double.isNaN(z)) {
            return Double.NaN;
        }
        if (z < -5.) {
            return tail(-z);
        }
        if (z > 5.) {
            return 1. - tail(z);
        }
        // Φ(z) = ½ + φ(z)·(z + z³/3 + z⁵/15 + …); each term is the last times z²/i for the next
        // odd i, and the loop ends when a term no longer changes the sum. For z = 1 the sum is
        // about 1.4106, giving 0.8413.
        double s = z, t = 0., b = z, q = z * z, i = 1.;
        while (s != t) {
            t = s;
            i += 2.;
            b *= q / i;
            s = t + b;
        }
        return .5 + s * Math.exp(-.5 * q - LOG_SQRT_2PI);
    }

    /** Upper tail probability beyond t (t above 5) by continued fraction. */
    private static double tail(double t) {
        // φ(40) is about e^(−800), below the smallest double, so the result would be 0 anyway.
        if (t > 40.) {
            return 0.;
        }
        double f = t;
        // Mills-ratio continued fraction t + 1/(t + 2/(t + …)), evaluated from the 60th level
        // upward.
        for (int k = 60; k >= 1; k--) {
            f = t + k / f;
        }
        return Math.exp(-.5 * t * t - LOG_SQRT_2PI) / f;
    }

    /** Standard normal quantile: rational approximation, refined by one Halley step. */
    static double standardInvCDF(double p) {
        // The negated tests send NaN, negatives and values above 1 to NaN, while 0 and 1 give the
        // infinite ends.
        if (!(p > 0.)) {
            return p == 0. ? Double.NEGATIVE_INFINITY : Double.NaN;
        }
        if (!(p < 1.)) {
            return p == 1. ? Double.POSITIVE_INFINITY : Double.NaN;
        }
        final double[] a = {-3.969683028665376e+01, 2.209460984245205e+02, -2.759285104469687e+02,
            1.383577518672690e+02, -3.066479806614716e+01, 2.506628277459239e+00};
        final double[] b = {-5.447609879822406e+01, 1.615858368580409e+02, -1.556989798598866e+02,
            6.680131188771972e+01, -1.328068155288572e+01};
        final double[] c = {-7.784894002430293e-03, -3.223964580411365e-01, -2.400758277161838e+00,
            -2.549732539343734e+00, 4.374664141464968e+00, 2.938163982698783e+00};
        final double[] d = {7.784695709041462e-03, 3.224671290700398e-01, 2.445134137142996e+00,
            3.754408661907416e+00};
        double x;
        // Below 0.02425 and above 1 − 0.02425 the tail formula in q = √(−2 ln p) is used, mirrored
        // for the upper tail; between them the central form in p − ½ applies.
        if (p < .02425) {
            double q = Math.sqrt(-2. * Math.log(p));
            x = (((((c[0] * q + c[1]) * q + c[2]) * q + c[3]) * q + c[4]) * q + c[5])
                / ((((d[0] * q + d[1]) * q + d[2]) * q + d[3]) * q + 1.);
        } else if (p > 1. - .02425) {
            double q = Math.sqrt(-2. * Math.log(1. - p));
            x = -(((((c[0] * q + c[1]) * q + c[2]) * q + c[3]) * q + c[4]) * q + c[5])
                / ((((d[0] * q + d[1]) * q + d[2]) * q + d[3]) * q + 1.);
        } else {
            double q = p - .5;
            double r = q * q;
            x = (((((a[0] * r + a[1]) * r + a[2]) * r + a[3]) * r + a[4]) * r + a[5]) * q
                / (((((b[0] * r + b[1]) * r + b[2]) * r + b[3]) * r + b[4]) * r + 1.);
        }
        double e = standardCDF(x) - p;
        // u is the error divided by the density φ(x); the Halley correction below uses φ'/φ = −x.
        double u = e * Math.sqrt(2. * Math.PI) * Math.exp(.5 * x * x);
        return x - u / (1. + .5 * x * u);
    }
}
