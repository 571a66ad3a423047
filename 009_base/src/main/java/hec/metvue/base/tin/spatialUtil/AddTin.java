/*
 * Sums TIN files point by point into one TIN, and separately joins regular grids of one lattice
 * over space. main hands the arguments to parseArguments, which fills an AddTinOptions, and then
 * calls run. run expands the date masks, gathers the inputs through TinSpatialAggregator, reads
 * each one with TINFactory, passes the grids to add, and writes the sum under a name built from
 * the sum's begin and end times. addTinFilesSpatially is a separate entry point: it checks that
 * the grids share a lattice, grows or shrinks a shared extent, builds an empty grid over that
 * extent and projects every input point onto it. The only instance state is the report stream;
 * everything else travels in the options or the arguments.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.DatatypeFactory;

/**
 * Command-line tool that adds TINs: the TIN files that the file masks select (within the time
 * window, when one is given) are read and, on one grid, their values are added point by point into
 * one TIN spanning all their times, written to the output file (default "AddTin.out").
 */
public class AddTin
{
    /**
     * main logs through this logger, and run passes it to the mask expansion and to
     * TinSpatialAggregator.
     */
    private static final Logger LOGGER = Logger.getLogger(AddTin.class.getName());
    /** Date format of -sTime and -eTime (GMT). */
    static final String DATE_FORMAT = "ddMMMyyyy:HHmm";
    /**
     * Passed to the date-mask expansion as its file-count limit.
     */
    private static final int MAX_FILE_COUNT = 100000;
    /** Where the TINs read and the result are reported; null: nowhere. */
    private final PrintStream out;

    /** The command-line tool, reporting on the console. */
    public AddTin()
    {
        this(System.out);
    }

    /** A tool reporting to out (null: silent). */
    public AddTin(PrintStream out)
    {
        this.out = out;
    }

    /** Which points of regular grids of one lattice and different extents make the sum. */
    public enum TRNCombineOption
    {
        Union, Intersection
    }

    /**
     * Runs the tool; a wrong argument or a failed addition is logged with its message.
     */
    public static void main(String[] args)
    {
        AddTin addTin = new AddTin();
        try
        {
            AddTinOptions options = addTin.parseArguments(args);
            // A null result means the usage was shown, so there is nothing to run.
            if (options != null)
            {
                addTin.run(options);
            }
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Error while adding TINs: " + ex.getMessage(), ex);
        }
    }

