// Stand-in for the OpenGIS Filter (GeoTools' gt-opengis): selects features.
package org.opengis.filter;

/** Selects the objects for which it evaluates true. */
public interface Filter {
    /** Selects everything. */
    Filter INCLUDE = object -> true;

    /**
     * No visitor accept(), unlike GeoTools.
     */
    boolean evaluate(Object object);
}
