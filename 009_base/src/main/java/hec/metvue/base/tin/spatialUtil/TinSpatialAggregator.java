/*
 * Resolves the inputs of a spatial aggregation run into concrete sources: it prepares native
 * libraries, the provider registry and logging, completes a partial start/end/delta time range,
 * expands date masks into names, and turns file patterns into TIN file objects or DSS path
 * objects. getFileObjectsToAggregate and getDssPathsToAggregate read the already-completed
 * options.startTime and options.endTime plus resolveDuration(options), and delegate to
 * processPotentialFileObjects and processPotentialDssObjects respectively; the first handles only
 * non-.dss names, the second only .dss names. Failures are reported by appending to a
 * caller-supplied ErrorMessage list and returning null, and TIN file information is cached per
 * directory in the system temp directory.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.tin.io.TinFileCache;
import hec.metvue.base.tin.io.checkers.DssPathChecker;
import hec.metvue.base.tin.util.TinFileInfo;
import hec.metvue.client.interfaces.IDateTimeHelper$DURATIONCHOICES;
import hec.metvue.client.util.DateTimePatternUtil;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.TimeFilterOptions;
import hec.metvue.util.ioconstraints.TimeFilterSettings;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderContainer;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.NativeLibraries;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

/**
 * Holds only static methods; it keeps no state of its own between calls.
 */
public final class TinSpatialAggregator {

    /**
     * Must run before any reading, since it adjusts the native library path for the given class
     * and initializes the provider container; the returned logger accepts every level.
     */
    public static Logger initializeUtilityDependencies(Class primaryClass) throws SecurityException {
        NativeLibraries.modifyLibraryPath(primaryClass);

        TinProviderContainer.Initialize();

        // set java logging level to all so all level logs can be collected in a log file
        Logger outputLogger = Logger.getLogger(primaryClass.getName());
        outputLogger.setLevel(Level.ALL);
        // Walks from the class logger up through each parent to the root, lowering every handler
        // to ALL; without this, handlers keep their own thresholds and the Level.ALL verbose
        // messages logged below would be filtered out.
        for(Logger currLogger = outputLogger; currLogger != null; currLogger = currLogger.getParent()) {
            Handler[] loggerHandlers = currLogger.getHandlers();
            for ( Handler currHandler : loggerHandlers) {
                currHandler.setLevel(Level.ALL);
            }
        }
        
        return outputLogger;
    }


    /**
     * Accepts either none or exactly two of start, end and delta; with two, the missing one is
     * derived in place on the options object, and with none the options are left untouched.
     */
    public static void processCommandLineDateRange(SpatialUtilOptions options)
    throws Exception
    {
        // process the date range and or time range
        int numSet = 0;

        if ( options.startTime != null ) {
            numSet++;
        }
        
        if ( options.endTime != null ) {
            numSet++;
        }
        
        if ( options.deltaTime != null ) {
            numSet++;
        }

        if ( numSet == 1)  {
            throw new Exception("If any of the times 'sTime', 'eTime', or 'dTime' are defined, then at least two of the times must be defined");
        } else if ( numSet == 3 ) {
            throw new Exception("Only two of the times 'sTime', 'eTime', and 'dTime' can be defined.");
        }
        
        if ( numSet == 2 ) {
            if ( options.startTime == null )  {
                // Example: end 2:00 and delta of one hour gives start 1:00; Math.abs makes a
                // negative delta behave like a positive one, and the delta length is measured from
                // the end date so variable-length units resolve relative to it.
                options.startTime = new Date(options.endTime.getTime() - Math.abs(options.deltaTime.getTimeInMillis(options.endTime)));
            } 
            if ( options.endTime == null )  {
                // Only reached when start was given; both branches cannot run, because two of
                // three being set means at most one of start and end is null.
                options.endTime = new Date(options.startTime.getTime() + Math.abs(options.deltaTime.getTimeInMillis(options.startTime)));                
            }
        }
    }
                           
    
    /**
     * Same as the full overload with a null time zone.
     */
    public static List<String> expandDateMasks(List<String> potentialSources, Date startTime, Date endTime, Duration duration, 
                                               int maxFileCount, boolean isDss, List<ErrorMessage> outErrorMessages) 
    throws Exception {
        return expandDateMasks(potentialSources, startTime, endTime, duration, maxFileCount, isDss, null, outErrorMessages);
    }