    /**
     * The options of the arguments; null after the usage was shown.
     */
    AddTinOptions parseArguments(String[] args) throws Exception
    {
        AddTinOptions opts = new AddTinOptions(this);
        List<String> extra = new ArrayList<>();
        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            // Options match without regard to case, so "-InFile" selects the infile case, while
            // messages still show the argument as it was typed.
            switch (arg.toLowerCase())
            {
                case "-?":
                case "-help":
                    // Returns at once, so every option already parsed is dropped, and so is every
                    // argument after it.
                    TinUsageLogger.usage("hec/metvue/base/resources/AddTin.usage");
                    return null;
                case "-controlfile":
                    // The ++i takes the next argument as the value, and value throws if there is
                    // none. The control file is read right away, so its masks join the -infile
                    // masks in command-line order.
                    opts.controlFile = value(args, ++i, arg);
                    opts.fileMasks.addAll(maskLines(opts.controlFile));
                    break;
                case "-infile":
                    opts.fileMasks.add(value(args, ++i, arg));
                    break;
                case "-outfile":
                    opts.outputFile = value(args, ++i, arg);
                    break;
                case "-title":
                    opts.titleOverride = value(args, ++i, arg);
                    break;
                case "-stime":
                    opts.startTime = date(value(args, ++i, arg));
                    break;
                case "-etime":
                    opts.endTime = date(value(args, ++i, arg));
                    break;
                case "-dtime":
                    // The value is an XML Schema duration text such as "PT1H".
                    opts.deltaTime = DatatypeFactory.newInstance().newDuration(value(args, ++i, arg));
                    break;
                case "-verbose":
                    opts.verbose = true;
                    break;
                case "-test":
                    opts.testMode = true;
                    break;
                default:
                    // An unknown dash option aborts the whole parse; other words are kept in order
                    // as extraArgs.
                    if (arg.startsWith("-"))
                    {
                        throw new Exception("[" + arg + "] option not recognized. Processing aborted. Use -? for help");
                    }
                    extra.add(arg);
            }
        }
        opts.extraArgs = extra.toArray(new String[0]);
        return opts;
    }

    static String value(String[] args, int i, String option) throws Exception
    {
        // i has already been moved past the option, so for args {"-outfile"} i is 1, which is not
        // below the length of 1, and this throws.
        if (i >= args.length)
        {
            throw new Exception("The " + option + " option must be followed by a value.");
        }
        // Double quotes are removed wherever they appear, not only at the ends, so "\"a b\""
        // becomes a b.
        return args[i].trim().replaceAll("\"", "");
    }

    static List<String> maskLines(String controlFile) throws Exception
    {
        List<String> masks = new ArrayList<>();
        for (String line : Files.readAllLines(new File(controlFile).toPath()))
        {
            // Lines that are blank or begin with ';' after trimming are skipped, and kept lines
            // are stored trimmed.
            if (!line.trim().isEmpty() && !line.trim().startsWith(";"))
            {
                masks.add(line.trim());
            }
        }
        return masks;
    }

    static Date date(String text) throws Exception
    {
        // A new formatter is made on each call, with English month abbreviations and GMT, so a
        // text in the form of DATE_FORMAT is read as GMT whatever the local zone is.
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing.
        SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.parse(text);
    }

    /**
     * Selects, reads and adds the TINs and writes the sum (in test mode only lists the TINs).
     */
    void run(AddTinOptions options) throws Exception
    {
        List<ErrorMessage> errors = new ArrayList<>();
        // Runs before the inputs are gathered, so they come from the expanded masks. Problems are
        // collected in errors, which are reported only if no inputs result or the write fails.
        options.expandAllDateMasks(LOGGER, errors, options.recordDuration, MAX_FILE_COUNT, System.lineSeparator());
        List<? extends ITINIdentifier> inputs = TinSpatialAggregator.getFileObjectsToAggregate(options, errors, LOGGER,
                System.lineSeparator());
        // Both null and empty abort the run, and the message includes the collected errors.
        if (inputs == null || inputs.isEmpty())
        {
            throw new Exception("No TIN files to add. " + ErrorMessage.errorsToString(errors, 20));
        }
        for (ITINIdentifier input : inputs)
        {
            print("Input: " + input);
        }
        // In test mode the inputs are listed but nothing is read or written.
        if (options.testMode)
        {
            return;
        }
        List<ITINGrid> grids = new ArrayList<>();
        for (ITINIdentifier input : inputs)
        {
            // Every grid is held in memory before adding. One failed read aborts the run before
            // anything is written.
            ITINGrid grid = TINFactory.readTINObject(null, input, null, null, null);
            if (grid == null)
            {
                throw new Exception("Cannot read " + input);
            }
            grids.add(grid);
        }
        ITINGrid sum = add(grids, options);
        // The output name is expanded with the sum's begin and end times, so add must have set
        // them before this point.
        String output = options.expander.expand(options.outputFile, sum.getTINMetaData().getImageBegTime(),
                sum.getTINMetaData().getImageEndTime());
        // Written in GMT with the options' write constraints. errors may still hold messages from
        // the mask expansion, so they can appear in this message too.
        if (!TINFactory.writeTINObject(null, new TinFileObject(output), sum, TimeZone.getTimeZone("GMT"),
                options.writeConstraints, errors))
        {
            throw new Exception("Cannot write " + output + ". " + ErrorMessage.errorsToString(errors, 20));
        }
        print("Added " + grids.size() + " TINs into " + output);
    }

    private void print(String line)
    {
        // With a null stream the tool reports nothing.
        if (out != null)
        {
            out.println(line);
        }
    }

    /**
     * The TINs of one time over several areas (regular grids of one lattice) joined into one grid
     * of that lattice over their extents (Union: all of them; Intersection: the part all cover).
     * Each cell takes the values that fall on it inside the read constraints' extent (cc gives its
     * coordinates), combined by the coincident-point action of the data type; with
     * keepMissingPoints a missing value makes it missing where no value falls. With triangulate the
     * grid's mesh is made; with cacheResult it is written to the spatial aggregate store
     * (ITINIdentifier.getSpatialAggregateFile) that later reads of these TINs use.
     */
    public ITINGrid addTinFilesSpatially(ITINIdentifier[] inputs, TinReadOptions readOptions, boolean triangulate,
            boolean keepMissingPoints, TRNCombineOption combineOption, ReadConstraints readConstraints,
            ICoordinateConversion cc, boolean cacheResult) throws Exception
    {
        List<ITINGrid> grids = new ArrayList<>();
        // Starts as a clone of the first grid's metadata, and its XY range is widened or narrowed
        // as each later grid is read.
        ITRNMetaData meta = null;
        for (ITINIdentifier input : inputs)
        {
            print("Input: " + input);
            ITINGrid grid = TINFactory.readTINObject(readOptions, input, null, null, null);
            if (grid == null)
            {
                throw new Exception("Cannot read " + input);
            }
            // Later grids are checked against the merged range. Its minimum moves only to minima
            // of aligned grids, so the whole-increment offset test still holds against it.
            if (!(grid.getTINMetaData() instanceof ITRNMetaData) || (meta != null && !sameLattice(meta, (ITRNMetaData) grid.getTINMetaData())))
            {
                throw new Exception(input + " is no regular grid of the lattice of " + inputs[0] + ".");
            }
            ITRNMetaData range = (ITRNMetaData) grid.getTINMetaData();
            if (meta == null)
            {
                meta = (ITRNMetaData) range.clone();
            }
            else
            {
                IXYPoint min = meta.getXYRange().min();
                IXYPoint max = meta.getXYRange().max();
                IXYPoint gridMin = range.getXYRange().min();
                IXYPoint gridMax = range.getXYRange().max();
                // With x ranges 0..10 and 5..20, Union gives 0..20 and Intersection gives 5..10; y
                // is handled the same way.
                boolean union = combineOption == TRNCombineOption.Union;
                meta.setXYRange(new MinMaxBox(
                        new XYPoint(union ? Math.min(min.getX(), gridMin.getX()) : Math.max(min.getX(), gridMin.getX()),
                                union ? Math.min(min.getY(), gridMin.getY()) : Math.max(min.getY(), gridMin.getY())),
                        new XYPoint(union ? Math.max(max.getX(), gridMax.getX()) : Math.min(max.getX(), gridMax.getX()),
                                union ? Math.max(max.getY(), gridMax.getY()) : Math.min(max.getY(), gridMax.getY()))));
            }
            grids.add(grid);
        }
        // Disjoint ranges under Intersection give min above max; for example, 0..10 and 15..20
        // give 15..10.
        if (meta.getXYRange().min().getX() > meta.getXYRange().max().getX() || meta.getXYRange().min().getY() > meta.getXYRange().max().getY())
        {
            throw new Exception("The TINs to aggregate have no cells in common.");
        }
        meta.setStorageObject(null);
        ITINGrid aggregate = meta.createTINGridFromMetaData(true, triangulate, null, 0, null);
        // The extent is built only when an extent constraint is present. It is given in cc's
        // coordinates, matching the point at below.
        MinMaxBox extent = readConstraints == null || readConstraints.getExtentReadConstraint() == null ? null
                : readConstraints.getRectConstraint(cc);
        ICoordinateConversion lattice = meta.getStorageToLLConverter();
        List<ITINPoint> all = new ArrayList<>();
        List<Integer> pointsIn = new ArrayList<>();
        for (ITINGrid grid : grids)
        {
            for (ITINPoint p : grid.getTinPoints())
            {
                // Two conversions are made: xy in the lattice's own coordinates finds the cell,
                // and at in cc's coordinates is tested against the extent.
                IXYPoint xy = lattice.LLToXY(p.getLon(), p.getLat());
                IXYPoint at = cc.LLToXY(p.getLon(), p.getLat());
                int index;
                try
                {
                    // A point outside the merged range throws here and is skipped, so Intersection
                    // drops the parts that not every grid covers.
                    index = meta.gridValToIdx(xy);
                }
                catch (Exception outside)
                {
                    continue;
                }
                if (extent != null && !extent.contains(at.getX(), at.getY()))
                {
                    continue;
                }
                boolean missing = p.getPointStatus() != ITINPoint.POINTSTATUS.Active || Double.isNaN(p.getZ());
                // The check reads the aggregate's status before any projection, so a missing input
                // marks the cell Missing unless the new grid already has it Active.
                if (missing && keepMissingPoints && aggregate.getTinPoints().get(index).getPointStatus() != ITINPoint.POINTSTATUS.Active)
                {
                    aggregate.setTinPointZForPoint(index, Double.NaN, ITINPoint.POINTSTATUS.Missing);
                }
                all.add(p);
                // Missing points are still added to all but get index -1, which keeps all and
                // pointsIn the same length and in step.
                pointsIn.add(missing ? -1 : index);
            }
        }
        // Where several values land on one cell, they are combined by the coincident-point action
        // chosen for the metadata's data type.
        aggregate.projectTinPointsOntoThisGrid(all, pointsIn.stream().mapToInt(Integer::intValue).toArray(),
                DefaultAggregationOptions.getCoincidentPointAction(meta.getDataType()), cc, null);
        // The metadata is refreshed from the filled grid, so it describes the projected values.
        meta.updateMetaDataFromGrid(aggregate);
        if (cacheResult)
        {
            // The name is derived from the inputs and read constraints, so a later read with the
            // same inputs and constraints can find this file.
            File file = ITINIdentifier.getSpatialAggregateFile(Arrays.asList(inputs), readConstraints);
            List<ErrorMessage> errors = new ArrayList<>();
            // The result of mkdirs is not checked; a directory that cannot be made shows up as a
            // failed write below.
            file.getParentFile().mkdirs();
            if (!TINFactory.writeTINObject(null, new TinFileObject(file), aggregate, TimeZone.getTimeZone("GMT"), null, errors))
            {
                throw new Exception("Cannot write " + file + ". " + ErrorMessage.errorsToString(errors, 20));
            }
            print("Aggregated " + inputs.length + " TINs into " + file);
        }
        return aggregate;
    }

    /**
     * The point-by-point sum of grids of one layout: a point missing in one grid (not active, or
     * NaN) adds nothing; a point missing in all stays as the first grid has it. The result spans the
     * grids' times and carries the title override.
     */
    ITINGrid add(List<ITINGrid> grids, AddTinOptions options) throws Exception
    {
        ITINGrid first = grids.get(0);
        // Every grid, including the first, must match the first grid's layout before any index p
        // is treated as the same point in all of them.
        for (ITINGrid grid : grids)
        {
            if (!sameLayout(first, grid))
            {
                throw new Exception("The TINs to add lie on different grids (" + grid.getTINMetaData().getStorageObject()
                        + " differs from " + first.getTINMetaData().getStorageObject() + ").");
            }
        }
        // The sum starts as a clone of the first grid, so a point that has no valid value in any
        // grid keeps the first grid's value and status.
        ITINGrid sum = first.clone(null, TINFactory.getLazyGridPointThreshold(), true, false, false,
                first.getTINMetaData().getStorageToLLConverter());
        Date begin = first.getTINMetaData().getImageBegTime();
        Date end = first.getTINMetaData().getImageEndTime();
        // For example, values 2, NaN and 3 at one point give an active 5; if no grid has an
        // active, non-NaN value there, the point is left untouched.
        for (int p = 0; p < sum.getTinPoints().size(); p++)
        {
            double total = 0;
            boolean any = false;
            for (ITINGrid grid : grids)
            {
                ITINPoint point = grid.getTinPoints().get(p);
                if (point.getPointStatus() == ITINPoint.POINTSTATUS.Active && !Double.isNaN(point.getZ()))
                {
                    total += point.getZ();
                    any = true;
                }
            }
            if (any)
            {
                sum.getTinPoints().get(p).setZ(total);
                sum.getTinPoints().get(p).setPointStatus(ITINPoint.POINTSTATUS.Active);
            }
        }
        // Null times are ignored. Grids covering 00:00–06:00 and 06:00–12:00 give a sum spanning
        // 00:00–12:00.
        for (ITINGrid grid : grids)
        {
            Date b = grid.getTINMetaData().getImageBegTime();
            Date e = grid.getTINMetaData().getImageEndTime();
            begin = b != null && (begin == null || b.before(begin)) ? b : begin;
            end = e != null && (end == null || e.after(end)) ? e : end;
        }
        sum.getTINMetaData().setImageBegTime(begin);
        sum.getTINMetaData().setImageEndTime(end);
        if (options.titleOverride != null)
        {
            sum.getTINMetaData().setTitle(options.titleOverride);
        }
        // After the values change, the hull and the metadata are recomputed, and the grid is
        // flagged as modified before it is returned for writing.
        sum.computeHullExtent(true, true);
        sum.getTINMetaData().updateMetaDataFromGrid(sum);
        sum.setModified(true);
        return sum;
    }

    /** Same lattice: the same increments and coordinate system, cells offset by whole increments. */
    private static boolean sameLattice(ITRNMetaData a, ITRNMetaData b)
    {
        // dx is the offset measured in a's increments. With min x values of 100 and 130 and an
        // increment of 10, dx is 3.0 and the cells line up; 135 gives 3.5, which fails.
        double dx = (b.getXYRange().min().getX() - a.getXYRange().min().getX()) / a.getXIncrement();
        double dy = (b.getXYRange().min().getY() - a.getXYRange().min().getY()) / a.getYIncrement();
        // Increments are compared exactly, and offsets to within 1e-6 of an increment.
        // String.valueOf makes two null WKTs compare equal as "null".
        return a.getXIncrement() == b.getXIncrement() && a.getYIncrement() == b.getYIncrement()
                && Math.abs(dx - Math.rint(dx)) < 1e-6 && Math.abs(dy - Math.rint(dy)) < 1e-6
                && String.valueOf(a.getStorageToLLConverter().getWKT()).equals(String.valueOf(b.getStorageToLLConverter().getWKT()));
    }

    /** Same point count and, for regular grids, the same columns, rows and extent. */
    private static boolean sameLayout(ITINGrid a, ITINGrid b)
    {
        if (a.getTinPoints().size() != b.getTinPoints().size())
        {
            return false;
        }
        // Regular grids are compared only by column count, row count and XY range. Other grids are
        // compared point by point with isPointEqual.
        if (a.getTINMetaData() instanceof ITRNMetaData && b.getTINMetaData() instanceof ITRNMetaData)
        {
            ITRNMetaData ma = (ITRNMetaData) a.getTINMetaData();
            ITRNMetaData mb = (ITRNMetaData) b.getTINMetaData();
            return ma.getNumberOfColumns() == mb.getNumberOfColumns() && ma.getNumberOfRows() == mb.getNumberOfRows()
                    && ma.getXYRange().equals(mb.getXYRange());
        }
        for (int i = 0; i < a.getTinPoints().size(); i++)
        {
            if (!a.getTinPoints().get(i).isPointEqual(b.getTinPoints().get(i)))
            {
                return false;
            }
        }
        return true;
    }
}
