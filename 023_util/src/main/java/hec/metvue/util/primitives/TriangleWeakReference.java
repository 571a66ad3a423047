package hec.metvue.util.primitives;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Lets us attach extra data to a weak reference to aid with cleanup.
 */
class TriangleWeakReference<T> extends WeakReference<T> {
    final LazyTriangleList owner;
    private final int hash;

    public TriangleWeakReference(LazyTriangleList owner, T r, ReferenceQueue q) {
        super(r, q);
        this.owner = owner;
        // The hash is taken once from the referent, so it stays the same after the referent is
        // cleared and the key can still be found.
        this.hash = r.hashCode();
    }

    // implementing equals and hashCode so can be used as map key
    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality is identity only, so two references to one object are separate map keys.
        if (this == obj) {
            return true;
        }

        return false;
    }
}
