/*
 * Reads and writes TIN grids and their headers by identifier. A registered provider is tried
 * first, and a class requested in the read options takes precedence over the identifier's own
 * provider class. Without a provider, a .tin file identifier goes to TINDataFileType3, and a DSS
 * record goes to a mesh reader chosen by its grid type. Read errors are collected in a list that
 * is then logged, and the requested z units are applied afterwards through modifyUnits. A second
 * group lists the .tin files of a directory that match a pattern and filters them by time window,
 * duration and extent. Header results are cached in caller-owned maps, and the selection can be
 * checked for differing or overlapping time spans.
 */
package hec.metvue.base.tin.io;

import hec.heclib.dss.HecDss;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.SpecifiedGridInfo;
import hec.io.DataContainer;
import hec.io.GridContainer;
import hec.metvue.base.tin.TinMessages;
import hec.metvue.base.tin.io.dss.DssMeshReader;
import hec.metvue.base.tin.io.dss.HrapMeshReader;
import hec.metvue.base.tin.io.dss.ShgMeshReader;
import hec.metvue.base.tin.io.dss.SpecifiedGridMeshReader;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.TimeFilterOptions;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderContainer;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.base.tin.util.TinFileInfo;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Reads and writes TIN objects by their identifiers: through the registered provider of the
 * identifier's provider class (or the class the read options request), else, for a native .tin
 * file (TinFileObject) through TINDataFileType3 and for a DSS grid record (DssDataObject) through
 * the DssMeshReader of its grid type.
 */
public class TINFactory
{
    private static final Logger LOGGER = Logger.getLogger(TINFactory.class.getName());

    /**
     * Converts the grid's z values (and its metadata's z range) from the grid's units to the
     * given ones; units that cannot be converted are reported in errors (when given) and the grid
     * is left alone.
     */
    public static boolean modifyUnits(String units, ITINGrid grid, List<ErrorMessage> errors)
    {
        // A null target unit, a grid with no units, or units equal except for case leave the grid
        // untouched and count as success.
        String from = grid.getGridZUnits();
        if (units == null || from == null || units.equalsIgnoreCase(from))
        {
            return true;
        }
        try
        {
            // Each point's z value is converted in place, and the z range is converted the same
            // way, so the metadata range matches the points afterwards.
            for (hec.metvue.util.interfaces.tin.ITINPoint p : grid.getTinPoints())
            {
                p.setZ(hec.data.Units.convertUnits(p.getZ(), from, units));
            }
            grid.setZRange(hec.data.Units.convertUnits(grid.getZRange().getMin(), from, units),
                    hec.data.Units.convertUnits(grid.getZRange().getMax(), from, units));
        }
        catch (Exception ex)
        {
            if (errors != null)
            {
                errors.add(new ErrorMessage(Level.SEVERE, "Cannot convert " + from + " to " + units + ": " + ex.getMessage()));
            }
            LOGGER.log(Level.WARNING, "Cannot convert " + from + " to " + units, ex);
            return false;
        }
        // The grid's unit label changes only after every conversion has returned, so the exception
        // path returns false with the old label still in place.
        grid.setGridZUnits(units);
        if (grid.getTINMetaData() != null)
        {
            // The metadata keeps its own copy of the units, so it is updated as well and then
            // refreshed from the already-converted grid.
            grid.getTINMetaData().setZUnits(units);
            grid.getTINMetaData().updateMetaDataFromGrid(grid);
        }
        return true;
    }

    /** Grids with more points than this are kept lazily where a provider can. */
    private static final int LAZY_GRID_POINT_THRESHOLD = 2000000;

    /**
     * Exposed so that callers building their own TinReadOptions use the same point count above
     * which grids are kept lazily.
     */
    public static int getLazyGridPointThreshold()
    {
        return LAZY_GRID_POINT_THRESHOLD;
    }

    /** Read options with the log source, requested z units, mesh choices and constraints. */
    public static TinReadOptions getTinReadOptions(LogSourceIdentifier source, String zUnits, boolean makeContigs,
            boolean triangulate, ReadConstraints readConstraints)
    {
        TinReadOptions options = new TinReadOptions(source);
        options.setZUnitsRequested(zUnits);
        options.setIsMakeContigs(makeContigs);
        options.setIsTriangulate(triangulate);
        options.setReadConstraints(readConstraints);
        // Every option set built here carries the factory's lazy threshold; nothing else sets it.
        options.setLazyGridPointThreshold(LAZY_GRID_POINT_THRESHOLD);
        return options;
    }

