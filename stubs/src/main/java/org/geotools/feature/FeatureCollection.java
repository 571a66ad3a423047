// Stand-in for GeoTools' FeatureCollection (gt-main): a readable set of features of one type.
package org.geotools.feature;

import org.geotools.geometry.jts.ReferencedEnvelope;

/** Features of one type, read through an iterator. */
public interface FeatureCollection<T, F> {
    /**
     * Only four methods here; the GeoTools interface also has others, such as subCollection, sort,
     * contains and isEmpty.
     */
    T getSchema();

    FeatureIterator<F> features();

    int size();

    /** The bounds of the features' geometries. */
    ReferencedEnvelope getBounds();
}
