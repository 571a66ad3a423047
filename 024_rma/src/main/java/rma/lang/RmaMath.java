/*
 * Static-only helper that rounds a double to a number of significant digits through BigDecimal
 * with HALF_UP rounding.
 */
package rma.lang;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Numeric helpers.
 */
public final class RmaMath {

    private RmaMath() {
    }

    /**
     * Rounds a value to the given number of significant digits, e.g. 1234.5 to 2 digits gives 1200.
     * NaN, infinities and zero are returned unchanged.
     * @param value the value
     * @param digits number of significant digits, at least 1
     * @return the rounded value
     */
    public static double roundToSignificantDigits(double value, int digits) {
        if (value == 0. || Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // The digit count is clamped to at least 1, so digits 0 behaves as 1: 1234.5 becomes 1E3,
        // which is 1000.
        return new BigDecimal(value).round(new MathContext(Math.max(1, digits), RoundingMode.HALF_UP)).doubleValue();
    }
}
