/*
 * Holds the metadata of a gridded TIN file and moves it to and from the file's fixed little-endian
 * header, adding the regular grid's range, increments, counts, fill values and data-element layout
 * to the base header. readMetaData and writeMetaData walk the same field sequence, so the two must
 * change together. updateColumnAndRowCounts recomputes the column and row counts from the XY range
 * and increments; the HRAP constructor, the rectangle constraint and grid creation call it before
 * they use the counts. createTINGridFromMetaData turns the header into a grid of points, or into a
 * lazy grid when there are many points.
 */
package hec.metvue.base.tin.io;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.HrapInfo;
import hec.heclib.util.HecTime;
import hec.metvue.base.tin.io.modified.ucar.unidata.io.RandomAccessFile;
import hec.metvue.base.tin.primitives.RegularGridTIN;
import hec.metvue.base.tin.primitives.TRNGrid;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.CStringUtil;

import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The header of a type 3 (gridded) TIN file. The grid is given in integral column/row
 * coordinates, turned into lat/lon by the storage converter (an LFM/HRAP grid, its fraction kept
 * in the header, or lat/lon itself). Layout, little-endian: version, point and triangle counts,
 * contour/triangle/title offsets (the triangle offset at byte 16), lat/lon and z ranges, begin and
 * end times (ms, UTC), data type, xy/z units, origin, type code, slenderness ratio, gage type
 * count, meaning and offset (at byte 156), then the grid: type, XY range, increments, column and
 * row counts, missing and out-of-bounds values, element length/type/order/scale factor, block
 * count and block header offset, converter fraction (0: lat/lon), title at 512, blocks at 600.
 */
public class TINDataFileHeaderV3 extends TINDataFileHeaderBase implements ITRNMetaData
{
    private static final int TITLE_OFFSET = 512;
    private static final int TITLE_LENGTH = 80;
    private static final int DATA_BLOCK_HEADER_OFFSET = 600;

    /**
     * Column and row counts include both ends of the XY range.
     */
    protected int _numberOfColumns;
    protected int _numberOfRows;
    private MinMaxBox _xyRange = new MinMaxBox(new XYPoint(0, 0), new XYPoint(0, 0));
    private double _xIncrement = 1.0;
    private double _yIncrement = 1.0;
    /**
     * Defaults that hold until a header is read or a setter is called.
     */
    private double _missingValue = -9999.0;
    private double _outOfBoundsValue = -9998.0;
    private int _dataElementLength = 4;
    private int _dataElementType = 1;
    private int _dataElementOrder = 1;
    private double _dataElementScaleFactor = 1.0;
    private int _numDataBlocks = 1;
    private int _dataBlockHeaderOffset = DATA_BLOCK_HEADER_OFFSET;
    /**
     * Copied with the header but not written to or read from the file.
     */
    private Point _subgridIndexLowerLeft = new Point();

    public TINDataFileHeaderV3()
    {
        // Version 3 and a regular grid type are set so that a header built here writes as a type 3
        // file.
        setMetaDataVersion(3);
        setGridType(ITINGrid.GridType.RegularXYGrid);
    }

    /**
     * The header of an HRAP grid stored in a file: the cells of the grid info, its units, data
     * type and times, placed by the HRAP (1/40 LFM) conversion.
     */
    public TINDataFileHeaderV3(TinFileObject storageObject, HrapInfo info)
    {
        this();
        setStorageObject(storageObject);
        setStorageToLLConverter(new Lfm(40d));
        // The range runs over cell centres, e.g. a lower-left cell 10 and 5 cells give x 10.5 to
        // 14.5, which at increment 1 is round(4) + 1 = 5 columns.
        setXYRange(new MinMaxBox(new XYPoint(info.getLowerLeftCellX() + 0.5, info.getLowerLeftCellY() + 0.5),
                new XYPoint(info.getLowerLeftCellX() + info.getNumberOfCellsX() - 0.5, info.getLowerLeftCellY() + info.getNumberOfCellsY() - 0.5)));
        updateColumnAndRowCounts();
        setZUnits(info.getDataUnits());
        setZUnitsOriginal(info.getDataUnits());
        // The DSS type is matched by numeric value; with no match, the data type is left as it
        // was.
        for (DssDataType type : DssDataType.values())
        {
            if (type.value() == info.getDataType())
            {
                setDssDataType(type);
            }
        }
        HecTime t = new HecTime();
        // Each time is set only when HecTime.set returns 0; otherwise it stays unset.
        if (t.set(info.getStartTime()) == 0)
        {
            setImageBegTime(new Date(t.getTimeInMillis()));
        }
        if (t.set(info.getEndTime()) == 0)
        {
            setImageEndTime(new Date(t.getTimeInMillis()));
        }
    }