    private static ITINProvider getProvider(TinReadOptions options, ITINIdentifier identifier)
    {
        // A class requested in the options wins over the identifier's provider class. A null class
        // gives a null provider, which sends callers to their built-in fallbacks.
        Class<? extends ITINProvider> cls = options != null && options.getRequestedClass() != null
                ? options.getRequestedClass() : identifier.getTinProviderClass();
        return cls == null ? null : TinProviderContainer.getIOProvider(cls);
    }

    /**
     * Reads the grid the identifier names into grid where it fits (else a new grid). Errors are
     * logged and give null.
     */
    public static ITINGrid readTINObject(TinReadOptions options, ITINIdentifier identifier, ITINGrid grid,
            Map readOptions, AtomicBoolean cancel)
    {
        if (options == null)
        {
            // Default options have a fresh log source, no unit change, no contiguity or
            // triangulation step and no read constraints.
            options = getTinReadOptions(new LogSourceIdentifier(), null, false, false, null);
        }
        List<ErrorMessage> errors = new ArrayList<>();
        ITINGrid result = null;
        try
        {
            ITINProvider provider = getProvider(options, identifier);
            if (provider != null)
            {
                // Providers always receive a non-null cancel flag. The built-in fallbacks get the
                // caller's flag as it is, which may be null.
                result = provider.readTinGrid(identifier, options, errors, cancel == null ? new AtomicBoolean() : cancel, grid);
            }
            else if (identifier instanceof TinFileObject)
            {
                result = new TINDataFileType3().readMesh(options.isMakeContigs(), options.isTriangulate(),
                        ((TinFileObject) identifier).getFile().getPath(), grid, Integer.MAX_VALUE, options.getReadConstraints(), cancel);
            }
            else if (identifier instanceof DssDataObject)
            {
                result = readDssGrid(options, (DssDataObject) identifier, grid, cancel);
            }
            else
            {
                errors.add(new ErrorMessage(Level.SEVERE, "No TIN provider reads " + identifier));
            }
            // The identifier is recorded as the storage object only when the reader left none.
            // This lets writeTINObject with a null identifier write the grid back to where it came
            // from.
            if (result != null && result.getTINMetaData() != null && result.getTINMetaData().getStorageObject() == null)
            {
                result.getTINMetaData().setStorageObject(identifier);
            }
            // An empty requested unit means no conversion. A failed conversion only adds an error,
            // and the grid is still returned in its original units.
            if (result != null && options.getZUnitsRequested() != null && !options.getZUnitsRequested().isEmpty())
            {
                modifyUnits(options.getZUnitsRequested(), result, errors);
            }
        }
        catch (Exception e)
        {
            // Any exception discards a partly read result, so callers see only null.
            errors.add(new ErrorMessage(Level.SEVERE, "Failed to read " + identifier + ": " + e.getMessage(), e));
            result = null;
        }
        // Errors are logged here rather than returned, so a caller learns of a failure only
        // through the null result.
        for (ErrorMessage error : errors)
        {
            LOGGER.log(error.getLevel(), error.getMessage());
        }
        return result;
    }

    private static ITINGrid readDssGrid(TinReadOptions options, DssDataObject dataObject, ITINGrid grid, AtomicBoolean cancel) throws Exception
    {
        // The DSS file is always released in the finally block, including when the record is not a
        // grid or its type has no reader.
        HecDss dss = HecDss.open(dataObject.getDssFileName(), true);
        try
        {
            DataContainer dc = dss.get(dataObject.getDssPath());
            if (!(dc instanceof GridContainer))
            {
                throw new Exception(TinMessages.getI18n("hec.metvue.base.tin.io.dss.unrecognizedGridType"));
            }
            DssMeshReader reader;
            // The HRAP and Albers grid type codes are tested before the SpecifiedGridInfo instance
            // check, so those two types always get their dedicated readers.
            if (((GridContainer) dc).getGridInfo().getGridType() == GridInfo.HRAP)
            {
                reader = new HrapMeshReader();
            }
            else if (((GridContainer) dc).getGridInfo().getGridType() == GridInfo.ALBERS)
            {
                reader = new ShgMeshReader();
            }
            else if (((GridContainer) dc).getGridInfo() instanceof SpecifiedGridInfo)
            {
                reader = new SpecifiedGridMeshReader();
            }
            else
            {
                throw new Exception("The grid type of " + dataObject.getDssPath() + " is not read yet: "
                        + ((GridContainer) dc).getGridInfo().getGridType());
            }
            ReadConstraints constraints = options.getReadConstraints();
            // The alternate time zone applies only when the constraint asks for it and actually
            // carries one. Otherwise the time zone the DSS object gives for its path is used.
            TimeZone tz = constraints != null && constraints.isUseAlternateTimeZoneForRead() && constraints.getTzData() != null
                    ? constraints.getTzData() : dataObject.getTimezoneForPath();
            return reader.readMeshInternal(options.isMakeContigs(), options.isTriangulate(), dss, dataObject, grid, 1, tz, cancel);
        }
        finally
        {
            dss.done();
        }
    }

