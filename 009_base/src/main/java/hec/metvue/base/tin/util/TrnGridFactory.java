package hec.metvue.base.tin.util;

import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HrapInfo;
import hec.heclib.grid.SpecifiedGridInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.dss.HrapDssMetaData;
import hec.metvue.base.tin.io.dss.ShgDssMetaData;
import hec.metvue.base.tin.io.dss.SpecifiedGridDssMetaData;
import hec.metvue.base.tin.io.dss.TINDssMetaDataBase;
import hec.metvue.base.tin.primitives.TRNGrid;
import hec.metvue.util.conversion.AlbersEqualArea;
import hec.metvue.util.conversion.Datum;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.UnitConversion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A location for repeatable code to create frequently used grid records.
 */
public class TrnGridFactory {

    /**
     * Builds a regular ITRNGrid covering the hull of a TIN grid using the
     * provided coordinate system and cell spacing, then marks which of its
     * points fall inside the source grid.
     *
     * @param src
     * @param csys
     * @param cellWidthX
     * @param cellHeightY
     * @param coincidentpointaction
     * @return
     * @throws Exception
     */
    public static ITRNGrid makeTrnFromTin(
            ITINGrid src,
            ICoordinateConversion csys,
            double cellWidthX, double cellHeightY,            
            ITINGrid.COINCIDENTPOINTACTION coincidentpointaction
    ) throws Exception
    {
        //make the grid
        MinMaxBox hull;
        hull = src.getHullExtentXY(csys);
        
        //snap the hull to cell boundaries and figure out how many rows and columns of output we need
        hull.min().setX(Math.floor(hull.min().getX() / cellWidthX) * cellWidthX);
        // The max is rounded down and then pushed up one full cell, so it always lands beyond the
        // hull max, even when it already sits on a boundary. With a width of 10, 37 becomes 40 and
        // 40 becomes 50.
        hull.max().setX(hull.max().getX() - hull.max().getX() % cellWidthX + cellWidthX);
        hull.min().setY(Math.floor(hull.min().getY() / cellHeightY) * cellHeightY);
        hull.max().setY(hull.max().getY() - hull.max().getY() % cellHeightY + cellHeightY);
        // The 1.5 keeps a span that is a whole number of cells from truncating one short. For
        // example, min 30, max 50 and width 10 give (20 + 1.5) / 10 = 2.15, which becomes 2, so
        // points sit at 30 and 40.
        int NX = (int) ((hull.max().getX() - hull.min().getX() + 1.5) / cellWidthX);
        int NY = (int) ((hull.max().getY() - hull.min().getY() + 1.5) / cellHeightY);
        int npnt = NX * NY;
        List<ITINPoint> p = new ArrayList<>(npnt);
        // Points are added row by row from min Y, so point (ix, iy) is at index iy * NX + ix.
        for (int iy = 0; iy < NY; iy++) {
            for (int ix = 0; ix < NX; ix++) {
                ITINPoint p1 = new TINPoint(hull.min().getX() + (ix * cellWidthX),
                          hull.min().getY() + (iy * cellHeightY),
                          0.0,(short)0,null);
                // Every point starts as Missing. The marking call below sets each one to Active or
                // OutOfBounds.
                p1.setPointStatus(ITINPoint.POINTSTATUS.Missing);
                p.add(p1);
            }
        }
        ITRNGrid out = new TRNGrid(p, NX, NY);
        out.makeContigs(csys, null);
        out.triangulate(false, csys, null);
        //now mark the points covered by the source grid
        TrnGridFactory.makeTrnFromTin(src, out,csys,coincidentpointaction);
        return out;
    }    
    
    
    /**
     * Creates a TRNgrid on an equal area (SHG) grid, using a DSS file as
     * backing store.
     * @param src data grid to copy structure
     * @param nRows
     * @param gridExtent extent of the grid in cells
     * @param cellSize size of target grid cells
     * @param units storage units
     * @param DSSDates
     * @param stgId storage identifier for temporary grid
     * @param dataOrigin
     * @param dataType
     * @param dataTypeCode
     * @param calcTriangulation
     * @param tz
     * @param dssDataTypeUnitsID
     * @param cancelFlag to stop processing
     * @return 
     * @throws Exception
     */
    public static ITRNGrid makeSkeletonGridSHG(ITINGrid src, int nRows, MinMaxBox gridExtent, 
                                            double cellSize, String units, DateRange DSSDates, 
                                            ITINIdentifier stgId, String dataOrigin, String dataType,
                                            ITINMetaData.DATATYPECODE dataTypeCode, boolean calcTriangulation,
                                            TimeZone tz, int dssDataTypeUnitsID, AtomicBoolean cancelFlag ) throws Exception
    {
        // The projection parameters are fixed here. The AlbersInfo below is filled from the same
        // object, so the DSS record and the converter agree.
        ITRNGrid unfilledTrnGrid = null;
        // construct the SHG info to pass to the SHG DSS metadata constructor
        AlbersEqualArea cSys = 
              new AlbersEqualArea(Datum.NAD83, -96.0, 23.0, 29.5, 45.5, 0.0, 0.0,UnitConversion.METER_NAME);
        // gridExtent is counted in cells, and the converter is scaled by the same cell size.
        cSys.setUnitMultiplier(cellSize);
        AlbersInfo shgInfo = new AlbersInfo();
        shgInfo.setCentralMeridian((float)cSys.getReferenceLonDeg());
        shgInfo.setLatitudeOfProjectionOrigin((float)cSys.getReferenceLatDeg());
        shgInfo.setStandardParallels((float)cSys.getStandardParallelLowerDeg(),
                                           (float) cSys.getStandardParallelUpperDeg());
        shgInfo.setFalseEastingAndNorthing((float) cSys.getFalseEasting(), (float) cSys.getFalseNorthing());
        // Extent counts include both edges. For example, min 10 and max 19 give 10 cells.
        shgInfo.setCellInfo((int) Math.round(gridExtent.min().getX()),
                              (int) Math.round(gridExtent.min().getY()),
                              (int) Math.round((gridExtent.max().getX() - gridExtent.min().getX() + 1)),
                              (int) Math.round((gridExtent.max().getY() - gridExtent.min().getY() + 1)),                              
                              (float) cellSize);
        shgInfo.setCoordOfGridCellZero(0, 0);
        shgInfo.setProjectionDatum(GridInfo.getNad83());
        String areaUnits = cSys.getUnits().toUpperCase();
        shgInfo.setProjectionUnits(areaUnits);
        shgInfo.setDataUnits(units);
        shgInfo.setDataType(dssDataTypeUnitsID);
        shgInfo.setGridTimes(DSSDates.getStartDate(), DSSDates.getEndDate());
        // create the SHG DSS metadata and populate it
        TINDssMetaDataBase m = new ShgDssMetaData(null, shgInfo, tz);
        m.setStorageObject(stgId);
        m.setStorageToLLConverter(cSys);
        m.setXYUnits(cSys.getUnits());
        m.setDataOrigin(dataOrigin);
        m.setDataType(dataType);
        m.setDataTypeCode(dataTypeCode);
        // create the grid from the metadata
        unfilledTrnGrid = m.createTINGridFromMetaData(calcTriangulation,calcTriangulation, src,nRows, cancelFlag);        
        try {
            // A null grid is returned as null, and the units and metadata below are then not set.
            if (unfilledTrnGrid == null ){
                return null;
            }        
        } catch (Exception ex){
            throw wrapException(ex);
        }        
        // set addl. metadata values
        unfilledTrnGrid.setGridZUnits(units);
        unfilledTrnGrid.getTINMetaData().setZUnits(units);        
        // set the metadata        
        unfilledTrnGrid.setTINMetaData(m);
        return unfilledTrnGrid;
    }

