/*
 * Describes a TIN made of nested ellipses around one centre, through the values that a builder
 * needs to place points on them. These are a value, tag and area per ellipse; one axis ratio,
 * rotation and pair of X/Y scalings shared by all ellipses; and either explicit point counts or a
 * minimum count and distance limits between points. The centre is held in storage units, and
 * getCenterpointInLL converts it with the converter inherited from ITINMetaData.
 */
package hec.metvue.base.tin.io.ellipse;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINMetaData;

/**
 * The metadata of a TIN made of concentric ellipses around a centre point: one value and tag per
 * ellipse, each ellipse of a given area, with one axis ratio, a rotation of the major axis
 * (degrees counter-clockwise from the storage X axis), X/Y scaling and a centre, all in the plane
 * of the storage-to-lat/lon converter.
 */
public interface ITinEllipseMetaData extends ITINMetaData
{
    /** Number of ellipses. */
    int getEllipseCount();

    /** The value of each ellipse (index 0 also gives the centre point's value). */
    double[] getEllipseValues();

    /** The tag of each ellipse's points. */
    int[] getEllipseTags();

    /** The area of each ellipse, in storage units squared. */
    double[] getEllipseArea();

    /** Major over minor axis length. */
    double getAxisRatio();

    /** Explicit point count of each ellipse (0 or null: computed from the distance limits). */
    int[] getPointsPerEllipse();

    void setPointsPerEllipse(int[] pointsPerEllipse);

    /**
     * The least number of points placed on any ellipse.
     */
    int getMinimumPointsPerEllipse();

    /**
     * Lower and upper bounds on the spacing of points along an ellipse, in storage units.
     */
    double getMinDistanceBewteenPointsOnEllipse();

    double getMaxDistanceBewteenPointsOnEllipse();

    /**
     * The rotation is in degrees, counter-clockwise, applied to every ellipse.
     */
    double getMajorAxisRotationCC();

    void setMajorAxisRotationCC(double degrees);

    /**
     * The scalings stretch the ellipses along the storage X and Y axes.
     */
    double getXScaling();

    void setXScaling(double scaling);

    double getYScaling();

    void setYScaling(double scaling);

    IXYPoint getCenterpointInStorageUnits();

    void setCenterpointInStorageUnits(IXYPoint center);

    /** The centre point in lat/lon, through the storage converter. */
    default ILatLonPoint getCenterpointInLL()
    {
        IXYPoint c = getCenterpointInStorageUnits();
        // This needs a storage converter to be set on the metadata; the point is converted at each
        // call and not cached.
        return getStorageToLLConverter().XYToLL(c.getX(), c.getY());
    }
}