    /**
     * Expands each pattern over the date range and returns the unique names in first-seen order,
     * or null on a fatal problem with a SEVERE message added.
     */
    public static List<String> expandDateMasks(List<String> potentialSources, Date startTime,
        Date endTime, Duration duration, int maxFileCount, boolean isDss, 
        TimeZone tz, List<ErrorMessage> outErrorMessages) 
        throws Exception
    {                
        int idCount = 1;
        List<String> resultList = new ArrayList<String>();
        Set<String> usedStrings = new HashSet<String>();

        for ( String currStr : potentialSources) {            

            // An explicit duration applies to every pattern; otherwise each pattern supplies its
            // own resolution, which may be null.
            Duration currRes = duration;
            if ( currRes == null ) {
                currRes = DateTimePatternUtil.getSignificantDurationFromPattern(currStr);
            }

            // Stays -1 when no resolution is known, so the file-count limit is not checked for
            // that pattern.
            long count = -1;

            // check to see if have enough information to figure out how many files 
            // the string will generate
            if ( currRes != null ) {

                // a start time and an end time are needed - make sure they are not null
                if ( startTime == null || endTime == null ) {
                    outErrorMessages.add(new ErrorMessage(Level.SEVERE, "The pattern " + currStr 
                        + " requires a timespan be supplied but no timespan was given."));
                    return null;
                }

                // Integer division truncates: a 48-hour span with a one-hour resolution gives 48,
                // and with maxFileCount 24 the method returns null.
                count = ((endTime.getTime() - startTime.getTime()) / currRes.getTimeInMillis(startTime));

                if ( count > maxFileCount ) {
                     outErrorMessages.add(new ErrorMessage(Level.SEVERE, "The pattern " + currStr 
                         + " combined with the dates given result in a potential "
                         + "match count of  " + count + " which exceeds the allowable limit of " + maxFileCount));
                    return null;
                }                 
            }

            // The range is widened by a day on each side so names near the bounds are still
            // produced; null dates pass through as null.
            List<String> expandedStrings = DateTimePatternUtil.getStringsFromPatternAndDuration(currStr, 
                subtractOneDay(startTime), addOneDay(endTime), currRes, idCount, tz, true);
    
            // quick sanity check
            if (expandedStrings == null || expandedStrings.isEmpty()) {               
                // An empty expansion is only a warning; the remaining patterns are still
                // processed.
                outErrorMessages.add(new ErrorMessage(Level.WARNING, "The string " + currStr + " did not result in any results being generated."));
                continue;
            } else {
                if ( isDss && expandedStrings.size() > 1 ) {
                    outErrorMessages.add(new ErrorMessage(Level.WARNING, "The path mask " + currStr
                        + " resulted in the generation of " + expandedStrings.size()
                        + " paths basd on the given dates. Recommend not using date masks for DSS paths. Use '*' and '?' instead.")); 
                }
            }

            // Numbering for the next pattern continues after all strings generated here, including
            // any that turn out to be duplicates below.
            idCount += expandedStrings.size();
            for (String str : expandedStrings) {
                // make a list of unique files
                if (usedStrings.contains(str)) {
                    continue;
                }

                usedStrings.add(str);
                resultList.add(str);
            }

        }
        
        return resultList;
    }


    // widens the date range by one day on each side when expanding date masks
    private static Date subtractOneDay(Date inStart) {
        if (inStart == null) {
            return null;
        }

        // One day is 86,400,000 ms, which still fits in int arithmetic before widening to long.
        return new Date(inStart.getTime() - 24 * 60 * 60 * 1000);
    }

    private static Date addOneDay(Date inEnd) {
        if (inEnd == null) {
            return null;
        }

        return new Date(inEnd.getTime() + 24 * 60 * 60 * 1000);
    }