    /**
     * Creates a TRNgrid on an HRAP grid. DSS storage identifiers (or none)
     * produce DSS metadata; file storage identifiers are only supported for
     * 1/40 lfm grids.
     * 
     * @param src source grid
     * @param nRows
     * @param gridExtent min-max box enclosing extent of HRAP grid
     * @param cellSize size of target grid cells
     * @param units storage units
     * @param DSSDates
     * @param stgId storage identifier for temporary grid
     * @param dataOrigin
     * @param dataType
     * @param dataTypeCode
     * @param calcTriangulation
     * @param tz
     * @param dssDataTypeUnitsID
     * @param cancelFlag if task is cancelled
     * @return an initialized grid
     * @throws Exception if the storage identifier is not supported
     */
    public static ITRNGrid makeSkeletonGridHRAP( ITINGrid src, int nRows, MinMaxBox gridExtent,
                                        double cellSize, String units, DateRange DSSDates, 
                                        ITINIdentifier stgId, String dataOrigin, String dataType,
                                        ITINMetaData.DATATYPECODE dataTypeCode, boolean calcTriangulation,
                                        TimeZone tz, int dssDataTypeUnitsID,AtomicBoolean cancelFlag
    ) throws Exception
    {
        // local vars
        double gridSpacing;

        // number of grid cells per LFM cell (190500 m); 40 for a 1/40 lfm grid
        gridSpacing = Math.round(190500 / cellSize);
        // For example, a cellSize of 4762.5 gives 190500 / 4762.5 = 40. Because of the rounding,
        // nearby sizes also give 40.
        Lfm cv = new Lfm(gridSpacing);
        ITRNMetaData m = null;
        HrapInfo hrapInfo = Lfm.constructHrapInfoFromInfo(cv.getFraction(), gridExtent, units, DSSDates, dssDataTypeUnitsID);
        
        try {
            // A null identifier also takes the DSS branch, since casting null is allowed.
            if (stgId == null || stgId instanceof DssDataObject) {
              m = new HrapDssMetaData((DssDataObject) stgId, hrapInfo, tz);
            } else if (stgId instanceof TinFileObject) {
                // gridSpacing is a rounded whole number, so this compares exactly with 40.
                if (gridSpacing != 40) {
                    throw new Exception("File based HRAPs only support grid sizes of 4762.5 (1/40 lfm)");
                }
                m = new TINDataFileHeaderV3((TinFileObject) stgId, hrapInfo);
            } else {
                throw new Exception("Storage identifier for grid creation is not supported.");
            }
        } catch (Exception ex) {
            throw wrapException(ex);
        }

        
        // m is always assigned here, because every branch that does not assign it throws.
        m.setStorageToLLConverter(cv);
        m.setDataOrigin(dataOrigin);
        m.setDataType(dataType);
        m.setDataTypeCode(dataTypeCode);
        
        
        // create a DEFINED GRID with SPECIFIED HRAP COORDINATES
        ITRNGrid unfilledTrnGrid = m.createTINGridFromMetaData(calcTriangulation,calcTriangulation,
                                src,nRows, cancelFlag);
        try {
            if (unfilledTrnGrid == null) {
                return null;
            }
        } catch (Exception ex) {
            throw wrapException(ex);
        }
        unfilledTrnGrid.setGridZUnits(units);
        unfilledTrnGrid.getTINMetaData().setZUnits(units);
        unfilledTrnGrid.setTINMetaData(m);
        
        return unfilledTrnGrid;
    }
    
