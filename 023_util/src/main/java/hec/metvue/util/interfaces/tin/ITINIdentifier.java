/*
 * Declares an identifier for one stored TIN and supplies static helpers for it. They order
 * identifiers by time span, group them by span for spatial aggregation, and swap a group for a
 * cached aggregate file. getSpatialAggregationGroups builds the groups.
 * replaceGroupedObjectsWithSpatialAggregateIfApplicable rewrites them. getSpatialAggregateFile
 * names the cache file from the group's contents and the read constraints.
 */
package hec.metvue.util.interfaces.tin;

import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.util.Crc64;
import hec.metvue.util.util.DateRange;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Names one TIN in a provider's storage (a file, a DSS record, ...), with the time span it covers
 * and the provider that reads it.
 */
public interface ITINIdentifier extends Comparable<ITINIdentifier> {

    /** How a TIN's time span meets those of its neighbours. */
    enum LapOrGap { None, Overlap, Gap, OverlapAndGap }

    DateRange getTinTimespan();

    void setTinTimespan(DateRange tinTimespan);

    Class<? extends ITINProvider> getTinProviderClass();

    void setTinProviderClass(Class<? extends ITINProvider> tinProviderClass);

    /** The identifier of the TIN stored for the given time window. */
    ITINIdentifier getTinStorageObject(Date normalizedTimestamp, Date timespan, int tinGageType, TimeZone timeZone);

    String getDisplayName(ITINIdentifier nameRoot, ITINIdentifier optionalOtherNameRoot, TimeZone optionalTimeZoneOverride);

    String getTooltip(ITINIdentifier nameRoot, ITINIdentifier optionalOtherNameRoot, TimeZone optionalTimeZoneOverride);

    /** Whether this TIN's span overlaps or leaves a gap to the previous and the next one (either may be null). */
    LapOrGap getLapOrGapIndicator(ITINIdentifier previousTin, ITINIdentifier nextTin);

    int getSpatialAggregationGroupNumber();

    void setSpatialAggregationGroupNumber(int spatialAggregationGroupNumber);

    /** When the stored TIN was last written, in ms; refreshed from storage when asked. */
    long getLastWrittenTimeMs(boolean asPersistent);

    /**
     * Orders identifiers by the start, then the end of their time span (a missing span or date
     * first), then by their text.
     */
    static int compareTo(ITINIdentifier a, ITINIdentifier b) {
        // The same reference, including two nulls, is equal; otherwise a null identifier sorts
        // first.
        if (a == b) {
            return 0;
        }
        if (a == null || b == null) {
            return a == null ? -1 : 1;
        }
        // A null span is passed on as null dates. For example, spans that start at the same time
        // and end at 2 and 3 tie on start, so the earlier end puts the first one before the
        // second.
        DateRange ra = a.getTinTimespan();
        DateRange rb = b.getTinTimespan();
        int c = compareDates(ra == null ? null : ra.getStartDate(), rb == null ? null : rb.getStartDate());
        if (c == 0) {
            c = compareDates(ra == null ? null : ra.getEndDate(), rb == null ? null : rb.getEndDate());
        }
        // The last tie-break compares toString text, so 0 is returned only when the spans and the
        // text both match.
        return c != 0 ? c : String.valueOf(a).compareTo(String.valueOf(b));
    }

