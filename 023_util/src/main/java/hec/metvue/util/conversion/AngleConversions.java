/*
 * Both directions compute 90 minus the angle and then normalize. Reflecting about the 45-degree
 * line is its own inverse, so one formula serves both ways.
 */
package hec.metvue.util.conversion;

/**
 * Conversions between azimuths (degrees clockwise from north) and plane angles (degrees
 * counter-clockwise from the X axis, east), both given in 0 up to 360.
 */
public final class AngleConversions
{
    private AngleConversions()
    {
    }

    /** The counter-clockwise angle from east of an azimuth: 0 becomes 90, 90 becomes 0, 135 becomes 315. */
    public static double AzimuthToCC(double azimuth)
    {
        return normalize(90d - azimuth);
    }

    /** The azimuth of a counter-clockwise angle from east (the same turn as AzimuthToCC). */
    public static double CCToAzimuth(double angleCC)
    {
        return normalize(90d - angleCC);
    }

    private static double normalize(double degrees)
    {
        // Java's % keeps the sign of its left operand. For azimuth 135, 90 − 135 = −45, and adding
        // 360 gives 315.
        double d = degrees % 360d;
        return d < 0 ? d + 360d : d;
    }
}
