/*
 * Lists, reads and writes irregular TIN records in DSS files, registered as a service on top of
 * the DSS command-line provider base. Listing takes the records the base class finds and keeps
 * those that open as a TinContainer. Reading opens the record again, converts each point from
 * storage x/y to lon/lat through the metadata built from the record, and builds a grid from the
 * points and triangles. Writing converts each lon/lat point back with the grid's converter and
 * stores points, values, triangle indices, units, type and the converter's WKT in one record.
 * Every read and write releases the DSS file with done in a finally block.
 */
package hec.metvue.ioprovider.dssirregtin;

import hec.heclib.dss.HecDss;
import hec.io.DataContainer;
import hec.io.TinContainer;
import hec.metvue.plugins.tinprovider.base.dss.DssCommandLineProviderBase;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import org.openide.util.lookup.ServiceProvider;
import org.openide.util.lookup.ServiceProviders;

/**
 * The provider of irregular TINs kept as TIN records in DSS files: the points in the record's
 * spatial reference system with their values, and the triangles over them. The records are listed
 * by file and pathname mask as for DSS grids.
 */
@ServiceProviders({@ServiceProvider(service = ITINProvider.class, position = 50), @ServiceProvider(service = CommandLineEnabledTINProvider.class, position = 50)})
public class b extends DssCommandLineProviderBase {

    @Override
    public String getProviderName() {
        return "DSS Irregular TIN";
    }

    @Override
    public String getProviderDescription() {
        return "Irregular TINs kept in HEC-DSS files";
    }

    @Override
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses() {
        // The list holds only DssTinMetaData, the metadata that createMetaData builds.
        List<Class<? extends ITINMetaData>> classes = new ArrayList<>();
        classes.add(DssTinMetaData.class);
        return classes;
    }

    /**
     * The TIN records of the file (INFILE) that the pathname or mask (inpath) names within the time
     * window, each read by this provider; records of other kinds are left to other providers.
     */
    @Override
    public List<? extends ITINIdentifier> getReadObjectFromCommandLineOptions(Map<String, String> options, Date startTime, Date endTime) {
        List<ITINIdentifier> tins = new ArrayList<>();
        // Every listed record is opened in full, so listing costs one DSS read per record, and a
        // record that throws is dropped without any message.
        for (ITINIdentifier record : super.getReadObjectFromCommandLineOptions(options, startTime, endTime)) {
            try {
                if (readRecord(record) != null) {
                    ((DssDataObject) record).setTinProviderClass(getClass());
                    tins.add(record);
                }
            } catch (Exception ex) {
                // not readable as a TIN record
            }
        }
        return tins;
    }

    /** None: the command line writes its grids as DSS grid records, through the DSS grid provider. */
    @Override
    public ITINIdentifier getWriteObjectFromCommandLineOptions(Map<String, String> options) {
        return null;
    }

    /** The TIN record the identifier names; null when it is no DSS record, its file is missing or the record is no TIN. */
    private static TinContainer readRecord(ITINIdentifier key) throws Exception {
        // The file's existence is checked first, so HecDss.open is never called for a missing
        // file.
        if (!(key instanceof DssDataObject) || !new File(((DssDataObject) key).getDssFileName()).exists()) {
            return null;
        }
        DssDataObject dataObject = (DssDataObject) key;
        HecDss dss = HecDss.open(dataObject.getDssFileName(), true);
        // done runs in finally even when get throws, and that exception then reaches the caller.
        try {
            DataContainer record = dss.get(dataObject.getDssPath());
            return record instanceof TinContainer ? (TinContainer) record : null;
        } finally {
            dss.done();
        }
    }

    // The counts are the record's numberPoints and numberTriangles.
    private DssTinMetaData createMetaData(DssDataObject key, TinContainer tin) {
        DssTinMetaData meta = new DssTinMetaData(key, tin);
        meta.setTINProviderClass(getClass());
        meta.setNumpnt(tin.numberPoints);
        meta.setNumtri(tin.numberTriangles);
        return meta;
    }

