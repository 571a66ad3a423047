/*
 * Metadata of a regular XY grid, from which grid objects are built. The XY range and the
 * increments set the column and row counts, and the offsets record where a clipped sub-grid sits
 * in the grid it was cut from. The usual order is to set the range and increments, optionally clip
 * with adjustMetadataForRectangleConstraint, and then call createTINGridFromMetaData. Both of
 * those recompute the counts from the current range. Depending on size and the threshold passed
 * in, the result is either a TRNGrid of placed points or a lazy RegularGridTIN.
 */
package hec.metvue.base.tin.io;

import hec.metvue.base.tin.primitives.RegularGridTIN;
import hec.metvue.base.tin.primitives.TRNGrid;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.XYPoint;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The ITRNMetaData of a regular grid: points lie at XY range minimum + column/row times the
 * increments, in the plane of the storage-to-lat/lon converter, stored row by row from the minimum
 * row (index = row * columns + column).
 */
public abstract class TRNMetaDataBase extends TinMetaDataImpl implements ITRNMetaData
{
    protected MinMaxBox _xyRange = new MinMaxBox();
    /**
     * A null value means the available data covers the whole XY range; getXYRangeAvailable then
     * returns _xyRange.
     */
    protected MinMaxBox _xyRangeAvailable;
    protected double _xIncrement = 1.0;
    protected double _yIncrement = 1.0;
    /**
     * The default missing value is the most negative float, held as a double.
     */
    protected double _missingValue = -Float.MAX_VALUE;
    protected double _outOfBoundsValue = -Double.MAX_VALUE;
    protected int _numberOfColumns;
    protected int _numberOfRows;
    /**
     * The row and column offsets accumulate over successive clips, so they stay relative to the
     * unclipped grid.
     */
    protected int _rowOffset;
    protected int _columnOffset;
    protected Point _subgridIndexLowerLeft = new Point();

    {
        // Set in an instance initializer so that every constructor, including the copy
        // constructor, starts as a regular XY grid.
        _gridType = ITINGrid.GridType.RegularXYGrid;
    }

    public TRNMetaDataBase()
    {
    }

    public TRNMetaDataBase(TRNMetaDataBase other)
    {
        // Delegates to copyMetaData, so the copy constructor and copyMetaData copy the same
        // fields.
        copyMetaData(other);
    }

    @Override
    public abstract TRNMetaDataBase clone();

    /**
     * Copies every field of another TRNMetaDataBase; other metadata give false.
     */
    @Override
    public boolean copyMetaData(ITINMetaData source)
    {
        if (!(source instanceof TRNMetaDataBase))
        {
            return false;
        }
        TRNMetaDataBase o = (TRNMetaDataBase) source;
        copyFields(o);
        // The boxes and the Point are copied, so the two instances share none of these mutable
        // objects.
        _xyRange = new MinMaxBox(o._xyRange);
        _xyRangeAvailable = o._xyRangeAvailable == null ? null : new MinMaxBox(o._xyRangeAvailable);
        _xIncrement = o._xIncrement;
        _yIncrement = o._yIncrement;
        _missingValue = o._missingValue;
        _outOfBoundsValue = o._outOfBoundsValue;
        _numberOfColumns = o._numberOfColumns;
        _numberOfRows = o._numberOfRows;
        _rowOffset = o._rowOffset;
        _columnOffset = o._columnOffset;
        _subgridIndexLowerLeft = new Point(o._subgridIndexLowerLeft);
        return true;
    }

    @Override
    public Map<String, String> getMetadataDescription(TimeZone aTimeZone)
    {
        Map<String, String> m = super.getMetadataDescription(aTimeZone);
        // A regular grid is described by its columns and rows instead of a point count.
        m.remove("Points");
        m.put("Columns", String.valueOf(_numberOfColumns));
        m.put("Rows", String.valueOf(_numberOfRows));
        return m;
    }

    @Override
    public ITINGrid createTINGrid()
    {
        return new TRNGrid();
    }

    /** The range the data covers, where it differs from the grid's range; else the grid's range. */
    @Override public MinMaxBox getXYRangeAvailable() { return _xyRangeAvailable != null ? _xyRangeAvailable : _xyRange; }
    /**
     * The setters copy the box they are given, but the getters return the live object, so changing
     * a returned box changes this metadata.
     */
    public void setXYRangeAvailable(MinMaxBox mmb) { _xyRangeAvailable = new MinMaxBox(mmb); }
    @Override public MinMaxBox getXYRange() { return _xyRange; }
    @Override public void setXYRange(MinMaxBox mmb) { _xyRange = new MinMaxBox(mmb); }
    @Override public double getXIncrement() { return _xIncrement; }
    @Override public void setXIncrement(double dx) { _xIncrement = dx; }
    @Override public double getYIncrement() { return _yIncrement; }
    @Override public void setYIncrement(double dy) { _yIncrement = dy; }
    @Override public double getMissingValue() { return _missingValue; }
    @Override public void setMissingValue(double missingValue) { _missingValue = missingValue; }
    @Override public double getOutOfBoundsValue() { return _outOfBoundsValue; }
    @Override public int getNumberOfColumns() { return _numberOfColumns; }
    @Override public void setNumberOfColumns(int n) { _numberOfColumns = n; }
    @Override public int getNumberOfRows() { return _numberOfRows; }
    @Override public void setNumberOfRows(int n) { _numberOfRows = n; }
    @Override public int getRowOffset() { return _rowOffset; }
    @Override public int getColumnOffset() { return _columnOffset; }
    @Override public Point getSubgridIndexLowerLeft() { return _subgridIndexLowerLeft; }
    @Override public void setSubgridIndexLowerLeft(Point pt) { _subgridIndexLowerLeft = new Point(pt); }