    /**
     * Returns null if the file collection failed or if the error list holds any error-level
     * message, including ones added before this call.
     */
    public static List<? extends ITINIdentifier> getFileObjectsToAggregate(SpatialUtilOptions options, List<ErrorMessage> errorMessages, Logger outputLogger, String NEWLINE)
    {
        List<? extends ITINIdentifier> fileObjectsToAggregate = null;

        // Process all of the files to aggregate
        fileObjectsToAggregate = processPotentialFileObjects(options.startTime, options.endTime, 
                options.readConstraints, resolveDuration(options), options.potentialFilenames, errorMessages);

        if (fileObjectsToAggregate != null && !errorMessages.isEmpty() && ErrorMessage.getErrorCount(errorMessages) > 0) {
            fileObjectsToAggregate = null;
        }

        if ( fileObjectsToAggregate != null && options.verbose ) {
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("Final list of files to aggregate (resolved all date masks and */? masking: ").append(NEWLINE);
            for (ITINIdentifier fileName : fileObjectsToAggregate) {
                logMessage.append('\t').append(fileName.toString()).append(NEWLINE);
            }
            // Logged at Level.ALL, which only reaches output because initializeUtilityDependencies
            // opened every handler to that level.
            outputLogger.log(Level.ALL, logMessage.toString());
        }

        return fileObjectsToAggregate;

    }


    /**
     * In strict mode a zero-length duration replaces the requested record duration, so only files
     * whose timespan is 0 ms survive the duration filter; if the factory cannot be created the
     * error is logged and the record duration is used instead.
     */
    private static Duration resolveDuration(SpatialUtilOptions options) {
        Duration durationToUse = options.recordDuration;
        if ( options.strictMode ) {
            try {
                DatatypeFactory factory = javax.xml.datatype.DatatypeFactory.newInstance();
                durationToUse = factory.newDuration(0);
            } catch (DatatypeConfigurationException ex) {
                Logger.getLogger(TinSpatialAggregator.class.getName()).log(Level.SEVERE, null, ex);
            }
        } 
        return durationToUse;
    }
    
    /**
     * Each non-DSS name is split into a directory and a file-name pattern, matched through
     * TINFactory against the read constraints and time range, filtered by duration, and
     * de-duplicated by its string form.
     */
    public static List<? extends ITINIdentifier> processPotentialFileObjects(Date startTime, Date endTime, ReadConstraints rc, Duration durationToUse, List<String> potentialFileNames, List<ErrorMessage> outErrorMessages) {
        Set<String> usedStrings = new HashSet<String>();
        List<TinFileObject> resultList = new ArrayList<TinFileObject>();
        
        // process each file looking for matches including directories
        Map<String, TinFileInfo> tinFileInfoMap = new HashMap<String, TinFileInfo>();
        HashMap<String, MinMaxBoxLL> extentsCache = new HashMap<String, MinMaxBoxLL>();

        // need to process filters and extents
        // check the extents of each file
        Date tempStart = (startTime == null) ? new Date(0) : startTime;
        // A missing start or end becomes the epoch or the largest representable date, so the time
        // filter never excludes a file for lack of a bound.
        Date tempEnd = (endTime == null) ? new Date(Long.MAX_VALUE) : endTime;

        for (String currStr : potentialFileNames) {

            if (currStr.toLowerCase().endsWith(".dss")) {
                continue;
                // DSS files are processed separately
            }

            // get the base directory and the pattern
            String tempFileName = currStr;
            String baseDirectory = new File(tempFileName).getParent();

            if (baseDirectory == null) {
                // A bare file name with no parent is looked up in the working directory.
                baseDirectory = System.getProperty("user.dir");
            }
            String pattern = new File(tempFileName).getName();

            // Must precede the search so the info map holds only this directory's entries,
            // flushing any other directory's info first.
            ensureCacheForDirectory(tinFileInfoMap, baseDirectory);

            // find the TIN files matching the pattern and the supplied filters
            List<TinFileObject> filesFromCurrPattern = TINFactory.getTinFilesUsingSuppliedFilters(baseDirectory,
                pattern, rc, tempStart, tempEnd, tinFileInfoMap, extentsCache, outErrorMessages);

            // Errors accumulated from earlier patterns also abort here, since the count covers the
            // whole shared list.
            if (filesFromCurrPattern == null || (!outErrorMessages.isEmpty() && ErrorMessage.getErrorCount(outErrorMessages) > 0)) {
                //errors have occured
                return null;
            }

            // skip files whose timespan does not match the requested duration, and files already included
            for (TinFileObject tfo : filesFromCurrPattern) {

                if ( durationToUse != null ) {
                    // The requested duration is measured from each file's own start date, so
                    // calendar units like months are compared against that file's actual span.
                    long actualDuration = durationToUse.getTimeInMillis(tfo.getTinTimespan().getStartDate());
                    if ( actualDuration != tfo.getTinTimespan().getTimeSpanInMs()) {
                        continue;
                    }
                }
                String toStr = tfo.toString();

                if (usedStrings.contains(toStr)) {
                    // already in the list
                    continue;
                }

                usedStrings.add(toStr);
                resultList.add(tfo);

            }
        }

        // if file information was collected, write it to the cache
        if (!tinFileInfoMap.isEmpty()) {
            // Flushes the last directory's info; earlier directories were written when
            // ensureCacheForDirectory switched away from them.
            new TinFileCache(System.getProperty("java.io.tmpdir")).putTinInfoIntoPersistentCache(tinFileInfoMap, false);
        }
        
        return resultList;
    }

