/*
 * Base for the metadata of a DSS grid record. The constructor turns the grid info's lower-left
 * cell and cell counts into an XY range of cell centres, takes units and the DSS data type from
 * the grid info, and reads the grid's start and end strings as times in the encoding zone, falling
 * back to the pathname's timespan. prepareForWrite pushes the XY range, units and times back into
 * the same grid info, so that object is shared state between reading and writing. Subclasses
 * supply clone, and they may replace the range and converter for their own coordinate systems.
 */
package hec.metvue.base.tin.io.dss;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.metvue.base.tin.io.TRNMetaDataBase;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;

import java.util.Date;
import java.util.TimeZone;

/**
 * The metadata of a DSS grid record: the cells of the grid info become a regular XY grid of cell
 * centres (column/row index + 0.5, from the lower-left cell), the grid times (read in the given
 * time zone) the image times, the data units and type the z units and DSS data type.
 */
public abstract class TINDssMetaDataBase extends TRNMetaDataBase
{
    protected GridInfo _gridInfo;

    public TINDssMetaDataBase(DssDataObject dssDataObject, GridInfo gridInfo, TimeZone timeZone)
    {
        _gridInfo = gridInfo;
        setStorageObject(dssDataObject);
        setGridType(ITINGrid.GridType.RegularXYGrid);
        // With no zone given, the DSS default image zone is used; toDate below depends on the zone
        // set here.
        setTimezoneOfDataEncoding(timeZone == null ? DssDataObject.DefaultDSSImageTimezone : timeZone);
        if (gridInfo != null)
        {
            // The centres are half a cell in from the lower-left index. For example, lower-left
            // cell (10, 20) with 5 × 3 cells gives a range from (10.5, 20.5) to (14.5, 22.5).
            double x0 = gridInfo.getLowerLeftCellX() + 0.5, y0 = gridInfo.getLowerLeftCellY() + 0.5;
            setXYRange(new MinMaxBox(new XYPoint(x0, y0),
                    new XYPoint(x0 + gridInfo.getNumberOfCellsX() - 1, y0 + gridInfo.getNumberOfCellsY() - 1)));
            updateColumnAndRowCounts();
            setZUnits(gridInfo.getDataUnits());
            setZUnitsOriginal(gridInfo.getDataUnits());
            // If no DssDataType has a matching value, the type stays unset, and getDssDataTypeInt
            // then falls back to the grid info's raw number.
            for (DssDataType type : DssDataType.values())
            {
                if (type.value() == gridInfo.getDataType())
                {
                    setDssDataType(type);
                }
            }
            setImageBegTime(toDate(gridInfo.getStartTime(), getTimezoneOfDataEncoding()));
            setImageEndTime(toDate(gridInfo.getEndTime(), getTimezoneOfDataEncoding()));
        }
        // The pathname's timespan is used only when the grid info is missing or gave no readable
        // begin time.
        if (getImageBegTime() == null && dssDataObject != null && dssDataObject.getTimespanOfPath() != null)
        {
            setImageBegTime(dssDataObject.getTimespanOfPath().getStartDate());
            setImageEndTime(dssDataObject.getTimespanOfPath().getEndDate());
        }
    }

    public TINDssMetaDataBase(TINDssMetaDataBase copy)
    {
        super(copy);
        _gridInfo = copy._gridInfo;
    }

    /** A grid time string read as a time in the zone; null when it holds no time. */
    private static Date toDate(String time, TimeZone timeZone)
    {
        if (time == null || time.trim().isEmpty())
        {
            return null;
        }
        HecTime t = new HecTime();
        // A non-zero result from HecTime.set means the string could not be parsed, and the time is
        // treated as absent.
        if (t.set(time) != 0)
        {
            return null;
        }
        // The wall-clock value, taken as UTC milliseconds, is shifted by the zone's offset. For
        // example, in a zone six hours behind UTC (offset −6 h), 12:00 becomes 18:00 UTC.
        return new Date(t.getTimeInMillis() - timeZone.getOffset(t.getTimeInMillis()));
    }

    @Override
    public abstract TINDssMetaDataBase clone();

    /** A copy of the record's grid info carrying this metadata's DSS data type. */
    public GridInfo getGridInfoCopy()
    {
        // The grid info is cloned, so a caller who edits the result does not change the record's
        // own info, which prepareForWrite still relies on.
        GridInfo copy = (GridInfo) _gridInfo.clone();
        copy.setDataType(getDssDataTypeInt());
        return copy;
    }

    /** The DSS data type's number, that of the grid info where none is set. */
    public int getDssDataTypeInt()
    {
        return getDssDataType() != null ? getDssDataType().value() : _gridInfo.getDataType();
    }

    /** Brings the grid info's cells, units and times in line with this metadata before writing. */
    public void prepareForWrite()
    {
        MinMaxBox r = getXYRange();
        // Flooring the min centre undoes the constructor's +0.5, for example 10.5 → 10; the cell
        // size is kept as it is.
        _gridInfo.setCellInfo((int) Math.floor(r.min().getX()), (int) Math.floor(r.min().getY()), getNumberOfColumns(),
                getNumberOfRows(), _gridInfo.getCellSize());
        // A null z unit leaves the grid info's units unchanged.
        if (getZUnits() != null)
        {
            _gridInfo.setDataUnits(getZUnits());
        }
        // Times are written only when both ends are known, so a half-set span leaves the grid
        // info's times untouched.
        if (getImageBegTime() != null && getImageEndTime() != null)
        {
            _gridInfo.setGridTimes(getImageBegTime(), getImageEndTime());
        }
    }
}