    /** The metadata of the TIN record, with its point and triangle counts and lat/lon extent; null as readTinGrid. */
    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier key, ReadConstraints readConstraints, List<ErrorMessage> errors) throws Exception {
        // The metadata comes from a full read of the grid with empty read options and no cancel
        // flag, so every point is converted.
        ITINGrid grid = readTinGrid(key, new TinReadOptions(null), errors, null, null);
        return grid == null ? null : grid.getTINMetaData();
    }

    /**
     * The TIN record as a grid: each point placed through the record's spatial reference system,
     * a NaN value marked missing, and the record's triangles.
     */
    @Override
    public ITINGrid readTinGrid(ITINIdentifier key, TinReadOptions readOptions, List<ErrorMessage> errors, AtomicBoolean cancelFlag, ITINGrid dataCopyGrid) throws Exception {
        try {
            TinContainer tin = readRecord(key);
            if (tin == null) {
                return null;
            }
            DssTinMetaData meta = createMetaData((DssDataObject) key, tin);
            // Every point is converted from storage x/y to lon/lat through the converter of the
            // metadata built from the record.
            ICoordinateConversion cc = meta.getStorageToLLConverter();
            List<ITINPoint> points = new ArrayList<>(tin.numberPoints);
            for (int i = 0; i < tin.numberPoints; i++) {
                // Cancelling is checked once per point and returns null without adding an error.
                if (cancelFlag != null && cancelFlag.get()) {
                    return null;
                }
                ILatLonPoint ll = cc.XYToLL(tin.xCoordinate[i], tin.yCoordinate[i]);
                TINPoint p = new TINPoint(ll.getLon(), ll.getLat(), tin.value[i]);
                // A NaN value stays as the point's z and is also marked Missing; writeTinGrid
                // turns Missing back into NaN.
                if (Double.isNaN(tin.value[i])) {
                    p.setPointStatus(ITINPoint.POINTSTATUS.Missing);
                }
                points.add(p);
            }
            List<Triangle> triangles = new ArrayList<>(tin.numberTriangles);
            for (int i = 0; i < tin.numberTriangles; i++) {
                // Triangle corners are indices into the point list, so the points must keep the
                // record's order.
                triangles.add(new Triangle(tin.triangles[i][0], tin.triangles[i][1], tin.triangles[i][2]));
            }
            ITINGrid grid = meta.createTINGrid();
            grid.setTINMetaData(meta);
            grid.setTinPoints(points, false, false);
            grid.setTriangles(triangles);
            grid.setGridZUnits(tin.units);
            // This runs after points, triangles and units are set, so the metadata is updated from
            // the filled grid.
            meta.updateMetaDataFromGrid(grid);
            return grid;
        } catch (Exception ex) {
            // Any exception, including one from readRecord, becomes a SEVERE message and a null
            // grid, and readTinMetadata passes that null on.
            errors.add(new ErrorMessage(Level.SEVERE, ex.toString(), ex));
            return null;
        }
    }

    /**
     * Writes the grid as a TIN record under the identifier's pathname: its points in the storage
     * system of its metadata (lat/lon where it has none), their values and its triangles.
     */
    @Override
    public boolean writeTinGrid(Object areaOverride, ITINGrid grid, int writeMode, ITINIdentifier identifier, WriteConstraints writeConstraints, List<ErrorMessage> errors) {
        if (!(identifier instanceof DssDataObject)) {
            errors.add(new ErrorMessage(Level.SEVERE, "Not a DSS record: " + identifier));
            return false;
        }
        DssDataObject dataObject = (DssDataObject) identifier;
        try {
            ITINMetaData meta = grid.getTINMetaData();
            // The same converter both maps each point to storage x/y and gives the WKT stored as
            // the record's spatial reference, so a later read places the points back where they
            // were.
            ICoordinateConversion cc = meta == null || meta.getStorageToLLConverter() == null ? new Geographic() : meta.getStorageToLLConverter();
            List<ITINPoint> tinPoints = grid.getTinPoints();
            int n = tinPoints.size();
            double[] x = new double[n];
            double[] y = new double[n];
            double[] z = new double[n];
            for (int i = 0; i < n; i++) {
                ITINPoint p = tinPoints.get(i);
                IXYPoint xy = cc.LLToXY(p.getLon(), p.getLat());
                x[i] = xy.getX();
                y[i] = xy.getY();
                // A Missing point is stored as NaN whatever its z, matching how readTinGrid marks
                // NaN values.
                z[i] = p.getPointStatus() == ITINPoint.POINTSTATUS.Missing ? Double.NaN : p.getZ();
            }
            // A grid with no triangle list writes a record with zero triangles.
            List<Triangle> triangles = grid.getTriangles() == null ? new ArrayList<>() : grid.getTriangles();
            int[][] corners = new int[triangles.size()][];
            for (int i = 0; i < corners.length; i++) {
                Triangle t = triangles.get(i);
                corners[i] = new int[] {t.getVertexIndex(0), t.getVertexIndex(1), t.getVertexIndex(2)};
            }
            TinContainer tin = new TinContainer();
            tin.fullName = dataObject.getDssPath();
            tin.setPoints(x, y, z);
            tin.setTriangles(corners);
            // The grid's units come first, then the metadata's z units; the units are empty only
            // when there is no metadata.
            tin.units = grid.getGridZUnits() != null ? grid.getGridZUnits() : meta == null ? "" : meta.getZUnits();
            tin.type = meta == null || meta.getDssDataType() == null ? "" : meta.getDssDataType().toString();
            tin.SpatialReferenceSystem = cc.getWKT();
            // With no metadata the slenderness ratio is NaN.
            tin.slendernessRatio = meta == null ? Double.NaN : meta.getTriangleSlendernessRemovalRatio();
            // done runs in finally even when put throws, and the exception then becomes a SEVERE
            // message and a false return.
            HecDss dss = HecDss.open(dataObject.getDssFileName(), false);
            try {
                dss.put(tin);
            } finally {
                dss.done();
            }
            return true;
        } catch (Exception ex) {
            errors.add(new ErrorMessage(Level.SEVERE, "Failed to write " + dataObject.getDssPath() + ": " + ex.getMessage(), ex));
            return false;
        }
    }
}
