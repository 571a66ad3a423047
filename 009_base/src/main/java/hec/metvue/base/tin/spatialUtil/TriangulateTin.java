/*
 * parseArguments stores the file names in this object and all other settings in a TinParseOptions,
 * so it must run before run. run reads every line of the input file and turns the lines into
 * points. triangulate builds a TIN in lon/lat from them, filling the options' headers as it goes.
 * sampleOnHrapGrid samples that TIN onto HRAP cells, and the sampled grid is written in GMT; the
 * TIN itself is used only for the counts printed.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.tin.io.TinMetaDataImpl;
import hec.metvue.base.tin.primitives.TinGridBase;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Command-line tool that triangulates the points of a delimited text file (longitude, latitude and
 * a measurement a line, in the columns the options name) and writes the TIN, sampled on the HRAP
 * cells over its hull (a TIN file holds a grid), to a TIN file (default "TriangulateTin.out").
 */
public class TriangulateTin
{
    private static final Logger LOGGER = Logger.getLogger(TriangulateTin.class.getName());

    /** What a column of the text file holds. */
    public enum DataColumn
    {
        /**
         * The -columns entries are matched to these names after trimming and lower-casing. x, y
         * and measurement are required; label and gagetype are optional.
         */
        x, y, measurement, label, gagetype
    }

    /**
     * Required; it stays null until -inFile is given, and parseArguments rejects a run without it.
     */
    String inFile;
    /**
     * Used unless -outFile names another file.
     */
    String outFile = "TriangulateTin.out";

    /**
     * Runs the tool; a wrong argument or a failed triangulation is logged with its message.
     */
    public static void main(String[] args)
    {
        TriangulateTin triangulateTin = new TriangulateTin();
        try
        {
            TinParseOptions options = triangulateTin.parseArguments(args);
            // A null result means the usage was shown and there is nothing to run.
            if (options != null)
            {
                triangulateTin.run(options);
            }
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Error while triangulating: " + ex.getMessage(), ex);
        }
    }