    /** Reads only the metadata of the TIN the identifier names; errors are added to the list. */
    public static ITINMetaData readTINHeader(TinReadOptions options, ITINIdentifier identifier, List<ErrorMessage> errors)
    {
        // A null error list is replaced by a local one, so errors from such a call are dropped
        // rather than logged.
        List<ErrorMessage> list = errors == null ? new ArrayList<>() : errors;
        try
        {
            ITINProvider provider = getProvider(options, identifier);
            if (provider != null)
            {
                // Providers are given only the read constraints, not the other read options.
                return provider.readTinMetadata(identifier, options == null ? null : options.getReadConstraints(), list);
            }
            if (identifier instanceof TinFileObject)
            {
                return new TINDataFileType3().readTINHeader(((TinFileObject) identifier).getFile().getPath(),
                        options == null ? null : options.getReadConstraints());
            }
            if (identifier instanceof DssDataObject)
            {
                // A DSS record has no separate header read here: the whole grid is read with no
                // cancel flag and only its metadata is returned.
                ITINGrid grid = readDssGrid(options == null ? getTinReadOptions(null, null, false, false, null) : options,
                        (DssDataObject) identifier, null, null);
                return grid == null ? null : grid.getTINMetaData();
            }
            list.add(new ErrorMessage(Level.SEVERE, "No TIN provider reads " + identifier));
        }
        catch (Exception e)
        {
            list.add(new ErrorMessage(Level.SEVERE, "Failed to read the header of " + identifier + ": " + e.getMessage(), e));
        }
        // Null is returned both when no reader matches and when reading throws; the list tells
        // which.
        return null;
    }

    /**
     * Writes the grid to the identifier (the grid's own storage object where null) through the
     * provider of its class, a .tin file through the native file provider (TINDataFileType3 when
     * none is registered). Errors are logged.
     */
    public static boolean writeTINObject(Object areaOverride, ITINIdentifier identifier, ITINGrid grid, TimeZone timeZone,
            WriteConstraints writeConstraints, List<ErrorMessage> errors)
    {
        List<ErrorMessage> list = errors == null ? new ArrayList<>() : errors;
        // With no identifier, the target is the storage object recorded in the grid's metadata,
        // for example the one readTINObject stamped after a read.
        ITINIdentifier target = identifier != null ? identifier : grid.getTINMetaData().getStorageObject();
        boolean written = false;
        try
        {
            ITINProvider provider = target == null || target.getTinProviderClass() == null ? null
                    : TinProviderContainer.getIOProvider(target.getTinProviderClass());
            // A .tin target whose provider class is null or unregistered is written by the
            // registered native file provider. The loop does not stop early, so the last provider
            // with the native name is used.
            if (provider == null && target instanceof TinFileObject)
            {
                // a .tin file: the native file provider gives a grid of another provider a .tin header of its own metadata
                for (ITINProvider nativeFile : TinProviderContainer.getIOProviders())
                {
                    provider = ITINProvider.NativeFileProviderName.equals(nativeFile.getProviderName()) ? nativeFile : provider;
                }
            }
            if (provider != null)
            {
                // A missing WriteConstraints is replaced by a default instance, so providers
                // always receive one.
                written = provider.writeTinGrid(areaOverride, grid, 0, target,
                        writeConstraints == null ? new WriteConstraints() : writeConstraints, list);
            }
            else if (target instanceof TinFileObject)
            {
                // When no native provider is registered, TINDataFileType3 writes the file
                // directly, with GMT as the time zone when none is given.
                written = new TINDataFileType3().writeMesh(grid,
                        timeZone == null ? TimeZone.getTimeZone("GMT") : timeZone, ((TinFileObject) target).getFile().getPath());
            }
            else
            {
                list.add(new ErrorMessage(Level.SEVERE, "No TIN provider writes " + target));
            }
        }
        catch (Exception e)
        {
            list.add(new ErrorMessage(Level.SEVERE, "Failed to write " + target + ": " + e.getMessage(), e));
        }
        // Errors are logged only when the caller passed no list; with a list, reporting is left to
        // the caller.
        if (errors == null)
        {
            for (ErrorMessage error : list)
            {
                LOGGER.log(error.getLevel(), error.getMessage());
            }
        }
        return written;
    }