    /** The counts from the XY range and increments, both ends included; the point count follows. */
    @Override
    public void updateColumnAndRowCounts()
    {
        MinMaxBox r = getXYRange();
        // Rounding absorbs floating-point error before the fencepost +1 is added. Example: X from
        // 0 to 100 in steps of 10 gives 100/10 = 10, so 11 columns.
        _numberOfColumns = (int) Math.round((r.max().getX() - r.min().getX()) / getXIncrement()) + 1;
        _numberOfRows = (int) Math.round((r.max().getY() - r.min().getY()) / getYIncrement()) + 1;
        // The point count is kept in step with the counts, one point per grid node.
        _numpnt = _numberOfColumns * _numberOfRows;
    }



    /**
     * A TRNGrid of columns times rows points placed through the storage converter (the reference
     * grid's points are reused when it has as many); with setMetaDataData the grid takes this
     * metadata, with processGridPoints its mesh is made. Above the lazy-grid threshold (when it is
     * positive) a RegularGridTIN.
     */
    @Override
    public ITRNGrid createTINGridFromMetaData(boolean setMetaDataData, boolean processGridPoints, ITINGrid referenceTinGrid,
            int aTinProviderWriteMask, AtomicBoolean cancelFlag) throws Exception
    {
        // The counts are recomputed first, so the grid always matches the current range.
        updateColumnAndRowCounts();
        int count = _numberOfColumns * _numberOfRows;
        // The lazy path is taken only when the mask is positive and exceeded. Example: 2000
        // columns × 1001 rows = 2,002,000 points, which exceeds the factory's 2,000,000 and gives
        // a RegularGridTIN.
        if (aTinProviderWriteMask > 0 && count > aTinProviderWriteMask)
        {
            // more points than the lazy-grid threshold: kept as values, points placed when asked for
            RegularGridTIN lazy = new RegularGridTIN(this, _numberOfColumns, _numberOfRows);
            lazy.setGridZUnits(_zUnits);
            return lazy;
        }
        List<ITINPoint> points;
        // A reference grid with exactly as many points lends its point list, and the placement
        // loop is skipped.
        if (referenceTinGrid != null && referenceTinGrid.getTinPoints() != null && referenceTinGrid.getTinPoints().size() == count)
        {
            points = referenceTinGrid.getTinPoints();
        }
        else
        {
            points = new ArrayList<>(count);
            ICoordinateConversion converter = getStorageToLLConverter();
            IXYPoint xy = new XYPoint();
            for (int i = 0; i < count; i++)
            {
                if (cancelFlag != null && cancelFlag.get())
                {
                    // A set cancel flag ends the build with null rather than a partial grid.
                    return null;
                }
                idxToGridVal(i, xy);
                TINPoint p = new TINPoint();
                if (converter != null)
                {
                    // Without a storage converter, the grid's X and Y are taken directly as
                    // longitude and latitude.
                    xy.getLatLon(converter, p);
                }
                else
                {
                    p.setLonLat(xy.getX(), xy.getY());
                }
                // New points start with NaN z, meaning no value has been read yet.
                p.setZ(Double.NaN);
                points.add(p);
            }
        }
        TRNGrid grid = new TRNGrid();
        grid.setTINMetaData(this);
        grid.setTinPoints(points, _numberOfColumns, _numberOfRows, false, processGridPoints, getStorageToLLConverter());
        grid.setGridZUnits(_zUnits);
        return grid;
    }

    /**
     * Narrows the XY range to the box (no box: no change), widened (expandedGrid) or narrowed to whole cells, and sets
     * the offsets of the new first row and column.
     */
    @Override
    public void adjustMetadataForRectangleConstraint(MinMaxBox box, boolean expandedGrid)
    {
        // A null box leaves the range, counts and offsets unchanged.
        if (box == null)
        {
            return;
        }
        MinMaxBox r = getXYRange();
        double x0 = r.min().getX(), y0 = r.min().getY();
        // The min edges are floored and the max edges ceiled when expandedGrid is set, and the
        // reverse otherwise. Example with origin 0, step 10 and box 15–42: expanded gives 10–50,
        // narrowed gives 20–40.
        double minX = cellAt(box.min().getX(), x0, getXIncrement(), !expandedGrid);
        double minY = cellAt(box.min().getY(), y0, getYIncrement(), !expandedGrid);
        double maxX = cellAt(box.max().getX(), x0, getXIncrement(), expandedGrid);
        double maxY = cellAt(box.max().getY(), y0, getYIncrement(), expandedGrid);
        // Snapped edges are clamped so the new range never extends past the current one.
        minX = Math.max(minX, x0);
        minY = Math.max(minY, y0);
        maxX = Math.min(maxX, r.max().getX());
        maxY = Math.min(maxY, r.max().getY());
        // Example: a new minimum X of 20 from origin 0 with step 10 adds 2 to the column offset.
        _columnOffset += (int) Math.round((minX - x0) / getXIncrement());
        _rowOffset += (int) Math.round((minY - y0) / getYIncrement());
        setXYRange(new MinMaxBox(new XYPoint(minX, minY), new XYPoint(maxX, maxY)));
        updateColumnAndRowCounts();
        // The lower-left index is the cumulative offsets, so it points into the original full
        // grid.
        _subgridIndexLowerLeft = new Point(_columnOffset, _rowOffset);
    }

    /**
     * Snaps a coordinate to a grid line origin + k·step, rounding k up or down. Example: v = 15,
     * origin 0, step 10 gives 20 when rounding up and 10 when rounding down.
     */
    private static double cellAt(double v, double origin, double step, boolean up)
    {
        double n = (v - origin) / step;
        return origin + (up ? Math.ceil(n) : Math.floor(n)) * step;
    }
}
