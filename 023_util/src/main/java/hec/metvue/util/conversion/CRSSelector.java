/*
 * Keeps the coordinate converters already made, in a map ordered by last use that drops the least
 * recently used one once it is over its limit.
 */
package hec.metvue.util.conversion;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Selection of coordinate converters, and the cache that keeps the converters already made.
 */
public class CRSSelector {

    /**
     * Converters by key, dropping the least recently used one once more than {@link #maxSize} are held.
     */
    public static class CCCache extends LinkedHashMap<String, ICoordinateConversion> {

        /** The most converters kept. */
        public int maxSize;

        /** An empty cache that keeps at most maxSize converters. */
        public CCCache(int maxSize) {
            // The true argument orders entries by access, so every get moves an entry to the end
            // and the eldest is the least recently used.
            super(16, 0.75f, true);
            this.maxSize = maxSize;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, ICoordinateConversion> eldest) {
            // Checked after each insertion and removes at most one entry. With maxSize 2, a third
            // converter drops the least used one; lowering maxSize takes effect only on later
            // puts.
            return size() > maxSize;
        }
    }
}
