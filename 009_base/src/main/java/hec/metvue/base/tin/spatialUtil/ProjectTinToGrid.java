/*
 * Turns command-line options into ProjectTinToGridArgs and TinWriteOptions. For each TIN found for
 * the input, it reads the TIN through an EphemeralTinGridProvider, transforms it in place and then
 * writes it. One args object serves every input. transform changes its translation and rotation
 * center. write stores the output projection and sampling settings in it, which outputPlane in the
 * next transform then uses. Because of this, a setting made for one input carries over to the
 * inputs after it. parseArguments must run before run, and transform before write.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.data.Units;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.util.ErrorMessage;

import java.awt.geom.AffineTransform;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.DatatypeFactory;

/**
 * Command-line tool that projects TINs onto a grid: each TIN that the input names is read (its z
 * units overridden when asked), its values scaled and shifted, its points moved and turned, its
 * times overridden, and it is sampled onto the cells of a grid in the output provider's
 * projection (or, copy only, written as it is) and written through the output provider.
 */
public class ProjectTinToGrid {

    private static final Logger LOGGER = Logger.getLogger(ProjectTinToGrid.class.getName());

    /** The arguments of a run: the projection settings and the output options. */
    static class ProjectTinToGridCommandArgResults {

        /** Which point of the TIN the rotation turns about and a sub-basin centroid takes. */
        public enum DataCenterComputation {
            /** The rotation center given. */
            none,
            /** The center of the TIN's extent. */
            tin,
            /** The center of the TIN's values (their value-weighted mean position). */
            storm
        }

        /**
         * The projection settings of the run; transform and write change them in place between
         * inputs.
         */
        final ProjectTinToGridArgs args = new ProjectTinToGridArgs();
        /**
         * Parses every option that parseArguments does not know itself and supplies the output
         * provider, write type and sampling settings.
         */
        final TinWriteOptions writeOptions = new TinWriteOptions();
        /**
         * Options passed on to TINFactory to find the inputs; only the -inpath pair is ever added.
         */
        final List<String> readOptions = new ArrayList<>();
        /**
         * The output file and pathname given to finalizeArguments; filled in after all options are
         * parsed.
         */
        final List<String> writeArguments = new ArrayList<>();
    }

    /**
     * Runs the tool; a wrong argument or a failed projection is logged with its message.
     */
    public static void main(String[] args) {
        ProjectTinToGrid tool = new ProjectTinToGrid();
        try {
            ProjectTinToGridCommandArgResults results = tool.parseArguments(args);
            // A null result means the usage or the provider list was shown and there is nothing to
            // run.
            if (results != null) {
                tool.run(results);
            }
        } catch (Exception ex) {
            // Every failure is logged here, not rethrown, so main returns normally after an error.
            LOGGER.log(Level.SEVERE, "Error while projecting TINs to a grid: " + ex.getMessage(), ex);
        }
    }

