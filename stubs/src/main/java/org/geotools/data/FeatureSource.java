// Stand-in for GeoTools' FeatureSource (gt-main): read access to the features of one type.
package org.geotools.data;

import java.io.IOException;

import org.geotools.feature.FeatureCollection;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.filter.Filter;

/** The features of one type. */
public interface FeatureSource<T, F> {
    T getSchema();

    /** The number of features the query selects. */
    int getCount(Query query) throws IOException;

    ReferencedEnvelope getBounds() throws IOException;

    FeatureCollection<T, F> getFeatures() throws IOException;

    FeatureCollection<T, F> getFeatures(Filter filter) throws IOException;
}