    /**
     * The parse options of the arguments; null after the usage was shown.
     */
    TinParseOptions parseArguments(String[] args) throws Exception
    {
        // The defaults are set before the loop, so any option below overrides them.
        TinParseOptions opts = new TinParseOptions();
        opts.delimiterText = TinParseOptions.DefaultParsedelimiter;
        opts.zUnits = TinParseOptions.DefaultUnits;
        opts.dataType = TinParseOptions.DefaultDataType;
        opts.begTime = TinParseOptions.DefaultBegDate;
        opts.endTime = TinParseOptions.DefaultEndDate;
        opts.dataColumns.addAll(Arrays.asList(DataColumn.x, DataColumn.y, DataColumn.measurement));
        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            // Options match in any case, so -inFile and -INFILE are both -infile.
            switch (arg.toLowerCase())
            {
                case "-?":
                case "-help":
                    TinUsageLogger.usage("hec/metvue/base/resources/TriangulateTin.usage");
                    return null;
                case "-infile":
                    inFile = AddTin.value(args, ++i, arg);
                    break;
                case "-outfile":
                    outFile = AddTin.value(args, ++i, arg);
                    break;
                case "-columns":
                    // -columns replaces the default columns instead of adding to them; "x, y,
                    // measurement, label" gives four columns.
                    opts.dataColumns.clear();
                    for (String column : AddTin.value(args, ++i, arg).split(","))
                    {
                        try
                        {
                            opts.dataColumns.add(DataColumn.valueOf(column.trim().toLowerCase()));
                        }
                        catch (IllegalArgumentException ex)
                        {
                            // Any unknown name stops parsing, reported with its trimmed text.
                            throw new Exception("The column '" + column.trim() + "' is invalid. Use x, y, measurement, label and gagetype.");
                        }
                    }
                    break;
                case "-delimiter":
                    opts.delimiterText = AddTin.value(args, ++i, arg);
                    break;
                case "-header":
                    // A flag without a value, so i does not advance.
                    opts.hasHeaderLine = true;
                    break;
                case "-units":
                    opts.zUnits = AddTin.value(args, ++i, arg);
                    break;
                case "-datatype":
                    opts.dataType = AddTin.value(args, ++i, arg);
                    break;
                case "-dataorigin":
                    opts.dataOrigin = AddTin.value(args, ++i, arg);
                    break;
                case "-stime":
                    opts.begTime = date(AddTin.value(args, ++i, arg));
                    break;
                case "-etime":
                    opts.endTime = date(AddTin.value(args, ++i, arg));
                    break;
                case "-missing":
                    // A value that is not a number raises NumberFormatException, which main logs.
                    opts.missingValue = Double.parseDouble(AddTin.value(args, ++i, arg));
                    break;
                default:
                    // Unlike ProjectTinToGrid, no option is passed on elsewhere, so any unknown
                    // option aborts.
                    throw new Exception("[" + arg + "] option not recognized. Processing aborted. Use -? for help");
            }
        }
        if (inFile == null)
        {
            throw new Exception("No input file given. Use -inFile <text file of points>.");
        }
        // The column indices are derived from the final columns, so -columns may come anywhere
        // among the options.
        TinParseOptions.refreshColumnIndices(opts);
        // A column that was not named has an index below zero; only label and gagetype may be
        // absent.
        if (opts.xColumnIndex < 0 || opts.yColumnIndex < 0 || opts.measurementColumnIndex < 0)
        {
            throw new Exception("The columns must name x, y and measurement.");
        }
        // The image times that triangulate puts in the metadata come from -stime and -etime or
        // their defaults.
        opts.imageBegTime = opts.begTime;
        opts.imageEndTime = opts.endTime;
        return opts;
    }

    /** A date of one of TinParseOptions.dateFormats, in GMT. */
    private static Date date(String text) throws Exception
    {
        for (String format : TinParseOptions.dateFormats)
        {
            SimpleDateFormat f = new SimpleDateFormat(format, Locale.ENGLISH);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            f.setLenient(false);
            try
            {
                return f.parse(text);
            }
            catch (ParseException ex)
            {
                // try the next format
            }
        }
        throw new Exception("The date '" + text + "' is invalid. Use ddMMMyyyy,HHmmss or yyyy/MM/dd,HH:mm:ss.");
    }

    /**
     * Reads the points of the input file, triangulates them and writes the TIN.
     */
    void run(TinParseOptions options) throws Exception
    {
        File input = new File(inFile);
        // Rejects both a missing path and a directory.
        if (!input.isFile())
        {
            throw new Exception("The input file " + inFile + " does not exist.");
        }
        // Reads the whole file into memory, decoded as UTF-8 by Files.readAllLines.
        ITINGrid tin = triangulate(Files.readAllLines(input.toPath()), options);
        ITINGrid grid = sampleOnHrapGrid(tin);
        List<ErrorMessage> errors = new ArrayList<>();
        // The times are written in GMT, matching how -stime and -etime were parsed.
        if (!TINFactory.writeTINObject(null, new TinFileObject(outFile), grid, TimeZone.getTimeZone("GMT"), null, errors))
        {
            throw new Exception("Cannot write " + outFile + ". " + ErrorMessage.errorsToString(errors, 20));
        }
        System.out.println("Triangulated " + tin.getTinPoints().size() + " points into " + tin.getTriangles().size()
                + " triangles, written on " + grid.getTinPoints().size() + " HRAP cells to " + outFile);
    }

    /**
     * The TIN of the points of the lines (the header line, when there is one, gives the column names;
     * blank lines are skipped): a value equal to the missing value makes a missing point.
     */
    ITINGrid triangulate(List<String> lines, TinParseOptions options) throws Exception
    {
        List<ITINPoint> points = new ArrayList<>();
        for (int n = 0; n < lines.size(); n++)
        {
            // Lines are trimmed, so a line of blanks counts as empty and leading or trailing
            // spaces never make a field.
            String line = lines.get(n).trim();
            if (line.isEmpty())
            {
                continue;
            }
            // The delimiter is a regular expression, so "|" or "." need escaping. Trailing empty
            // fields are dropped: "1,2," splits into two fields.
            String[] fields = line.split(options.delimiterText);
            // With -header, the first line that is not blank becomes the headers, and only while
            // none were read.
            if (options.hasHeaderLine && options.headers.isEmpty())
            {
                options.headers.addAll(Arrays.asList(fields));
                continue;
            }
            // Fewer fields than columns is an error; extra fields are ignored.
            if (fields.length < options.dataColumns.size())
            {
                // The line number counts from one and includes blank and header lines, so it
                // matches the file as seen in an editor.
                throw new Exception("Line " + (n + 1) + " has " + fields.length + " columns, " + options.dataColumns.size()
                        + " expected: " + line);
            }
            double z;
            TINPoint point;
            try
            {
                z = Double.parseDouble(fields[options.measurementColumnIndex]);
                point = new TINPoint(Double.parseDouble(fields[options.xColumnIndex]),
                        Double.parseDouble(fields[options.yColumnIndex]), z,
                        options.labelColumnIndex < 0 ? null : fields[options.labelColumnIndex]);
                // The gage type must be a whole number that fits in a short, or the line is
                // rejected as not a number.
                if (options.gageTypeColumnIndex >= 0)
                {
                    point.setPointType(Short.parseShort(fields[options.gageTypeColumnIndex]));
                }
            }
            catch (NumberFormatException ex)
            {
                throw new Exception("Line " + (n + 1) + " holds a value that is not a number: " + line);
            }
            // The point is kept but marked missing. Its z keeps the missing value, so it still
            // counts toward the three points below.
            if (z == options.missingValue)
            {
                point.setPointStatus(ITINPoint.POINTSTATUS.Missing);
            }
            points.add(point);
        }
        // Missing points count toward the three as well.
        if (points.size() < 3)
        {
            throw new Exception("At least three points are needed to triangulate, " + points.size() + " read.");
        }
        TinGridBase grid = new TinGridBase();
        grid.setTinPoints(points, true, true);
        // Triangulates in geographic coordinates, with longitude as x and latitude as y.
        grid.triangulate(false, new Geographic(), null);
        TinMetaDataImpl meta = new TinMetaDataImpl();
        meta.setStorageToLLConverter(new Geographic());
        meta.setDataType(options.dataType);
        // Without -dataOrigin, the origin is an empty string rather than null.
        meta.setDataOrigin(options.dataOrigin == null ? "" : options.dataOrigin);
        meta.setXYUnits(new Geographic().getUnits());
        meta.setTitle("");
        meta.setZUnits(options.zUnits);
        // The original z units match the given ones, since no conversion took place.
        meta.setZUnitsOriginal(options.zUnits);
        meta.setImageBegTime(options.imageBegTime);
        meta.setImageEndTime(options.imageEndTime);
        grid.setTINMetaData(meta);
        grid.setGridZUnits(options.zUnits);
        // The hull extent is computed before updateMetaDataFromGrid, and sampleOnHrapGrid reads
        // it.
        grid.computeHullExtent(true, false);
        meta.updateMetaDataFromGrid(grid);
        return grid;
    }

    /**
     * The TIN on the HRAP cells over its hull: each cell takes the value of the plane of the
     * triangle its center lies in (outside every triangle it is out of bounds, in a triangle with a
     * missing corner it is missing).
     */
    ITINGrid sampleOnHrapGrid(ITINGrid tin) throws Exception
    {
        // The sampled cells cover the lon/lat box around the TIN's hull, not the hull itself.
        MinMaxBoxLL hull = tin.getHullExtentLL();
        Lfm hrap = new Lfm(40d);
        MinMaxBox cells = new MinMaxBox();
        // All four corners are projected, since a lon/lat box does not map onto an HRAP rectangle.
        // The HRAP box is the one that holds all four.
        for (double lon : new double[] {hull.min().getLon(), hull.max().getLon()})
        {
            for (double lat : new double[] {hull.min().getLat(), hull.max().getLat()})
            {
                cells.include(hrap.LLToXY(lon, lat));
            }
        }
        TINDataFileHeaderV3 header = new TINDataFileHeaderV3();
        header.copyMetaData(tin.getTINMetaData());
        header.setGridType(ITINGrid.GridType.RegularXYGrid);
        header.setStorageToLLConverter(hrap);
        // The box is widened to whole cells: x from 401.3 to 405.7 becomes 401 to 406.
        header.setXYRange(new MinMaxBox(new XYPoint(Math.floor(cells.min().getX()), Math.floor(cells.min().getY())),
                new XYPoint(Math.ceil(cells.max().getX()), Math.ceil(cells.max().getY()))));
        // Row and column counts follow from the range just set, so this must come after
        // setXYRange.
        header.updateColumnAndRowCounts();
        ITINGrid grid = header.createTINGridFromMetaData(true, false, null, 0, null);
        // Surface interpolation without nearest neighbor, so a cell outside every triangle takes
        // no value from a nearby point.
        ProjectTin.sample(tin, grid, ProjectTin.SamplingMethod.SurfaceInterp, false, 0);
        // Copies the TIN's z units to the grid, and updateMetaDataFromGrid below then carries them
        // into the header.
        grid.setGridZUnits(tin.getGridZUnits());
        grid.computeHullExtent(true, false);
        header.updateMetaDataFromGrid(grid);
        return grid;
    }
}
