// Stand-in for GeoTools' FeatureIterator (gt-main).
package org.geotools.feature;

/** Walks the features of a collection once; close releases it. */
public interface FeatureIterator<F> extends AutoCloseable {
    boolean hasNext();

    F next();

    @Override
    void close();
}
