package hec.metvue.util.ioprovider;

import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import rma.util.RMAConst;

/**
 * Gets the period times from a set of DSS paths.
 *
 */
public class DssTimeWindows {

    private static final String dateFormatPattern = "ddMMMyyyy HHmm";

    public static final int BEG_DATERANGECHECKED = 0;
    public static final int END_DATERANGECHECKED = 1;
    public static final int BEG_ANYGOODDATA = 2;
    public static final int END_ANYGOODDATA = 3;
    public static final int BEG_ALLGOODDATA = 4;
    public static final int END_ALLGOODDATA = 5;

    /**
     * Returns date range information for the list of DSS paths. Indices correspond to constants in this class
     * delineated by the first index denoted 'BEG_' and the second 'END_'. First the date range as they were checked
     * (start beginning and end end with gaps in between). Second there is the date range within which non-missing data
     * was found. Finally there is the date range for which all of the TIMEWINDOW paths overlap (and no gaps were
     * identified).
     *
     * @param pathNames the paths for which date ranges are desired
     * @param dateFrom the beginning of the period to query for timewindow data
     * @param dateTo the end of the perios to query for timewindow data
     * @return a Date[] of size 6 with dates that correlate to the after-mentioned beg_, end_ constants
     */
    public static Date[] getTimeWindowsForPaths(List<DssDataObject> pathNames, Date dateFrom, Date dateTo) {

        // The any-good range starts inverted, from dateTo back to dateFrom, so the first valid
        // value widens it. The all-good range starts as the full request and can only narrow or be
        // cleared to null. Example: request 01Jan-10Jan, path A valid 03Jan-08Jan, path B valid
        // 02Jan-09Jan. Any-good becomes 02Jan-09Jan and all-good becomes 03Jan-08Jan.
        Date[] ret = new Date[6];
        ret[BEG_DATERANGECHECKED] = dateFrom; // the range from which data was requested for the window paths
        ret[END_DATERANGECHECKED] = dateTo;
        ret[BEG_ANYGOODDATA] = dateTo;
        ret[END_ANYGOODDATA] = dateFrom;
        ret[BEG_ALLGOODDATA] = dateFrom;
        ret[END_ALLGOODDATA] = dateTo;

        // The query strings use the JVM default time zone. The same zone's offset converts the
        // returned times back to dates.
        DateFormat df = new SimpleDateFormat(dateFormatPattern, Locale.ENGLISH);
        TimeZone tz = TimeZone.getDefault();

        String dateFromStr = df.format(dateFrom);
        String dateToStr = df.format(dateTo);

        HecDss dssFile = null;
        String fileName = null;
        try {
            for (DssDataObject ddo : pathNames) {
                // Consecutive objects naming the same file reuse one open handle. Objects grouped
                // by file avoid reopening it.
                if (!ddo.getDssFileName().equals(fileName)) {
                    if (dssFile != null) {
                        try {
                            dssFile.done();
                        } catch (Exception ex) {
                            // do nothing
                        }
                        dssFile = null;
                    }
                    try {
                        dssFile = HecDss.open(ddo.getDssFileName(), true);
                        fileName = ddo.getDssFileName();
                    } catch (Exception ex) {
                        // A file that cannot be opened leaves the all-good range unknown.
                        ret[BEG_ALLGOODDATA] = null;
                        ret[END_ALLGOODDATA] = null;
                    }
                }

                try {
                    DataContainer dc = dssFile.get(ddo.getDssPath(), dateFromStr, dateToStr);
                    if (dc instanceof TimeSeriesContainer) {
                        TimeSeriesContainer tsc = (TimeSeriesContainer) dc;

                        Date begDate = null, endDate = null;
                        int i = 0;
                        int x = tsc.values.length - 1;
                        for (; i <= x; ++i) {
                            if (RMAConst.isValidValue(tsc.values[i])) {
                                // The begin date uses the time minus one interval, giving the
                                // start of the first valid period. The end date uses the raw time.
                                // The zone offset is taken at dateFrom plus the minutes elapsed
                                // since the first value, then divided by 60000 to give minutes.
                                // This applies the daylight-saving state of that instant.
                                int time = tsc.times[i] - tsc.interval; // start of period value
                                begDate = new HecTime(time, 1).getJavaDate(tz.getOffset(dateFrom.getTime() + ((tsc.times[i] - tsc.times[0]) * 60000L)) / 60000);
                                break;
                            }
                        }
                        // search backwards no further than the first valid value
                        for (; x >= i; --x) {
                            if (RMAConst.isValidValue(tsc.values[x])) {
                                int time = tsc.times[x];   // end of period value
                                endDate = new HecTime(time, 1).getJavaDate(tz.getOffset(dateFrom.getTime() + ((tsc.times[x] - tsc.times[0]) * 60000L)) / 60000);
                                break;
                            }
                        }

                        // Any path without a valid value clears that end of the all-good range.
                        // Once null, it stays null for the rest of the loop.
                        if (begDate == null) {
                            ret[BEG_ALLGOODDATA] = null;
                        } else {
                            if (begDate.before(ret[BEG_ANYGOODDATA])) {
                                ret[BEG_ANYGOODDATA] = begDate;
                            }
                            if (ret[BEG_ALLGOODDATA] != null && begDate.after(ret[BEG_ALLGOODDATA])) {
                                ret[BEG_ALLGOODDATA] = begDate;
                            }
                        }

                        if (endDate == null) {
                            ret[END_ALLGOODDATA] = null;
                        } else {
                            if (endDate.after(ret[END_ANYGOODDATA])) {
                                ret[END_ANYGOODDATA] = endDate;
                            }
                            if (ret[END_ALLGOODDATA] != null && endDate.before(ret[END_ALLGOODDATA])) {
                                ret[END_ALLGOODDATA] = endDate;
                            }
                        }
                    } else {
                        // Data that is not a time series, or a failed read, clears both ends of
                        // the all-good range.
                        ret[BEG_ALLGOODDATA] = null;
                        ret[END_ALLGOODDATA] = null;
                    }
                } catch (Exception ex) {
                    ret[BEG_ALLGOODDATA] = null;
                    ret[END_ALLGOODDATA] = null;
                }
            }
        } finally {
            // Closes the last file opened. Errors on close are ignored so that the computed dates
            // are still returned.
            if (dssFile != null) {
                try {
                    dssFile.done();
                } catch (Exception ex) {
                    // do nothing
                }
                dssFile = null;
            }
        }
        return ret;
    }
}
