package rma.util.lookup;

/**
 * Lookups of a named folder of registrations. Hands on to NetBeans'
 * {@link org.openide.util.lookup.Lookups}.
 */
public final class Lookups {

    private Lookups() {
    }

    /**
     * @param path folder such as "hec/data/Parameter"; instances are registered in
     *        META-INF/namedservices/path/type-name files on the class path
     * @return the lookup of the instances registered under the path
     */
    public static Lookup forPath(String path) {
        // Each call builds a new wrapper around a new folder lookup.
        return new Lookup(org.openide.util.lookup.Lookups.forPath(path));
    }
}
