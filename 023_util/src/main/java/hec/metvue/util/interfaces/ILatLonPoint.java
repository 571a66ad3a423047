/*
 * Holds a geographic position in degrees that can be read and set one coordinate at a time or
 * together. It converts to projected x,y through an ICoordinateConversion and compares with
 * another point either exactly or within a tolerance.
 */
package hec.metvue.util.interfaces;

import hec.metvue.util.conversion.ICoordinateConversion;

/**
 * A point given by latitude and longitude in degrees.
 */
public interface ILatLonPoint {

    double getLat();

    double getLon();

    void setLat(double lat);

    void setLon(double lon);

    /**
     * Longitude comes first here, the reverse of the getter order.
     */
    void setLonLat(double lon, double lat);

    /**
     * Takes both coordinates from p.
     */
    void setLonLat(ILatLonPoint p);

    /** Converts this point to x,y in a new point. */
    IXYPoint getXY(ICoordinateConversion conversion);

    /** Converts this point to x,y, stored in storeIn when it is not null. */
    IXYPoint getXY(ICoordinateConversion conversion, IXYPoint storeIn);

    /** True when both coordinates are exactly equal. */
    boolean isPointEqual(ILatLonPoint p);

    /** True when both coordinates differ by no more than tolerance. */
    boolean isPointEqual(ILatLonPoint p, double tolerance);
}
