/*
 * Models values whose base-10 logarithms follow a Pearson type III law. getPDF, getCDF and invCDF
 * move between a value and its logarithm and pass the log to logPDF, logCDF or logInvCDF. Those
 * choose by the size of the skew among a normal formula, the Wilson-Hilferty cube-root transform,
 * or the gamma functions gammaP and invGammaP built on logGamma. fitSampleData sets the shared
 * fields _mean, _sd and _skew, which every other method reads.
 */
package rma.stats;

/**
 * The log-Pearson type III distribution: the base-10 logarithms of the values follow a Pearson
 * type III (shifted gamma) distribution with the given mean, standard deviation and skew.
 */
public class LogPearson3Dist extends AbstractContDist {

    /** Below this skew the logarithms are treated as normal. */
    private static final double NORMAL_SKEW = 1e-6;
    /** Below this skew the Wilson-Hilferty transform stands in for the gamma functions. */
    private static final double WH_SKEW = .02;
    private static final double LN10 = Math.log(10.);

    private double _mean;
    private double _sd;
    private double _skew;

    /** A distribution with no parameters yet; fit it to a sample. */
    public LogPearson3Dist() {
        this(0., 1., 0.);
    }

    /**
     * @param mean mean of the log10 values
     * @param sd standard deviation of the log10 values
     * @param skew skew coefficient of the log10 values
     */
    public LogPearson3Dist(double mean, double sd, double skew) {
        _mean = mean;
        _sd = sd;
        _skew = skew;
    }

    @Override
    public double getPDF(double x) {
        // The negated test sends NaN as well as zero and negatives to density 0.
        if (!(x > 0.)) {
            return 0.;
        }
        // Change of variables: the log-space density times dy/dx = 1/(x·ln 10); for x = 100 the
        // divisor is about 230.26.
        return logPDF(Math.log10(x)) / (x * LN10);
    }

    @Override
    public double getCDF(double x) {
        if (!(x > 0.)) {
            return 0.;
        }
        return logCDF(Math.log10(x));
    }

    @Override
    public double invCDF(double probability) {
        return Math.pow(10., logInvCDF(probability));
    }

