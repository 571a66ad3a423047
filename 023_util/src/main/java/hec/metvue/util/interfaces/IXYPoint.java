/*
 * The projected counterpart of ILatLonPoint. It holds x,y read and set singly or together,
 * converts back to lat/lon through an ICoordinateConversion, and compares exactly or within a
 * tolerance. The shared formatter groups thousands and keeps up to three decimals, so 12345.6789
 * shows as "12,345.679" and 2.0 as "2".
 */
package hec.metvue.util.interfaces;

import hec.metvue.util.conversion.ICoordinateConversion;

import java.text.DecimalFormat;

/**
 * A point in a projected x,y plane.
 */
public interface IXYPoint {

    /** Formats coordinates for display. */
    DecimalFormat GlobalDoubleFormatter = new DecimalFormat("#,##0.###");

    double getX();

    double getY();

    void setX(double x);

    void setY(double y);

    /**
     * Sets both coordinates in one call, x first.
     */
    void setXY(double x, double y);

    /** Converts this point to latitude and longitude in a new point. */
    ILatLonPoint getLatLon(ICoordinateConversion conversion);

    /** Converts this point to latitude and longitude, stored in storeIn when it is not null. */
    ILatLonPoint getLatLon(ICoordinateConversion conversion, ILatLonPoint storeIn);

    /** True when both coordinates are exactly equal. */
    boolean isPointEqual(IXYPoint p);

    /** True when both coordinates differ by no more than tolerance. */
    boolean isPointEqual(IXYPoint p, double tolerance);
}
