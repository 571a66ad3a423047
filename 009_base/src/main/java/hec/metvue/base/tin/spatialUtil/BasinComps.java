/*
 * Computes, for each polygon of the vector layers it is given, that polygon's geometry over a TIN
 * or grid, and doubles as a command-line tool that prints a table of basin averages. The tool runs
 * in a fixed order: main calls parseArguments, whose options go to run. run selects the TIN files,
 * opens every basin shapefile and feeds each TIN, transposed if the options ask, to one
 * HyetographBuilder per map. It then writes every polygon's averages. The library path runs
 * getPolygonGeometry, which makes one PolygonIntersectionTask for each polygon shape. All of these
 * computations share the cancelled flag, which cancel() or a cancelling listener can set.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.tin.spatialUtil.basinAverage.BasinAverageCalculator;
import hec.metvue.util.conversion.EqualAreaProjectionCache;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.geo.io.VectorDataFactory;
import hec.metvue.util.geometry.CachedLine;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.geometry.LineCache;
import hec.metvue.util.geometry.LineSimplifier;
import hec.metvue.util.geometry.PolygonOverlapContainer;
import hec.metvue.client.interfaces.IStatusChangeListener;
import hec.metvue.util.interfaces.IHyetographContainer;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.util.Crc64;
import hec.metvue.util.primitives.ValueDateRange;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.TinComputationEvent;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.DatatypeFactory;

/**
 * Basin computations: the area, average value and centroid of each polygon of a vector layer over
 * a TIN or grid, as PolygonOverlapContainers. As a command-line tool, it writes the basin averages
 * of the TIN files that file masks select for the polygons of basin shapefiles, as a table.
 */
public class BasinComps
{
    /**
     * Used by main and handed to the date-mask expansion and TIN selection in run, so their
     * messages go to this class's log.
     */
    private static final Logger LOGGER = Logger.getLogger(BasinComps.class.getName());
    /**
     * Upper bound on the number of files the date-mask expansion in run may produce.
     */
    private static final int MAX_FILE_COUNT = 100000;

    /** How a polygon's average is taken: over the TIN surface, or over the grid cells it covers. */
    public enum COMPUTATIONMETHOD
    {
        TINSurface, GridCellAvg
    }

    /** How far polygon boundaries are simplified before the intersection. */
    public enum PolygonBoundarySimplifyMode
    {
        normal
    }

    /** Simplification tolerance (degrees) and allowed area change (percent) of the normal mode. */
    private static final double SIMPLIFY_TOLERANCE_DEGREES = 1.0e-4;
    private static final double SIMPLIFY_MAX_AREA_PERCENT = 0.1;

    /**
     * Read before each shape in getPolygonGeometry and passed on to the calculator, so a cancel
     * also reaches a computation already under way. Nothing in this class clears it, so once it is
     * set this instance starts no more polygons.
     */
    final AtomicBoolean cancelled = new AtomicBoolean(false);
    /** The grid is checked once, on the first failed intersection. */
    boolean validateGridOnError = true;
    boolean gridValid = true;
    /**
     * The calculator that computePolygonGeometry delegates every polygon to.
     */
    private final BasinAverageCalculator calculator = new BasinAverageCalculator();
    private final List<IStatusChangeListener> listeners = new ArrayList<>();
    /**
     * A single event object that is reused for every polygon: its name, indexes and message are
     * overwritten before each notification.
     */
    private final TinComputationEvent polygonEvent = new TinComputationEvent(this);

    public BasinComps()
    {
    }

    /** Adds a listener of the progress over the polygons (once); one that cancels stops the computation. */
    public void addStatusEventListener(IStatusChangeListener listener)
    {
        // Removing before adding keeps at most one registration of a listener and moves it to the
        // end of the notification order.
        listeners.remove(listener);
        listeners.add(listener);
    }

    /** Stops the computations under way. */
    public void cancel()
    {
        cancelled.set(true);
    }

    /** The LineCache key of one segment of one shape of a map (its full path), simplified or not. */
    static String getLineCacheKey(String mapPath, boolean simplify, int shapeIndex, int segmentIndex)
    {
        // The absolute path lets a relative and an absolute name of the same map share entries.
        // For example, segment 0 of shape 2 of a simplified map gives "<absolute path>|true|2|0".
        return new File(mapPath).getAbsolutePath() + "|" + simplify + "|" + shapeIndex + "|" + segmentIndex;
    }

