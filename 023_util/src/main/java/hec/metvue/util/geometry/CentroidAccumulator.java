/*
 * Sums area and centroid contributions for one PolygonGeometry owner, then divides the centroid
 * sum by the area to give a centroid coordinate. The instance methods are private, so package code
 * reaches them through the static wrappers, and the tag constructor is the only non-private way to
 * create one.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.primitives.Util;

class CentroidAccumulator
{
    final PolygonGeometry owner;
    double area;
    double centroidSum;
    boolean closed;

    private CentroidAccumulator(final PolygonGeometry p_owner)
    {
        this.owner = p_owner;
        this.area = 0;
        this.centroidSum = 0;
        this.closed = false;
    }

    private void addArea(double p_areaAddition)
    {
        this.area += p_areaAddition;
    }

    private void addCentroid(double p_centroidAddition)
    {
        this.centroidSum += p_centroidAddition;
    }

    private double computeCentroid()
    {
        if ( this.area > Util.FLOAT_EPSILON)
        {
            // Division is skipped when area is at or below Util.FLOAT_EPSILON, so the raw sum is
            // returned. The quotient overwrites centroidSum, so a second call divides again.
            this.centroidSum /= this.area;
        }

        return this.centroidSum;
    }

    private void markClosed()
    {
        this.closed = true;
    }

    CentroidAccumulator(PolygonGeometry p_owner, AccumulatorCtorTag tag)
    {
        this(p_owner);
    }

    static double centroidOf(CentroidAccumulator p_obj)
    {
        return p_obj.computeCentroid();
    }

    static void addCentroid(CentroidAccumulator p_obj,double p_centroidAddition)
    {
        p_obj.addCentroid(p_centroidAddition);
    }

    static void addArea(CentroidAccumulator p_obj,double p_areaAddition)
    {
        p_obj.addArea(p_areaAddition);
    }

    static void markClosed(CentroidAccumulator p_obj)
    {
        p_obj.markClosed();
    }
}
