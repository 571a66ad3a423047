/*
 * Provides a concrete TRNMetaDataBase that clones itself and copies metadata only from its own
 * type, plus a static builder for a flat placeholder grid. getDefaultTin fills a fresh
 * DefaultTinMetaData with the geographic extent and one-step increments, attaches it to a new
 * TRNGrid, sets the remaining fields through the grid, then adds four corner points that all carry
 * the same value.
 */
package hec.metvue.base.tin.util;

import hec.heclib.dss.DssDataType;
import hec.metvue.base.tin.io.TRNMetaDataBase;
import hec.metvue.base.tin.primitives.TRNGrid;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.TINPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A concrete ITRNMetaData implementation.
 */
public class DefaultTinMetaData extends TRNMetaDataBase implements ITRNMetaData {

    /**
     * default constructor
     */
    public DefaultTinMetaData() {
        super();
    }

    /**
     * Copy constructor
     *
     * @param tin to be copied
     */
    public DefaultTinMetaData(DefaultTinMetaData tin) {
        super(tin);
    }

    @Override
    public TRNMetaDataBase clone() {
        // Copies through the copy constructor, so the clone is a DefaultTinMetaData even when
        // called through a TRNMetaDataBase reference.
        return new DefaultTinMetaData(this);
    }

    @Override
    public boolean copyMetaData(ITINMetaData tmd) {
        boolean rc = false;
        // Only another DefaultTinMetaData is copied; any other ITINMetaData, or null, leaves this
        // object untouched and returns false.
        if (tmd instanceof DefaultTinMetaData){
            super.copyMetaData((DefaultTinMetaData)tmd);
            rc = true;
        }
        return rc;
    }

    /**
     * Creates a regular grid with four corner points that all carry
     * the given value.
     *
     * @param area extent of the grid in lat/lon
     * @param dataType data type label
     * @param storageUnits DSS data type
     * @param zUnits units of the values
     * @param justThisValue value assigned to every point
     *
     * @return a tin with four points
     */
    public static ITINGrid getDefaultTin(MinMaxBoxLL area,String dataType,DssDataType storageUnits, String zUnits,
                                         Double justThisValue) {
        TRNGrid trnGrid = new TRNGrid();
        DefaultTinMetaData metaData = new DefaultTinMetaData();
        metaData.setXYRange(area.getMinMaxBoxInGivenCoordSystem(new Geographic()));
        // Each increment spans the whole area, so the grid is one step wide and one step tall; for
        // longitudes -100 to -98 the X increment is 2.
        metaData.setXIncrement(area.max().getLon() - area.min().getLon());
        metaData.setYIncrement(area.max().getLat() - area.min().getLat());
        metaData.updateColumnAndRowCounts();
        // Min and max are set to the same value, giving a flat Z range.
        metaData.getZRange().setMax(justThisValue);
        metaData.getZRange().setMin(justThisValue);
        try {
            trnGrid.setTINMetaData(metaData);
        } catch (Exception ex) {
        }
        trnGrid.getTINMetaData().setStorageToLLConverter(new Geographic());
        // Four points, matching the four corners added below.
        trnGrid.getTINMetaData().setNumpnt(4);
        trnGrid.getTINMetaData().setGridType(ITINGrid.GridType.RegularGrid);
        trnGrid.getTINMetaData().setTimezoneOfDataEncoding(TimeZone.getTimeZone("GMT")); 
        trnGrid.getTINMetaData().setDataType(dataType);
        trnGrid.getTINMetaData().setDssDataType(storageUnits);
        trnGrid.getTINMetaData().setZUnits(zUnits);
        trnGrid.getTINMetaData().setZUnitsOriginal(zUnits);
        trnGrid.setGridZUnits(zUnits);
        List<ITINPoint> p = new ArrayList<>();
        // Corners go in the order lower-left, upper-left, lower-right, upper-right; a null
        // justThisValue fails no later than this unboxing.
        p.add( new TINPoint(area.min().getLon(),area.min().getLat(),justThisValue.doubleValue()));
        p.add( new TINPoint(area.min().getLon(),area.max().getLat(),justThisValue.doubleValue()));
        p.add( new TINPoint(area.max().getLon(),area.min().getLat(),justThisValue.doubleValue()));
        p.add( new TINPoint(area.max().getLon(),area.max().getLat(),justThisValue.doubleValue()));
        try {
            trnGrid.setTinPoints(p, true, true);
            // The grid's own Z range is pinned only after setTinPoints succeeds; if setTinPoints
            // throws, the error is logged and the grid is still returned.
            trnGrid.getZRange().setMax(justThisValue);
            trnGrid.getZRange().setMin(justThisValue);
        } catch (Exception ex) {
            Logger.getLogger(DefaultTinMetaData.class.getName()).log(Level.SEVERE, null, ex);
        }
        return trnGrid;
    }
}
