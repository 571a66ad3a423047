/*
 * Picks the TIN files in one input file's directory by applying time, duration and aggregation
 * filters through TINFactory. selectFiles first resolves the parent directory. It then syncs the
 * caller-supplied tinFileInfos map with a persistent cache in the system temp directory: a map
 * holding another directory's files is saved there and cleared, and an empty map is filled from
 * the cache for the current directory. The aggregation type then chooses one of three TINFactory
 * selection methods. cancelTask stops the work between stages, and getErrors exposes the messages
 * from the last run.
 */
package hec.metvue.base.tin.io.checkers;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.tin.io.TinFileCache;
import hec.metvue.base.tin.util.TinFileInfo;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.TimeFilterSettings;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Encapsulates the selection of TIN files based on read options and filtering
 * settings.
 *
 */
public class TinFileSelector{
    
    /**
     * The input file; its parent directory is searched, and its name is passed to TINFactory.
     */
    private final String filePath;
    private final ReadConstraints constraints;
    private final TimeFilterSettings filterSettings;
    private final ITINProviderReadSettings.AggregationType aggregationType;
    
    /**
     * Checked at three points in selectFiles and never reset there, so once set, every later call
     * returns null until cancelTask(false).
     */
    private boolean cancelled = false;
    
    /**
     * Shared with the caller and changed in place by selectFiles, which clears and refills it, so
     * the caller sees the refreshed contents.
     */
    private final Map<String, TinFileInfo> tinFileInfos;
    private final Map<String, Map<String, Long>> fileTimeSpans;
    
    /**
     * Cleared at the start of every selectFiles call; getErrors returns this same list, so earlier
     * results are lost on the next run.
     */
    private final List<ErrorMessage> errors = new ArrayList<>();
    
    public TinFileSelector ( String filePath, 
                             ReadConstraints readOptions,
                             TimeFilterSettings filterSettings, 
                             ITINProviderReadSettings.AggregationType aggregationType, 
                             Map<String, TinFileInfo>tinFileInfos, 
                             Map<String, Map<String, Long>> fileTimeSpans ){

        this.filePath = filePath;
        this.constraints = readOptions;
        this.filterSettings = filterSettings;
        this.aggregationType = aggregationType;
        this.tinFileInfos = tinFileInfos;
        this.fileTimeSpans = fileTimeSpans;
        
    }

    public List<TinFileObject> selectFiles() {
        this.errors.clear();
        
        File inputFile = new File(this.filePath);
        
        // Kept when the file has no parent, because getParentFile returns null, or when the
        // canonical path cannot be resolved.
        String pathStr = "./";
        try {
            pathStr = inputFile.getParentFile().getCanonicalPath();
        } catch ( Exception ex){
            //keep default path
        }
        
        if ( this.cancelled ){
            return null;
        }
        
        // check to see if the persistent cache needs to be refreshed
        if (!this.tinFileInfos.isEmpty()) {
            File parPath = new File(pathStr);
            File canPath = parPath;
            // Only the first key the iterator returns is checked, and its parent is taken as the
            // directory for the whole map.
            String compareString = this.tinFileInfos.keySet().iterator().next();
            File parPath2 = new File(compareString).getParentFile();
            if (!parPath2.equals(canPath)) {
                //Output the information to the persistent memory cache
                TinFileCache cache = new TinFileCache(System.getProperty("java.io.tmpdir"));
                cache.putTinInfoIntoPersistentCache(this.tinFileInfos, false);                    
                
                this.tinFileInfos.clear();
            }
        }
        // if the cache is empty populate it
        if (this.tinFileInfos.isEmpty()){
            TinFileCache cache = new TinFileCache(System.getProperty("java.io.tmpdir"));
            Map<String, TinFileInfo> infos = cache.getTinInfoFromPersistentCache ( pathStr, true, false);
            this.tinFileInfos.putAll(infos);
        }

        if ( this.cancelled ){
            return null;
        }
        
        String name = inputFile.getName();
        
        List<TinFileObject> tinFiles = null;

        // Determine the time and duration filters
        Date filterBegDate = null;
        // Each filter stays null when its setting is disabled.
        Date filterEndDate = null;
        Long timeSliceFrequency = null;
        if (this.filterSettings.isEnableTimeFiltering()) {
            filterBegDate = this.filterSettings.getBegDate();
            filterEndDate = this.filterSettings.getEndDate();
        }
        if (this.filterSettings.isEnableDurationFiltering()) {
            timeSliceFrequency = this.filterSettings.getDurationAsLong();
        }

        // select the files according to the aggregation type
        if (this.aggregationType == ITINProviderReadSettings.AggregationType.Spatial) {
            tinFiles = TINFactory.getTinFilesUsingSuppliedFiltersSpatialChecks(
                    pathStr,
                    name,
                    this.constraints,
                    this.filterSettings.getTimeSpanFilteringType(),
                    filterBegDate,
                    filterEndDate,
                    this.tinFileInfos,
                    this.fileTimeSpans,
                    timeSliceFrequency,
                    false,
                    this.errors);

        } else if (this.aggregationType == ITINProviderReadSettings.AggregationType.Temporal) {
            tinFiles = TINFactory.getTinFilesUsingSuppliedFiltersTemporalChecks(
                    pathStr,
                    name,
                    this.constraints,
                    this.filterSettings.getTimeSpanFilteringType(),
                    filterBegDate,
                    filterEndDate,
                    this.tinFileInfos,
                    this.fileTimeSpans,
                    timeSliceFrequency,
                    false,
                    this.errors);

        } else if (this.aggregationType == ITINProviderReadSettings.AggregationType.Both) {
            tinFiles = TINFactory.getTinFilesUsingSuppliedFiltersSpatialAndTemporalChecks(
                    pathStr,
                    name,
                    this.constraints,
                    this.filterSettings.getTimeSpanFilteringType(),
                    filterBegDate,
                    filterEndDate,
                    this.tinFileInfos,
                    this.fileTimeSpans,
                    timeSliceFrequency,
                    false,
                    this.errors);

        } else {
            // Any other type leaves tinFiles null and records a SEVERE error.
            this.errors.add( new ErrorMessage(Level.SEVERE, "Don't support aggregation type " + this.aggregationType.name() + " yet"));
        }

        if ( this.cancelled ){
            return null;
        }
        
        // May be null when no selection method ran.
        return tinFiles;
    }
    
    /**
     * Passing false lets later selectFiles calls run again.
     */
    public void cancelTask ( boolean cancelled){
        this.cancelled = cancelled;
    }

    public List<ErrorMessage> getErrors() {
        return this.errors;
    }
    
}