    /**
     * Builds new MinMaxBox and Point objects rather than sharing the other header's references,
     * while the storage object is shared.
     */
    public TINDataFileHeaderV3(TINDataFileHeaderV3 other)
    {
        super(other);
        setStorageObject(other.getStorageObject());
        _numberOfColumns = other._numberOfColumns;
        _numberOfRows = other._numberOfRows;
        _xyRange = new MinMaxBox(other._xyRange);
        _xIncrement = other._xIncrement;
        _yIncrement = other._yIncrement;
        _missingValue = other._missingValue;
        _outOfBoundsValue = other._outOfBoundsValue;
        _dataElementLength = other._dataElementLength;
        _dataElementType = other._dataElementType;
        _dataElementOrder = other._dataElementOrder;
        _dataElementScaleFactor = other._dataElementScaleFactor;
        _numDataBlocks = other._numDataBlocks;
        _dataBlockHeaderOffset = other._dataBlockHeaderOffset;
        _subgridIndexLowerLeft = new Point(other._subgridIndexLowerLeft);
    }

    @Override
    public TINDataFileHeaderV3 clone()
    {
        return new TINDataFileHeaderV3(this);
    }

    @Override
    public void readMetaData(RandomAccessFile raf, ReadConstraints readConstraints) throws Exception
    {
        // The byte order must be set before the first read, because every multi-byte field is
        // little-endian.
        raf.order(RandomAccessFile.LITTLE_ENDIAN);
        raf.seek(0);
        int version = raf.readInt();
        // The version is checked before any field is set, so a wrong file throws and leaves this
        // header untouched.
        if (version != 3)
        {
            throw new IOException("Not a type 3 TIN file (version " + version + ")");
        }
        setMetaDataVersion(version);
        setNumpnt(raf.readInt());
        setNumtri(raf.readInt());
        setContourOffset(raf.readInt());
        setTriangleOffset(raf.readInt());
        setTitleOffset(raf.readInt());
        // The same four-double buffer serves both the lat/lon range here and the XY range later.
        double[] d = new double[4];
        raf.readDouble(d, 0, 4);
        getLatLonRange().min().setLonLat(d[0], d[1]);
        getLatLonRange().max().setLonLat(d[2], d[3]);
        getZRange().setMin(raf.readDouble());
        getZRange().setMax(raf.readDouble());
        // Times are stored as doubles of milliseconds and truncated to long.
        setImageBegTime(new Date((long) raf.readDouble()));
        setImageEndTime(new Date((long) raf.readDouble()));
        setDataType(CStringUtil.stringFromCString(raf.readBytes(16)));
        setXYUnits(CStringUtil.stringFromCString(raf.readBytes(8)));
        setZUnits(CStringUtil.stringFromCString(raf.readBytes(8)));
        setZUnitsOriginal(getZUnits());
        setDataOrigin(CStringUtil.stringFromCString(raf.readBytes(16)));
        setDataTypeCode(raf.readInt());
        setTriangleSlendernessRemovalRatio(raf.readDouble());
        setGageTypeCount(raf.readInt());
        setGageTypeFieldMeaning(raf.readShort());
        // The short after the field meaning is read and dropped so the gage offset comes from the
        // right position.
        raf.readShort();
        setGageTypeOffset(raf.readInt());
        // The stored int indexes the GridType constants, so a value out of range throws
        // ArrayIndexOutOfBoundsException.
        setGridType(ITINGrid.GridType.values()[raf.readInt()]);
        raf.readDouble(d, 0, 4);
        _xyRange = new MinMaxBox(new XYPoint(d[0], d[1]), new XYPoint(d[2], d[3]));
        _xIncrement = raf.readDouble();
        _yIncrement = raf.readDouble();
        _numberOfColumns = raf.readInt();
        _numberOfRows = raf.readInt();
        _missingValue = raf.readDouble();
        _outOfBoundsValue = raf.readDouble();
        _dataElementLength = raf.readInt();
        _dataElementType = raf.readInt();
        _dataElementOrder = raf.readInt();
        _dataElementScaleFactor = raf.readDouble();
        _numDataBlocks = raf.readInt();
        _dataBlockHeaderOffset = raf.readInt();
        double fraction = raf.readDouble();
        // A positive fraction selects an Lfm converter with that fraction; zero or a negative
        // value selects lat/lon.
        setStorageToLLConverter(fraction > 0 ? new Lfm(fraction) : new Geographic());
        // The title is read from the offset the file states rather than from TITLE_OFFSET.
        raf.seek(getTitleOffset());
        setTitle(CStringUtil.stringFromCString(raf.readBytes(TITLE_LENGTH)));
        // A requested alternate zone always wins; otherwise a zone already set is kept, and GMT is
        // used only when there is none.
        if (readConstraints != null && readConstraints.isUseAlternateTimeZoneForRead() && readConstraints.getTzData() != null)
        {
            setTimezoneOfDataEncoding(readConstraints.getTzData());
        }
        else if (getTimezoneOfDataEncoding() == null)
        {
            setTimezoneOfDataEncoding(TimeZone.getTimeZone("GMT"));
        }
    }

