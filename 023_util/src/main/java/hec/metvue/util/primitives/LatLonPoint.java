/*
 * Stores a mutable longitude/latitude pair and converts it to x,y through a supplied
 * ICoordinateConversion. Constructors and setters take longitude before latitude, while toString
 * prints latitude first. The static helpers copy Point2D lists into new LatLonPoints.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;

import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A mutable point given by latitude and longitude in degrees.
 */
public class LatLonPoint implements ILatLonPoint, Serializable {
    private static final long serialVersionUID = 1L;

    private double _lat;
    private double _lon;

    public LatLonPoint() {
        this(0d, 0d);
    }

    /** Longitude first, as x before y. */
    public LatLonPoint(double lon, double lat) {
        _lat = lat;
        _lon = lon;
    }

    public LatLonPoint(ILatLonPoint p) {
        this(p.getLon(), p.getLat());
    }

    @Override
    public double getLat() {
        return _lat;
    }

    @Override
    public double getLon() {
        return _lon;
    }

    @Override
    public void setLat(double lat) {
        _lat = lat;
    }

    @Override
    public void setLon(double lon) {
        _lon = lon;
    }

    @Override
    public void setLonLat(double lon, double lat) {
        _lon = lon;
        _lat = lat;
    }

    @Override
    public void setLonLat(ILatLonPoint p) {
        setLonLat(p.getLon(), p.getLat());
    }

    @Override
    public IXYPoint getXY(ICoordinateConversion conversion) {
        return getXY(conversion, null);
    }

    @Override
    public IXYPoint getXY(ICoordinateConversion conversion, IXYPoint storeIn) {
        // Hands the conversion a new XYPoint unless storeIn is given, and returns whatever LLToXY
        // returns.
        return conversion.LLToXY(getLon(), getLat(), storeIn == null ? new XYPoint() : storeIn);
    }

    @Override
    public boolean isPointEqual(ILatLonPoint p) {
        // Uses exact double comparison, and a null point never matches.
        return p != null && getLat() == p.getLat() && getLon() == p.getLon();
    }

    @Override
    public boolean isPointEqual(ILatLonPoint p, double tolerance) {
        // Each axis is checked on its own against the same tolerance in degrees, which makes a box
        // rather than a distance. Example: with tolerance 0.01, differences of 0.01 in both
        // latitude and longitude still match.
        return p != null && Math.abs(getLat() - p.getLat()) <= tolerance && Math.abs(getLon() - p.getLon()) <= tolerance;
    }

    /** Copies the points of a Point2D list (x = longitude, y = latitude) into LatLonPoints. */
    public static List<LatLonPoint> convertP2DListToLLPntList(List<? extends Point2D> points) {
        return convertP2DListToLLPntList(points, null);
    }

    /** Copies the points of a Point2D list into storeIn (cleared first), or a new list when it is null. */
    public static List<LatLonPoint> convertP2DListToLLPntList(List<? extends Point2D> points, List<LatLonPoint> storeIn) {
        // storeIn is cleared before filling, so its old contents are lost; points is only read.
        List<LatLonPoint> result = storeIn == null ? new ArrayList<>(points.size()) : storeIn;
        result.clear();
        for (Point2D p : points) {
            result.add(new LatLonPoint(p.getX(), p.getY()));
        }
        return result;
    }

    @Override
    public String toString() {
        return "Lat: " + getLat() + " Lon: " + getLon();
    }
}