    /**
     * The identifiers that the first command-line provider answering gives for options of the form
     * "-NAME value" (or "NAME=value"), with INFILE set to inFile.
     */
    public static List<ITINIdentifier> getReadObjectsFromCommandLineOptions(List<String> commandLineOptions, String inFile,
            Date begTime, Date endTime)
    {
        // Example: ["-A", "x", "B=y", "-C=z", "-D"] gives A=x, B=y and C=z. The trailing "-D" has
        // no value and is dropped, and a bare word without a dash or '=' is skipped.
        Map<String, String> arguments = new HashMap<>();
        for (int i = 0; i < commandLineOptions.size(); i++)
        {
            String option = commandLineOptions.get(i);
            int eq = option.indexOf('=');
            if (eq > 0)
            {
                // The leading dash is stripped from "NAME=value" keys as well, so "-B=y" and "B=y"
                // give the same key.
                arguments.put(option.substring(0, eq).replaceFirst("^-", ""), option.substring(eq + 1));
            }
            else if (option.startsWith("-") && i + 1 < commandLineOptions.size())
            {
                // The pre-increment consumes the value, so the loop does not read it again as an
                // option.
                arguments.put(option.substring(1), commandLineOptions.get(++i));
            }
        }
        if (inFile != null)
        {
            // The inFile argument replaces any INFILE value given in the options.
            arguments.put(ITINProvider.ITINProviderConstants.INFILE.name(), inFile);
        }
        // The order of the registered providers decides the result: the first command-line
        // provider that returns a non-empty list wins.
        for (ITINProvider provider : TinProviderContainer.getIOProviders())
        {
            if (provider instanceof CommandLineEnabledTINProvider)
            {
                List<? extends ITINIdentifier> ids = ((CommandLineEnabledTINProvider) provider)
                        .getReadObjectFromCommandLineOptions(arguments, begTime, endTime);
                if (ids != null && !ids.isEmpty())
                {
                    return new ArrayList<>(ids);
                }
            }
        }
        // The list returned here is immutable.
        return Collections.emptyList();
    }

    /**
     * The TIN files for a spatial aggregation (TINs of one time over several areas): those of the
     * pattern that pass the time, duration and extent filters; with checkForErrors, files whose
     * spans differ from the first one's are reported.
     */
    public static List<TinFileObject> getTinFilesUsingSuppliedFiltersSpatialChecks(String directory, String pattern,
            ReadConstraints rc, TimeFilterOptions.TimeSpanFilteringType filteringType, Date begin, Date end,
            Map<String, TinFileInfo> infos, Map<String, Map<String, Long>> fileTimeSpans, Long timeSliceSeconds,
            boolean checkForErrors, List<ErrorMessage> errors)
    {
        // Selection and span checks are separate steps; with checkForErrors false, any filter
        // problems reach errors only from the selection step.
        List<TinFileObject> files = selectTinFiles(directory, pattern, rc, filteringType, begin, end, infos, fileTimeSpans,
                timeSliceSeconds, errors);
        if (checkForErrors)
        {
            // Spatial aggregation expects every file to cover the same time span, so any
            // difference from the first file is reported as a warning.
            checkSameSpans(files, errors);
        }
        return files;
    }

