/*
 * Reads a DSS grid record by picking a mesh reader from the record's GridInfo class, and returns
 * the TIN grid that reader builds. Metadata reads take the same path with pointsOnly set, no lazy
 * threshold, no copy grid and no cancel flag. Writes accept grids carrying DSS metadata as they
 * are. A lattice whose storage converter equals new Lfm(40d) is first rebuilt as HRAP DSS metadata
 * and a copied grid. The result goes through HrapMeshReader.writeMesh into the file. Every HecDss
 * opened here is released with done() in a finally block, so a failing read or write still closes
 * the file. The keys offered by canProjectWithDialog are the write types that getMetadataInstance
 * takes back.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDss;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HrapInfo;
import hec.heclib.grid.SpecifiedGridInfo;
import hec.io.DataContainer;
import hec.io.GridContainer;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.tin.io.dss.DssMeshReader;
import hec.metvue.base.tin.io.dss.HrapDssMetaData;
import hec.metvue.base.tin.io.dss.HrapMeshReader;
import hec.metvue.base.tin.io.dss.ShgDssMetaData;
import hec.metvue.base.tin.io.dss.ShgMeshReader;
import hec.metvue.base.tin.io.dss.SpecifiedGridDssMetaData;
import hec.metvue.base.tin.io.dss.SpecifiedGridMeshReader;
import hec.metvue.base.tin.io.dss.TINDssMetaDataBase;
import hec.metvue.base.tin.io.external.nws.HRAPBase;
import hec.metvue.util.conversion.AlbersEqualArea;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.openide.util.lookup.ServiceProvider;
import org.openide.util.lookup.ServiceProviders;

/**
 * The default DSS provider: reads the HRAP, SHG and specified (WKT) grid records of DSS files into
 * TIN grids and writes grids to DSS grid records.
 */
@ServiceProviders({@ServiceProvider(service = ITINProvider.class, position = 100), @ServiceProvider(service = CommandLineEnabledTINProvider.class, position = 100)})
public class TinDssProvider extends DssCommandLineProviderBase {

    /** The grids a projection onto DSS stores: HRAP, SHG (Albers) or a specified grid in a WKT system. */
    public enum ImageStorageType { HRAP, SHG, WKT }

    @Override
    public String getProviderName() {
        return ITINProvider.NativeDssProviderName;
    }

    @Override
    public String getProviderDescription() {
        return "HEC-DSS gridded records";
    }

