/*
 * Plugs NetCDF and GRIB reading into the tin-provider framework through netCDF-Java's GridDataset.
 * getIdentifiers lists a file's time steps as MultiDataFormatIdentifier objects. readTinMetadata
 * reopens the file, resolves the variable definition and builds a MultiDataFormatMetaDataBase
 * through readMetaData, setTimes and getWkt. readTinGrid takes that metadata, applies any
 * rectangle constraint, then opens the file again to fetch the single 2-D slice for the
 * identifier's time step and layer. Each method opens and closes its own files, so nothing stays
 * open between calls.
 */
package hec.metvue.ioprovider.multidataformat;

import hec.heclib.dss.DssDataType;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import org.openide.util.lookup.ServiceProvider;

import ucar.ma2.Array;
import ucar.ma2.Index;
import ucar.ma2.InvalidRangeException;
import ucar.nc2.Attribute;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;
import ucar.nc2.dataset.CoordinateAxis;
import ucar.nc2.dataset.CoordinateAxis1D;
import ucar.nc2.dataset.CoordinateAxis1DTime;
import ucar.nc2.dataset.VariableDS;
import ucar.nc2.dt.GridCoordSystem;
import ucar.nc2.dt.grid.GeoGrid;
import ucar.nc2.dt.grid.GridDataset;
import ucar.nc2.time.CalendarDate;

/**
 * Reads the grids of NetCDF and GRIB files (MRMS, NLDAS, HRRR, WPC and other CF products) through
 * netCDF-Java: the variable that the data-product catalogue recognises (or that the identifier's
 * definition names), one grid per time step, placed by the file's CF grid mapping.
 */
@ServiceProvider(service = ITINProvider.class, position = 400)
public class MultiDataFormatProvider extends TinProviderBase {

    /**
     * Earth radius in metres, used for the spheroid when a grid mapping gives neither earth_radius
     * nor semi_major_axis.
     */
    private static final double DEFAULT_EARTH_RADIUS = 6371229.0;

    @Override
    public String getProviderName() {
        return "Multi Data Format";
    }

    @Override
    public String getProviderDescription() {
        return "Reads NetCDF and GRIB grids";
    }

    @Override
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses() {
        return null;
    }

    @Override
    public ITINProviderReadSettings getTinProviderReadSettings(Preferences prefs) {
        return new MultiDataFormatReadSettings(prefs, getProviderName());
    }

    /** The file the identifier names, or null when it is no file identifier or the file does not exist. */
    static String getFileName(ITINIdentifier identifier, List<ErrorMessage> errors) {
        // Identifiers of any other kind yield null without an error. readTinGrid then adds a
        // generic error, because the list is still empty.
        if (identifier instanceof TinFileObject) {
            File file = ((TinFileObject) identifier).getFile();
            if (file.exists()) {
                return file.getAbsolutePath();
            }
            errors.add(new ErrorMessage(Level.SEVERE, "The file " + file.getAbsolutePath() + " does not exist"));
        }
        return null;
    }

    /** The definition of the identifier, or the first one the file offers. */
    private static DataFormatDefinition getDefinition(ITINIdentifier identifier, GridDataset gds) {
        // A definition stored in the identifier wins, so identifiers from getIdentifiers always
        // read the variable they were listed for. Plain file identifiers fall back to the
        // catalogue's first match in the file.
        if (identifier instanceof MultiDataFormatIdentifier && ((MultiDataFormatIdentifier) identifier).getVariableDefinition() != null) {
            return ((MultiDataFormatIdentifier) identifier).getVariableDefinition();
        }
        return ClimateForecastNamingConventions.getFirstAvailableDefinition(gds.getNetcdfFile());
    }

    /** The grid of the variable the definition recognises; null with an error when the file has none. */
    private static GeoGrid findGrid(GridDataset gds, DataFormatDefinition definition, String name, List<ErrorMessage> errors) {
        if (definition != null) {
            // The first grid the definition accepts is taken, in the order the dataset lists its
            // grids.
            for (ucar.nc2.dt.GridDatatype g : gds.getGrids()) {
                if (definition.isEquivalentVariable(g.getVariable())) {
                    return (GeoGrid) g;
                }
            }
        }
        // Reached both when the definition is null and when it matches no grid; in the null case
        // the message shows an empty variable name.
        errors.add(new ErrorMessage(Level.SEVERE, "No grid variable " + (definition == null ? "" : definition.getVariableName()) + " in " + name));
        return null;
    }

