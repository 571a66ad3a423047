/*
 * Identifies one DSS record by file and pathname, and performs the pathname handling needed around
 * that record. Construction parses the D and E parts into the base class's time span, with the
 * zone defaulting to UTC, so a pathname's times are always read in the zone stored with it. Static
 * helpers split and rebuild pathnames, format and parse the date parts, replace wildcard parts,
 * and build storage objects for new time windows. The cache pair keeps lists in a preferences node
 * as toString strings under the keys 0, 1, 2 and so on.
 */
package hec.metvue.util.ioprovider;

import hec.heclib.dss.HecDss;
import hec.heclib.grid.GridInfo;
import hec.io.DataContainer;
import hec.io.GridContainer;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.util.DateRange;


import java.io.File;
import java.io.Serializable;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Identifies a TIN kept as a record in a DSS file: the file, the record's pathname
 * (/A/B/C/D/E/F/, with the start time in D and the end time in E as ddMMMyyyy:HHmm) and the time
 * zone of those times. Written as "file|pathname|time zone".
 */
public class DssDataObject extends TinObjectBase implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The time zone of DSS image times when none is given. */
    public static final TimeZone DefaultDSSImageTimezone = TimeZone.getTimeZone("UTC");

    /** How a record's values stand over time: period cumulative, period average or instantaneous. */
    public enum CurveType { PerCum, PerAver, InstVal }

    /**
     * The pattern is 14 characters long, and parseDssCatalogImageDate rejects text of any other
     * length before parsing.
     */
    private static final String DATE_PATTERN = "ddMMMyyyy:HHmm";

    private final String _dssFileName;
    private final String _dssPath;
    private final TimeZone _timezoneForPath;

    public DssDataObject(String dssFileName, String dssPath, TimeZone timezoneForPath) {
        _dssFileName = dssFileName;
        _dssPath = dssPath;
        // After this line _timezoneForPath is never null, which toString relies on when it calls
        // getID.
        _timezoneForPath = timezoneForPath == null ? DefaultDSSImageTimezone : timezoneForPath;
        // The time span comes from the pathname alone, with no file access; getMetadataTimespan is
        // the call that opens the file.
        setTinTimespan(getTimespanOfPath());
    }

    /** Reads the form written by toString: "file|pathname" with an optional "|time zone". */
    public DssDataObject(String objStr) {
        // For example, "f.dss|/A/B/C/01JAN2020:0000/01JAN2020:0100/F/" has no third part, so the
        // zone is null and the main constructor falls back to UTC. An unknown zone ID given to
        // TimeZone.getTimeZone yields GMT.
        this(part(objStr, 0), part(objStr, 1), part(objStr, 2) == null ? null : TimeZone.getTimeZone(part(objStr, 2)));
    }

    public DssDataObject(DssDataObject copy) {
        super(copy);
        _dssFileName = copy._dssFileName;
        _dssPath = copy._dssPath;
        _timezoneForPath = copy._timezoneForPath;
    }

    private static String part(String objStr, int index) {
        // The -1 limit keeps trailing empty parts, and an empty part is treated as absent, so
        // "a||UTC" gives null for index 1.
        String[] parts = objStr.split("\\|", -1);
        return index < parts.length && !parts[index].isEmpty() ? parts[index] : null;
    }

    public String getDssFileName() {
        return _dssFileName;
    }

    public String getDssPath() {
        return _dssPath;
    }

    public TimeZone getTimezoneForPath() {
        return _timezoneForPath;
    }

    /** The start (D part) and end (E part) times of the pathname; a part that is not a time gives null. */
    public DateRange getTimespanOfPath() {
        String[] parts = splitPath(_dssPath);
        // A pathname with too few parts yields null times rather than an exception. Each part that
        // is present is parsed in the object's own zone.
        Date start = parts.length > 3 ? parseDssCatalogImageDate(parts[3], _timezoneForPath) : null;
        Date end = parts.length > 4 ? parseDssCatalogImageDate(parts[4], _timezoneForPath) : null;
        return new DateRange(start, end);
    }

    /**
     * The start and end times that the record itself keeps (a grid record's header times).
     *
     * @throws Exception when the record cannot be read or keeps no times
     */
    public DateRange getMetadataTimespan() throws Exception {
        // The file is opened and released around every call. done() sits in the finally block, so
        // it runs even when get throws or the record keeps no times.
        HecDss dss = HecDss.open(_dssFileName, true);
        try {
            DataContainer record = dss.get(_dssPath);
            // A record that is not a grid gives null info, which becomes the missing-times
            // exception below.
            GridInfo info = record instanceof GridContainer ? ((GridContainer) record).getGridInfo() : null;
            Date start = info == null ? null : parseDssCatalogImageDate(info.getStartTime(), _timezoneForPath);
            Date end = info == null ? null : parseDssCatalogImageDate(info.getEndTime(), _timezoneForPath);
            if (start == null || end == null) {
                throw new Exception("The record " + _dssPath + " keeps no time span");
            }
            return new DateRange(start, end);
        } finally {
            dss.done();
        }
    }

    /** This pathname with its D and E parts set to the times in the zone. */
    public String createDssPathForDates(Date begin, Date end, TimeZone tz) {
        return createDssPathForDates(_dssPath, begin, end, tz);
    }

    /** When the DSS file was last written, in ms. */
    public long getLastWrittenTime() {
        return getLastWrittenTimeMs(true);
    }

    @Override
    public long getLastWrittenTimeMs(boolean asPersistent) {
        // File.lastModified returns 0 when the file does not exist or cannot be read, so a missing
        // file reads as written at the epoch.
        return new File(_dssFileName).lastModified();
    }

    /** The six parts of a pathname, without its slashes. */
    public static String[] splitPath(String path) {
        // Null becomes an empty string. Leading and trailing slashes are dropped so that
        // "/A/B/C/D/E/F/" splits into exactly six parts, and the -1 limit keeps empty parts such
        // as an empty E.
        String p = path == null ? "" : path.trim();
        if (p.startsWith("/")) {
            p = p.substring(1);
        }
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.split("/", -1);
    }

    /** The pathname of the parts: /A/B/C/D/E/F/. */
    public static String makePath(String[] parts) {
        StringBuilder sb = new StringBuilder("/");
        for (String part : parts) {
            sb.append(part == null ? "" : part).append('/');
        }
        return sb.toString();
    }

    /** The time of a D or E part such as 01JAN2020:0600 or 01JAN2020:2400 in the zone; null when it is not one. */
    public static Date parseDssCatalogImageDate(String datePart, TimeZone tz) {
        if (datePart == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        format.setTimeZone(tz == null ? DefaultDSSImageTimezone : tz);
        // Lenient parsing lets an hour of 24 roll into the next day. "01JAN2020:2400" parses as
        // 02JAN2020 00:00, which is the counterpart of what formatDssDate writes for an end time.
        format.setLenient(true);
        try {
            // Upper-casing lets lower-case month text parse. The length check rejects text such as
            // a bare date, which the parser might otherwise accept as a prefix.
            String text = datePart.trim().toUpperCase(Locale.US);
            return text.length() == DATE_PATTERN.length() ? format.parse(text) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    /** The D or E part of a time in the zone; an end at midnight is written as 2400 of the day before. */
    static String formatDssDate(Date date, TimeZone tz, boolean isEnd) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        format.setTimeZone(tz);
        Calendar c = Calendar.getInstance(tz);
        c.setTime(date);
        // For example, an end of 02JAN2020 00:00 becomes "01JAN2020:2400", while a start at
        // midnight keeps 0000.
        if (isEnd && c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 0) {
            c.add(Calendar.DAY_OF_MONTH, -1);
            SimpleDateFormat day = new SimpleDateFormat("ddMMMyyyy", Locale.US);
            day.setTimeZone(tz);
            return day.format(c.getTime()).toUpperCase(Locale.US) + ":2400";
        }
        return format.format(date).toUpperCase(Locale.US);
    }

    /** The pathname with its D and E parts set to the times in the zone. */
    public static String createDssPathForDates(String path, Date begin, Date end, TimeZone tz) {
        String[] parts = splitPath(path);
        TimeZone zone = tz == null ? DefaultDSSImageTimezone : tz;
        // A null time keeps the part already there. The path must split into at least five parts,
        // or these index accesses throw.
        parts[3] = begin == null ? parts[3] : formatDssDate(begin, zone, false);
        parts[4] = end == null ? parts[4] : formatDssDate(end, zone, true);
        return makePath(parts);
    }

    /**
     * The path pattern with each part that is "*" taken from the original identifier's pathname
     * (empty when the original is no DSS record).
     */
    public static String swapWildcardPathParts(ITINIdentifier original, String pathPattern) {
        String[] parts = splitPath(pathPattern);
        // A non-DSS original gives no parts, so every wildcard becomes empty, as does a wildcard
        // beyond the original's part count.
        String[] originalParts = original instanceof DssDataObject ? splitPath(((DssDataObject) original).getDssPath()) : new String[0];
        for (int i = 0; i < parts.length; i++) {
            // Only a part that is exactly "*" is replaced; partial patterns such as "A*" stay as
            // written.
            if (parts[i].equals("*")) {
                parts[i] = i < originalParts.length ? originalParts[i] : "";
            }
        }
        return makePath(parts);
    }

    /**
     * The record of the DSS file whose pathname is the path with its D and E parts set to the
     * times in the zone; the duration is carried by those times.
     */
    public static ITINIdentifier getTinStorageObject(String path, String dssFileName, Date startTime, Date endTime, int duration, TimeZone timeZone) {
        TimeZone zone = timeZone == null ? DefaultDSSImageTimezone : timeZone;
        // The zone is stored with the new object as well as used for formatting, so that object's
        // time span reads back the same times.
        return new DssDataObject(dssFileName, createDssPathForDates(path, startTime, endTime, zone), zone);
    }

    /** True for a six-part pathname whose D part is a time and whose E part is empty or a time. */
    public static boolean isValidImagePath(String path) {
        String[] parts = splitPath(path);
        // For example, "/A/B/C/01JAN2020:0000//F/" is valid with an empty E part. A D part that is
        // not a time, or a path without six parts, makes the path invalid; checking in UTC here
        // only tests the form of the text.
        return parts.length == 6 && parseDssCatalogImageDate(parts[3], DefaultDSSImageTimezone) != null
                && (parts[4].isEmpty() || parseDssCatalogImageDate(parts[4], DefaultDSSImageTimezone) != null);
    }

    @Override
    public ITINIdentifier getTinStorageObject(Date normalizedTimestamp, Date timespan, int tinGageType, TimeZone timeZone) {
        // A null zone here falls back to this object's own zone rather than UTC, so derived
        // objects keep the zone they came from.
        TimeZone zone = timeZone == null ? _timezoneForPath : timeZone;
        return new DssDataObject(_dssFileName, createDssPathForDates(_dssPath, normalizedTimestamp, timespan, zone), zone);
    }

    @Override
    public String getDisplayName(ITINIdentifier nameRoot, ITINIdentifier optionalOtherNameRoot, TimeZone optionalTimeZoneOverride) {
        return _dssPath;
    }

    @Override
    public String getTooltip(ITINIdentifier nameRoot, ITINIdentifier optionalOtherNameRoot, TimeZone optionalTimeZoneOverride) {
        return _dssFileName + " " + _dssPath;
    }

    @Override
    public boolean equals(Object o) {
        // The zone is left out, so two objects naming the same file and record are equal even when
        // their zones differ. hashCode uses the same two fields.
        if (!(o instanceof DssDataObject)) {
            return false;
        }
        DssDataObject other = (DssDataObject) o;
        return Objects.equals(_dssFileName, other._dssFileName) && Objects.equals(_dssPath, other._dssPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_dssFileName, _dssPath);
    }

    @Override
    public String toString() {
        // The zone ID is always written, so the string constructor reads back the same zone.
        return _dssFileName + "|" + _dssPath + "|" + _timezoneForPath.getID();
    }

    /**
     * The objects kept in a preferences node by saveDataObjectsToCache, in order; a relative file
     * path is resolved against the project folder.
     */
    public static List<DssDataObject> getDssObjectsFromCache(File projectDirectory, Preferences node) {
        List<DssDataObject> objects = new ArrayList<>();
        // Reading stops at the first missing key, so keys must run from 0 without gaps.
        for (int i = 0; node.get(Integer.toString(i), null) != null; i++) {
            DssDataObject o = new DssDataObject(node.get(Integer.toString(i), null));
            File file = new File(o._dssFileName);
            if (!file.isAbsolute() && projectDirectory != null) {
                o = new DssDataObject(new File(projectDirectory, o._dssFileName).getPath(), o._dssPath, o._timezoneForPath);
            }
            objects.add(o);
        }
        return objects;
    }

    /**
     * Keeps the objects in a preferences node, one key each in order (after removing the keys held,
     * when clear is set); file paths under the project folder are kept relative to it.
     */
    public static void saveDataObjectsToCache(File projectDirectoryForSave, Preferences node, List<DssDataObject> objects,
            boolean clear) throws BackingStoreException {
        if (clear) {
            // With clear set, every key in the node is removed first, including keys left by an
            // earlier, longer list.
            node.clear();
        }
        for (int i = 0; i < objects.size(); i++) {
            DssDataObject o = objects.get(i);
            String file = o._dssFileName;
            if (projectDirectoryForSave != null) {
                Path dir = projectDirectoryForSave.getAbsoluteFile().toPath();
                Path path = new File(file).getAbsoluteFile().toPath();
                // Only files inside the project folder are made relative, and other files are
                // stored as given. Both paths are made absolute first, so a relative input is
                // compared correctly.
                if (path.startsWith(dir)) {
                    file = dir.relativize(path).toString();
                }
            }
            // A new object is built only to reuse toString's "file|pathname|zone" form with the
            // file path that may now be relative.
            node.put(Integer.toString(i), new DssDataObject(file, o._dssPath, o._timezoneForPath).toString());
        }
    }
}
