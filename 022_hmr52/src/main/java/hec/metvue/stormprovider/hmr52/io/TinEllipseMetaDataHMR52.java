/*
 * Configures the parent's ellipse metadata as the fixed HMR52 pattern, with nineteen isohyets
 * tagged 0 to 18 in area order. Step depths come in through setEllipseValuesDiscrete, which sums
 * each isohyet's steps into its ellipse value. pushValuesToGrid then writes those values as z onto
 * the grid made by createTINGrid, using each point's tag as the index. The step boundaries yield
 * one image per interval, offset from the parent's image start time. A grid made before values are
 * set is updated on every later set.
 */
package hec.metvue.stormprovider.hmr52.io;

import hec.metvue.base.tin.io.ellipse.ITinEllipseMetaDataDiscrete;
import hec.metvue.base.tin.io.ellipse.TinEllipseMetaData;
import hec.metvue.stormprovider.hmr52.EllipticalStormGrid;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IDiscreteMetaDataProvider;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;

import java.util.Date;

/**
 * The metadata of an HMR52 storm: the standard isohyetal pattern, ellipses of the isohyets' areas
 * (square miles, in a storage plane in miles) with a major to minor axis ratio of 2.5, and each
 * isohyet's depth in each time step of the storm. The ellipse values are the storm totals.
 */
public class TinEllipseMetaDataHMR52 extends TinEllipseMetaData implements ITinEllipseMetaDataDiscrete, IDiscreteMetaDataProvider
{
    /** The isohyets of the standard pattern, with the area each encloses (square miles). */
    public enum Isohyet
    {
        /**
         * Areas rise strictly from A to S. Each constant's ordinal is the tag and the row index
         * used in the value arrays.
         */
        A(10), B(25), C(50), D(100), E(175), F(300), G(450), H(700), I(1000), J(1500), K(2150), L(3000), M(4500),
        N(6500), O(9500), P(14000), Q(19000), R(26000), S(36000);

        private final double area;

        Isohyet(double area)
        {
            this.area = area;
        }

        /** The area enclosed, square miles. */
        public double getArea()
        {
            return area;
        }
    }

    /**
     * The major axis is 2.5 times the minor. For isohyet A (10 sq mi), π·a·b = 10 with a = 2.5b
     * gives b ≈ 1.13 mi and a ≈ 2.82 mi.
     */
    public static final double AXIS_RATIO = 2.5;
    /** Largest spacing of the points on an isohyet, miles. */
    static final double MAX_POINT_SPACING = 5.0;

    /**
     * Boundaries, so n entries make n − 1 images. It starts empty rather than null so that
     * getDiscreteImageCount gives 0 and copyMetaData can clone it.
     */
    protected long[] _stepTimesMs = new long[0];
    /**
     * Indexed [isohyet][step], with one row for each isohyet given to setEllipseValuesDiscrete.
     */
    protected double[][] _stepValues = new double[0][];
    /** The grid made from this metadata, whose points take the values set here. */
    protected transient ITINGrid _grid;

    public TinEllipseMetaDataHMR52()
    {
        // These are the parent's fields; the constructor fills them with the HMR52 settings.
        _gridType = ITINGrid.GridType.EllipticalGridDiscrete;
        _axisRatio = AXIS_RATIO;
        // At least 16 points on each ellipse, spaced between 0.5 and MAX_POINT_SPACING miles in
        // the storage plane.
        _minimumPointsPerEllipse = 16;
        _minDistance = 0.5;
        _maxDistance = MAX_POINT_SPACING;
        Isohyet[] isohyets = Isohyet.values();
        _ellipseArea = new double[isohyets.length];
        _ellipseTags = new int[isohyets.length];
        _ellipseValues = new double[isohyets.length];
        // Tag i equals index i, which lets pushValuesToGrid find a point's value by its tag.
        for (int i = 0; i < isohyets.length; i++)
        {
            _ellipseArea[i] = isohyets[i].getArea();
            _ellipseTags[i] = i;
        }
        _zUnits = "IN";
        _dataType = "PRECIP";
    }

    /** The pattern centred at the given point of the storage plane (a projection in miles). */
    public TinEllipseMetaDataHMR52(ICoordinateConversion storageMiles, IXYPoint center)
    {
        // Calls this() first so the isohyets exist before the centre is set.
        this();
        _storageToLLConverter = storageMiles;
        setCenterpointInStorageUnits(center);
    }