    /**
     * One identifier for each time step of the variable the definition recognises (the first grid
     * variable of the file where the definition is null), timed as its metadata is.
     */
    public List<MultiDataFormatIdentifier> getIdentifiers(String fileName, DataFormatDefinition definition, List<ErrorMessage> errors) {
        List<MultiDataFormatIdentifier> identifiers = new ArrayList<>();
        // Wrapping the path in a TinFileObject reuses getFileName's existence check and yields the
        // absolute path stored in every identifier.
        String name = getFileName(new TinFileObject(fileName), errors);
        if (name == null) {
            return identifiers;
        }
        GridDataset gds = null;
        try {
            gds = GridDataset.open(name);
            // The resolved definition goes into each identifier, so identifiers carry a definition
            // even when the caller passed null. Later reads therefore select the same variable.
            DataFormatDefinition def = definition != null ? definition : ClimateForecastNamingConventions.getFirstAvailableDefinition(gds.getNetcdfFile());
            GeoGrid grid = findGrid(gds, def, name, errors);
            if (grid != null) {
                CoordinateAxis1DTime timeAxis = grid.getCoordinateSystem().getTimeAxis1D();
                // A grid without a time axis still gives one identifier, with index 0, and
                // setTimes then leaves that step's times as a fresh metadata object has them.
                int count = timeAxis == null ? 1 : (int) timeAxis.getSize();
                for (int i = 0; i < count; i++) {
                    MultiDataFormatMetaDataBase meta = new MultiDataFormatMetaDataBase();
                    setTimes(meta, grid, def, i);
                    MultiDataFormatIdentifier id = new MultiDataFormatIdentifier(name, def, i, new DateRange(meta.getImageBegTime(), meta.getImageEndTime()));
                    id.setTinProviderClass(getClass());
                    identifiers.add(id);
                }
            }
        } catch (IOException ex) {
            // Only IOException is caught here; other exceptions propagate, after the finally block
            // has closed the dataset.
            errors.add(new ErrorMessage(Level.SEVERE, name + " is not a valid file for this reader", ex));
        } finally {
            close(gds);
        }
        return identifiers;
    }

