package hec.metvue.util.util;

import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.XYPoint;

/**
 * NaN in any field means the record has not been set. The default constructor and reset() produce
 * that state.
 */
public class CentroidRecord
{
    private IXYPoint centroid;
    private double weightedZ;
    private double area;
    
    public CentroidRecord()
    {
        reset();
    }
    
    public CentroidRecord(double x, double y, double z, double a_)
    {
        centroid = new XYPoint(x,y);
        weightedZ = z;
        area = a_;
    }
    
    public CentroidRecord(CentroidRecord _record)
    {
        area = _record.area;
        weightedZ = _record.weightedZ;
        // The copy gets its own XYPoint, so changing either record's centroid does not affect the
        // other.
        centroid = new XYPoint(_record.getCentroid().getX(),_record.centroid.getY());
    }
    
    public final void reset()
    {
        // The centroid stays non-null after a reset, so setCentroid can update it in place.
        this.centroid = new XYPoint(Double.NaN,Double.NaN);
        this.weightedZ = Double.NaN;
        this.area = Double.NaN;
    }
    
    /**
     * @return the area
     */
    public double getArea()
    {
        return area;
    }

    /**
     * @param area the area to set
     */
    public void setArea(double area)
    {
        this.area = area;
    }

    /**
     * @return the weightedZ
     */
    public double getWeightedZ()
    {
        return weightedZ;
    }

    /**
     * @param weightedZ the weightedZ to set
     */
    public void setWeightedZ(double weightedZ)
    {
        this.weightedZ = weightedZ;
    }

    /**
     * @return the centroid
     */
    public IXYPoint getCentroid()
    {
        return centroid;
    }

    /**
     * @param x the centroid x to set
     * @param y the centroid y to set
     */
    public void setCentroid(double x, double y)
    {
        // The point is mutated in place, so any reference obtained earlier from getCentroid sees
        // the new coordinates.
        this.centroid.setX(x);
        this.centroid.setY(y);
    }
    
}
