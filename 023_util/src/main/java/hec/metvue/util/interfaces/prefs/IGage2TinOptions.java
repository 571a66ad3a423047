/*
 * Holds the options of a gage-to-TIN run: control file, input and output DSS files, an optional
 * grid type override, and a time window. It also holds extrapolation beyond the convex hull, and
 * logging to a file at a level. isModified and setModified carry a modified flag, while isLoaded
 * has no setter here.
 */
package hec.metvue.util.interfaces.prefs;

import java.util.logging.Level;

/**
 * Options for building a TIN from gage values.
 */
public interface IGage2TinOptions {
    /** Grid a gage TIN is built as. */
    enum GridType { UnGridded, RegularXYGrid, RegularGrid, IrregularGrid }

    String getControlFile();
    void setControlFile(String controlFile);
    String getDssIn();
    void setDssIn(String dssIn);
    String getDssOut();
    void setDssOut(String dssOut);
    GridType getGridTypeOverride();
    void setGridTypeOverride(GridType gridTypeOverride);
    /**
     * Times are long milliseconds, the same measure as Date.getTime.
     */
    long getBegTimeMs();
    void setBegTimeMs(long begTimeMs);
    long getEndTimeMs();
    void setEndTimeMs(long endTimeMs);
    boolean isExtrapolateOutsideConvexHull();
    void setExtrapolateOutsideConvexHull( boolean extrapolateOutsideConvexHull);
    boolean isUseLogFile();
    void setUseLogFile(boolean useLogFile);
    Level getLogLevel();
    void setLogLevel(Level logLevel);
    String getLogFile();
    void setLogFile(String logFile);
    boolean isModified();
    void setModified(boolean modified);
    boolean isLoaded();
}