    /**
     * Creates a TRNgrid on a specified grid whose projection is looked up
     * by name.
     *
     * @param src
     * @param nRows
     * @param csysName name of the coordinate conversion to use
     * @param gridExtent extent of the grid
     * @param cellSize
     * @param units
     * @param DSSDates
     * @param stgId
     * @param dataOrigin
     * @param dataType
     * @param dataTypeCode
     * @param calcTriangulation
     * @param tz
     * @param dssDataTypeUnitsID
     * @param cancelFlag
     * @return
     * @throws Exception
     */
    public static ITRNGrid makeSkeletonGridSGI(ITINGrid src, int nRows,
            String csysName, MinMaxBox gridExtent,
            double cellSize, String units, DateRange DSSDates,
            ITINIdentifier stgId, String dataOrigin, String dataType,
            ITINMetaData.DATATYPECODE dataTypeCode, boolean calcTriangulation,
            TimeZone tz, int dssDataTypeUnitsID,AtomicBoolean cancelFlag) throws Exception {
        
        ITRNGrid trnGrid=null;//this will be where we put our result
        
        ICoordinateConversion csys=GeotoolsCoordinateConverter.getCoordinateConverter(csysName);
        //we create a similar specifiedgrid dssmetadata
        SpecifiedGridInfo specInfo=GeotoolsCoordinateConverter.constructSpecifiedGridInfoFromProjection(csys, gridExtent, units, DSSDates, cellSize, cellSize, dssDataTypeUnitsID);
        // cellSize is passed for both X and Y, so the cells are square.
        SpecifiedGridDssMetaData metaData = new SpecifiedGridDssMetaData(null,specInfo, tz);
        metaData.setStorageObject(stgId);
        metaData.setDataOrigin(dataOrigin);
        metaData.setDataType(dataType);
        metaData.setDataTypeCode(dataTypeCode);
       
        // build the grid from the metadata
        trnGrid = metaData.createTINGridFromMetaData(calcTriangulation, calcTriangulation, src, nRows, cancelFlag);        
        try {
            if (trnGrid == null) {
                return null;
            }
        } catch (Exception ex) {
            throw wrapException(ex);
        }
        trnGrid.setGridZUnits(units);
        trnGrid.getTINMetaData().setZUnits(units);
        trnGrid.setTINMetaData(metaData);
        
        return trnGrid;
    }
    
