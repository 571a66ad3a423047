/*
 * Holds the ix, iy and ixy values, an angle named minAxisAngleCC and a center point, each readable
 * and replaceable through getters and setters.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.XYPoint;

public class SectionProperties
{
    private double ix;
    private double iy;
    private double ixy;
    private double minAxisAngleCC;
    private IXYPoint centerPoint;

    /**
     * The center point is copied from aGeom's X and Y into a new XYPoint, so later changes to
     * aGeom do not reach it. setCenterPoint, by contrast, keeps the reference it is given.
     */
    public SectionProperties (double ix, double iy, double ixy, double minAxisAngleCC, IXYPoint aGeom)
    {
        this.ix = ix;
        this.iy = iy;
        this.ixy = ixy;
        this.minAxisAngleCC = minAxisAngleCC;
        this.centerPoint = new XYPoint(aGeom.getX(), aGeom.getY());
    }

    public double getIx ()
{
    return ix;
}

    public void setIx (double ix)
{
    this.ix = ix;
}

    public double getIy ()
{
    return iy;
}

    public void setIy (double iy)
{
    this.iy = iy;
}

    public double getIxy ()
{
    return ixy;
}

    public void setIxy (double ixy)
{
    this.ixy = ixy;
}

    public double getMinAxisAngleCC ()
{
    return minAxisAngleCC;
}

    public void setMinAxisAngleCC (double minAxisAngleCC)
{
    this.minAxisAngleCC = minAxisAngleCC;
}

    public IXYPoint getCenterPoint ()
{
    return centerPoint;
}

    public void setCenterPoint (IXYPoint centerPoint)
{
    this.centerPoint = centerPoint;
}
}