    @Override
    public void writeMetaData(RandomAccessFile raf, TimeZone timezone) throws Exception
    {
        // Fields are written in exactly the order readMetaData reads them.
        raf.order(RandomAccessFile.LITTLE_ENDIAN);
        raf.seek(0);
        raf.writeInt(3);
        raf.writeInt(getNumpnt());
        // The triangle count and the contour and triangle offsets are written as zero.
        raf.writeInt(0);
        raf.writeInt(0);
        raf.writeInt(0);
        raf.writeInt(TITLE_OFFSET);
        raf.writeDouble(getLatLonRange().min().getLon());
        raf.writeDouble(getLatLonRange().min().getLat());
        raf.writeDouble(getLatLonRange().max().getLon());
        raf.writeDouble(getLatLonRange().max().getLat());
        raf.writeDouble(getZRange().getMin());
        raf.writeDouble(getZRange().getMax());
        // A missing time is written as 0.
        raf.writeDouble(getImageBegTime() == null ? 0 : getImageBegTime().getTime());
        raf.writeDouble(getImageEndTime() == null ? 0 : getImageEndTime().getTime());
        raf.write(cString(getDataType(), 16));
        raf.write(cString(getXYUnits(), 8));
        raf.write(cString(getZUnits(), 8));
        raf.write(cString(getDataOrigin(), 16));
        // The data type code is written as the ordinal of the value getDataTypeCode returns.
        raf.writeInt(getDataTypeCode().ordinal());
        raf.writeDouble(getTriangleSlendernessRemovalRatio());
        // The gage type count, the padding short and the gage offset are written as zero, while
        // the field meaning is kept.
        raf.writeInt(0);
        raf.writeShort(getGageTypeFieldMeaning());
        raf.writeShort(0);
        raf.writeInt(0);
        raf.writeInt(getGridType().ordinal());
        raf.writeDouble(_xyRange.min().getX());
        raf.writeDouble(_xyRange.min().getY());
        raf.writeDouble(_xyRange.max().getX());
        raf.writeDouble(_xyRange.max().getY());
        raf.writeDouble(_xIncrement);
        raf.writeDouble(_yIncrement);
        raf.writeInt(_numberOfColumns);
        raf.writeInt(_numberOfRows);
        raf.writeDouble(_missingValue);
        raf.writeDouble(_outOfBoundsValue);
        raf.writeInt(_dataElementLength);
        raf.writeInt(_dataElementType);
        raf.writeInt(_dataElementOrder);
        raf.writeDouble(_dataElementScaleFactor);
        // Exactly one data block is written, at the fixed offset; the fields are brought in line
        // with this at the end of the method.
        raf.writeInt(1);
        raf.writeInt(DATA_BLOCK_HEADER_OFFSET);
        double fraction = Lfm.isLfmProjection(getStorageToLLConverter());
        // A NaN fraction, meaning a non-LFM converter, is stored as 0, which readMetaData reads
        // back as a lat/lon converter.
        raf.writeDouble(Double.isNaN(fraction) ? 0 : fraction);
        raf.seek(TITLE_OFFSET);
        // The title goes to the fixed offset, which matches the title offset written at byte 20.
        raf.write(cString(getTitle(), TITLE_LENGTH));
        _numDataBlocks = 1;
        _dataBlockHeaderOffset = DATA_BLOCK_HEADER_OFFSET;
    }

    /** A text field of the header; a text the metadata does not hold is written empty. */
    private static byte[] cString(String text, int length)
    {
        return CStringUtil.cStringFromString(text == null ? "" : text, length);
    }

    /** A TRNGrid whose points sit on this header's grid. */
    @Override
    public ITINGrid createTINGrid()
    {
        // An empty TRNGrid with no metadata attached, unlike the grid createTINGridFromMetaData
        // builds.
        return new TRNGrid();
    }

