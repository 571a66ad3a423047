package hec.metvue.util.util;

/**
 * Converts view (pixel) coordinates of a map to the map's XY coordinates.
 */
public interface MapCoordinateConverter {

    /** The easting shown at view column x. */
    double x2e(int x);

    /** The northing shown at view row y. */
    double y2n(int y);
}
