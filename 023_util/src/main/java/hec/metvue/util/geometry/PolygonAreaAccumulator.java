/*
 * Takes polygon vertices one at a time, converting lat/lon points to XY with the stored
 * conversion, and keeps a running signed area and centroid moment sums for each edge from the
 * previous point to the new one. The first point only seeds the first and last points.
 * getResultOfAccumulation can close the ring and divides the moments by the area to get the
 * centroid. reset clears every sum so one instance can measure several shapes in turn.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.XYPoint;

import java.util.List;

public class PolygonAreaAccumulator
{
    private double area;
    private double accumCentroidX;
    private double accumCentroidY;
    private IXYPoint firstPoint;
    private IXYPoint lastPoint;

    protected final ICoordinateConversion _cc;

    public PolygonAreaAccumulator(ICoordinateConversion p_cc)
    {
        reset();
        _cc = p_cc;
    }

    public final void reset()
    {
        area = 0;
        accumCentroidX = 0;
        accumCentroidY = 0;
        firstPoint = null;
        lastPoint = null;
    }

    public double getArea()
    {
        return area;
    }

    public double getAccumCentroidX()
    {
        return accumCentroidX;
    }

    public double getAccumCentroidY()
    {
        return accumCentroidY;
    }

    public boolean isPolygonClosed()
    {
        if (firstPoint != null)
        {
            // Uses exact coordinate equality. After a single point, first and last match, so it
            // already counts as closed.
            return (firstPoint.getX() == lastPoint.getX() && firstPoint.getY() == lastPoint.getY());
        }

        return false;
    }

    public void closePolygon()
    {
        if (firstPoint != null && !isPolygonClosed())
        {
            addNewSegment(lastPoint, firstPoint);
        }
    }

    public void addNewSegment(ILatLonPoint p_begin, ILatLonPoint p_end)
    {
        addNewPoint(p_begin);
        addNewPoint(p_end);
    }

    public void addNewSegment(IXYPoint p_begin, IXYPoint p_end)
    {
        addNewPoint(p_begin);
        addNewPoint(p_end);
    }

    public void addNewPoint(ILatLonPoint p_newPoint)
    {
        addNewPoint(p_newPoint.getXY(_cc));
    }

    public void addNewPoint(IXYPoint p_newPoint)
    {
        if (firstPoint == null)
        {
            // Copies are kept because lastPoint is later changed in place with setXY, which would
            // otherwise alter the caller's point.
            firstPoint = new XYPoint( p_newPoint.getX(),  p_newPoint.getY());
            lastPoint = new XYPoint( p_newPoint.getX(),  p_newPoint.getY());
            return;
        }

        // A point repeating the previous one adds no edge.
        if (lastPoint.isPointEqual(p_newPoint))
        {
            return;
        }

        // area formula by Green's Theorem
        area += (lastPoint.getY() -  p_newPoint.getY()) * (lastPoint.getX() +  p_newPoint.getX()) / 2;

        // centroid components are integral of 1/2(x^2,y^2) with respect to x to interpolated new edge
        accumCentroidX += (lastPoint.getY() -  p_newPoint.getY()) / 8*( (lastPoint.getX() +  p_newPoint.getX()) * (lastPoint.getX() + p_newPoint.getX()) + (lastPoint.getX() -  p_newPoint.getX()) * (lastPoint.getX() -  p_newPoint.getX())
                                                                                * 1 / 3);

        // Unit square traced (0,0),(1,0),(1,1),(0,1) and then closed: the area sums to -1. Only
        // edge (1,0)->(1,1) adds -0.5 to the X moment, and only edge (1,1)->(0,1) adds 0.5 here,
        // so the centroid comes out as (0.5, 0.5).
        accumCentroidY += (lastPoint.getX() -  p_newPoint.getX()) / 8*( (lastPoint.getY() +  p_newPoint.getY()) * (lastPoint.getY() + p_newPoint.getY()) + (lastPoint.getY() -  p_newPoint.getY()) * (lastPoint.getY() -  p_newPoint.getY())
                                                                                * 1 / 3);

        lastPoint.setXY( p_newPoint.getX(), p_newPoint.getY());
    }

    public void addNewSegmentLL( List<? extends ILatLonPoint> p_newSegment)
    {
        // Points continue the current ring, so call reset first when this list is a separate
        // shape.
        for (int i = 0; i < p_newSegment.size(); ++i)
        {
            addNewPoint(p_newSegment.get(i));
        }
    }

    public void addNewSegmentXY(List<IXYPoint> p_newSegment)
    {
        for (int i = 0; i < p_newSegment.size(); ++i)
        {
            addNewPoint(p_newSegment.get(i));
        }
    }

    public PolygonGeometryData getResultOfAccumulation(boolean p_autoClose, boolean p_positiveArea)
    {
        if (p_autoClose)
        {
            closePolygon();
        }

        PolygonGeometryData pol = new PolygonGeometryData();
        // A zero area, as for a ring of collinear points, leaves the result's fields unset and
        // avoids dividing by zero.
        if (getArea() != 0)
        {
            // When p_positiveArea is true the signed sum is kept; when it is false, the absolute
            // value is stored.
            pol.setArea(p_positiveArea?getArea() : Math.abs(getArea()));
            pol.setCentroidX(getAccumCentroidX() / getArea());
            // For the square above, -1 * 0.5 / -1 gives 0.5, so the negation yields the correct Y
            // centroid.
            pol.setCentroidY(-1 * getAccumCentroidY() / getArea());
        }

        return pol;
    }

    public ICoordinateConversion getCoordinateConverter()
    {
        return _cc;
    }
}