    /**
     * The segment's lat/lon ring, simplified when asked, kept in the LineCache under the key with
     * a checksum of its coordinates' text.
     */
    List<ILatLonPoint> getSimplifiedPolygonXY(String cacheKey, List<ILatLonPoint> pointsLL, ICoordinateConversion coordinateSystem,
            String polygonName, PolygonBoundarySimplifyMode mode, boolean simplify, LogSourceIdentifier logSource)
    {
        // Without simplify, the list passed in is cached and returned as it is.
        List<ILatLonPoint> ring = pointsLL;
        if (simplify)
        {
            ring = LineSimplifier.simplify(new GeoreferencedPolygon<>(pointsLL, polygonName), SIMPLIFY_TOLERANCE_DEGREES,
                    SIMPLIFY_MAX_AREA_PERCENT);
        }
        // The checksum text holds each point as "lon,lat;" in ring order, for example
        // "-90.5,38.25;-90.0,38.0;". Any change to a coordinate or to the order therefore changes
        // the checksum stored with the line.
        StringBuilder text = new StringBuilder();
        for (ILatLonPoint p : ring)
        {
            text.append(p.getLon()).append(',').append(p.getLat()).append(';');
        }
        LineCache.setLineLL(cacheKey, new CachedLine(ring, Crc64.getCrc64(text.toString())));
        return ring;
    }

    /**
     * The geometry of one polygon over the grid, filled into result (a new container when null).
     */
    PolygonOverlapContainer computePolygonGeometry(GeoreferencedPolygon<ILatLonPoint> polygon, Long checksum, ITINGrid grid,
            COMPUTATIONMETHOD method, PolygonOverlapContainer result, ICoordinateConversion coordinateSystem,
            Map<Integer, IXYPoint> pointMap, IMapPanel mapPanel) throws Exception
    {
        // Passes the shared cancelled flag, so a cancel reaches the computation in progress.
        return calculator.getPolygonGeometry(polygon, checksum, grid, method, result, coordinateSystem, pointMap, mapPanel, cancelled);
    }

    /** As below, without a map panel. */
    public List<PolygonOverlapContainer> getPolygonGeometry(List<IVectorDataReader> readers, ITINGrid grid, COMPUTATIONMETHOD method,
            ICoordinateConversion coordinateSystem, boolean simplify, Map<Integer, IXYPoint> pointCache, LogSourceIdentifier logSource)
            throws Exception
    {
        return getPolygonGeometry(readers, grid, method, coordinateSystem, simplify, pointCache, logSource, null);
    }

