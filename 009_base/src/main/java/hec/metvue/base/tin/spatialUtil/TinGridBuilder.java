package hec.metvue.base.tin.spatialUtil;

import hec.heclib.dss.DssDataType;
import hec.metvue.base.tin.io.TRNMetaDataBase;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Builds a regular XY TIN grid covering the given extents, with every point
 * set to a default value.
 */
public class TinGridBuilder {
    private MinMaxBoxLL extents;
    private String zUnits;
    private double defaultValue;
    private DssDataType dssDataType;

    public TinGridBuilder setExtents(MinMaxBoxLL inExtents)
    {
        this.extents = inExtents;
        return this;
    }

    public TinGridBuilder setZUnits(String inZUnits)
    {
        this.zUnits = inZUnits;
        return this;
    }

    public TinGridBuilder setDefaultValue(double inDefaultValue)
    {
        this.defaultValue = inDefaultValue;
        return this;
    }

    public ITINGrid build() throws Exception {
        TRNMetaDataBase tmd = new OwnedTinMetaData(this);
        tmd.setGridType(ITINGrid.GridType.RegularXYGrid);

        tmd.setZUnits(zUnits);
        tmd.setZUnitsOriginal(zUnits);
        tmd.setImageBegTime(new Date());
        tmd.setImageEndTime(new Date());
        // XY coordinates come from a converter scaled by the cell size, so a step of 1.0 is one
        // cell.
        tmd.setXIncrement(1.0);
        tmd.setYIncrement(1.0);
        tmd.setDssDataType(dssDataType);
        // Sets the XY range and converter. extents must be set before build, or this step fails.
        applyGridGeometry(tmd);

        // file information
        tmd.setStorageObject(new TinFileObject(""));

        // fill in column and row counts so range sizes match
        tmd.updateColumnAndRowCounts();

        // Create grid object.
        ITINGrid tGrid = tmd.createTINGridFromMetaData(true, true, null, 1000 * 1000
                * 2, new AtomicBoolean(false));

        // Now walk through each point in the grid and set it to the default value and issue
        // status of active.
        for (ITINPoint curPt : tGrid.getTinPoints()) {
            // Every point gets the default value and is marked Active.
            curPt.setZ(defaultValue);
            curPt.setPointStatus(ITINPoint.POINTSTATUS.Active);
        }

        return tGrid;
    }

    private void applyGridGeometry(TRNMetaDataBase tmd ) {
        // provisional converter with a unit cell size, used to measure the extents
        StandardHydrologicGridConversion fakeConverter = new StandardHydrologicGridConversion(1.0);
        IXYPoint min = fakeConverter.LLToXY(extents.min().getLon(), extents.min().getLat());
        IXYPoint max = fakeConverter.LLToXY(extents.max().getLon(), extents.max().getLat());

        double cellInFt = computeCellSize(max.getX() - min.getX(), max.getY() - min.getY());

        // now create final converter
        StandardHydrologicGridConversion converter = new StandardHydrologicGridConversion(cellInFt);
        min = converter.LLToXY(extents.min().getLon(), extents.min().getLat());
        max = converter.LLToXY(extents.max().getLon(), extents.max().getLat());

        // Extends the range to whole cells plus a half-cell margin on each side. Example: x from
        // 3.2 to 7.6 becomes 2.5 to 8.5.
        min.setX(Math.floor(min.getX()) - 0.5);
        min.setY(Math.floor(min.getY()) - 0.5);
        max.setX(Math.ceil(max.getX()) + 0.5);
        max.setY(Math.ceil(max.getY()) + 0.5);
        tmd.setXYRange(new MinMaxBox(min, max));
        tmd.setStorageToLLConverter(converter);
    }

    /**
     * One twenty-fifth of the smaller extent is rounded down to the next step, using strict
     * comparisons. Example: dX 300,000 and dY 120,000 give a width of 4,800, so the cell is 2000.
     * A width of exactly 10,000 gives 5000, and anything up to 10 gives 1.
     */
    private double computeCellSize(double dX, double dY) {
        // Use 1/25 of the smaller range, rounded down to a fixed cell size step
        double width = (dX < dY) ? dX / 25.0 : dY / 25.0;

        double cellFt = 1;
        if ( width > 10000 )  {
            cellFt = 10000;
        } else if ( width > 5000 ) {
            cellFt = 5000;
        } else if ( width > 2000 ) {
            cellFt = 2000;
        } else if ( width > 1000 ) {
            cellFt = 1000;
        } else if ( width > 500 ) {
            cellFt = 500;
        } else if ( width > 100 ) {
            cellFt = 100;
        } else if ( width > 10 ) {
            cellFt = 10;
        }
        return cellFt;
    }

    public TinGridBuilder setDssDataType(DssDataType dataType) {
        this.dssDataType = dataType;
        return this;
    }
}