    /**
     * Keeps the steps and takes each isohyet's total over them as its value (and its points' z on
     * the grid made from this metadata).
     */
    @Override
    public void setEllipseValuesDiscrete(long[] stepTimesMs, double[][] values)
    {
        // Both arrays are copied, so the caller's later edits do not leak in. values may have at
        // most nineteen rows, or the write into _ellipseValues throws; isohyets without a row keep
        // their old totals. For example, steps {0.4, 1.1, 0.3} give a total of 1.8.
        _stepTimesMs = stepTimesMs.clone();
        _stepValues = new double[values.length][];
        for (int i = 0; i < values.length; i++)
        {
            _stepValues[i] = values[i].clone();
            double total = 0;
            for (double v : values[i])
            {
                total += v;
            }
            _ellipseValues[i] = total;
        }
        // Runs after every total is in place, so the grid never sees a half-updated set.
        pushValuesToGrid();
    }

    /** Sets the isohyets' values (and the grid's z). */
    public void setEllipseValues(double[] values)
    {
        // values needs at least nineteen entries, and extra entries are ignored. The step arrays
        // are not touched, so they may no longer sum to these values.
        System.arraycopy(values, 0, _ellipseValues, 0, _ellipseValues.length);
        pushValuesToGrid();
    }

    private void pushValuesToGrid()
    {
        // When no grid has been made yet there is nothing to update.
        if (_grid != null)
        {
            for (Object o : _grid.getTinPoints())
            {
                ITINPoint p = (ITINPoint) o;
                // The tag set in the constructor indexes the isohyet's value.
                p.setZ(_ellipseValues[((Number) p.getTag()).intValue()]);
            }
            // Asks the grid to recompute its hull extent now that z has changed.
            _grid.computeHullExtent(true, true);
        }
    }

    /** The step boundaries, ms from the start of the storm. */
    public long[] getEllipseTimesDiscrete()
    {
        // Returns the internal array, not a copy, so writing into it changes this metadata.
        return _stepTimesMs;
    }

    /** Each isohyet's depth in each step. */
    public double[][] getEllipseValuesDiscrete()
    {
        return _stepValues;
    }

    /** One image a step. */
    @Override
    public int getDiscreteImageCount()
    {
        // Boundaries {0, 6 h, 12 h} give 2 images; an empty array gives 0 rather than −1.
        return Math.max(0, _stepTimesMs.length - 1);
    }

    @Override
    public Date getStartTimeOfImage(int i)
    {
        // Image i runs from boundary i to boundary i + 1, so i must be below
        // getDiscreteImageCount. With boundaries {0, 21600000, …}, image 1 starts six hours after
        // getImageBegTime.
        return new Date(getImageBegTime().getTime() + _stepTimesMs[i]);
    }

    @Override
    public Date getEndTimeOfImage(int i)
    {
        return new Date(getImageBegTime().getTime() + _stepTimesMs[i + 1]);
    }

    @Override
    public boolean copyMetaData(ITINMetaData o)
    {
        // The parent part is copied first, and its failure stops the copy here.
        if (!super.copyMetaData(o))
        {
            return false;
        }
        if (o instanceof TinEllipseMetaDataHMR52)
        {
            TinEllipseMetaDataHMR52 h = (TinEllipseMetaDataHMR52) o;
            // Each row is cloned so the copy and the source never share step arrays; a source of
            // another type leaves the steps as they were.
            _stepTimesMs = h._stepTimesMs.clone();
            _stepValues = new double[h._stepValues.length][];
            for (int i = 0; i < _stepValues.length; i++)
            {
                _stepValues[i] = h._stepValues[i].clone();
            }
        }
        return true;
    }

    @Override
    public TinEllipseMetaDataHMR52 clone()
    {
        // Goes through copyMetaData, so the step arrays are copied in depth.
        TinEllipseMetaDataHMR52 copy = new TinEllipseMetaDataHMR52();
        copy.copyMetaData(this);
        return copy;
    }

    /** A new storm grid of this metadata's isohyets, which then takes the values set here. */
    @Override
    public ITINGrid createTINGrid()
    {
        try
        {
            // The grid is kept so that later value sets reach its points; any exception from
            // building it is rethrown unchecked.
            _grid = new EllipticalStormGrid(this);
            return _grid;
        }
        catch (Exception ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
