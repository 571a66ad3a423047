package hec.metvue.util.ioprovider;

import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.logging.LogSourceIdentifier;

/**
 * Mutable settings for readTinGrid. Only source is fixed at construction. The defaults are: no
 * units, provider or constraints requested; no contigs or triangulation; fallback allowed; errors
 * not suppressed.
 */
public class TinReadOptions {

    private final LogSourceIdentifier source;
    private String zUnitsRequested = null;
    private boolean makeContigs;
    private boolean triangulate;
    private Class<? extends ITINProvider> requestedClass = null;
    private ReadConstraints readConstraints = null;
    /**
     * Default of 2,000,000 points. The setter stores any value without checking it.
     */
    private int lazyGridPointThreshold = 2000000;
    private boolean failIfSpecifiedProviderFails = false;
    private boolean suppressReadError = false; // allow overriding prompts/feedback
    

    public TinReadOptions(LogSourceIdentifier source) {
        this.source = source;
    }

    /**
     * set whether or not to suppress a progress dialog or console output when reading (overrides prompts)
     * 
     * @param supressReadError whether or not to suppress errors (but they should still be saved in readErrors list nonetheless)
     */
    public void setSuppressReadError(boolean supressReadError) {
        // This only affects prompts and output. Errors are still meant to be added to the error
        // list.
        this.suppressReadError = supressReadError;
    }
    
    /**
     * is set to supress errors and prompts in TIN readers (but they should still be saved in readErrors list nonetheless)
     * 
     * @return true if should supress
     */
    public boolean isSuppressReadError() {
        return suppressReadError;
    }
    
    /**
     * the source of the read
     */
    public LogSourceIdentifier getSource() {
        return source;
    }

    /**
     * the zUnits in which the grid should be read (null if unknown)
     *
     * @return the zUnitsRequested or null if unspecfified
     */
    public String getZUnitsRequested() {
        return zUnitsRequested;
    }

    /**
     * the zUnits in which the grid should be read (or null or "" if unspecfified)
     *
     * @param zUnitsRequested unit string for the grid read (or null or "" if uspecified)
     */
    public void setZUnitsRequested(String zUnitsRequested) {
        // Stored as given. Null and "" both mean unspecified, so readers must treat them alike.
        this.zUnitsRequested = zUnitsRequested;
    }

    /**
     * is TIN read should produce contiguous isocontours (ok in the absense of reference weather data)
     *
     * @return the makeContigs
     */
    public boolean isMakeContigs() {
        return makeContigs;
    }

    /**
     * whether to generate contiguous contour boundaries
     *
     * @param makeContigs true if contigs should be made
     */
    public void setIsMakeContigs(boolean makeContigs) {
        this.makeContigs = makeContigs;
    }

    /**
     * returns true if should triangulate (fast interpolation for masked grids)
     *
     * @return the triangulate
     */
    public boolean isTriangulate() {
        return triangulate;
    }

    /**
     * indicates whether should triagulate (fast interpolation for masked grids)
     *
     * @param triangulate
     */
    public void setIsTriangulate(boolean triangulate) {
        this.triangulate = triangulate;
    }

    /**
     * returns the class for which this tin read should be attempted (null if any ok)
     *
     * @return the requestedClass or null if any provider should attempt read
     */
    public Class<? extends ITINProvider> getRequestedClass() {
        return requestedClass;
    }

    /**
     * used to set the desired class in which to attempt reading the TIN (null if any provider should be used to
     * attempt read)
     *
     * @param requestedClass the requestedClass (may be null if any provider)
     */
    public void setRequestedClass(Class<? extends ITINProvider> requestedClass) {
        // Used together with failIfSpecifiedProviderFails: when that flag is false, a failed read
        // by this class may fall back to other providers.
        this.requestedClass = requestedClass;
    }

    /**
     * time, space, and type constraints that should be met if particular reading capabilities are
     * supported by the provider (or null if any available object fits)
     *
     * @return the readConstraints
     */
    public ReadConstraints getReadConstraints() {
        return readConstraints;
    }

    /**
     * time, space, and type constraints that should be met if particular reading capabilities are
     * supported by the provider (or null if any available object fits)
     *
     * @param readConstraints the readConstraints to set
     */
    public void setReadConstraints(ReadConstraints readConstraints) {
        this.readConstraints = readConstraints;
    }

    /**
     * the maximum size grid that can translate x and y to integers and store x preceeded by y in an int
     *
     * @return the lazyGridPointThreshold
     */
    public int getLazyGridPointThreshold() {
        return lazyGridPointThreshold;
    }

    /**
     * the maximum size grid that can translate x and y to integers and store x preceeded by y in an int (used
     * in map generation)
     *
     * @param lazyGridPointThreshold the lazyGridPointThreshold to set
     */
    public void setLazyGridPointThreshold(int lazyGridPointThreshold) {
        this.lazyGridPointThreshold = lazyGridPointThreshold;
    }

    /**
     * whether or not the provideader should attempt fallback read or fail outright if the provider requested fails to
     * read the file
     *
     * @return true if should not fall back
     */
    public boolean isFailIfSpecifiedProviderFails() {
        return failIfSpecifiedProviderFails;
    }

    /**
     * whether or not the provideader should attempt fallback read or fail outright if the provider requested fails to
     * read the file
     *
     * @param failIfSpecifiedProviderFails whether or not to fail automatically if the specified provider does not read
     * (no fallback)
     */
    public void setIsFailIfSpecifiedProviderFails(boolean failIfSpecifiedProviderFails) {
        this.failIfSpecifiedProviderFails = failIfSpecifiedProviderFails;
    }
}
