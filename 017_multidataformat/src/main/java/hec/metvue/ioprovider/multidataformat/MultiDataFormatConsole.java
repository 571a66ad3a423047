/*
 * main hands the arguments to run, which routes all logging through the console handler, parses
 * the arguments into Options and calls process, turning the outcome into the exit code. process
 * opens the file with netCDF-Java only to list its definitions and pick the one named by
 * -variableName, then closes it. MultiDataFormatProvider then yields one identifier per time step.
 * For each step process logs the metadata and/or reads the grid, optionally converts a rate to a
 * depth, and writes it through writeToDss. Errors gathered along the way are logged at the end and
 * decide the result.
 */
package hec.metvue.ioprovider.multidataformat;

import hec.heclib.dss.HecDss;
import hec.heclib.grid.SpecifiedGridInfo;
import hec.metvue.base.tin.io.dss.SpecifiedGridDssMetaData;
import hec.metvue.base.tin.io.dss.SpecifiedGridMeshReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;

/**
 * The console front end of the multi data format reader: lists the grid variables of a NetCDF or
 * GRIB file, reports the metadata of its grids and writes the grid of each time step to a DSS file
 * named after it in the output directory.
 *
 * <pre>
 * -file F [-variableName V] [-layerNumber N] [-allowRateToDepthConversion] [-outputDirectory D]
 * [-printAvailableVariables] [-reportFileInformation]
 * </pre>
 */
public final class MultiDataFormatConsole {

    private static final Logger LOGGER = Logger.getLogger(MultiDataFormatConsole.class.getName());

    private MultiDataFormatConsole() {
    }

    public static void main(String[] args) {
        System.exit(run(args));
    }

