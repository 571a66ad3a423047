/*
 * Caches values behind soft references, keyed in a HashMap, while a bounded deque holds strong
 * references to the values most recently put or read, so the collector can't drop those. Cleared
 * references arrive on a reference queue. expunge drains that queue and removes their entries;
 * put, remove, size, clear and entrySet call it first. Every public method runs under the monitor
 * that lock returns.
 */
package rma.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A cache map whose values are held softly, so the garbage collector may drop them when memory
 * runs short; a dropped entry then reads as absent. The most recently read or written values
 * (by default 100) are held hard.
 */
public class SoftHashMap<K, V> extends AbstractMap<K, V> {

    /** Number of recent values held hard. */
    public static final int DEFAULT_HARD_SIZE = 100;

    /**
     * Each key maps to its value's soft reference, which also carries the key.
     */
    private final Map<K, SoftValue<K, V>> _map = new HashMap<>();
    /**
     * Holds strong references in order of use, newest first; a value read several times takes
     * several slots.
     */
    private final Deque<V> _hardCache = new ArrayDeque<>();
    /**
     * Receives each SoftValue once the collector clears it.
     */
    private final ReferenceQueue<V> _queue = new ReferenceQueue<>();
    private final boolean _synchronized;
    private final int _hardSize;

    private static final class SoftValue<K, V> extends SoftReference<V> {
        /**
         * Kept so that expunge can find the map entry of a cleared reference.
         */
        private final K _key;

        SoftValue(V value, K key, ReferenceQueue<V> queue) {
            super(value, queue);
            _key = key;
        }
    }

    /** An unsynchronized map. */
    public SoftHashMap() {
        this(false);
    }

    /** @param synchronizedAccess true when several threads share the map */
    public SoftHashMap(boolean synchronizedAccess) {
        _synchronized = synchronizedAccess;
        _hardSize = DEFAULT_HARD_SIZE;
    }

    private Object lock() {
        // With synchronized access the map itself is the monitor; otherwise each call locks a new
        // object that no other call shares, so no call ever waits.
        return _synchronized ? this : new Object();
    }

    @SuppressWarnings("unchecked")
    private void expunge() {
        SoftValue<K, V> sv;
        while ((sv = (SoftValue<K, V>) _queue.poll()) != null) {
            // Removes the entry only when the key still maps to this very reference, so a value
            // put later under the same key survives the clearing of the one it replaced.
            if (_map.get(sv._key) == sv) {
                _map.remove(sv._key);
            }
        }
    }

    private void keepHard(V value) {
        _hardCache.addFirst(value);
        // Past 100 entries the oldest drops off the end; its value is then held only softly,
        // unless something else references it.
        if (_hardCache.size() > _hardSize) {
            _hardCache.removeLast();
        }
    }

    @Override
    public V get(Object key) {
        synchronized (lock()) {
            SoftValue<K, V> sv = _map.get(key);
            if (sv == null) {
                return null;
            }
            V value = sv.get();
            // A cleared reference is removed at once, so the key reads as absent from then on.
            if (value == null) {
                _map.remove(key);
            } else {
                keepHard(value);
            }
            return value;
        }
    }

    @Override
    public V put(K key, V value) {
        synchronized (lock()) {
            expunge();
            // A null value makes ArrayDeque.addFirst throw NullPointerException before the map
            // changes.
            keepHard(value);
            SoftValue<K, V> old = _map.put(key, new SoftValue<>(value, key, _queue));
            // The old value is null when the key was new or when its value had already been
            // collected.
            return old == null ? null : old.get();
        }
    }

    @Override
    public V remove(Object key) {
        synchronized (lock()) {
            expunge();
            SoftValue<K, V> old = _map.remove(key);
            return old == null ? null : old.get();
        }
    }

    @Override
    public boolean containsKey(Object key) {
        // Goes through get, so this check also refreshes the value's place in the hard cache.
        return get(key) != null;
    }

    @Override
    public void clear() {
        synchronized (lock()) {
            _hardCache.clear();
            _map.clear();
            // Draining the queue after the clear discards the references of the removed entries;
            // any that arrive later fail the identity check in expunge.
            expunge();
        }
    }

    @Override
    public int size() {
        synchronized (lock()) {
            expunge();
            return _map.size();
        }
    }

    /** @return a copy of the entries whose values are still held. */
    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        synchronized (lock()) {
            expunge();
            // Only values still reachable are copied, and the returned set belongs to the copy, so
            // changes to it don't reach this map.
            Map<K, V> live = new LinkedHashMap<>();
            for (Map.Entry<K, SoftValue<K, V>> e : _map.entrySet()) {
                V v = e.getValue().get();
                if (v != null) {
                    live.put(e.getKey(), v);
                }
            }
            return live.entrySet();
        }
    }
}