    /**
     * The TIN files for a temporal aggregation (TINs of one area over time): as above; with
     * checkForErrors, files whose spans overlap are reported.
     */
    public static List<TinFileObject> getTinFilesUsingSuppliedFiltersTemporalChecks(String directory, String pattern,
            ReadConstraints rc, TimeFilterOptions.TimeSpanFilteringType filteringType, Date begin, Date end,
            Map<String, TinFileInfo> infos, Map<String, Map<String, Long>> fileTimeSpans, Long timeSliceSeconds,
            boolean checkForErrors, List<ErrorMessage> errors)
    {
        List<TinFileObject> files = selectTinFiles(directory, pattern, rc, filteringType, begin, end, infos, fileTimeSpans,
                timeSliceSeconds, errors);
        if (checkForErrors)
        {
            // Temporal aggregation expects files to follow one another in time, so overlapping
            // spans are reported as warnings.
            checkNoOverlaps(files, errors);
        }
        return files;
    }

    /**
     * Checks files already selected (with the filters given, which may be null) for a spatial
     * aggregation: files whose spans differ from the first one's are reported.
     */
    public static List<TinFileObject> getTinFilesUsingSuppliedFiltersSpatialChecks(List<TinFileObject> files, ReadConstraints rc,
            TimeFilterOptions.TimeSpanFilteringType filteringType, Date begin, Date end, Map<String, TinFileInfo> infos,
            Map<String, Map<String, Long>> fileTimeSpans, boolean checkForErrors, List<ErrorMessage> errors)
    {
        // This overload works on an already selected list. The filter arguments are not used by
        // its body, and only the check is applied.
        if (checkForErrors)
        {
            checkSameSpans(files, errors);
        }
        return files;
    }

    /** As above for a temporal aggregation: files whose spans overlap are reported. */
    public static List<TinFileObject> getTinFilesUsingSuppliedFiltersTemporalChecks(List<TinFileObject> files, ReadConstraints rc,
            TimeFilterOptions.TimeSpanFilteringType filteringType, Date begin, Date end, Map<String, TinFileInfo> infos,
            Map<String, Map<String, Long>> fileTimeSpans, boolean checkForErrors, List<ErrorMessage> errors)
    {
        if (checkForErrors)
        {
            checkNoOverlaps(files, errors);
        }
        return files;
    }

    /** As above for an aggregation in space and time: both checks. */
    public static List<TinFileObject> getTinFilesUsingSuppliedFiltersSpatialAndTemporalChecks(List<TinFileObject> files,
            ReadConstraints rc, TimeFilterOptions.TimeSpanFilteringType filteringType, Date begin, Date end,
            Map<String, TinFileInfo> infos, Map<String, Map<String, Long>> fileTimeSpans, boolean checkForErrors,
            List<ErrorMessage> errors)
    {
        if (checkForErrors)
        {
            // Both checks are run on the same list, so a file can be reported once by each.
            checkSameSpans(files, errors);
            checkNoOverlaps(files, errors);
        }
        return files;
    }

    /** The TIN files for an aggregation in space and time: both checks. */
    public static List<TinFileObject> getTinFilesUsingSuppliedFiltersSpatialAndTemporalChecks(String directory,
            String pattern, ReadConstraints rc, TimeFilterOptions.TimeSpanFilteringType filteringType, Date begin,
            Date end, Map<String, TinFileInfo> infos, Map<String, Map<String, Long>> fileTimeSpans, Long timeSliceSeconds,
            boolean checkForErrors, List<ErrorMessage> errors)
    {
        List<TinFileObject> files = selectTinFiles(directory, pattern, rc, filteringType, begin, end, infos, fileTimeSpans,
                timeSliceSeconds, errors);
        if (checkForErrors)
        {
            // The files are selected as in the spatial and temporal variants, and then both
            // warnings are applied.
            checkSameSpans(files, errors);
            checkNoOverlaps(files, errors);
        }
        return files;
    }