    /**
     * The spatial aggregation groups of the identifiers: those of one time span (TINs of one time
     * over several areas) form a group, in the order first met or, with inTimeOrder, by time.
     * Identifiers alone in their span are also added to singles.
     */
    static Map<DateRange, List<ITINIdentifier>> getSpatialAggregationGroups(List<ITINIdentifier> singles, boolean inTimeOrder,
            List<ITINIdentifier> identifiers) {
        // With inTimeOrder the TreeMap compares start and then end dates, so two distinct span
        // objects with equal dates share one group. Otherwise the LinkedHashMap uses the span's
        // own equals and hashCode and keeps the order in which spans are first met. A null span is
        // a legal key in both.
        Map<DateRange, List<ITINIdentifier>> groups = inTimeOrder ? new TreeMap<>((a, b) -> {
            if (a == null || b == null) {
                return a == b ? 0 : (a == null ? -1 : 1);
            }
            int c = compareDates(a.getStartDate(), b.getStartDate());
            return c != 0 ? c : compareDates(a.getEndDate(), b.getEndDate());
        }) : new LinkedHashMap<>();
        for (ITINIdentifier identifier : identifiers) {
            groups.computeIfAbsent(identifier.getTinTimespan(), k -> new ArrayList<>()).add(identifier);
        }
        for (List<ITINIdentifier> group : groups.values()) {
            // singles is only appended to, never cleared, and must accept add whenever a span
            // holds exactly one identifier. That identifier also stays in its group in the
            // returned map.
            if (group.size() == 1) {
                singles.add(group.get(0));
            }
        }
        return groups;
    }

    /**
     * The groups with, where useCached, each group of several TINs whose spatial aggregate is in
     * the store (getSpatialAggregateFile) replaced by that aggregate alone.
     */
    static Map<DateRange, List<ITINIdentifier>> replaceGroupedObjectsWithSpatialAggregateIfApplicable(
            Map<DateRange, List<ITINIdentifier>> groups, ReadConstraints readConstraints, boolean useCached) {
        // A LinkedHashMap keeps the order of the incoming groups, so a time-ordered input stays
        // time-ordered.
        Map<DateRange, List<ITINIdentifier>> result = new LinkedHashMap<>();
        for (Map.Entry<DateRange, List<ITINIdentifier>> group : groups.entrySet()) {
            File aggregate = getSpatialAggregateFile(group.getValue(), readConstraints);
            // A group is replaced only when useCached is set, it holds more than one identifier,
            // and the aggregate is an existing regular file. For example, three TINs of one span
            // with a cached file become one TinFileObject for that span, while a lone TIN is
            // always kept as it is.
            result.put(group.getKey(), useCached && group.getValue().size() > 1 && aggregate.isFile()
                    ? Collections.singletonList(new TinFileObject(aggregate, group.getKey())) : group.getValue());
        }
        return result;
    }

    /**
     * Where the spatial aggregate of a group of TINs read under the constraints is kept: a TIN file
     * in the temporary directory named by a checksum of the TINs, their spans and write times and
     * the constraints, so that a TIN written again makes a new aggregate.
     */
    static File getSpatialAggregateFile(List<ITINIdentifier> group, ReadConstraints readConstraints) {
        // The checksum starts at zero, and each call receives the previous value, which chains the
        // identifier text, the span dates and the refreshed write time of every entry into one
        // number. A null span writes "null" for both dates.
        long crc = 0;
        for (ITINIdentifier identifier : group) {
            DateRange span = identifier.getTinTimespan();
            crc = Crc64.getCrc64(crc, identifier + "|" + (span == null ? null : span.getStartDate()) + "|"
                    + (span == null ? null : span.getEndDate()) + "|" + identifier.getLastWrittenTimeMs(true));
        }
        // A TreeMap is used so that its text lists the constraint keys in sorted order, whatever
        // order addConstraintsToMap adds them in.
        Map<String, String> constraints = new TreeMap<>();
        if (readConstraints != null) {
            readConstraints.addConstraintsToMap(constraints);
        }
        crc = Crc64.getCrc64(crc, constraints.toString());
        // The file name is the checksum in unsigned hexadecimal plus .tin, in a spatialaggregates
        // folder under the system temporary directory. Nothing here creates that folder.
        return new File(new File(System.getProperty("java.io.tmpdir"), "spatialaggregates"), Long.toHexString(crc) + ".tin");
    }

    /**
     * Two null dates are equal, and a null date sorts before any real one.
     */
    private static int compareDates(Date a, Date b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return a.compareTo(b);
    }
}
