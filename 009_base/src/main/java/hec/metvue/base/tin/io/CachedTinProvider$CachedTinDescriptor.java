/*
 * Describes one cached TIN, identified by an integer id and a time in milliseconds, for its owning
 * provider. Equality and hashing depend only on the time, and asking for the storage object wraps
 * that same time. Several other accessors throw UnsupportedOperationException.
 */
package hec.metvue.base.tin.io;

import hec.metvue.base.tin.io.cached.CachedTinProvider.WrappedLongTinIdentifier;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.TinObjectBase;

import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

    public class CachedTinProvider$CachedTinDescriptor extends TinObjectBase {

        public final int _tinId;
        public final Long _tinInMillis;
        final CachedTinProvider provider;

        public CachedTinProvider$CachedTinDescriptor(CachedTinProvider provider, int tinId, Long timeInMillis) {
            this.provider = provider;
            this._tinId = tinId;
            this._tinInMillis = timeInMillis;
        }

        @Override
        public String toString() {
            // The Long time is unboxed into a Date, so the text shows the cached time formatted in
            // the JVM default time zone.
            return "Cached TIN at " + new Date(_tinInMillis);
        }

        @Override
        public String getDisplayName(ITINIdentifier tinId, ITINIdentifier binId, TimeZone tz) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public String getTooltip(ITINIdentifier tinId, ITINIdentifier binId, TimeZone tz) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public long getLastWrittenTimeMs(boolean reCheck) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public ITINIdentifier getTinStorageObject(Date start, Date end, int group, TimeZone tz) {
            // Ignores the start, end, group and time zone arguments and wraps only this
            // descriptor's stored time.
            return WrappedLongTinIdentifier.getTinStorageObject(this._tinInMillis);
        }

        @Override
        public int hashCode() {
            // Hashes only the time, to match equals; the tin id is not used.
            return Long.hashCode(this._tinInMillis);
        }

        @Override
        public boolean equals(Object obj) {
            // Two descriptors with different tin ids but the same time compare as equal; a null
            // argument or any other type returns false.
            if (!(obj instanceof CachedTinProvider$CachedTinDescriptor)) {
                return false;
            }
            if (!Objects.equals(this._tinInMillis, ((CachedTinProvider$CachedTinDescriptor) obj)._tinInMillis)) {
                return false;
            }
            return true;
        }

    }