    /**
     * The arguments of the command line; null after the usage (or the list of write providers) was
     * shown.
     */
    ProjectTinToGridCommandArgResults parseArguments(String[] argv) throws Exception {
        ProjectTinToGridCommandArgResults results = new ProjectTinToGridCommandArgResults();
        ProjectTinToGridArgs a = results.args;
        for (int i = 0; i < argv.length; i++) {
            String arg = argv[i];
            // Options match in any case, so -inFile and -INFILE are both -infile.
            switch (arg.toLowerCase()) {
                case "-?":
                case "-help":
                    TinUsageLogger.usage("hec/metvue/base/resources/ProjectTinToGrid.usage");
                    return null;
                case "-infile":
                    // The pre-increment moves i onto the value, so the loop's own increment then
                    // steps past it.
                    a.setInFile(AddTin.value(argv, ++i, arg));
                    break;
                case "-inpath":
                    a.setInPath(AddTin.value(argv, ++i, arg));
                    // Only the pathname is forwarded to the input search; -infile is passed to
                    // TINFactory directly.
                    results.readOptions.add("-inpath");
                    results.readOptions.add(a.getInPath());
                    break;
                case "-outfile":
                    a.setOutFile(AddTin.value(argv, ++i, arg));
                    break;
                case "-outpath":
                    a.setOutPath(AddTin.value(argv, ++i, arg));
                    break;
                case "-units":
                    a.setInputTINZUnits(AddTin.value(argv, ++i, arg));
                    break;
                case "-stime":
                    a.setBegTime(date(AddTin.value(argv, ++i, arg)));
                    break;
                case "-etime":
                    a.setEndTime(date(AddTin.value(argv, ++i, arg)));
                    break;
                case "-dtime":
                    // The value is an ISO 8601 duration, measured from the epoch to give
                    // milliseconds, e.g. PT6H gives 21600000.
                    a.setDeltaTime(DatatypeFactory.newInstance().newDuration(AddTin.value(argv, ++i, arg)).getTimeInMillis(new Date(0)));
                    break;
                case "-multiply":
                    a.setZMultiplicationAmount(number(argv, ++i, arg));
                    break;
                case "-add":
                    a.setZAdditionAmount(number(argv, ++i, arg));
                    break;
                case "-addunits":
                    a.setZAdditionUnits(AddTin.value(argv, ++i, arg));
                    break;
                case "-translate":
                    // Both numbers are read at i+1 and i+2, and i += 2 then skips them.
                    a.setTranslateXY(number(argv, i + 1, arg), number(argv, i + 2, arg));
                    i += 2;
                    break;
                case "-translateunits":
                    a.setTranslateUnits(AddTin.value(argv, ++i, arg));
                    break;
                case "-rotate":
                    a.setRotateInDegrees(number(argv, ++i, arg));
                    break;
                case "-rotationcenter":
                    a.setRotationCenterpointLonLat(number(argv, i + 1, arg), number(argv, i + 2, arg));
                    i += 2;
                    break;
                case "-subbasincentroid":
                    a.setSubBasinCentroidLonLat(number(argv, i + 1, arg), number(argv, i + 2, arg));
                    i += 2;
                    break;
                case "-datacenter":
                    // Lower-cased, so TIN or Storm are accepted too.
                    String center = AddTin.value(argv, ++i, arg).toLowerCase();
                    if (center.equals("tin")) {
                        a.useTinComputation();
                    } else if (center.equals("storm")) {
                        a.useStormComputation();
                    } else {
                        throw new Exception("The data center '" + center + "' is invalid. Use tin or storm.");
                    }
                    break;
                case "-copyonly":
                    a.setCopyOnly(true);
                    break;
                default:
                    // Any other option goes to the write options, which return the count of
                    // following arguments they used, or a negative count for an option they don't
                    // know.
                    int used = results.writeOptions.parseArgument(arg, argv, i);
                    if (used < 0) {
                        throw new Exception("[" + arg + "] option not recognized. Processing aborted. Use -? for help");
                    }
                    // A help request for the write options lists the providers instead of running.
                    if (results.writeOptions.getHelpRequested()) {
                        listWriteProviders();
                        return null;
                    }
                    // The step is clamped so i never passes the last index: with 5 arguments, i =
                    // 3 and used = 4, i becomes 4 and the loop ends.
                    i += Math.min(used, argv.length - 1 - i);
            }
        }
        // Checked after the loop, so the options may come in any order.
        if (a.getInFile() == null) {
            throw new Exception("No input given. Use -inFile <TIN or grid file, or mask>.");
        }
        if (a.getOutFile() == null) {
            throw new Exception("No output given. Use -outFile <file> (and -outPath <pathname> for DSS).");
        }
        // -outfile always leads the write arguments; -outpath follows only when one was given.
        results.writeArguments.add("-outfile");
        results.writeArguments.add(a.getOutFile());
        if (a.getOutPath() != null) {
            results.writeArguments.add("-outpath");
            results.writeArguments.add(a.getOutPath());
        }
        return results;
    }

    private static void listWriteProviders() {
        // Prints one provider name to an indented line under a heading, on standard output rather
        // than the log.
        StringBuilder buf = new StringBuilder("Write providers:");
        for (hec.metvue.util.interfaces.tin.ITINProvider provider : hec.metvue.util.ioprovider.TinProviderContainer.getIOProviders()) {
            buf.append(System.lineSeparator()).append("  ").append(provider.getProviderName());
        }
        System.out.println(buf);
    }

