/*
 * Keeps the shape and value settings of a set of ellipses on top of the base TIN metadata and
 * builds an EllipticalGrid from them. The constructors set the grid type and take their own copies
 * of the area, value and tag arrays. copyMetaData, and clone through it, carry every ellipse field
 * over from another ellipse metadata, while the getters hand out the stored arrays themselves. The
 * three arrays are read in parallel by ellipse index, and getEllipseCount takes its count from the
 * areas alone.
 */
package hec.metvue.base.tin.io.ellipse;

import hec.metvue.base.tin.io.TinMetaDataImpl;
import hec.metvue.base.tin.primitives.EllipticalGrid;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.primitives.XYPoint;

/**
 * The values of an elliptical TIN; createTINGrid builds its EllipticalGrid.
 */
public class TinEllipseMetaData extends TinMetaDataImpl implements ITinEllipseMetaData
{
    protected double[] _ellipseValues = new double[0];
    protected int[] _ellipseTags = new int[0];
    protected double[] _ellipseArea = new double[0];
    /**
     * Null until set; copyMetaData keeps a null source as null instead of cloning it.
     */
    protected int[] _pointsPerEllipse;
    protected double _axisRatio = 1.0;
    protected int _minimumPointsPerEllipse = 8;
    protected double _minDistance;
    /**
     * Double.MAX_VALUE stands for no upper limit on point spacing; the lower limit starts at 0.
     */
    protected double _maxDistance = Double.MAX_VALUE;
    protected double _majorAxisRotationCC;
    protected double _xScaling = 1.0;
    protected double _yScaling = 1.0;
    protected IXYPoint _centerpoint = new XYPoint();

    public TinEllipseMetaData()
    {
        // clone also comes through this constructor, so every copy has the grid type before
        // copyMetaData fills it.
        _gridType = ITINGrid.GridType.EllipticalGrid;
    }

    /**
     * Ellipses of the given areas (storage units squared), values and tags, axis ratio and point
     * spacing limits (storage units).
     */
    public TinEllipseMetaData(double[] areas, double[] values, int[] tags, double axisRatio, int minimumPoints,
            double minDistance, double maxDistance)
    {
        // this() runs first so the grid type is set; the arrays are cloned so later writes by the
        // caller do not reach this metadata, and a null array throws a NullPointerException here.
        this();
        _ellipseArea = areas.clone();
        _ellipseValues = values.clone();
        _ellipseTags = tags.clone();
        _axisRatio = axisRatio;
        _minimumPointsPerEllipse = minimumPoints;
        _minDistance = minDistance;
        _maxDistance = maxDistance;
    }

    /** Copies the base values from any metadata, and the ellipse values from ellipse metadata. */
    @Override
    public boolean copyMetaData(ITINMetaData o)
    {
        // When the base copy fails, nothing of the ellipse part is touched either.
        if (!super.copyMetaData(o))
        {
            return false;
        }
        // Any other kind of metadata gives only the base values; the ellipse fields keep what they
        // held.
        if (o instanceof ITinEllipseMetaData)
        {
            ITinEllipseMetaData e = (ITinEllipseMetaData) o;
            _ellipseValues = e.getEllipseValues().clone();
            _ellipseTags = e.getEllipseTags().clone();
            _ellipseArea = e.getEllipseArea().clone();
            _pointsPerEllipse = e.getPointsPerEllipse() == null ? null : e.getPointsPerEllipse().clone();
            _axisRatio = e.getAxisRatio();
            _minimumPointsPerEllipse = e.getMinimumPointsPerEllipse();
            _minDistance = e.getMinDistanceBewteenPointsOnEllipse();
            _maxDistance = e.getMaxDistanceBewteenPointsOnEllipse();
            _majorAxisRotationCC = e.getMajorAxisRotationCC();
            _xScaling = e.getXScaling();
            _yScaling = e.getYScaling();
            IXYPoint c = e.getCenterpointInStorageUnits();
            // A new point, so the two metadata never share one centre object.
            _centerpoint = new XYPoint(c.getX(), c.getY());
        }
        return true;
    }

    @Override
    public TinEllipseMetaData clone()
    {
        TinEllipseMetaData copy = new TinEllipseMetaData();
        copy.copyMetaData(this);
        return copy;
    }

    /** A new EllipticalGrid of this metadata's ellipses. */
    @Override
    public ITINGrid createTINGrid()
    {
        try
        {
            return new EllipticalGrid(this);
        }
        catch (Exception ex)
        {
            // Checked exceptions from building the grid become unchecked ones.
            throw new IllegalStateException(ex);
        }
    }

    /**
     * The count comes from the areas, so values and tags are expected to have the same length.
     */
    @Override public int getEllipseCount() { return _ellipseArea.length; }
    /**
     * These getters return the stored arrays, so a caller writing into them changes this metadata.
     */
    @Override public double[] getEllipseValues() { return _ellipseValues; }
    @Override public int[] getEllipseTags() { return _ellipseTags; }
    @Override public double[] getEllipseArea() { return _ellipseArea; }
    @Override public double getAxisRatio() { return _axisRatio; }
    @Override public int[] getPointsPerEllipse() { return _pointsPerEllipse; }
    /**
     * Stored as given, without the copy that setCenterpointInStorageUnits makes.
     */
    @Override public void setPointsPerEllipse(int[] pointsPerEllipse) { _pointsPerEllipse = pointsPerEllipse; }
    @Override public int getMinimumPointsPerEllipse() { return _minimumPointsPerEllipse; }
    @Override public double getMinDistanceBewteenPointsOnEllipse() { return _minDistance; }
    @Override public double getMaxDistanceBewteenPointsOnEllipse() { return _maxDistance; }
    @Override public double getMajorAxisRotationCC() { return _majorAxisRotationCC; }
    @Override public void setMajorAxisRotationCC(double degrees) { _majorAxisRotationCC = degrees; }
    @Override public double getXScaling() { return _xScaling; }
    @Override public void setXScaling(double scaling) { _xScaling = scaling; }
    @Override public double getYScaling() { return _yScaling; }
    @Override public void setYScaling(double scaling) { _yScaling = scaling; }
    @Override public IXYPoint getCenterpointInStorageUnits() { return _centerpoint; }
    @Override public void setCenterpointInStorageUnits(IXYPoint center) { _centerpoint = new XYPoint(center.getX(), center.getY()); }
}