    /**
     * The pattern's TIN files whose span passes the window (StartTime: starts in it; Union: overlaps
     * it; Intersection: lies in it), lasts timeSliceSeconds (the time filter's duration, in seconds) when given, and whose extent meets the read
     * constraint's; each selected file's span is kept in fileTimeSpans under its directory.
     */
    private static List<TinFileObject> selectTinFiles(String directory, String pattern, ReadConstraints rc,
            TimeFilterOptions.TimeSpanFilteringType filteringType, Date begin, Date end, Map<String, TinFileInfo> infos,
            Map<String, Map<String, Long>> fileTimeSpans, Long timeSliceSeconds, List<ErrorMessage> errors)
    {
        // The extents map is new on each call. Extents are therefore filled only for headers read
        // during this call, and a file whose extent stays unknown passes the extent test.
        Map<String, MinMaxBoxLL> extents = new HashMap<>();
        MinMaxBox rect = rc == null || rc.getExtentReadConstraint() == null ? null
                : rc.getRectConstraint(new hec.metvue.util.conversion.Geographic());
        List<TinFileObject> selected = new ArrayList<>();
        // The time window is not passed down; it is applied below, where the filtering type
        // decides how a span must relate to the window.
        for (TinFileObject file : getTinFilesUsingSuppliedFilters(directory, pattern, rc, null, null, infos, extents, errors))
        {
            long b = file.getTinTimespan().getStartDate().getTime();
            // A file without an end time is treated as an instant at its start, so its duration is
            // zero.
            long e = file.getTinTimespan().getEndDate() == null ? b : file.getTinTimespan().getEndDate().getTime();
            if (begin != null && end != null)
            {
                TimeFilterOptions.TimeSpanFilteringType type = filteringType == null
                        ? TimeFilterOptions.TimeSpanFilteringType.Union : filteringType;
                // Example: with the window 00:00–06:00 and a file spanning 05:00–07:00, StartTime
                // keeps the file, Intersection drops it because the end is past 06:00, and the
                // default Union keeps it.
                boolean in = type == TimeFilterOptions.TimeSpanFilteringType.StartTime ? b >= begin.getTime() && b < end.getTime()
                        : type == TimeFilterOptions.TimeSpanFilteringType.Intersection ? b >= begin.getTime() && e <= end.getTime()
                        : e > begin.getTime() && b < end.getTime();
                if (!in)
                {
                    continue;
                }
            }
            // The duration is compared in whole seconds after integer division. Example: a file
            // spanning 00:00–01:00 has 3,600,000 ms, which gives 3600, so it passes only when
            // timeSliceSeconds is 3600.
            if (timeSliceSeconds != null && (e - b) / 1000L != timeSliceSeconds)
            {
                continue;
            }
            MinMaxBoxLL box = extents.get(file.getFile().getAbsolutePath());
            try
            {
                // The extents are keyed by canonical path, so the canonical form is tried when the
                // absolute path finds nothing.
                box = box != null ? box : extents.get(file.getFile().getCanonicalPath());
            }
            catch (IOException ex)
            {
                box = null;
            }
            // Files with no known extent are kept, and so is every file when the constraints have
            // no extent.
            if (rect != null && box != null && !box.getMinMaxBoxInGivenCoordSystem(new hec.metvue.util.conversion.Geographic()).intersects(rect))
            {
                continue;
            }
            if (fileTimeSpans != null)
            {
                // Spans are stored in milliseconds, grouped by directory and then keyed by the
                // file's path.
                fileTimeSpans.computeIfAbsent(directory, k -> new HashMap<>()).put(file.getFile().getPath(), e - b);
            }
            selected.add(file);
        }
        return selected;
    }

    private static void checkSameSpans(List<TinFileObject> files, List<ErrorMessage> errors)
    {
        for (TinFileObject file : files)
        {
            // Every file, including the first, is compared with the first file through the
            // timespan's equals. An empty list never reaches the get(0) call.
            if (!files.get(0).getTinTimespan().equals(file.getTinTimespan()))
            {
                errors.add(new ErrorMessage(Level.WARNING, "The time span of " + file + " differs from that of " + files.get(0)));
            }
        }
    }

    private static void checkNoOverlaps(List<TinFileObject> files, List<ErrorMessage> errors)
    {
        List<TinFileObject> sorted = new ArrayList<>(files);
        // The spans are sorted by start on a copy, so the caller's order is kept.
        sorted.sort((a, b) -> a.getTinTimespan().getStartDate().compareTo(b.getTinTimespan().getStartDate()));
        for (int i = 1; i < sorted.size(); i++)
        {
            Date previousEnd = sorted.get(i - 1).getTinTimespan().getEndDate();
            // Only neighbours in start order are compared. A start equal to the previous end is
            // not reported, because before is strict, and a previous span without an end is never
            // reported.
            if (previousEnd != null && sorted.get(i).getTinTimespan().getStartDate().before(previousEnd))
            {
                errors.add(new ErrorMessage(Level.WARNING, "The time span of " + sorted.get(i) + " overlaps that of " + sorted.get(i - 1)));
            }
        }
    }

