// Stand-in for GeoTools' SimpleFeatureBuilder (gt-main): makes a feature from its values.
package org.geotools.feature.simple;

import java.util.concurrent.atomic.AtomicLong;

import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

/** Builds features. */
public class SimpleFeatureBuilder {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    /** A feature of the type with the values in attribute order; a null id gets a generated one. */
    public static SimpleFeature build(SimpleFeatureType type, Object[] values, String id) {
        // A null id becomes "fid-" plus a counter here, where GeoTools appends a unique UID-based
        // string.
        return new SimpleFeature(id == null ? "fid-" + NEXT_ID.getAndIncrement() : id, type, values);
    }
}
