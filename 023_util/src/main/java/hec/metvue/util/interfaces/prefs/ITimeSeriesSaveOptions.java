package hec.metvue.util.interfaces.prefs;

/**
 * How time series computed from TIN data (polygon averages, hyetographs) are written.
 */
public interface ITimeSeriesSaveOptions {

    /** Layout of the text output. */
    enum OUTPUTFORMAT { tabular }

    /** What a saved hyetograph holds. */
    enum HyetographSaveType { DepthFromTotalArea }
}