    /**
     * A TRNGrid of columns times rows points placed through the storage converter (the reference
     * grid's points are reused when it has as many); with processGridPoints its mesh is made. Above
     * the lazy-grid threshold (when it is positive) a RegularGridTIN.
     */
    @Override
    public ITRNGrid createTINGridFromMetaData(boolean setMetaDataData, boolean processGridPoints, ITINGrid referenceTinGrid,
            int aTinProviderWriteMask, AtomicBoolean cancelFlag) throws Exception
    {
        // Counts are recomputed first so they match the current range and increments.
        updateColumnAndRowCounts();
        int count = _numberOfColumns * _numberOfRows;
        // The threshold applies only when positive, e.g. 500 x 400 = 200000 points against 100000
        // gives a RegularGridTIN, and no points are built.
        if (aTinProviderWriteMask > 0 && count > aTinProviderWriteMask)
        {
            // more points than the lazy-grid threshold: kept as values, points placed when asked for
            RegularGridTIN lazy = new RegularGridTIN(this, _numberOfColumns, _numberOfRows);
            lazy.setGridZUnits(getZUnits());
            return lazy;
        }
        List<ITINPoint> points;
        if (referenceTinGrid != null && referenceTinGrid.getTinPoints() != null && referenceTinGrid.getTinPoints().size() == count)
        {
            // The reference grid's own list is passed on as is, not a copy.
            points = referenceTinGrid.getTinPoints();
        }
        else
        {
            points = new ArrayList<>(count);
            // One XYPoint is reused for every index, while each grid point gets a new TINPoint.
            IXYPoint xy = new XYPoint();
            for (int i = 0; i < count; i++)
            {
                // Cancellation is checked per point and returns null, so callers must handle a
                // null grid.
                if (cancelFlag != null && cancelFlag.get())
                {
                    return null;
                }
                idxToGridVal(i, xy);
                TINPoint p = new TINPoint();
                xy.getLatLon(getStorageToLLConverter(), p);
                // Z starts as NaN, so Contour skips every triangle touching this point until a
                // value is stored.
                p.setZ(Double.NaN);
                points.add(p);
            }
        }
        TRNGrid grid = new TRNGrid();
        grid.setTINMetaData(this);
        grid.setTinPoints(points, _numberOfColumns, _numberOfRows, false, processGridPoints, getStorageToLLConverter());
        grid.setGridZUnits(getZUnits());
        return grid;
    }

    /**
     * Both range getters return the header's own box, so changes to it change the header;
     * setXYRange stores a new box.
     */
    @Override public MinMaxBox getXYRangeAvailable() { return _xyRange; }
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
    @Override public int getRowOffset() { return 0; }
    @Override public int getColumnOffset() { return 0; }
    @Override public Point getSubgridIndexLowerLeft() { return _subgridIndexLowerLeft; }
    @Override public void setSubgridIndexLowerLeft(Point pt) { _subgridIndexLowerLeft = new Point(pt); }

    public int getDataElementLength() { return _dataElementLength; }
    public int getDataElementType() { return _dataElementType; }
    public int getDataElementOrder() { return _dataElementOrder; }
    public double getDataElementScaleFactor() { return _dataElementScaleFactor; }
    public int getNumDataBlocks() { return _numDataBlocks; }
    public long getDataBlockHeaderOffset() { return _dataBlockHeaderOffset; }

    /** The counts from the XY range and increments, both ends included; the point count follows. */
    @Override
    public void updateColumnAndRowCounts()
    {
        // Rounding absorbs floating error, e.g. a range 0 to 9.99 at increment 1 gives round(9.99)
        // + 1 = 11 columns.
        _numberOfColumns = (int) Math.round((_xyRange.max().getX() - _xyRange.min().getX()) / _xIncrement) + 1;
        _numberOfRows = (int) Math.round((_xyRange.max().getY() - _xyRange.min().getY()) / _yIncrement) + 1;
        setNumpnt(_numberOfColumns * _numberOfRows);
    }



    /** Narrows the grid to the whole cells of the box (widened to them with expandedGrid). */
    @Override
    public void adjustMetadataForRectangleConstraint(MinMaxBox box, boolean expandedGrid)
    {
        // Clamped to the current range, so the grid can only shrink, e.g. box x 3.2 to 7.8 in 0 to
        // 10 gives 4 to 7 (4 columns at increment 1), or 3 to 8 (6 columns) when expanded.
        double minX = Math.max(expandedGrid ? Math.floor(box.min().getX()) : Math.ceil(box.min().getX()), _xyRange.min().getX());
        double minY = Math.max(expandedGrid ? Math.floor(box.min().getY()) : Math.ceil(box.min().getY()), _xyRange.min().getY());
        double maxX = Math.min(expandedGrid ? Math.ceil(box.max().getX()) : Math.floor(box.max().getX()), _xyRange.max().getX());
        double maxY = Math.min(expandedGrid ? Math.ceil(box.max().getY()) : Math.floor(box.max().getY()), _xyRange.max().getY());
        setXYRange(new MinMaxBox(new XYPoint(minX, minY), new XYPoint(maxX, maxY)));
        updateColumnAndRowCounts();
    }
}