    /**
     * Creates a 2000 m SHG grid covering the points of a TIN grid and marks
     * which of its points fall inside the source grid.
     *
     * @param src source grid
     * @param baseGrid grid passed on to the grid creation
     * @param nRows
     * @param tz
     * @param dssDataTypeUnitsID
     * @param cancelFlag
     * @param coincidentpointaction
     * @return the SHG grid, or null if it could not be created
     * @throws Exception
     */
    public static ITRNGrid convertTINGridToSHG(ITINGrid src, ITINGrid baseGrid, int nRows, TimeZone tz,
            int dssDataTypeUnitsID, AtomicBoolean cancelFlag,
            ITINGrid.COINCIDENTPOINTACTION coincidentpointaction) throws Exception {
        AlbersEqualArea cSys =
              new AlbersEqualArea(Datum.NAD83, -96.0, 23.0, 29.5, 45.5, 0.0, 0.0,UnitConversion.METER_NAME);
        // This must match the 2000.0 given to ShgConversion below, because the extent is computed
        // in these cell units.
        double cellSize = 2000.0;
        // The bounds start at opposite infinities so that the first point sets both. With no
        // points they stay infinite.
        IXYPoint lower = new XYPoint(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
        IXYPoint upper = new XYPoint(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
        IXYPoint xy = null;
        // extent of the source points in cell units
        for (ILatLonPoint ll : (List<ILatLonPoint>) (List) src.getTinPoints()) {
            xy = cSys.LLToXY(ll.getLon(), ll.getLat(), xy);
            xy.setX(xy.getX() / cellSize);
            xy.setY(xy.getY() / cellSize);
            if (lower.getX() > xy.getX()) {
                lower.setX(xy.getX());
            }
            if (lower.getY() > xy.getY()) {
                lower.setY(xy.getY());
            }
            if (upper.getX() < xy.getX()) {
                upper.setX(xy.getX());
            }
            if (upper.getY() < xy.getY()) {
                upper.setY(xy.getY());
            }
        }
        // Lower is rounded up and upper rounded down, so the box holds only whole cells inside the
        // span of the points. For example, x from 10.3 to 14.8 cells gives 11 to 14.
        lower.setX(Math.ceil(lower.getX()));
        lower.setY(Math.ceil(lower.getY()));
        upper.setX(Math.floor(upper.getX()));
        upper.setY(Math.floor(upper.getY()));
        StandardHydrologicGridConversion shgCsys = new StandardHydrologicGridConversion(2000.0);
        // New Date objects are built from the times, so the DateRange does not share the source's
        // Date instances.
        Date begin = new Date(src.getTINMetaData().getImageBegTime().getTime());
        Date end = new Date(src.getTINMetaData().getImageEndTime().getTime());
        AlbersInfo shgInfo = AlbersEqualArea.constructAlbersInfoFromProjection(shgCsys, new MinMaxBox(lower, upper),
                src.getTINMetaData().getZUnitsOriginal(), new DateRange(begin, end), dssDataTypeUnitsID);
        TINDssMetaDataBase m = new ShgDssMetaData(null, shgInfo, tz);
        m.setStorageObject(src.getTINMetaData().getStorageObject());
        m.setStorageToLLConverter(shgCsys);
        m.setXYUnits(cSys.getUnits());
        m.setDataOrigin(src.getTINMetaData().getDataOrigin());
        m.setDataType(src.getTINMetaData().getDataType());
        m.setDataTypeCode(src.getTINMetaData().getDataTypeCode());
        // baseGrid, not src, is passed here. src is used only for the extent, the metadata and the
        // marking.
        ITRNGrid shgGrid = m.createTINGridFromMetaData(true, true, baseGrid, nRows, cancelFlag);
        try {
            if (shgGrid == null) {
                return null;
            }
        } catch (Exception ex) {
            throw wrapException(ex);
        }
        shgGrid.setGridZUnits(src.getGridZUnits());
        shgGrid.getTINMetaData().setZUnits(src.getGridZUnits());
        shgGrid.setTINMetaData(m);
        // Marking uses cSys, the same projection that was used for the extent above.
        makeTrnFromTin(src, shgGrid, cSys, coincidentpointaction);
        return shgGrid;
    }
    
    /**
     * Projects the points of a grid onto a TIN and marks each point as
     * active when it falls inside the TIN, out of bounds otherwise.
     *
     * @param city source grid
     * @param shg grid whose points are marked
     * @param csys this describes the location of the projection point
     * @param coinc
     * @throws Exception
     */    
    public static void makeTrnFromTin( ITINGrid city,ITRNGrid shg,
            ICoordinateConversion csys,ITINGrid.COINCIDENTPOINTACTION coinc) throws Exception {
        // positive entries of nIn mark grid points inside the source grid
        int[] nIn;
        // This flag is local and never set, so the projection cannot be cancelled from outside.
        AtomicBoolean cancelFlag = new AtomicBoolean(false);
        // nIn has one slot per shg point and is filled by the projection. Zero or a negative value
        // means the point is outside.
        nIn = new int[shg.getTinPoints().size()];
        city.projectTinPointsOntoThisGrid(shg.getTinPoints(),nIn,coinc,csys,cancelFlag);            
        for (int i = 0; i < shg.getTinPoints().size(); i++) {
            // An exception here stops the marking at this point, and the remaining points keep
            // their earlier status.
            try {
                if (nIn[i] > 0) {
                    shg.getTinPoints().get(i).setPointStatus(ITINPoint.POINTSTATUS.Active);
                } else {
                    shg.getTinPoints().get(i).setPointStatus(ITINPoint.POINTSTATUS.OutOfBounds);
                }
            } catch (Exception ex){
                throw wrapException(ex);
            }
        }
    }
    
    /**
     * Creates a TRN grid from a lat/lon area, a coordinate system and a
     * cell increment.
     * @param csys this describes the storage location of the grid or input and output
     * grid point coordinates
     * @param bounds area of the grid
     * @param inKm not used
     * @param increment cell size in X and Y
     * @param padByHalfCell Whether to pad the area by half the cell size
     * @param calcContigs
     * @param nRows
     * @param cancel
     *
     * @return
     * @throws Exception
     */
    public static ITRNGrid createTRNGrid(
            ICoordinateConversion csys,
            MinMaxBoxLL bounds,
            boolean inKm,
            IXYPoint increment,
            boolean padByHalfCell,boolean calcContigs,
            int nRows, AtomicBoolean cancel) throws Exception{
            XYPoint bump = null;
        if (padByHalfCell) {
            bump = new XYPoint(increment.getX() / 2, increment.getY() / 2);
        }
        MinMaxBox finalArea = bounds.getMinMaxBoxInGivenCoordSystem(false, false, csys, increment, bump);
        // Counts include both edges. For example, an increment of 10 over 0 to 100 gives round(10)
        // + 1 = 11 columns.
        int numberColumns = (int) Math.round((finalArea.max().getX() - finalArea.min().getX())
                / (increment.getX())) + 1;
        int numberRows = (int) Math.round((finalArea.max().getY() - finalArea.min().getY())
                / (increment.getY())) + 1;
            DefaultTinMetaData m = new DefaultTinMetaData();
            m.setStorageToLLConverter(csys);
            m.setXYRangeAvailable(new MinMaxBox(finalArea));
            m.setXYRange(new MinMaxBox(finalArea));
            m.setXIncrement(increment.getX());
            m.setYIncrement(increment.getY());
            m.setNumberOfColumns(numberColumns);
            m.setNumberOfRows(numberRows);
            // The image times are a fixed one-day span built in the JVM's default time zone.
            GregorianCalendar day = new GregorianCalendar(2000, 0, 1);
            m.setImageBegTime(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
            m.setImageEndTime(day.getTime());
            m.setXYUnits(csys.getUnits());
        // calcContigs drives both flags, and no source grid is given.
        return m.createTINGridFromMetaData(calcContigs, calcContigs, null, nRows, cancel);
           }
    
    /** 
     * Returns the given exception unchanged.
     * @param e exception
     * @return the same exception
     */
    private static Exception wrapException(Exception e){
        return e;
    }
}
