package hec.metvue.util.interfaces.tin;

import hec.metvue.util.util.DateRange;

import java.util.Date;
import java.util.TimeZone;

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
        if (a == b) {
            return 0;
        }
        if (a == null || b == null) {
            return a == null ? -1 : 1;
        }
        DateRange ra = a.getTinTimespan();
        DateRange rb = b.getTinTimespan();
        int c = compareDates(ra == null ? null : ra.getStartDate(), rb == null ? null : rb.getStartDate());
        if (c == 0) {
            c = compareDates(ra == null ? null : ra.getEndDate(), rb == null ? null : rb.getEndDate());
        }
        return c != 0 ? c : String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static int compareDates(Date a, Date b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return a.compareTo(b);
    }
}