    /** Runs the options; 0 when all went well, 1 after an error (logged). */
    static int run(String[] args) {
        // Every handler on the root logger is removed first, so messages from all loggers go only
        // to MultiDataFormatConsoleHandler; this happens before parsing so usage errors use it
        // too.
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) {
            root.removeHandler(h);
        }
        root.addHandler(new MultiDataFormatConsoleHandler());
        Options options = parse(args);
        if (options == null) {
            LOGGER.severe("Usage: -file F [-variableName V] [-layerNumber N] [-allowRateToDepthConversion] [-outputDirectory D]"
                    + " [-printAvailableVariables] [-reportFileInformation]");
            return 1;
        }
        try {
            return process(options) ? 0 : 1;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.toString(), ex);
            return 1;
        }
    }

    /** The options of the arguments; null when one is unknown, lacks its value or -file is missing. */
    static Options parse(String[] args) {
        Options options = new Options();
        try {
            for (int i = 0; i < args.length; i++) {
                // Leading dashes are stripped, so -file and --file are the same; option names are
                // case-sensitive and a repeated option keeps its last value.
                switch (args[i].replaceFirst("^-+", "")) {
                    case "file":
                        // args[++i] consumes the next argument as the value; at the end of args it
                        // throws, and the catch below turns that into null.
                        options.setFile(args[++i]);
                        break;
                    case "variableName":
                        options.setVariableName(args[++i]);
                        break;
                    case "layerNumber":
                        options.setLayerNumber(Integer.parseInt(args[++i]));
                        break;
                    case "allowRateToDepthConversion":
                        options.setAllowRateToDepthConversion(true);
                        break;
                    case "outputDirectory":
                        options.setOutputDirectory(args[++i]);
                        break;
                    case "printAvailableVariables":
                        options.setPrintAvailableVariables(true);
                        break;
                    case "reportFileInformation":
                        options.setReportFileInformation(true);
                        break;
                    default:
                        LOGGER.severe("Unknown option " + args[i]);
                        return null;
                }
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException ex) {
            // The message names the last argument; for example, arguments ending in -file report
            // "Missing or bad value for -file".
            LOGGER.severe("Missing or bad value for " + args[args.length - 1]);
            return null;
        }
        // -file is the only required option; without it parse gives null and run logs the usage.
        return options.getFile() == null ? null : options;
    }

    private static boolean process(Options options) throws Exception {
        String file = new File(options.getFile()).getAbsolutePath();
        if (!new File(file).exists()) {
            LOGGER.severe("The file " + file + " does not exist");
            return false;
        }
        DataFormatDefinition definition = null;
        // The file is opened here only to list definitions and choose one; it is closed before the
        // provider reads it again.
        try (NetcdfFile nc = NetcdfFile.open(file)) {
            List<DataFormatDefinition> available = ClimateForecastNamingConventions.getAvailableDefinitions(nc);
            if (options.isPrintAvailableVariables()) {
                for (DataFormatDefinition d : available) {
                    LOGGER.info(d.getVariableName() + "\t" + d.getDefinitionName());
                }
            }
            if (options.getVariableName() != null) {
                Variable variable = nc.findVariable(options.getVariableName());
                // There is no break, so when more than one definition matches the name or is
                // equivalent to the found variable, the last match in the list is chosen.
                for (DataFormatDefinition d : available) {
                    if (d.getVariableName().equals(options.getVariableName()) || (variable != null && d.isEquivalentVariable(variable))) {
                        definition = d;
                    }
                }
                if (definition == null) {
                    LOGGER.severe("The file " + file + " has no grid variable " + options.getVariableName());
                    return false;
                }
            }
        } catch (IOException ex) {
            LOGGER.severe(file + " is not a valid file for this reader");
            return false;
        }
        // A layer number takes effect only when a variable was chosen, and it is set on a new
        // DataFormatDefinition built from the chosen one rather than on the listed one.
        if (options.wasLayerNumberSpecified()) {
            definition = definition == null ? null : new DataFormatDefinition(definition);
            if (definition != null) {
                definition.setLayerNumber(options.getLayerNumber());
            }
        }
        // Listing variables needs no further work, so without a report or an output directory the
        // run ends here as a success.
        if (!options.isReportFileInformation() && options.getOutputDirectory() == null) {
            return true;
        }
        MultiDataFormatProvider provider = new MultiDataFormatProvider();
        List<ErrorMessage> errors = new ArrayList<>();
        // A null definition leaves the choice of variable to the provider.
        List<MultiDataFormatIdentifier> identifiers = provider.getIdentifiers(file, definition, errors);
        int written = 0;
        for (MultiDataFormatIdentifier id : identifiers) {
            if (options.isReportFileInformation()) {
                ITINMetaData meta = provider.readTinMetadata(id, null, errors);
                if (meta != null) {
                    for (Map.Entry<String, String> field : meta.getMetadataDescription(TimeZone.getTimeZone("UTC")).entrySet()) {
                        LOGGER.info(field.getKey() + ": " + field.getValue());
                    }
                }
            }
            if (options.getOutputDirectory() != null) {
                ITINGrid grid = provider.readTinGrid(id, new TinReadOptions(new LogSourceIdentifier()), errors, null, null);
                if (grid == null) {
                    // A grid that cannot be read stops the loop, so later time steps are neither
                    // reported nor written.
                    break;
                }
                if (options.isAllowRateToDepthConversion()) {
                    convertRateToDepth(grid);
                }
                // Every time step goes to the same DSS file, named after the input with its last
                // extension removed: rain.grib2 with directory D gives D/rain.dss, and records
                // differ by the dates in their paths.
                String base = new File(file).getName().replaceFirst("\\.[^.]*$", "");
                File out = new File(options.getOutputDirectory(), base + ".dss");
                out.getParentFile().mkdirs();
                if (writeToDss((MultiDataFormatMetaDataBase) grid.getTINMetaData(), grid, out.getPath(), errors)) {
                    written++;
                }
            }
        }
        for (ErrorMessage error : errors) {
            LOGGER.log(error.getLevel(), error.getMessage());
        }
        if (options.getOutputDirectory() != null) {
            LOGGER.info("Wrote " + written + " of " + identifiers.size() + " grids to " + new File(options.getOutputDirectory()).getAbsolutePath());
        }
        // Success needs an empty error list, whatever the level of a message in it, and at least
        // one identifier.
        return errors.isEmpty() && !identifiers.isEmpty();
    }

    /**
     * Writes the grid to the DSS file as a specified-grid record (its storage system's WKT, square
     * cells) under /A/variable/data type/start/end/source/.
     */
    static boolean writeToDss(MultiDataFormatMetaDataBase meta, ITINGrid grid, String dssFile, List<ErrorMessage> errors) throws Exception {
        double cellSize = meta.getXIncrement();
        // The tolerance is relative to the x size: with 0.01 cells, a y size of 0.0100001 differs
        // by 1e-7, which is more than 1e-8, so the grid is refused.
        if (Math.abs(cellSize - meta.getYIncrement()) > 1e-6 * cellSize) {
            errors.add(new ErrorMessage(Level.SEVERE, "A DSS grid needs square cells; " + meta.getVariable().getFullName() + " has "
                    + meta.getXIncrement() + " by " + meta.getYIncrement()));
            return false;
        }
        TimeZone utc = TimeZone.getTimeZone("UTC");
        // Path parts A to F: A empty, B the variable's short name, C the data type in upper case,
        // D and E empty for createDssPathForDates to fill from the begin and end times in UTC, and
        // F the data origin.
        String[] parts = {"", meta.getVariable().getShortName(), String.valueOf(meta.getDataType()).toUpperCase(Locale.ROOT), "", "",
            String.valueOf(meta.getDataOrigin())};
        DssDataObject target = new DssDataObject(dssFile, DssDataObject.createDssPathForDates(DssDataObject.makePath(parts),
                meta.getImageBegTime(), meta.getImageEndTime(), utc), utc);
        SpecifiedGridInfo info = new SpecifiedGridInfo();
        // The XY range holds cell centres, so the lower-left corner is half a cell below and to
        // the left of the first centre.
        info.setSpatialReference(meta.getVariable().getShortName(), meta.getStorageToLLConverter().getWKT(),
                (float) (meta.getXYRange().min().getX() - cellSize / 2), (float) (meta.getXYRange().min().getY() - cellSize / 2));
        info.setCellInfo(0, 0, meta.getNumberOfColumns(), meta.getNumberOfRows(), (float) cellSize);
        info.setDataUnits(meta.getZUnits());
        info.setGridTimes(meta.getImageBegTime(), meta.getImageEndTime());
        SpecifiedGridDssMetaData dssMeta = new SpecifiedGridDssMetaData(target, info, utc);
        dssMeta.setDssDataType(meta.getDssDataType());
        // The DSS grid is built from the DSS metadata with the source grid passed as its data copy
        // grid. Z and status are then copied index by index, which relies on both grids using the
        // same point order.
        ITRNGrid out = dssMeta.createTINGridFromMetaData(true, false, grid, 0, null);
        for (int i = 0; i < grid.getTinPoints().size(); i++) {
            out.setTinPointZForPoint(i, grid.getTinPointZForPoint(i), grid.getTinPointStatusForPoint(i));
        }
        // done() runs in finally so the DSS file is released even when put fails.
        HecDss dss = HecDss.open(dssFile, false);
        try {
            dss.put(new SpecifiedGridMeshReader().writeMesh(out, dss, target));
        } finally {
            dss.done();
        }
        LOGGER.info("Wrote " + target.getDssPath() + " to " + dssFile);
        return true;
    }

    /**
     * Turns a rate per second or per hour into the depth over the grid's period, in mm (a rate in
     * kg m-2 s-1 is one of mm per second).
     */
    static void convertRateToDepth(ITINGrid grid) {
        ITINMetaData meta = grid.getTINMetaData();
        // Units are lower-cased and every run of '.', '*', '^' or spaces becomes one space, so
        // "mm.h-1" reads as "mm h-1".
        String units = meta.getZUnits() == null ? "" : meta.getZUnits().toLowerCase(Locale.ROOT).replaceAll("[.*^ ]+", " ").trim();
        // The grid's period in seconds, taken from its begin and end times.
        double seconds = (meta.getImageEndTime().getTime() - meta.getImageBegTime().getTime()) / 1000.0;
        double factor;
        // Per-second rates are multiplied by the period in seconds and per-hour rates by the
        // period in hours. Over one hour, 0.001 kg m-2 s-1 becomes 3.6 mm; over six hours, 2 mm/hr
        // becomes 12 mm. Any other units leave the grid untouched.
        if (units.matches("(kg m-2|kg/m2|mm) ?(s-1|/s)|kg/m2/s")) {
            factor = seconds;
        } else if (units.matches("mm ?(h-1|hr-1|/h|/hr)")) {
            factor = seconds / 3600.0;
        } else {
            return;
        }
        for (int i = 0; i < grid.getTinPoints().size(); i++) {
            // Missing points keep their value; only the others are scaled.
            if (grid.getTinPointStatusForPoint(i) != ITINPoint.POINTSTATUS.Missing) {
                grid.setTinPointZForPoint(i, grid.getTinPointZForPoint(i) * factor);
            }
        }
        meta.setZUnits("mm");
        grid.setGridZUnits("mm");
        // The grid's Z range is recomputed after scaling and copied into the metadata, so both
        // hold the depth range.
        grid.computeHullExtent(true, true);
        meta.getZRange().setMin(grid.getZRange().getMin());
        meta.getZRange().setMax(grid.getZRange().getMax());
    }
}