    /**
     * The geometry of every polygon of every layer of the readers over the grid, in the
     * equal-area coordinate system given (or one in metres chosen for each map's extent when null).
     * Polygons without coordinates give no result; a cancel stops at the next polygon.
     */
    public List<PolygonOverlapContainer> getPolygonGeometry(List<IVectorDataReader> readers, ITINGrid grid, COMPUTATIONMETHOD method,
            ICoordinateConversion coordinateSystem, boolean simplify, Map<Integer, IXYPoint> pointCache, LogSourceIdentifier logSource,
            IMapPanel mapPanel) throws Exception
    {
        // Results keep the order of reader, layer and shape. Shapes that give null are left out,
        // so a position in the list need not match a shape index.
        List<PolygonOverlapContainer> results = new ArrayList<>();
        for (IVectorDataReader reader : readers)
        {
            for (int layer = 0; layer < reader.getLayerCount(); layer++)
            {
                List<? extends Object> shapes = reader.getShapesForLayer(layer);
                // The cancel check sits only here: after a cancel, the layer and reader loops
                // still run, but each of these loops exits at once.
                for (int i = 0; i < shapes.size() && !cancelled.get(); i++)
                {
                    // Shapes that are not polygons send no progress event and give no result.
                    if (reader.getShapeType(shapes.get(i)) != IVectorDataReader.SHAPETYPE.polygon)
                    {
                        continue;
                    }
                    Map<String, Object> metaData = reader.getShapeMetadataAsMap(shapes.get(i));
                    String name = polygonName(reader, layer, metaData, i);
                    polygonEvent.setEventName("Basin averages");
                    // The progress counts all the shapes of the layer, non-polygons included. The
                    // third of 10 shapes sends index 2 and "Polygon 3 of 10: <name>".
                    polygonEvent.setMaxIndex(shapes.size());
                    polygonEvent.setCurrentIndex(i);
                    polygonEvent.setProgressMessageToDisplay("Polygon " + (i + 1) + " of " + shapes.size() + ": " + name);
                    // Every listener is notified, even after an earlier one has cancelled. The
                    // cancel stops the loop before the next shape, but the task for the current
                    // shape is still created.
                    for (IStatusChangeListener listener : listeners)
                    {
                        listener.StatusChanged(polygonEvent);
                        if (polygonEvent.isCancelled())
                        {
                            cancel();
                        }
                    }
                    // The task runs on this thread through call(), with lengths in metres.
                    PolygonOverlapContainer result = new PolygonIntersectionTask(this, grid, reader, shapes, i, metaData,
                            coordinateSystem, "m", method, name, simplify, pointCache, logSource, mapPanel).call();
                    if (result != null)
                    {
                        results.add(result);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Runs the tool; a wrong argument or a failed computation is logged with its message.
     */
    public static void main(String[] args)
    {
        // Any failure, a bad argument included, is logged and does not propagate out of main.
        try
        {
            TinBasinOptions options = parseArguments(args);
            // A null result means the usage text was shown, and nothing is computed.
            if (options != null)
            {
                new BasinComps().run(options);
            }
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Error while computing basin averages: " + ex.getMessage(), ex);
        }
    }

    /** The options of the arguments; null after the usage was shown. */
    static TinBasinOptions parseArguments(String[] args) throws Exception
    {
        TinBasinOptions opts = new TinBasinOptions();
        // An option that takes a value advances i to that value (two values for -rotationCenter
        // and -translate), so the loop resumes after them.
        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            // Options match regardless of case, so "-basinFile" and "-BASINFILE" both reach the
            // "-basinfile" case.
            switch (arg.toLowerCase())
            {
                case "-?":
                case "-help":
                    // Help returns at once, so later arguments and the basin-file check are never
                    // processed.
                    TinUsageLogger.usage("hec/metvue/base/resources/BasinComps.usage");
                    return null;
                case "-infile":
                    // -inFile may be repeated, and each occurrence adds one mask.
                    opts.fileMasks.add(AddTin.value(args, ++i, arg));
                    break;
                case "-tincontrolfile":
                    opts.tinControlFile = AddTin.value(args, ++i, arg);
                    // The control file's mask lines join the same list as the -inFile masks.
                    opts.fileMasks.addAll(AddTin.maskLines(opts.tinControlFile));
                    break;
                case "-basinfile":
                    opts.basinFileMasks.add(AddTin.value(args, ++i, arg));
                    break;
                case "-basincontrolfile":
                    opts.basinControlFile = AddTin.value(args, ++i, arg);
                    opts.basinFileMasks.addAll(AddTin.maskLines(opts.basinControlFile));
                    break;
                case "-textout":
                    TinBasinOptions.setTextOutputFile(opts, AddTin.value(args, ++i, arg));
                    break;
                case "-gridcellaverage":
                    opts.gridCellAverage = true;
                    break;
                case "-stime":
                    opts.startTime = AddTin.date(AddTin.value(args, ++i, arg));
                    break;
                case "-etime":
                    opts.endTime = AddTin.date(AddTin.value(args, ++i, arg));
                    break;
                case "-dtime":
                    opts.deltaTime = DatatypeFactory.newInstance().newDuration(AddTin.value(args, ++i, arg));
                    break;
                case "-verbose":
                    opts.verbose = true;
                    break;
                case "-test":
                    opts.testMode = true;
                    break;
                case "-rotate":
                    opts.setRotateInDegrees(Double.parseDouble(AddTin.value(args, ++i, arg)));
                    break;
                case "-rotationcenter":
                    // Takes two values: longitude first, then latitude.
                    opts.setRotationCenterpointLonLat(Double.parseDouble(AddTin.value(args, ++i, arg)),
                            Double.parseDouble(AddTin.value(args, ++i, arg)));
                    break;
                case "-translate":
                    opts.setTranslateXY(Double.parseDouble(AddTin.value(args, ++i, arg)),
                            Double.parseDouble(AddTin.value(args, ++i, arg)));
                    break;
                case "-translateunits":
                    opts.setTranslateUnits(AddTin.value(args, ++i, arg));
                    break;
                default:
                    // Any unrecognised argument, a bare value included, aborts the whole parse.
                    throw new Exception("[" + arg + "] option not recognized. Processing aborted. Use -? for help");
            }
        }
        // Only the basin file is required here. Missing TIN masks are caught later in run, when no
        // TIN file is found.
        if (opts.basinFileMasks.isEmpty())
        {
            throw new Exception("No basin shapefile given (-basinFile).");
        }
        return opts;
    }

    /**
     * Reads the selected TINs and basin maps and writes the table of basin averages (to the text
     * output file, else to the console); in test mode only lists the TINs.
     */
    void run(TinBasinOptions options) throws Exception
    {
        List<ErrorMessage> errors = new ArrayList<>();
        // Date masks are expanded before the TIN files are selected; problems are collected in
        // errors rather than thrown.
        options.expandAllDateMasks(LOGGER, errors, options.recordDuration, MAX_FILE_COUNT, System.lineSeparator());
        List<? extends ITINIdentifier> inputs = TinSpatialAggregator.getFileObjectsToAggregate(options, errors, LOGGER,
                System.lineSeparator());
        if (inputs == null || inputs.isEmpty())
        {
            // The message includes up to 20 of the collected errors.
            throw new Exception("No TIN files to average. " + ErrorMessage.errorsToString(errors, 20));
        }
        List<IVectorDataReader> readers = new ArrayList<>();
        for (String basinFile : options.basinFileMasks)
        {
            // Each basin entry is checked as a literal path, so it must name an existing file.
            if (!new File(basinFile).isFile())
            {
                throw new Exception("The basin shapefile " + basinFile + " does not exist.");
            }
            readers.add(VectorDataFactory.getGeoDataProcessor(basinFile));
        }
        StringWriter table = new StringWriter();
        PrintWriter out = new PrintWriter(table);
        // One tab-separated row per polygon and time span: start, end, basin name, area, average
        // and units.
        out.println("Start\tEnd\tBasin\tArea (sq km)\tAverage\tUnits");
        // Day, three-letter English month, four-digit year, then hours and minutes, all in GMT.
        SimpleDateFormat f = new SimpleDateFormat("ddMMMyyyy HHmm", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        // one hyetograph a polygon of each basin map: the polygon's average depth over each TIN's span
        List<HyetographBuilder> builders = new ArrayList<>();
        // each TIN is first turned and moved as the options ask
        HyetographOperation transposition = options.getRotateInDegrees() == 0.0 && options.getTranslate().distance(0, 0) == 0.0
                ? null : new HyetographOperation(options, new Geographic(), null);
        for (IVectorDataReader reader : readers)
        {
            // One builder per basin map, each given only that map's reader; builders and readers
            // share indexes, which the output loop relies on.
            builders.add(new HyetographBuilder(null, List.of(reader), null, options.readConstraints, options.getHyetographSaveType(),
                    false, null, null, options.gridCellAverage, new LogSourceIdentifier()));
        }
        // Ends up holding the units of the last TIN read, and every output row is printed with
        // those units.
        String units = "";
        for (ITINIdentifier input : inputs)
        {
            if (options.verbose || options.testMode)
            {
                System.out.println("Input: " + input);
            }
            // Test mode lists the inputs and reads none of them, so it produces only the header
            // row.
            if (options.testMode)
            {
                continue;
            }
            ITINGrid grid = TINFactory.readTINObject(TINFactory.getTinReadOptions(new LogSourceIdentifier(), null, true, true,
                    options.readConstraints), input, null, null, null);
            if (grid == null)
            {
                throw new Exception("Cannot read " + input);
            }
            if (transposition != null)
            {
                // The transposition changes the grid before any builder sees it, so every map
                // averages the moved TIN.
                transposition.apply(grid);
            }
            units = grid.getGridZUnits();
            for (HyetographBuilder builder : builders)
            {
                // Builder messages are written with five empty leading columns, which puts them in
                // the Units column. They appear above all value rows, which are printed only after
                // every TIN.
                for (String message : builder.runWithTin(grid))
                {
                    out.println("\t\t\t\t\t" + message);
                }
            }
        }
        for (int r = 0; r < readers.size(); r++)
        {
            for (IHyetographContainer basin : builders.get(r).getOrderedHyetographContainerList())
            {
                // Names always come from layer 0, and the map object id serves as the fallback
                // index, so an unnamed polygon with id 4 becomes "Polygon 5".
                String name = polygonName(readers.get(r), 0, basin.getPolygonMetaData(), basin.getMapObjectId());
                for (ValueDateRange value : basin.getValues())
                {
                    // The area is divided by 1.0e6 to turn square metres into square kilometres:
                    // an area of 2.5e8 prints as 250.000.
                    out.printf(Locale.ENGLISH, "%s\t%s\t%s\t%.3f\t%.4f\t%s%n", f.format(value.getStartDate()), f.format(value.getEndDate()),
                            name, basin.getRawPolygonGeometryData().getArea() / 1.0e6, value.getValue(), units);
                }
            }
        }
        out.flush();
        String textFile = TinBasinOptions.getTextOutputFile(options);
        // Without -textOut the table goes to the console, in test mode as well.
        if (textFile == null)
        {
            System.out.print(table);
        }
        else if (!options.testMode)
        {
            // Files.writeString writes UTF-8 and replaces any existing file at that path.
            Files.writeString(new File(textFile).toPath(), table.toString());
            System.out.println("Basin averages written to " + textFile);
        }
    }

    /**
     * Turns the grid by the options' angle about their centre point (lon/lat; the grid's centre when
     * none is given) and moves it by their translation: in degrees, or in a length unit over an
     * equal-area projection of the grid. HyetographOperation applies it to each TIN.
     */
    static void transposeGrid(ITINGrid grid, TinBasinOptions options, ICoordinateConversion conversion)
            throws UnitsConversionException
    {
        TinEditor editor = new TinEditor(grid);
        if (options.getRotateInDegrees() != 0.0)
        {
            double lon = options.getRotationCenterpointLon();
            double lat = options.getRotationCenterpointLat();
            // A NaN coordinate means no centre was set. The midpoint of the hull extent is then
            // used: longitudes -91 to -89 and latitudes 38 to 40 give (-90, 39).
            if (Double.isNaN(lon) || Double.isNaN(lat))
            {
                lon = (grid.getHullExtentLL().min().getLon() + grid.getHullExtentLL().max().getLon()) / 2;
                lat = (grid.getHullExtentLL().min().getLat() + grid.getHullExtentLL().max().getLat()) / 2;
            }
            // The pivot is converted with the same conversion that the rotation is then given, so
            // both work in one XY plane.
            IXYPoint pivot = conversion.LLToXY(lon, lat);
            editor.rotateTinOnXYPlane(pivot.getX(), pivot.getY(), options.getRotateInDegrees(), TinEditor.RotationUnits.degrees,
                    conversion);
        }
        if (options.getTranslate().distance(0, 0) != 0.0)
        {
            // Offsets in degrees go through the conversion passed in. Any other unit is first
            // converted to metres, so 5 km becomes 5000, and the move is made over an equal-area
            // projection fitted to the grid's hull.
            if ("degrees".equalsIgnoreCase(options.getTranslateUnits()))
            {
                editor.translateTinOnXYPlane(options.getTranslateX(), options.getTranslateY(), conversion);
            }
            else
            {
                editor.translateTinOnXYPlane(Units.convertUnits(options.getTranslateX(), options.getTranslateUnits(), "m"),
                        Units.convertUnits(options.getTranslateY(), options.getTranslateUnits(), "m"),
                        EqualAreaProjectionCache.getOptimalEqualAreaProjectionForArea(grid.getHullExtentLL(), "m"));
            }
        }
    }

    /** The value of the layer's location column (NAME or ID by default), else "Polygon n". */
    private static String polygonName(IVectorDataReader reader, int layer, Map<String, Object> metaData, int index)
    {
        List<String> columns = new ArrayList<>();
        // The layer's own location column is tried before the default names.
        if (reader.getLocationIdentifierForLayer(layer) != null)
        {
            columns.add(reader.getLocationIdentifierForLayer(layer));
        }
        columns.addAll(IVectorDataReader.DEFAULTLOCATIONCOLUMNNAMES);
        for (String column : columns)
        {
            // Keys match regardless of case, and the first non-null value wins, trimmed. Because
            // the loop runs over columns first, the order of the columns, not of the map, decides
            // which value is used.
            for (Map.Entry<String, Object> e : metaData.entrySet())
            {
                if (e.getKey().equalsIgnoreCase(column) && e.getValue() != null)
                {
                    return e.getValue().toString().trim();
                }
            }
        }
        // The fallback number is one-based: index 0 gives "Polygon 1".
        return "Polygon " + (index + 1);
    }
}
