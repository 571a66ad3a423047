/*
 * Weak reference used as a collection key. Its hash is fixed when it is made, and equality
 * compares the live referents.
 */
package hec.metvue.util.util;

import java.lang.ref.WeakReference;

/**
 * A weak reference whose hash is that of its referent when it was made, so it can stand in lists and maps
 * without keeping the referent alive.
 */
class WeakHashKey extends WeakReference<Object> {

    private final int _hash;

    WeakHashKey(Object referent) {
        super(referent);
        // Calls hashCode on the referent, so a null referent fails here. The hash stays fixed even
        // if the referent is later collected, which keeps the key findable by its hash.
        _hash = referent.hashCode();
    }

    @Override
    public int hashCode() {
        return _hash;
    }

    /**
     * Equal to another key with an equal, still-present referent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WeakHashKey)) {
            return false;
        }
        Object mine = get();
        // Once this referent has been collected, the key equals only itself, so a cleared key
        // never matches another.
        return mine != null && mine.equals(((WeakHashKey) o).get());
    }
}
