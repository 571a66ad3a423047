// Stand-in for GeoTools' CollectionFeatureSource (gt-main): a read-only feature source over a feature collection.
package org.geotools.data.collection;

import java.util.ArrayList;
import java.util.List;

import org.geotools.data.Query;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.filter.Filter;

/** Serves the features of a collection. */
public class CollectionFeatureSource implements SimpleFeatureSource {
    private final FeatureCollection<SimpleFeatureType, SimpleFeature> collection;

    public CollectionFeatureSource(FeatureCollection<SimpleFeatureType, SimpleFeature> collection) {
        this.collection = collection;
    }

    @Override
    public SimpleFeatureType getSchema() {
        return collection.getSchema();
    }

    /**
     * Counts by the query's start index and feature limit alone and ignores its filter, unlike
     * GeoTools, where the count is of the features the query's filter selects.
     */
    @Override
    public int getCount(Query query) {
        return Math.max(0, Math.min(collection.size() - query.getStartIndex(), query.getMaxFeatures()));
    }

    @Override
    public ReferencedEnvelope getBounds() {
        return collection.getBounds();
    }

    @Override
    public FeatureCollection<SimpleFeatureType, SimpleFeature> getFeatures() {
        return collection;
    }

    @Override
    public FeatureCollection<SimpleFeatureType, SimpleFeature> getFeatures(Filter filter) {
        if (filter == Filter.INCLUDE) {
            return collection;
        }
        List<SimpleFeature> selected = new ArrayList<>();
        try (FeatureIterator<SimpleFeature> it = collection.features()) {
            while (it.hasNext()) {
                SimpleFeature feature = it.next();
                if (filter.evaluate(feature)) {
                    selected.add(feature);
                }
            }
        }
        return new ListFeatureCollection(collection.getSchema(), selected);
    }
}
