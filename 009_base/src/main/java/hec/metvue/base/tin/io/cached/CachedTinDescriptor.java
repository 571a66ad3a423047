/*
 * Describes one timed entry of a TIN cache as an ioprovider object, keyed by an integer id and a
 * begin time in milliseconds. The storage object, display name, tooltip and last-written time are
 * all derived from these two values.
 */
package hec.metvue.base.tin.io.cached;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.TinObjectBase;

import java.util.Date;
import java.util.TimeZone;

/**
 * Names one time of a cached TIN entry: the entry's key and the begin time in milliseconds.
 */
public class CachedTinDescriptor extends TinObjectBase {

    public final int _tinId;
    public final Long _tinInMillis;

    public CachedTinDescriptor(int tinId, Long timeInMillis) {
        _tinId = tinId;
        _tinInMillis = timeInMillis;
    }

    @Override
    public ITINIdentifier getTinStorageObject(Date start, Date end, int group, TimeZone tz) {
        // The storage identifier depends only on the time, so the requested start, end, group and
        // zone are ignored.
        return CachedTinProvider.WrappedLongTinIdentifier.getTinStorageObject(_tinInMillis);
    }

    @Override
    public String getDisplayName(ITINIdentifier tinId, ITINIdentifier binId, TimeZone tz) {
        return toString();
    }

    @Override
    public String getTooltip(ITINIdentifier tinId, ITINIdentifier binId, TimeZone tz) {
        return toString();
    }

    @Override
    public long getLastWrittenTimeMs(boolean reCheck) {
        // The entry's time also serves as its last-written time, so reCheck has no effect.
        return _tinInMillis;
    }

    @Override
    public String toString() {
        // Prints the id and the time through Date.toString, which uses the JVM's default zone.
        return "Cached TIN " + _tinId + " at " + new Date(_tinInMillis);
    }
}