    @Override
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses() {
        return null;
    }

    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier key, ReadConstraints readConstraints, List<ErrorMessage> errors) throws Exception {
        // Metadata goes through readGrid with pointsOnly true and a lazy threshold of 0. The
        // errors list is not passed on, so a missing file or record reaches the caller as the
        // thrown exception.
        ITINGrid grid = readGrid(key, true, readConstraints, 0, null, null);
        // Null only when the identifier is no DssDataObject or the reader returns no grid.
        return grid == null ? null : grid.getTINMetaData();
    }

    @Override
    public ITINGrid readTinGrid(ITINIdentifier key, TinReadOptions readOptions, List<ErrorMessage> errors, AtomicBoolean cancelFlag, ITINGrid dataCopyGrid) throws Exception {
        try {
            // A null readOptions throws inside the try, so it also ends as an error entry and a
            // null result.
            return readGrid(key, false, readOptions.getReadConstraints(), readOptions.getLazyGridPointThreshold(), dataCopyGrid, cancelFlag);
        } catch (Exception ex) {
            // Every failure, including a missing file or record, becomes a SEVERE entry, and the
            // caller gets null instead of an exception.
            errors.add(new ErrorMessage(Level.SEVERE, ex.toString(), ex));
            return null;
        }
    }

    @Override
    public ITINProviderReadSettings getTinProviderReadSettings(Preferences prefs) {
        return new DssProviderReadSettings(prefs, getProviderName());
    }

    @Override
    public ITINProviderWriteSettings getTinProviderWriteSettings(Preferences prefs) {
        return new DssTinWriteSettings(prefs, getProviderName());
    }

    @Override
    public ITINProviderProjectionSettings getTinProviderProjectionSettings(Preferences prefs) {
        return new TinDssProjectionSettings(prefs, getProviderName());
    }

    /** The grids a projection can store in DSS, keyed by their storage type. */
    @Override
    public List<Map.Entry<Object, String>> canProjectWithDialog(ITINGrid grid, boolean allowDialog) {
        // A fresh list on each call that depends neither on the grid nor on allowDialog. The order
        // is SHG, HRAP, WKT, and each key is an ImageStorageType that getMetadataInstance
        // recognizes by its name.
        List<Map.Entry<Object, String>> types = new ArrayList<>();
        types.add(new SimpleEntry<>(ImageStorageType.SHG, "Standard Hydrologic Grid (Albers equal area)"));
        types.add(new SimpleEntry<>(ImageStorageType.HRAP, "HRAP grid"));
        types.add(new SimpleEntry<>(ImageStorageType.WKT, "Grid in a coordinate system given by its WKT"));
        return types;
    }

    /**
     * An empty metadata of the DSS grid that the write type names (SHG, HRAP or WKT, as
     * canProjectWithDialog offers them), with cells of the given size in the WKT's system; the
     * caller sets its extents, increments, times and units. Null when the WKT is no coordinate system.
     */
    @Override
    public ITINMetaData getMetadataInstance(Object writeType, String wkt, ITINGrid grid, Double cellSize) {
        // Empty extents and an open date range: the metadata returned describes no cells or times
        // until the caller sets them.
        MinMaxBox noCells = new MinMaxBox(new XYPoint(0, 0), new XYPoint(0, 0));
        DateRange noTimes = new DateRange(null, null);
        // String.valueOf turns a null writeType into "null", which matches neither prefix and so
        // falls to the WKT branch. Prefix matching also accepts any string that starts with HRAP
        // or SHG, not only the enum constants.
        String type = String.valueOf(writeType);
        if (type.startsWith(ImageStorageType.HRAP.name())) {
            HrapInfo info = new HrapInfo();
            // HRAP cells always take the fixed HRAP cell size, so cellSize and wkt play no part on
            // this branch.
            info.setCellInfo(0, 0, 0, 0, HRAPBase.HRAP_CELL_SIZE);
            return new HrapDssMetaData(null, info, null);
        }
        if (type.startsWith(ImageStorageType.SHG.name())) {
            // SHG: Albers info from a standard hydrologic grid conversion with the given cellSize,
            // empty extents, and DssDataType.INVAL as the data type.
            return new ShgDssMetaData(null, AlbersEqualArea.constructAlbersInfoFromProjection(new StandardHydrologicGridConversion(cellSize),
                    noCells, null, noTimes, DssDataType.INVAL.value()), null);
        }
        try {
            // Any other type is taken as WKT. The converter parsed from wkt gives a specified grid
            // with square cells, cellSize in both x and y.
            return new SpecifiedGridDssMetaData(null, GeotoolsCoordinateConverter.constructSpecifiedGridInfoFromProjection(
                    GeotoolsCoordinateConverter.getCoordinateConverter(wkt), noCells, null, noTimes, cellSize, cellSize, DssDataType.INVAL.value()), null);
        } catch (Exception ex) {
            // A WKT that cannot be parsed is logged here, and the caller gets null rather than an
            // exception.
            Logger.getLogger(TinDssProvider.class.getName()).log(Level.SEVERE, "Not a coordinate system: " + wkt, ex);
            return null;
        }
    }

    /**
     * Writes the grid to the DSS grid record that the identifier names. A grid read from DSS keeps
     * its record's grid type; another HRAP grid (an XMRG file's) is written as the HRAP record of
     * its cells.
     */
    @Override
    public boolean writeTinGrid(Object areaOverride, ITINGrid grid, int writeMode, ITINIdentifier identifier, WriteConstraints writeConstraints,
            List<ErrorMessage> errors) {
        // Only a DssDataObject names a record; any other identifier fails without an error entry.
        if (!(identifier instanceof DssDataObject)) {
            return false;
        }
        DssDataObject dataObject = (DssDataObject) identifier;
        try {
            ITINGrid dssGrid = grid;
            ITINMetaData meta = grid.getTINMetaData();
            // Grids read from DSS already carry DSS metadata and are written unchanged. Other
            // metadata is accepted only as a lattice whose storage converter equals new Lfm(40d);
            // anything else throws and becomes an error entry.
            if (!(meta instanceof TINDssMetaDataBase)) {
                if (!(meta instanceof ITRNMetaData) || !new Lfm(40d).equals(meta.getStorageToLLConverter())) {
                    throw new Exception("The grid type of " + meta.getStorageObject() + " is not written to DSS yet");
                }
                // The lattice's x,y minimum gives the HRAP origin cell, floored to whole cells.
                // For example, a minimum of (367.0, 263.7) yields cell (367, 263), and -0.5 would
                // yield -1.
                MinMaxBox range = ((ITRNMetaData) meta).getXYRange();
                HrapInfo info = new HrapInfo();
                info.setCellInfo((int) Math.floor(range.min().getX()), (int) Math.floor(range.min().getY()),
                        ((ITRNMetaData) meta).getNumberOfColumns(), ((ITRNMetaData) meta).getNumberOfRows(), HRAPBase.HRAP_CELL_SIZE);
                // Times, units and data type are copied so that the record written carries the
                // source grid's values.
                HrapDssMetaData dssMeta = new HrapDssMetaData(dataObject, info, dataObject.getTimezoneForPath());
                dssMeta.setImageBegTime(meta.getImageBegTime());
                dssMeta.setImageEndTime(meta.getImageEndTime());
                dssMeta.setZUnits(meta.getZUnits());
                dssMeta.setDssDataType(meta.getDssDataType());
                // A new grid is built from the new metadata. The loop pairs points by index, so
                // both grids must list their cells in the same order.
                ITRNGrid copy = dssMeta.createTINGridFromMetaData(true, false, null, TINFactory.getLazyGridPointThreshold(), null);
                for (int i = 0; i < grid.getTinPoints().size(); i++) {
                    copy.setTinPointZForPoint(i, grid.getTinPointZForPoint(i), grid.getTinPoints().get(i).getPointStatus());
                }
                dssGrid = copy;
            }
            // Opened only after any conversion has succeeded; the finally below releases the file
            // even when put fails.
            HecDss dss = HecDss.open(dataObject.getDssFileName(), false);
            try {
                // writeMesh builds, from the grid, the container that put stores in the open file.
                dss.put(new HrapMeshReader().writeMesh(dssGrid, dss, dataObject));
            } finally {
                dss.done();
            }
            return true;
        } catch (Exception ex) {
            // Any failure becomes a SEVERE entry and false: an unsupported grid, the open, the
            // conversion or the put.
            errors.add(new ErrorMessage(Level.SEVERE, ex.toString(), ex));
            return false;
        }
    }

    /**
     * Reads the grid record that the identifier names with the reader of its grid type; null when
     * the identifier is no DSS record. A missing file or record fails with its error.
     */
    private ITINGrid readGrid(ITINIdentifier key, boolean pointsOnly, ReadConstraints readConstraints, int lazyGridPointThreshold,
            ITINGrid dataCopyGrid, AtomicBoolean cancelFlag) throws Exception {
        // A non-DSS identifier gives null without any file being opened.
        if (!(key instanceof DssDataObject)) {
            return null;
        }
        DssDataObject dataObject = (DssDataObject) key;
        // The time zone is the record path's own, unless the constraints carry a zone and also ask
        // for it. Constraints with a zone but isUseAlternateTimeZoneForRead false keep the path's
        // zone.
        TimeZone timeZone = dataObject.getTimezoneForPath();
        if (readConstraints != null && readConstraints.getTzData() != null && readConstraints.isUseAlternateTimeZoneForRead()) {
            timeZone = readConstraints.getTzData();
        }
        HecDss dss = HecDss.open(dataObject.getDssFileName(), true);
        try {
            DataContainer record = dss.get(dataObject.getDssPath());
            // instanceof is false for null, so a missing record and a non-grid record both fail
            // here with the same message.
            if (!(record instanceof GridContainer)) {
                throw new Exception("No grid record " + dataObject.getDssPath() + " in " + dataObject.getDssFileName());
            }
            GridInfo info = ((GridContainer) record).getGridInfo();
            DssMeshReader reader;
            // The reader follows the concrete GridInfo class: HrapInfo, AlbersInfo (SHG) or
            // SpecifiedGridInfo. Any other grid type throws.
            if (info instanceof HrapInfo) {
                reader = new HrapMeshReader();
            } else if (info instanceof AlbersInfo) {
                reader = new ShgMeshReader();
            } else if (info instanceof SpecifiedGridInfo) {
                reader = new SpecifiedGridMeshReader();
            } else {
                throw new Exception("The grid type of " + dataObject.getDssPath() + " is not read yet");
            }
            ITINGrid grid = reader.readMeshInternal(false, pointsOnly, dss, dataObject, dataCopyGrid, lazyGridPointThreshold, timeZone, cancelFlag);
            if (grid != null) {
                // The grid's metadata records this class as its provider before the grid is
                // returned.
                grid.getTINMetaData().setTINProviderClass(getClass());
            }
            return grid;
        } finally {
            // Runs on every path, including the exceptions thrown above, so the file is never left
            // open.
            dss.done();
        }
    }
}