    /**
     * The TIN files of the directory whose names match the pattern (* and ? wildcards; without them
     * the names starting with it), sorted by
     * name, whose image times overlap start to end (either may be null for an open end). Each
     * file's header is read once and kept in infos (by canonical path; a file written since it was
     * checked is read again), its lat/lon extent in extentsCache (read again for a file checked
     * before when an extent constraint is in force); unreadable files are skipped.
     */
    public static List<TinFileObject> getTinFilesUsingSuppliedFilters(String directory, String pattern, ReadConstraints rc,
            Date start, Date end, Map<String, TinFileInfo> infos, Map<String, MinMaxBoxLL> extentsCache, List<ErrorMessage> errors)
    {
        List<TinFileObject> result = new ArrayList<>();
        // listFiles gives null when the path is not a directory or cannot be listed.
        File[] files = new File(directory).listFiles();
        if (files == null)
        {
            errors.add(new ErrorMessage(Level.SEVERE, "Not a directory: " + directory));
            return result;
        }
        // The files are sorted by pathname, which within one directory means by name.
        Arrays.sort(files);
        // a name without wildcards is a base name: it matches the names that start with it
        String glob = pattern.contains("*") || pattern.contains("?") ? pattern : pattern + "*";
        // Everything is quoted literally, and each wildcard ends and reopens the quote. Example:
        // "rain_*.tin" becomes \Qrain_\E.*\Q.tin\E, and the base name "rain" becomes "rain*".
        Pattern regex = Pattern.compile(("\\Q" + glob + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"));
        for (File file : files)
        {
            if (!file.isFile() || !regex.matcher(file.getName()).matches())
            {
                continue;
            }
            try
            {
                String key = file.getCanonicalPath();
                TinFileInfo info = infos == null ? null : infos.get(key);
                // The header is re-read when there is no cached entry, the entry is unknown or has
                // no check time, the file was modified after the check, or an active sub-image
                // extent constraint needs an extent that is not cached.
                if (info == null || info._valid == TinFileInfo.ItemValid.unknown || info._checked == null
                        || file.lastModified() > info._checked.getTime()
                        || (extentsCache != null && rc != null && rc.getExtentReadConstraint() != null
                                && rc.getExtentReadConstraint().isSubImageConstraintActive()
                                && info._valid == TinFileInfo.ItemValid.valid && !extentsCache.containsKey(key)))
                {
                    // The entry starts as invalid, so a header that fails to read is cached as
                    // invalid. The file is then skipped without another read until it is modified.
                    info = new TinFileInfo(new Date(), TinFileInfo.ItemValid.invalid, null, null);
                    try
                    {
                        ITINMetaData header = new TINDataFileType3().readTINHeader(key, rc);
                        info = new TinFileInfo(new Date(), TinFileInfo.ItemValid.valid, header.getImageBegTime(), header.getImageEndTime());
                        if (extentsCache != null)
                        {
                            // The lat/lon extent is taken from the header's lat/lon range, which
                            // is what selectTinFiles later compares with the read constraint's
                            // rectangle.
                            extentsCache.put(key, new MinMaxBoxLL(header.getLatLonRange()));
                        }
                    }
                    catch (Exception e)
                    {
                        LOGGER.log(Level.FINE, "Not a TIN file: " + key, e);
                    }
                    if (infos != null)
                    {
                        infos.put(key, info);
                    }
                }
                // A valid file is kept when its span overlaps the open interval from start to end.
                // A null bound or a null file time is treated as open on that side.
                if (info._valid == TinFileInfo.ItemValid.valid
                        && (start == null || info._end == null || info._end.after(start))
                        && (end == null || info._start == null || info._start.before(end)))
                {
                    result.add(new TinFileObject(file, info._start, info._end));
                }
            }
            catch (IOException e)
            {
                // This is reached when the canonical path cannot be resolved; the file is skipped
                // with a warning.
                errors.add(new ErrorMessage(Level.WARNING, "Cannot read " + file + ": " + e.getMessage(), e));
            }
        }
        return result;
    }
}
