/*
 * Finds the image records of a DSS file whose pathnames match a mask and pass a time window or
 * duration filter. selectPaths reads the catalog of either the one file or every .dss file in that
 * file's folder (when monthly files are used), in name order. It then wraps each valid image path
 * in a DssDataObject that interprets the path's dates in the given zone, and keeps the records
 * that pass the filter. cancelTask may be called from another thread to end the scan early, and
 * selectPaths still returns the records found before the cancellation.
 */
package hec.metvue.base.tin.io.checkers;

import hec.heclib.dss.HecDSSUtilities;
import hec.metvue.util.ioconstraints.TimeFilterSettings;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.util.DateRange;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Selects the grid records of a DSS file whose pathnames match a mask and pass a time filter.
 */
public class DssPathChecker {

    private final String _pathMask;
    private final String _dssFile;
    private final TimeFilterSettings _filter;
    private final TimeZone _timeZone;
    private final boolean _useCwmsMonthlyFiles;
    /**
     * Volatile so that a flag set by another thread is seen by the loop in selectPaths on its next
     * path.
     */
    private volatile boolean _cancelled;

    /**
     * @param pathMask the pathname mask ("*" or an empty part matches any part)
     * @param dssFile the DSS file to search
     * @param filter the time and duration filter
     * @param timeZone the zone of the pathnames' dates
     */
    public DssPathChecker(String pathMask, String dssFile, TimeFilterSettings filter, TimeZone timeZone) {
        this(pathMask, dssFile, filter, timeZone, false);
    }

    /**
     * @param useCwmsMonthlyFiles the records are kept in monthly files: every DSS file in the
     *        folder of dssFile is searched
     */
    public DssPathChecker(String pathMask, String dssFile, TimeFilterSettings filter, TimeZone timeZone, boolean useCwmsMonthlyFiles) {
        _pathMask = pathMask;
        _dssFile = dssFile;
        _filter = filter;
        _timeZone = timeZone;
        _useCwmsMonthlyFiles = useCwmsMonthlyFiles;
    }

    /** Stops a search that is running; it returns what it found so far. */
    public void cancelTask(boolean cancelled) {
        _cancelled = cancelled;
    }

    /**
     * The matching image records, in pathname order. With time filtering, a record's span must
     * overlap the filter's window; with duration filtering, it must last the filter's duration.
     *
     * @param forceCatalog read the file's catalog anew (the catalog is always read here)
     */
    public List<DssDataObject> selectPaths(boolean forceCatalog) {
        List<DssDataObject> selected = new ArrayList<>();
        // In monthly mode the named file only picks the folder; any file ending in .dss, in any
        // letter case, is scanned. When the folder cannot be listed, listFiles returns null and
        // the search falls back to the single named file.
        File[] monthlyFiles = _useCwmsMonthlyFiles ? new File(_dssFile).getAbsoluteFile().getParentFile()
                .listFiles((dir, name) -> name.toLowerCase().endsWith(".dss")) : null;
        if (monthlyFiles == null) {
            selectPaths(_dssFile, selected);
        } else {
            // Sorting the files by path makes the result follow file-name order, and within each
            // file it follows catalog order.
            Arrays.sort(monthlyFiles);
            for (File file : monthlyFiles) {
                selectPaths(file.getPath(), selected);
            }
        }
        return selected;
    }

    private void selectPaths(String dssFile, List<DssDataObject> selected) {
        HecDSSUtilities dss = new HecDSSUtilities();
        dss.setDSSFileName(dssFile);
        try {
            // The mask is passed to the catalog read, so only matching pathnames reach the filter
            // below.
            for (String path : dss.getCatalog(true, _pathMask)) {
                if (_cancelled) {
                    break;
                }
                if (!DssDataObject.isValidImagePath(path)) {
                    continue;
                }
                DssDataObject record = new DssDataObject(dssFile, path, _timeZone);
                DateRange span = record.getTimespanOfPath();
                // A record without an end date is treated as an instant, so its end equals its
                // start.
                Date end = span.getEndDate() == null ? span.getStartDate() : span.getEndDate();
                // The overlap test is strict: a record spanning 01:00–02:00 against a filter
                // window of 02:00–03:00 is dropped, because its end is not after the window's
                // begin.
                if (_filter.isEnableTimeFiltering() && !(span.getStartDate().before(_filter.getEndDate()) && end.after(_filter.getBegDate()))) {
                    continue;
                }
                if (_filter.isEnableDurationFiltering()
                        && end.getTime() - span.getStartDate().getTime() != _filter.getDurationInterval().getMilliseconds() * _filter.getDurationAmount()) {
                    continue;
                }
                selected.add(record);
            }
        } finally {
            // The DSS handle is released in the finally block, even when the loop ends by
            // cancellation or an exception.
            dss.done();
        }
    }
}
