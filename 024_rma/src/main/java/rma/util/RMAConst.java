/*
 * Defines the marker values for missing data in each numeric type, and tests that tell a marker,
 * or for floating types also NaN and infinity, from a usable value.
 */
package rma.util;

/**
 * The undefined (missing) values and the tests for them.
 */
public final class RMAConst {

    /** Undefined double, the same value the HEC data files use for a missing value. */
    public static final double UNDEF_DOUBLE = -Float.MAX_VALUE;
    /** Undefined float. */
    public static final float UNDEF_FLOAT = -Float.MAX_VALUE;
    /** Undefined int. */
    public static final int UNDEF_INT = Integer.MIN_VALUE;
    /** Undefined long. */
    public static final long UNDEF_LONG = Long.MIN_VALUE;

    private RMAConst() {
    }

    /** @return true for NaN and the undefined value (or anything below it). */
    public static boolean isUndefinedValue(double value) {
        // Using <= instead of == also counts every double below -Float.MAX_VALUE as undefined,
        // such as -3.5e38 and negative infinity.
        return Double.isNaN(value) || value <= UNDEF_DOUBLE;
    }

    /** @return true for NaN and the undefined value (or anything below it). */
    public static boolean isUndefinedValue(float value) {
        // For a float, only -Float.MAX_VALUE itself and negative infinity can meet the <= test.
        return Float.isNaN(value) || value <= UNDEF_FLOAT;
    }

    /** @return true for the undefined int. */
    public static boolean isUndefinedValue(int value) {
        return value == UNDEF_INT;
    }

    /** @return true for the undefined long. */
    public static boolean isUndefinedValue(long value) {
        return value == UNDEF_LONG;
    }

    /** @return true for a defined, finite value. */
    public static boolean isValidValue(double value) {
        // Positive infinity passes the undefined test, so this second check is what rejects it;
        // negative infinity is already undefined.
        return !isUndefinedValue(value) && !Double.isInfinite(value);
    }

    /** @return true for a defined, finite value. */
    public static boolean isValidValue(float value) {
        return !isUndefinedValue(value) && !Float.isInfinite(value);
    }

    /** @return true unless the value is the undefined int. */
    public static boolean isValidValue(int value) {
        return !isUndefinedValue(value);
    }

    /** @return true unless the value is the undefined long. */
    public static boolean isValidValue(long value) {
        return !isUndefinedValue(value);
    }
}