    /**
     * Every path pattern is applied to every .dss file through DssPathChecker using one shared
     * time filter, and all selected paths are returned; paths found more than once produce a
     * warning.
     */
    public static List<? extends ITINIdentifier> processPotentialDssObjects(Date startTime, Date endTime, Duration durationToUse, 
            List<String> potentialFileNames, List<String> potentialPathnames, TimeZone tz, List<ErrorMessage> outErrorMessages) {
        Map<String, Integer> dssPathMap = new HashMap<String, Integer>();
        Set<String> usedStrings = new HashSet<String>();
        List<DssDataObject> resultList = new ArrayList<DssDataObject>();

        long duration = 0;
        if (durationToUse != null) {
            // A null start measures the duration from the epoch; a null duration leaves 0 and
            // disables duration filtering.
            duration = durationToUse.getTimeInMillis(startTime != null ? startTime : new Date(0));
        }
        TimeFilterSettings tfs = new TimeFilterSettings();

        tfs.setAbsoluteBegDate(startTime);
        tfs.setAbsoluteEndDate(endTime);

        // we have some logic that requires all three of these for timefiltering.
        tfs.setEnableDurationFiltering(durationToUse != null);
        tfs.setDurationInterval(IDateTimeHelper$DURATIONCHOICES.getLargestIntegralDuration(duration));
        // The amount is the duration divided by the chosen interval's length, so interval times
        // amount equals the duration when the interval divides it evenly.
        tfs.setDurationAmount((int) (duration / tfs.getDurationInterval().getMilliseconds()));

        // we have some logic that requires all three of these for timefiltering.
        tfs.setEnableTimeFiltering((startTime != null) && (endTime != null));

        tfs.setTimeSpanFilteringType(TimeFilterOptions.TimeSpanFilteringType.Intersection);

        for (String currStr : potentialFileNames) {
            if (!currStr.toLowerCase().endsWith(".dss")) {
                continue;
            }

            // if we have a DSS file, then we add the pathnames from the DSS file
            if (potentialPathnames == null || potentialPathnames.isEmpty()) {
                // A .dss file with no path patterns is fatal and the whole result becomes null.
                outErrorMessages.add(new ErrorMessage(Level.SEVERE, "DSS files is specified but no DSS path specification is supplied."));
                return null;
            }

            // we need to do error detection and warn the user if any of the listed paths
            // would be repeated in two different files.

            // one path checker is created for each path pattern and file
            usedStrings.clear();
            for (String pathPatternStr : potentialPathnames) {

                DssPathChecker fs = new DssPathChecker(pathPatternStr, currStr, tfs, tz);

                List<DssDataObject> buildList = fs.selectPaths(false);

                // if we have dss paths using date masks, then we will have to add all of them, so
                // we don't keep track of the paths.

                // we are allowed to put duplicates in.
                usedStrings.clear();
                for (DssDataObject ddo : buildList) {
                    if (usedStrings.contains(ddo.getDssPath())) {
                        continue;
                    }

                    // Counts occurrences of each path across all files and patterns; every object
                    // is still added to the result.
                    Integer val = dssPathMap.get(ddo.getDssPath());
                    val = (val != null) ? (val + 1) : 1;
                    dssPathMap.put(ddo.getDssPath(), val);

                    // paths seen more than once are reported to the user as warnings below
                    resultList.add(ddo);

                }
            }
        }


        // Counts above one only generate warnings; nothing is removed from the result.
        for (Entry<String, Integer> ent : dssPathMap.entrySet()) {
            if (ent.getValue() > 1) {
                outErrorMessages.add(new ErrorMessage(Level.WARNING, "DSS path is contained in " + ent.getValue()
                        + " different DSS files. All paths will be used."));
            }
        }
        
        return resultList;
    }


