/*
 * A bounded map that evicts in insertion order.
 */
package hec.metvue.util.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that holds at most a fixed number of entries; adding one more drops the one added first.
 */
public class FIFOCache<K, V> extends LinkedHashMap<K, V> {

    private static final long serialVersionUID = 1L;

    private final int _capacity;

    public FIFOCache(int capacity) {
        // false keeps insertion order, so reading an entry never saves it from eviction. Replacing
        // a key's value also keeps its place.
        super(16, 0.75f, false);
        _capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Runs after each put; with capacity 2, putting a, b and then c drops a.
        return size() > _capacity;
    }
}
