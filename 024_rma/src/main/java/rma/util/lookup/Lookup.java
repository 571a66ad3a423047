/*
 * Wraps a NetBeans lookup so that callers query services through this type. The default instance
 * is built once, when the class loads. Every query is passed straight to the wrapped lookup.
 */
package rma.util.lookup;

import java.util.Collection;

/**
 * Finds registered service instances. Hands on to NetBeans' {@link org.openide.util.Lookup}, which
 * reads the META-INF/services registrations on the class path.
 */
public final class Lookup {

    private static final Lookup DEFAULT = new Lookup(org.openide.util.Lookup.getDefault());

    private final org.openide.util.Lookup _delegate;

    /**
     * Package-private so that Lookups can wrap folder lookups in the same type.
     */
    Lookup(org.openide.util.Lookup delegate) {
        _delegate = delegate;
    }

    /** @return the lookup of all services registered on the class path. */
    public static Lookup getDefault() {
        return DEFAULT;
    }

    /** @return the first registered instance of the type, or null. */
    public <T> T lookup(Class<T> type) {
        return _delegate.lookup(type);
    }

    /** @return every registered instance of the type. */
    public <T> Collection<? extends T> lookupAll(Class<T> type) {
        return _delegate.lookupAll(type);
    }

    /** @return the live result of a query for the type; its allInstances() lists the instances. */
    public <T> org.openide.util.Lookup.Result<T> lookupResult(Class<T> type) {
        return _delegate.lookupResult(type);
    }
}