    private static void close(GridDataset gds) {
        try {
            if (gds != null) {
                gds.close();
            }
        } catch (IOException ex) {
            // nothing more to release
        }
    }

    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier identifier, ReadConstraints constraints, List<ErrorMessage> errors) throws Exception {
        String name = getFileName(identifier, errors);
        if (name == null) {
            return null;
        }
        GridDataset gds = null;
        try {
            gds = GridDataset.open(name);
            DataFormatDefinition definition = getDefinition(identifier, gds);
            GeoGrid grid = findGrid(gds, definition, name, errors);
            if (grid == null) {
                return null;
            }
            MultiDataFormatMetaDataBase meta = readMetaData(gds, grid, definition, identifier, errors);
            // Metadata is adjusted only when constraints exist and yield a rectangle for this
            // grid's converter. readTinGrid then walks the adjusted metadata's row and column
            // counts and offsets.
            if (meta != null && constraints != null && constraints.getRectConstraint(meta.getStorageToLLConverter()) != null) {
                meta.adjustMetadataForRectangleConstraint(constraints.getRectConstraint(meta.getStorageToLLConverter()), constraints.isRectIsUnion());
            }
            return meta;
        } catch (IOException ex) {
            errors.add(new ErrorMessage(Level.SEVERE, name + " is not a valid file for this reader", ex));
            return null;
        } finally {
            close(gds);
        }
    }

    /** The index of the time dimension of the definition's grid variable, or -1 where it has none. */
    private static int getTimeDimension(String location, DataFormatDefinition definition, List<ErrorMessage> errors) throws IOException {
        GridDataset gds = null;
        try {
            gds = GridDataset.open(location);
            GeoGrid grid = findGrid(gds, definition, location, errors);
            // -1 matches no dimension index, so readTinGrid then treats every leading dimension as
            // a layer dimension.
            return grid == null ? -1 : grid.getTimeDimensionIndex();
        } finally {
            close(gds);
        }
    }

    /** The time step the identifier names (the first where it names none). */
    private static int getTimeIndex(ITINIdentifier identifier) {
        // Time indexes are zero-based positions along the time axis, as getIdentifiers assigns
        // them.
        return identifier instanceof MultiDataFormatIdentifier ? ((MultiDataFormatIdentifier) identifier).getTimeIndex() : 0;
    }

    /**
     * The metadata of one time step of the grid: times, storage system and column and row
     * coordinates, units, data type and origin. Null, with an error, when the grid mapping is not
     * one the reader knows.
     */
    MultiDataFormatMetaDataBase readMetaData(GridDataset gds, GeoGrid grid, DataFormatDefinition definition, ITINIdentifier identifier,
            List<ErrorMessage> errors) throws IOException {
        MultiDataFormatMetaDataBase meta = new MultiDataFormatMetaDataBase();
        // The definition is never null here, because callers reach readMetaData only after
        // findGrid returned a grid, and findGrid requires a definition.
        meta.setDefinition(definition);
        meta.setVariable(grid.getVariable());
        meta.setTINProviderClass(getClass());
        meta.setStorageObject(identifier);
        // Title and origin start from the definition and are then overwritten by the file's own
        // "title", "institution" or "source" global attributes where present.
        meta.setDataOrigin(definition.getSource() == null ? "" : definition.getSource());
        meta.setTitle(definition.getDefinitionName());
        meta.parseDataAttributes(gds.getNetcdfFile().getGlobalAttributes());
        meta.setDataType(definition.getDataType() != null ? definition.getDataType().getParameterName() : grid.getShortName());
        // Times in the file are read as UTC unless the definition overrides the time zone.
        meta.setTimezoneOfDataEncoding(definition.overrideTimeZone() ? definition.getTimeZone() : TimeZone.getTimeZone("UTC"));
        setTimes(meta, grid, definition, getTimeIndex(identifier));

        GridCoordSystem gcs = grid.getCoordinateSystem();
        CoordinateAxis xAxis = gcs.getXHorizAxis();
        // Lat/lon grids need no mapping variable. Projected grids must name one through their
        // grid_mapping attribute, and that variable's attributes become the WKT, in the x axis'
        // units.
        if (gcs.isLatLon()) {
            meta.setWkt(new Geographic().getWKT());
        } else {
            String mappingName = ClimateForecastNamingConventions.getGridMappingName(grid.getVariable().getAttributes());
            Variable mapping = mappingName == null ? null : gds.getNetcdfFile().findVariable(mappingName);
            if (mapping == null) {
                errors.add(new ErrorMessage(Level.SEVERE, "The variable " + grid.getFullName() + " names no grid mapping"));
                return null;
            }
            try {
                meta.setWkt(getWkt(mapping, xAxis.getUnitsString()));
            } catch (IllegalArgumentException ex) {
                // An unsupported mapping, such as south polar stereographic, ends the read with
                // getWkt's message.
                errors.add(new ErrorMessage(Level.SEVERE, ex.getMessage(), ex));
                return null;
            }
        }
        // The coordinate arrays are cloned, so the longitude and cell-centre shifts below change
        // only this metadata's copies.
        double[] x = ((CoordinateAxis1D) xAxis).getCoordValues().clone();
        double[] y = ((CoordinateAxis1D) gcs.getYHorizAxis()).getCoordValues().clone();
        // The shift happens only when both end longitudes exceed 180: 230 to 300 becomes -130 to
        // -60, while a global axis from 0 to 359.5 is left as it is.
        if (gcs.isLatLon() && Math.min(x[0], x[x.length - 1]) > 180) {
            // longitudes east from 0 to 360, as GRIB gives them, west of Greenwich as negative
            for (int i = 0; i < x.length; i++) {
                x[i] -= 360;
            }
        }
        shiftToCellCenters(x, y, definition.getCellCoordinateDefinition(grid.getVariable()));
        meta.setXValues(x);
        meta.setYValues(y);
        // Bounds are derived after the shifts, so the range describes cell centres.
        meta.resetXYBounds();

        if (!meta.parseDataUnits(gds.getNetcdfFile().getGlobalAttributes())) {
            meta.setZUnits(grid.getUnitsString());
        }
        // the parameter type as definitions keep it ("Total"), or as a DSS data type ("PER-CUM")
        String paramType = definition.getParameterType();
        // The definition's DSS type is consulted only when the definition has a parameter type.
        // Otherwise, or when that gives no valid type, the parameter type string is parsed, and if
        // the result is still invalid the type is inferred from the metadata.
        DssDataType type = paramType == null || paramType.isEmpty() ? null : definition.getDssDataType();
        if (type == null || type == DssDataType.INVAL) {
            type = DssDataType.fromString(paramType);
        }
        meta.setDssDataType(type == null || type == DssDataType.INVAL ? ITINMetaData.inferDssDataTypeFromMetaData(meta) : type);
        // The flag is set only after every step has succeeded; readTinGrid refuses metadata
        // without it.
        meta.setFullyInitialized(true);
        return meta;
    }

    /**
     * The begin and end of the time step: the time axis' bounds where it has them (and the
     * definition does not override the duration), else the step's time as the beginning or end
     * (by the definition's duration type) of a period of the definition's duration.
     */
    private static void setTimes(MultiDataFormatMetaDataBase meta, GeoGrid grid, DataFormatDefinition definition, int timeIndex) {
        CoordinateAxis1DTime timeAxis = grid.getCoordinateSystem().getTimeAxis1D();
        if (timeAxis == null) {
            return;
        }
        // Axis bounds win unless the definition overrides the duration. In that case the point
        // time and the definition's duration are used, even for interval axes.
        if (timeAxis.isInterval() && !definition.overrideDuration()) {
            CalendarDate[] bounds = timeAxis.getCoordBoundsDate(timeIndex);
            meta.setImageBegTime(bounds[0].toDate());
            meta.setImageEndTime(bounds[1].toDate());
            return;
        }
        Date t = timeAxis.getCalendarDate(timeIndex).toDate();
        long duration = definition.getDuration();
        // The duration is in milliseconds, since it is added to Date.getTime. With a duration of
        // 3,600,000 and a step time of 12:00, EOP gives 11:00 to 12:00, and any other duration
        // type gives 12:00 to 13:00.
        if (definition.getDurationType() == DataFormatDefinition.DurationType.EOP) {
            meta.setImageBegTime(new Date(t.getTime() - duration));
            meta.setImageEndTime(t);
        } else {
            meta.setImageBegTime(t);
            meta.setImageEndTime(new Date(t.getTime() + duration));
        }
    }

    /** Moves coordinates given at a cell corner to the cell centres. */
    private static void shiftToCellCenters(double[] x, double[] y, ClimateForecastNamingConventions.CELL_COORDINATE_DEFINITION definition) {
        // With fewer than two values there is no spacing to measure, and a null or Center
        // definition needs no shift.
        if (definition == null || definition == ClimateForecastNamingConventions.CELL_COORDINATE_DEFINITION.Center || x.length < 2 || y.length < 2) {
            return;
        }
        // The shift is half the even spacing: x = [0, 10, 20] gives dx = 20 / 2 / 2 = 5, so the
        // values become 5, 15 and 25.
        double dx = Math.abs(x[x.length - 1] - x[0]) / (x.length - 1) / 2;
        double dy = Math.abs(y[y.length - 1] - y[0]) / (y.length - 1) / 2;
        for (int i = 0; i < x.length; i++) {
            // x always moves east, so corner coordinates are taken as western edges. y moves north
            // for LowerLeft and south for any other corner.
            x[i] += dx;
        }
        for (int i = 0; i < y.length; i++) {
            y[i] += definition == ClimateForecastNamingConventions.CELL_COORDINATE_DEFINITION.LowerLeft ? dy : -dy;
        }
    }

    private static double number(Variable mapping, String name, int index, double defaultValue) {
        Attribute a = mapping.findAttribute(name);
        // A missing attribute, one with too few values, or a non-numeric value gives the default.
        // So a second standard_parallel falls back to the first when only one is given, which
        // makes both parallels equal.
        return a == null || a.getLength() <= index || a.getNumericValue(index) == null ? defaultValue : a.getNumericValue(index).doubleValue();
    }

    /**
     * The WKT of a CF grid mapping (Lambert conformal conic, Albers equal-area conic or north polar
     * stereographic) in the units of the x axis.
     *
     * @throws IllegalArgumentException for another grid mapping
     */
    static String getWkt(Variable mapping, String axisUnits) {
        Attribute nameAttribute = mapping.findAttribute("grid_mapping_name");
        String name = nameAttribute == null ? "" : nameAttribute.getStringValue();
        double radius = number(mapping, "earth_radius", 0, DEFAULT_EARTH_RADIUS);
        // semi_major_axis falls back to earth_radius, which in turn falls back to
        // DEFAULT_EARTH_RADIUS; an inverse flattening of 0 describes a sphere in WKT.
        double semiMajor = number(mapping, "semi_major_axis", 0, radius);
        double inverseFlattening = number(mapping, "inverse_flattening", 0, 0);
        String units = axisUnits == null ? "m" : axisUnits.trim().toLowerCase(Locale.ROOT);
        // "km", "kilometer" and "kilometre", in any case, select kilometres; anything else,
        // including a missing unit, yields metres.
        boolean km = units.equals("km") || units.startsWith("kilomet");
        double lat0 = number(mapping, "latitude_of_projection_origin", 0, 0);
        double lon0 = number(mapping, "longitude_of_central_meridian", 0, 0);
        double parallel1 = number(mapping, "standard_parallel", 0, lat0);
        double parallel2 = number(mapping, "standard_parallel", 1, parallel1);
        // The mapping name labels the PROJCS, GEOGCS, datum and spheroid, so these WKTs never
        // match the metadata's LFM pattern and go to the general converter.
        StringBuilder b = new StringBuilder("PROJCS[\"").append(name).append("\",GEOGCS[\"").append(name).append("\",DATUM[\"D_")
                .append(name).append("\",SPHEROID[\"S_").append(name).append("\",").append(semiMajor).append(',').append(inverseFlattening)
                .append("]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]],");
        switch (name) {
            case "lambert_conformal_conic":
                b.append("PROJECTION[\"Lambert_Conformal_Conic_2SP\"],PARAMETER[\"standard_parallel_1\",").append(parallel1)
                        .append("],PARAMETER[\"standard_parallel_2\",").append(parallel2).append("],PARAMETER[\"latitude_of_origin\",").append(lat0)
                        .append("],PARAMETER[\"central_meridian\",").append(lon0).append("],");
                break;
            case "albers_conical_equal_area":
                b.append("PROJECTION[\"Albers_Conic_Equal_Area\"],PARAMETER[\"standard_parallel_1\",").append(parallel1)
                        .append("],PARAMETER[\"standard_parallel_2\",").append(parallel2).append("],PARAMETER[\"latitude_of_center\",").append(lat0)
                        .append("],PARAMETER[\"longitude_of_center\",").append(lon0).append("],");
                break;
            case "polar_stereographic":
                // Any latitude of origin other than 90 is refused, whether the grid is south polar
                // or oblique.
                if (lat0 != 90) {
                    throw new IllegalArgumentException("Only north polar stereographic grids are read");
                }
                // The first standard parallel defaults to 90, and the central meridian comes from
                // straight_vertical_longitude_from_pole, not longitude_of_central_meridian.
                b.append("PROJECTION[\"Stereographic_North_Pole\"],PARAMETER[\"standard_parallel_1\",")
                        .append(number(mapping, "standard_parallel", 0, 90)).append("],PARAMETER[\"central_meridian\",")
                        .append(number(mapping, "straight_vertical_longitude_from_pole", 0, 0)).append("],");
                break;
            default:
                // An unnamed mapping also lands here, since a missing grid_mapping_name attribute
                // becomes an empty name.
                throw new IllegalArgumentException("The grid mapping " + name + " of " + mapping.getFullName() + " is not read");
        }
        // False easting and northing close every projection, followed by the linear unit: km as
        // 1000 metres or m as 1.
        b.append("PARAMETER[\"false_easting\",").append(number(mapping, "false_easting", 0, 0)).append("],PARAMETER[\"false_northing\",")
                .append(number(mapping, "false_northing", 0, 0)).append("],UNIT[\"").append(km ? "km\",1000.0]]" : "m\",1.0]]");
        return b.toString();
    }

    /**
     * The grid of the time step the identifier names (of the definition's layer), as the metadata
     * read for it places it: rows from the southern one; values the file marks missing are NaN and
     * missing points.
     */
    @Override
    public ITINGrid readTinGrid(ITINIdentifier identifier, TinReadOptions readOptions, List<ErrorMessage> errors, AtomicBoolean cancel,
            ITINGrid dataCopyGrid) throws Exception {
        // Reading the metadata again resolves the definition, applies the read constraints and
        // supplies the coordinate arrays used below.
        ITINMetaData read = readTinMetadata(identifier, readOptions == null ? null : readOptions.getReadConstraints(), errors);
        if (!(read instanceof MultiDataFormatMetaDataBase) || !((MultiDataFormatMetaDataBase) read).isFullyInitialized()) {
            // A generic error is added only when none was recorded, so a specific cause is not
            // followed by a vague one.
            if (errors.isEmpty()) {
                errors.add(new ErrorMessage(Level.SEVERE, "No grid could be read from " + identifier));
            }
            return null;
        }
        MultiDataFormatMetaDataBase meta = (MultiDataFormatMetaDataBase) read;
        // The metadata's dataset is closed by now, so the file is opened again at the location its
        // variable came from, and the variable is found by its escaped full name.
        String location = meta.getVariable().getParentGroup().getNetcdfFile().getLocation();
        try (NetcdfFile nc = NetcdfFile.open(location)) {
            Variable variable = nc.findVariable(meta.getVariable().getFullNameEscaped());
            int[] shape = variable.getShape();
            int rank = shape.length;
            int[] origin = new int[rank];
            int[] size = shape.clone();
            int timeDimension = getTimeDimension(location, meta.getDefinition(), errors);
            // All dimensions except the last two are fixed to one index each. The time dimension
            // takes the identifier's step, and every other leading dimension takes the
            // definition's one-based layer number minus one. Indexes are clamped into range, so
            // layer 0 reads index 0 and time index 5 of a 3-step variable reads index 2.
            for (int d = 0; d < rank - 2; d++) {
                int wanted = d == timeDimension ? getTimeIndex(identifier) : meta.getDefinition().getLayerNumber() - 1;
                origin[d] = Math.max(0, Math.min(wanted, shape[d] - 1));
                size[d] = 1;
            }
            VariableDS enhanced = new VariableDS(null, variable, true);
            // Scale, offset and missing-value handling from the variable's attributes are applied
            // to the raw slice. reduce then drops the length-1 leading dimensions, leaving a
            // y-by-x array.
            Array data = enhanced.convertScaleOffsetMissing(variable.read(origin, size)).reduce();
            double[] x = meta.getXValues();
            double[] y = meta.getYValues();
            // Direction is judged from the first two coordinates, which readMetaData left in file
            // order.
            boolean xDescending = x.length > 1 && x[1] < x[0];
            boolean yDescending = y.length > 1 && y[1] < y[0];
            // dataCopyGrid and cancel are passed to createTINGridFromMetaData, and a null result
            // ends the read with no grid.
            ITRNGrid tin = meta.createTINGridFromMetaData(true, false, dataCopyGrid, 0, cancel);
            if (tin == null) {
                return null;
            }
            Index index = data.getIndex();
            int columns = meta.getNumberOfColumns();
            for (int row = 0; row < meta.getNumberOfRows(); row++) {
                // Row and column offsets move the read window within the file's grid. With y =
                // [50, 49, 48], which is descending, grid row 0 with offset 0 reads file row 2,
                // the southern one.
                int fileRow = row + meta.getRowOffset();
                for (int column = 0; column < columns; column++) {
                    int fileColumn = column + meta.getColumnOffset();
                    double z = data.getDouble(index.set(yDescending ? y.length - 1 - fileRow : fileRow,
                            xDescending ? x.length - 1 - fileColumn : fileColumn));
                    // A value counts as missing when scaling already produced NaN or when the
                    // variable's missing-value test matches it; both cases store NaN with Missing
                    // status.
                    boolean missing = Double.isNaN(z) || enhanced.isMissing(z);
                    // Points are stored row-major, at index row × columns + column.
                    tin.setTinPointZForPoint(row * columns + column, missing ? Double.NaN : z,
                            missing ? ITINPoint.POINTSTATUS.Missing : ITINPoint.POINTSTATUS.Active);
                }
            }
            tin.setGridZUnits(meta.getZUnits());
            tin.computeHullExtent(true, false);
            return tin;
        } catch (IOException | InvalidRangeException ex) {
            // Range errors from variable.read and I/O failures both become one SEVERE error that
            // names the identifier.
            errors.add(new ErrorMessage(Level.SEVERE, "Unable to read the grid of " + identifier + ": " + ex.getMessage(), ex));
            return null;
        }
    }
}
