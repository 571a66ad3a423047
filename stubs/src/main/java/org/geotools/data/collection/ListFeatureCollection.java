// Stand-in for GeoTools' ListFeatureCollection (gt-main): a feature collection held in a list.
package org.geotools.data.collection;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

/** Features of one type kept in memory, in order. */
public class ListFeatureCollection implements FeatureCollection<SimpleFeatureType, SimpleFeature> {
    private final SimpleFeatureType schema;
    private final List<SimpleFeature> features;

    public ListFeatureCollection(SimpleFeatureType schema, List<SimpleFeature> features) {
        this.schema = schema;
        // Copies the list, so later changes to the caller's list are not seen; GeoTools'
        // ListFeatureCollection keeps and uses the very list it is given.
        this.features = new ArrayList<>(features);
    }

    @Override
    public SimpleFeatureType getSchema() {
        return schema;
    }

    @Override
    public int size() {
        return features.size();
    }

    @Override
    public FeatureIterator<SimpleFeature> features() {
        return new ListIterator(features.iterator());
    }

    private static final class ListIterator implements FeatureIterator<SimpleFeature> {
        private final Iterator<SimpleFeature> iterator;

        ListIterator(Iterator<SimpleFeature> iterator) {
            this.iterator = iterator;
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public SimpleFeature next() {
            return iterator.next();
        }

        @Override
        public void close() {
        }
    }

    @Override
    public ReferencedEnvelope getBounds() {
        Envelope bounds = new Envelope();
        for (SimpleFeature feature : features) {
            Object g = feature.getDefaultGeometry();
            if (g instanceof Geometry) {
                bounds.expandToInclude(((Geometry) g).getEnvelopeInternal());
            }
        }
        return new ReferencedEnvelope(bounds, schema.getCoordinateReferenceSystem());
    }
}