    /**
     * Fits to the log10 of the (positive) sample values: product moments with the bias-adjusted
     * skew, or L-moments with the Pearson III relations between L-skewness and shape.
     */
    @Override
    public void fitSampleData(double[] data, FittingMethod method) {
        double[] logs = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            logs[i] = Math.log10(data[i]);
        }
        if (method == FittingMethod.LMoments) {
            double[] l = lMoments(logs);
            // Only the size of the L-skewness sets the shape; its sign comes back on the skew at
            // the end.
            double t3 = Math.abs(l[2]);
            if (t3 < 1e-9) {
                _mean = l[0];
                _sd = l[1] * Math.sqrt(Math.PI);
                _skew = 0.;
                return;
            }
            double alpha;
            // Two rational fits of the shape alpha to |L-skewness|, meeting at 1/3. For 0.1: z ≈
            // 0.0942, alpha ≈ 10.7, and the skew below is 2/√10.7 ≈ 0.61.
            if (t3 < 1. / 3.) {
                double z = 3. * Math.PI * t3 * t3;
                alpha = (1. + .2906 * z) / (z + .1882 * z * z + .0442 * z * z * z);
            } else {
                double z = 1. - t3;
                alpha = (.36067 * z - .59567 * z * z + .25361 * z * z * z)
                    / (1. - 2.78861 * z + 2.56096 * z * z - .77045 * z * z * z);
            }
            _mean = l[0];
            // The gamma ratio Γ(alpha)/Γ(alpha+½) is taken as a difference of logs so that a large
            // alpha does not overflow.
            _sd = l[1] * Math.sqrt(Math.PI) * Math.sqrt(alpha) * Math.exp(logGamma(alpha) - logGamma(alpha + .5));
            _skew = Math.signum(l[2]) * 2. / Math.sqrt(alpha);
        } else {
            double[] m = productMoments(logs);
            _mean = m[0];
            _sd = m[1];
            _skew = m[2];
        }
    }

    // ---------------------------------------------------------------- Pearson III of the logs

    private double logPDF(double y) {
        double z = (y - _mean) / _sd;
        if (Math.abs(_skew) < NORMAL_SKEW) {
            return Math.exp(-.5 * z * z) / (Math.sqrt(2. * Math.PI) * _sd);
        }
        // alpha = 4/skew², so skew 0.5 gives 16. The same t serves both signs, because dividing by
        // a negative skew mirrors the axis; t at or below 0 lies past the bounded end.
        double alpha = 4. / (_skew * _skew);
        double t = alpha + 2. * z / _skew;   // (y - xi) / beta, in gamma units
        if (!(t > 0.)) {
            return 0.;
        }
        double beta = Math.abs(_sd * _skew / 2.);
        return Math.exp((alpha - 1.) * Math.log(t) - t - logGamma(alpha)) / beta;
    }

    private double logCDF(double y) {
        double z = (y - _mean) / _sd;
        if (Math.abs(_skew) < NORMAL_SKEW) {
            return NormalDist.standardCDF(z);
        }
        // This cube-root transform is the exact inverse of the one in logInvCDF. Where 1 + g·z/2
        // is not positive, z lies past the bounded end and w is infinite, with the sign that gives
        // CDF 0 or 1.
        if (Math.abs(_skew) < WH_SKEW) {
            double g = _skew;
            double base = g * z / 2. + 1.;
            double w = base > 0. ? (Math.cbrt(base) - 1. + g * g / 36.) * 6. / g : (g > 0. ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY);
            return NormalDist.standardCDF(w);
        }
        double alpha = 4. / (_skew * _skew);
        double t = alpha + 2. * z / _skew;
        double p = t > 0. ? gammaP(alpha, t) : 0.;
        // For negative skew t falls as y rises, so the CDF is the upper part of the gamma.
        return _skew > 0. ? p : 1. - p;
    }

    private double logInvCDF(double probability) {
        if (Math.abs(_skew) < NORMAL_SKEW) {
            return _mean + _sd * NormalDist.standardInvCDF(probability);
        }
        double g = _skew;
        if (Math.abs(g) < WH_SKEW) {
            double zn = NormalDist.standardInvCDF(probability);
            // As g tends to 0 this factor tends to zn, so this branch joins the normal one
            // smoothly.
            double k = 2. / g * (Math.pow(1. + g * zn / 6. - g * g / 36., 3.) - 1.);
            return _mean + _sd * k;
        }
        double alpha = 4. / (g * g);
        // Negative skew reverses the order of t, so the gamma is inverted at 1 − p.
        double t = invGammaP(alpha, g > 0. ? probability : 1. - probability);
        double z = (t - alpha) * g / 2.;
        return _mean + _sd * z;
    }

    // ---------------------------------------------------------------- gamma functions

    private static final double[] LANCZOS = {0.99999999999980993, 676.5203681218851, -1259.1392167224028,
        771.32342877765313, -176.61502916214059, 12.507343278686905, -0.13857109526572012,
        9.9843695780195716e-6, 1.5056327351493116e-7};

    /** @return ln Γ(a) for a above 0 (Lanczos, g = 7). */
    static double logGamma(double a) {
        // The reflection Γ(a)Γ(1−a) = π/sin(πa) moves arguments below ½ to 1 − a, where the series
        // holds.
        if (a < .5) {
            return Math.log(Math.PI / Math.abs(Math.sin(Math.PI * a))) - logGamma(1. - a);
        }
        double x = a - 1.;
        double s = LANCZOS[0];
        for (int i = 1; i < LANCZOS.length; i++) {
            s += LANCZOS[i] / (x + i);
        }
        double t = x + 7.5;
        return .5 * Math.log(2. * Math.PI) + (x + .5) * Math.log(t) - t + Math.log(s);
    }

    /** @return the regularized lower incomplete gamma function P(a, x). */
    static double gammaP(double a, double x) {
        if (x <= 0.) {
            return 0.;
        }
        // The prefactor x^a·e^(−x)/Γ(a) stays in logs so that a large a or x cannot overflow.
        double lnPre = a * Math.log(x) - x - logGamma(a);
        // Below a + 1 the series gives P directly; above it the continued fraction gives Q, and P
        // = 1 − Q. Both results are clamped into [0, 1].
        if (x < a + 1.) {
            double ap = a, sum = 1. / a, del = sum;
            for (int n = 0; n < 100000; n++) {
                ap += 1.;
                del *= x / ap;
                sum += del;
                if (Math.abs(del) < Math.abs(sum) * 1e-16) {
                    break;
                }
            }
            return Math.min(1., sum * Math.exp(lnPre));
        }
        double tiny = 1e-300;
        // Modified Lentz evaluation; tiny replaces any zero denominator so that no division by
        // zero occurs.
        double b = x + 1. - a, c = 1. / tiny, d = 1. / b, h = d;
        for (int i = 1; i < 100000; i++) {
            double an = -i * (i - a);
            b += 2.;
            d = an * d + b;
            if (Math.abs(d) < tiny) {
                d = tiny;
            }
            c = b + an / c;
            if (Math.abs(c) < tiny) {
                c = tiny;
            }
            d = 1. / d;
            double del = d * c;
            h *= del;
            if (Math.abs(del - 1.) < 1e-16) {
                break;
            }
        }
        return Math.max(0., 1. - Math.exp(lnPre) * h);
    }

    /** @return x with P(a, x) = p, by Halley steps from the Wilson-Hilferty estimate. */
    static double invGammaP(double a, double p) {
        if (p <= 0.) {
            return 0.;
        }
        if (p >= 1.) {
            return Double.POSITIVE_INFINITY;
        }
        double lga = logGamma(a);
        double x;
        // Starting point for a above 1 is the Wilson-Hilferty cube, with its base floored at 1e-3
        // so x stays positive. For a = 4 and p = 0.5 it gives 4·0.9722³ ≈ 3.68, near the true
        // median.
        if (a > 1.) {
            double z = NormalDist.standardInvCDF(p);
            double r = 1. / (9. * a);
            x = a * Math.pow(Math.max(1e-3, 1. - r + z * Math.sqrt(r)), 3.);
        } else {
            double t = 1. - a * (.253 + a * .12);
            x = p < t ? Math.pow(p / t, 1. / a) : 1. - Math.log(1. - (p - t) / (1. - t));
        }
        for (int j = 0; j < 100; j++) {
            if (x <= 0.) {
                return 0.;
            }
            double err = gammaP(a, x) - p;
            double pdf = Math.exp((a - 1.) * Math.log(x) - x - lga);
            if (pdf == 0.) {
                break;
            }
            double u = err / pdf;
            // Halley step using the density's log-derivative (a−1)/x − 1. Capping the product at 1
            // keeps the denominator at least ½, so a step is at most twice the Newton step u.
            double step = u / (1. - .5 * Math.min(1., u * ((a - 1.) / x - 1.)));
            x -= step;
            if (x <= 0.) {
                // x + step is the previous x, so an overshoot past 0 is replaced by half of it.
                x = .5 * (x + step);
            }
            if (Math.abs(step) < 1e-12 * Math.max(x, 1e-300)) {
                break;
            }
        }
        return x;
    }
}
