/*
 * A mutable projected point that also converts to latitude and longitude through a given
 * ICoordinateConversion. Methods that take storeIn fill that object instead of allocating, which
 * lets hot loops reuse points. Equality tests compare raw coordinates, exactly or within a
 * per-axis tolerance. A static helper copies Point2D lists into XYPoint lists.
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
 * A mutable point in a projected x,y plane.
 */
public class XYPoint implements IXYPoint, Serializable {
    private static final long serialVersionUID = 1L;

    private double _x;
    private double _y;

    public XYPoint() {
        this(0d, 0d);
    }

    public XYPoint(double x, double y) {
        _x = x;
        _y = y;
    }

    /**
     * Widens integer pixel or cell coordinates to doubles.
     */
    public XYPoint(int x, int y) {
        this((double) x, (double) y);
    }

    @Override
    public double getX() {
        return _x;
    }

    @Override
    public double getY() {
        return _y;
    }

    @Override
    public void setX(double x) {
        _x = x;
    }

    @Override
    public void setY(double y) {
        _y = y;
    }

    @Override
    public void setXY(double x, double y) {
        _x = x;
        _y = y;
    }

    @Override
    public ILatLonPoint getLatLon(ICoordinateConversion conversion) {
        return getLatLon(conversion, null);
    }

    @Override
    public ILatLonPoint getLatLon(ICoordinateConversion conversion, ILatLonPoint storeIn) {
        // A new LatLonPoint is made only when storeIn is null; the conversion's own return value
        // is returned.
        return conversion.XYToLL(_x, _y, storeIn == null ? new LatLonPoint() : storeIn);
    }

    @Override
    public boolean isPointEqual(IXYPoint p) {
        // Exact comparison, so values that differ only by rounding count as different points.
        return p != null && _x == p.getX() && _y == p.getY();
    }

    @Override
    public boolean isPointEqual(IXYPoint p, double tolerance) {
        // The tolerance holds per axis, a square rather than a circle. With a tolerance of 1,
        // (0,0) and (1,1) are equal although they are about 1.41 apart.
        return p != null && Math.abs(_x - p.getX()) <= tolerance && Math.abs(_y - p.getY()) <= tolerance;
    }

    /** Copies the points of a Point2D list (x, y) into XYPoints. */
    public static List<IXYPoint> convertP2DListToXYPntList(List<? extends Point2D> points) {
        return convertP2DListToXYPntList(points, null);
    }

    /** Copies the points of a Point2D list into storeIn (cleared first), or a new list when it is null. */
    public static List<IXYPoint> convertP2DListToXYPntList(List<? extends Point2D> points, List<IXYPoint> storeIn) {
        // A new list is sized to the input to avoid regrowth.
        List<IXYPoint> result = storeIn == null ? new ArrayList<>(points.size()) : storeIn;
        // Clearing means a reused list holds only the converted points, never leftovers from
        // earlier use.
        result.clear();
        for (Point2D p : points) {
            result.add(new XYPoint(p.getX(), p.getY()));
        }
        return result;
    }

    @Override
    public String toString() {
        return "X: " + _x + " Y: " + _y;
    }
}