    private static double number(String[] argv, int i, String option) throws Exception {
        // A missing value is handled by AddTin.value; only a value that is not a number is
        // reported here with its option.
        String text = AddTin.value(argv, i, option);
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException ex) {
            throw new Exception("The value '" + text + "' of " + option + " is not a number.");
        }
    }

    /** A date of one of ProjectTinToGridArgs.dateFormats, in GMT. */
    private static Date date(String text) throws Exception {
        // Each format is tried in order and the first that parses wins.
        for (String format : ProjectTinToGridArgs.dateFormats) {
            SimpleDateFormat f = new SimpleDateFormat(format, Locale.ENGLISH);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Non-lenient, so an impossible field such as month 13 fails instead of rolling into
            // the next year.
            f.setLenient(false);
            try {
                return f.parse(text);
            } catch (ParseException ex) {
                // try the next format
            }
        }
        throw new Exception("The date '" + text + "' is invalid. Use ddMMMyyyy,HHmmss or yyyy/MM/dd,HH:mm:ss.");
    }

    /**
     * Reads each input, transforms it and writes it projected onto the output grid (or as it is).
     */
    void run(ProjectTinToGridCommandArgResults results) throws Exception {
        ProjectTinToGridArgs a = results.args;
        TinWriteOptions writeOptions = results.writeOptions;
        // Must come before getWriteProvider, since it completes the write options from the output
        // file and path.
        writeOptions.finalizeArguments(results.writeArguments);
        if (writeOptions.getWriteProvider() == null) {
            throw new Exception("No valid output provider specified. Use -writeProvider (-?writeProvider lists them).");
        }
        // Every TIN or grid that the input file (and path) names is found; each is projected and
        // written separately.
        List<ITINIdentifier> inputs = TINFactory.getReadObjectsFromCommandLineOptions(results.readOptions, a.getInFile(), null, null);
        if (inputs.isEmpty()) {
            throw new Exception("No TIN or grid found for " + a.getInFile() + (a.getInPath() == null ? "" : " " + a.getInPath()));
        }
        int written = 0;
        for (ITINIdentifier input : inputs) {
            // Maps this single input to the write object, so the reader below has exactly one
            // input identifier.
            Map<ITINIdentifier, ITINIdentifier> readMapping = new HashMap<>();
            readMapping.put(input, writeOptions.getWriteObject());
            EphemeralTinGridProvider reader = new EphemeralTinGridProvider(writeOptions.getWriteProvider(), null, readMapping, null, 0, null);
            TinReadOptions readOptions = TINFactory.getTinReadOptions(new LogSourceIdentifier(), null, false, false, a.getReadConstraints());
            // The z-unit override goes on the args' one ReadConstraints object before the read
            // below.
            a.getReadConstraints().setZUnitOverride(a.getInputTINZUnits());
            List<ErrorMessage> errors = new ArrayList<>();
            // The mapping holds one entry, so the first wrapper is this input.
            ITINGrid grid = reader.readTinGrid(reader.getInputIndentifierWrappers().iterator().next(), readOptions, errors, null, null);
            if (grid == null) {
                throw new Exception("Cannot read " + input + ". " + ErrorMessage.errorsToString(errors, 20));
            }
            transform(grid, a);
            // write returns true or throws, so the first failure ends the loop and no summary is
            // printed.
            written += write(grid, results) ? 1 : 0;
        }
        System.out.println("Projected " + written + " of " + inputs.size() + " TINs to " + a.getOutFile()
                + (a.getOutPath() == null ? "" : " " + a.getOutPath()));
    }

    /**
     * Scales and shifts the values, moves the points by the translation (and a sub-basin centroid),
     * turns them about the rotation center and overrides the times.
     */
    void transform(ITINGrid grid, ProjectTinToGridArgs a) throws Exception {
        // The addition is converted only when it is nonzero, both units are known and they differ
        // ignoring case; otherwise it is added as given.
        double add = a.getZAdditionAmount();
        String zUnits = grid.getTINMetaData().getZUnits();
        if (add != 0 && zUnits != null && a.getZAdditionUnits() != null && !a.getZAdditionUnits().equalsIgnoreCase(zUnits)) {
            add = Units.convertUnits(add, a.getZAdditionUnits(), zUnits);
        }
        for (int i = 0; i < grid.getTinPoints().size(); i++) {
            ITINPoint p = grid.getTinPoints().get(i);
            // Only active points with a number are changed; missing and NaN points keep their
            // value. With z = 10, -multiply 2 and -add 1, z becomes 21.
            if (p.getPointStatus() == ITINPoint.POINTSTATUS.Active && !Double.isNaN(p.getZ())) {
                grid.setTinPointZForPoint(i, p.getZ() * a.getZMultiplicationAmount() + add, ITINPoint.POINTSTATUS.Active);
            }
        }
        // The data center replaces any -rotationCenter given; none keeps it.
        switch (a.getDataCenterComputation()) {
            case tin:
                centerOnExtent(grid, a);
                break;
            case storm:
                double sx = 0, sy = 0, sz = 0;
                for (ITINPoint p : grid.getTinPoints()) {
                    // Only positive values weigh. Points at lon 0 with z = 1 and lon 2 with z = 3
                    // give a center lon of (0·1 + 2·3) / 4 = 1.5.
                    if (p.getPointStatus() == ITINPoint.POINTSTATUS.Active && !Double.isNaN(p.getZ()) && p.getZ() > 0) {
                        sx += p.getLon() * p.getZ();
                        sy += p.getLat() * p.getZ();
                        sz += p.getZ();
                    }
                }
                // With no positive value there is nothing to weigh, and the rotation center stays
                // as it was.
                if (sz > 0) {
                    a.setRotationCenterpointLonLat(sx / sz, sy / sz);
                }
                break;
            default:
                break;
        }
        // The translation grows by centroid minus center, so the center lands on the centroid.
        // Center (-100, 40) and centroid (-98, 41) with no translation give a shift of (2, 1). The
        // center then moves to the centroid, so the rotation turns about the moved point.
        if (!Double.isNaN(a.getSubBasinCentroid().getX()) && !Double.isNaN(a.getRotationCenterpointLon())) {
            a.setTranslateXY(a.getTranslateX() + a.getSubBasinCentroid().getX() - a.getRotationCenterpointLon(),
                    a.getTranslateY() + a.getSubBasinCentroid().getY() - a.getRotationCenterpointLat());
            // The shift is in degrees, so any -translateUnits is replaced here.
            a.setTranslateUnits("degrees");
            a.setRotationCenterpointLonLat(a.getSubBasinCentroid().getX(), a.getSubBasinCentroid().getY());
        }
        if (a.getTranslateX() != 0 || a.getTranslateY() != 0) {
            // Degrees shift lon and lat directly on the geographic plane.
            if ("degrees".equalsIgnoreCase(a.getTranslateUnits())) {
                grid.applySpatialTransform(null, AffineTransform.getTranslateInstance(a.getTranslateX(), a.getTranslateY()), true, new Geographic());
            } else {
                // Other units are scaled into the output plane's units. Kilometers on a plane in
                // meters give a factor of 1000, so a shift of 5 moves 5000.
                ICoordinateConversion plane = outputPlane(a);
                double factor = Units.convertUnits(1, a.getTranslateUnits(), plane.getUnits());
                grid.applySpatialTransform(null,
                        AffineTransform.getTranslateInstance(a.getTranslateX() * factor, a.getTranslateY() * factor), true, plane);
            }
        }
        // The rotation follows the translation, so it turns the points where they already lie.
        if (a.getRotateInDegrees() != 0) {
            // With no center given or computed, the TIN's extent center after the translation is
            // used.
            if (Double.isNaN(a.getRotationCenterpointLon())) {
                centerOnExtent(grid, a);
            }
            ICoordinateConversion plane = outputPlane(a);
            // The lon/lat center is converted into plane coordinates, so the turn happens in the
            // output projection. A positive angle turns the +x axis toward +y.
            IXYPoint center = plane.LLToXY(a.getRotationCenterpointLon(), a.getRotationCenterpointLat());
            grid.applySpatialTransform(null,
                    AffineTransform.getRotateInstance(Math.toRadians(a.getRotateInDegrees()), center.getX(), center.getY()), true, plane);
        }
        // Explicit -stime and -etime override the TIN's own times; a missing one keeps the TIN's.
        Date beg = a.getBegTime() != null ? a.getBegTime() : grid.getTINMetaData().getImageBegTime();
        Date end = a.getEndTime() != null ? a.getEndTime() : grid.getTINMetaData().getImageEndTime();
        // -dtime wins over -etime: with a begin of 00:00 and PT6H, the end becomes 06:00.
        if (a.getDeltaTime() != null && beg != null) {
            end = new Date(beg.getTime() + a.getDeltaTime());
        }
        grid.getTINMetaData().setImageBegTime(beg);
        grid.getTINMetaData().setImageEndTime(end);
        // The hull extent is recomputed after the points moved, since write samples over this
        // extent.
        grid.computeHullExtent(true, false);
    }

    private static void centerOnExtent(ITINGrid grid, ProjectTinToGridArgs a) {
        MinMaxBoxLL extent = grid.getHullExtentLL();
        // The midpoint of the hull's lon/lat box: lon -102 to -98 gives -100.
        a.setRotationCenterpointLonLat((extent.min().getLon() + extent.max().getLon()) / 2, (extent.min().getLat() + extent.max().getLat()) / 2);
    }

    /** The plane of the output projection, where the points are moved and turned. */
    private static ICoordinateConversion outputPlane(ProjectTinToGridArgs a) {
        // The WKT is the one the last write stored. With no WKT, or no converter for it, the
        // geographic plane is used.
        ICoordinateConversion plane = a.getWkt() == null ? null : GeotoolsCoordinateConverter.getCoordinateConverter(a.getWkt());
        return plane == null ? new Geographic() : plane;
    }

    /**
     * Samples the grid onto the output provider's grid over its extent (copy only: takes it as it
     * is) and writes it to the output, the date masks of whose name are expanded for its span.
     */
    boolean write(ITINGrid grid, ProjectTinToGridCommandArgResults results) throws Exception {
        ProjectTinToGridArgs a = results.args;
        TinWriteOptions writeOptions = results.writeOptions;
        // Sets the output grid from the write options. Its settings are then copied into the args,
        // where outputPlane and the log line below see them.
        writeOptions.configureGridOutput(grid);
        SamplingSettings sampling = writeOptions.getSamplingSettings();
        a.setWkt(sampling.getProjection());
        a.setGridSpacing(sampling.getGridSpacing());
        a.setSamplingMethod(sampling.getSamplingMethod());
        a.setUseNearestNeighbor(sampling.getNearestNeighbor());
        a.setNearestNeighborLookLimit(sampling.getNeighborValue());
        a.getOutputSettings().setOutput(writeOptions.getWriteProvider(), writeOptions.getWriteTypeKey());
        // Maps the grid to its output identifier; the writer below reads the grid back through
        // this mapping.
        Map<ITINIdentifier, ITINIdentifier> mapping = writeOptions.createGridWriteMapping(grid);
        EphemeralTinGridProvider writer = new EphemeralTinGridProvider(writeOptions.getWriteProvider(), writeOptions.getWriteTypeKey(),
                mapping, a.getWkt(), a.getGridSpacing(), null);
        ITINProviderProjectionSettings projection = writer.getTinProviderProjectionSettings(null);
        ITINGrid input = writer.readTinGrid(writer.getInputIndentifierWrappers().iterator().next(), null, null, null, null);
        ITINGrid output = input;
        // Copy only skips the projection and sampling, so the grid is written in its own
        // coordinates.
        if (!a.isCopyOnly()) {
            // A projection and a cell size are required only when sampling.
            if (a.getWkt() == null || Double.isNaN(a.getGridSpacing())) {
                throw new Exception("The output grid needs a projection (-prjFile, or -writeType HRAP or SHG for DSS) and a cell size (-gridSpacing).");
            }
            // Builds the empty output grid in the output projection. The fresh AtomicBoolean is a
            // flag that nothing here sets.
            output = projection.makeProjectionTIN(input, true, null, TINFactory.getLazyGridPointThreshold(), new AtomicBoolean());
            // Fills the output cells from the input with the chosen sampling method and
            // nearest-neighbor limits.
            ProjectTin.sample(input, output, a.getSamplingMethod(), a.isUseNearestNeighbor(), a.getNearestNeighborLookLimit());
            // Brings the output's metadata in line with the sampled grid before it is written.
            output.getTINMetaData().updateMetaDataFromGrid(output);
        }
        // the output file's date wildcards, or the DSS pathname's D and E parts, take the TIN's span
        ITINIdentifier target = projection.getTinStorageObject(input.getTINMetaData().getStorageObject(),
                input.getTINMetaData().getImageBegTime(), input.getTINMetaData().getImageEndTime(), 0, null);
        // Logs the target and every setting of the args, including those just copied from the
        // write options.
        LOGGER.log(Level.INFO, "Writing " + target + ":" + System.lineSeparator() + a);
        List<ErrorMessage> errors = new ArrayList<>();
        WriteConstraints constraints = new WriteConstraints();
        // The target is wrapped in a DelegatingTinIdentifier; a failed write throws with the
        // collected errors.
        if (!writer.writeTinGrid(writeOptions.getWriteTypeKey(), output, 0, new DelegatingTinIdentifier(target), constraints, errors)) {
            throw new Exception("Cannot write " + target + ". " + ErrorMessage.errorsToString(errors, 20));
        }
        // Reached only after a successful write, so write never returns false.
        return true;
    }
}