    /**
     * Keeps the map holding info for at most one directory: if its entries belong elsewhere they
     * are written to the temp-directory cache and cleared, and an empty map is then filled from
     * the cache for the new directory.
     */
    private static void ensureCacheForDirectory(Map<String, TinFileInfo> tinFileInfoMap, String baseDirectory) {

        if (!tinFileInfoMap.isEmpty()) {
            File baseDir = new File(baseDirectory);

            // only cache info for files in one directory at a time
            String cachedFilename = tinFileInfoMap.keySet().iterator().next();
            File compareDir = new File(cachedFilename).getParentFile();
            if (!compareDir.equals(baseDir)) {
                // write the cache to disk
                new TinFileCache(System.getProperty("java.io.tmpdir")).putTinInfoIntoPersistentCache(tinFileInfoMap, false);
                tinFileInfoMap.clear();
            }

        }

        // Also runs on the first call, when the map starts empty.
        if (tinFileInfoMap.isEmpty()) {
            // try to load the cache
            tinFileInfoMap.putAll(new TinFileCache(System.getProperty("java.io.tmpdir")).getTinInfoFromPersistentCache(baseDirectory, true, false));
        }
    }

    /**
     * Collects DSS paths with the same null-on-error and verbose-logging rules as
     * getFileObjectsToAggregate.
     */
    static List<? extends ITINIdentifier> getDssPathsToAggregate(SpatialUtilOptions options, List<ErrorMessage> errorMessages, Logger outputLogger, String NEWLINE) {
        // process the DSS files
        TimeZone tzToUse = options.readConstraints.getTzData();
        // The alternate time zone is used only when one is set and its use is enabled; otherwise
        // paths are read in GMT.
        if (tzToUse == null || !options.readConstraints.isUseAlternateTimeZoneForRead()) {
            tzToUse = TimeZone.getTimeZone("GMT");
        }

        List<? extends ITINIdentifier> dssObjects = processPotentialDssObjects(options.startTime, options.endTime, resolveDuration(options),
                options.potentialFilenames, options.potentialDssPathnames, tzToUse, errorMessages);

        if (dssObjects != null && !errorMessages.isEmpty() && ErrorMessage.getErrorCount(errorMessages) > 0) {
            dssObjects = null;
        }

        if ( dssObjects != null && options.verbose ) {
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("Final list of DSS paths to aggregate (resolved all date masks and */? masking: ").append(NEWLINE);
            for (ITINIdentifier fileName : dssObjects) {
                logMessage.append('\t').append(fileName.toString()).append(NEWLINE);
            }
            outputLogger.log(Level.ALL, logMessage.toString());
        }

        return dssObjects;
    }
}
