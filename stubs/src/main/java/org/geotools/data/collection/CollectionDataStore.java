// Stand-in for GeoTools' CollectionDataStore (gt-main): a data store of one feature collection.
package org.geotools.data.collection;

import java.net.URI;
import java.util.List;

import org.geotools.data.DataStore;
import org.geotools.data.ServiceInfo;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.FeatureCollection;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.Name;

/** Serves one feature collection as its only type; the source is the file it came from, if any. */
public class CollectionDataStore implements DataStore {
    private final FeatureCollection<SimpleFeatureType, SimpleFeature> collection;
    private final URI source;

    /**
     * Takes a source URI, which GeoTools' CollectionDataStore, made from the collection alone,
     * does not take.
     */
    public CollectionDataStore(FeatureCollection<SimpleFeatureType, SimpleFeature> collection, URI source) {
        this.collection = collection;
        this.source = source;
    }

    /** The collection, read when first needed. */
    protected FeatureCollection<SimpleFeatureType, SimpleFeature> getCollection() throws java.io.IOException {
        return collection;
    }

    @Override
    public String[] getTypeNames() throws java.io.IOException {
        return new String[] {getCollection().getSchema().getTypeName()};
    }

    @Override
    public List<Name> getNames() throws java.io.IOException {
        return List.of(getCollection().getSchema().getName());
    }

    @Override
    public SimpleFeatureType getSchema(Name name) throws java.io.IOException {
        return getFeatureSource(name).getSchema();
    }

    @Override
    public SimpleFeatureSource getFeatureSource(String typeName) throws java.io.IOException {
        if (!getCollection().getSchema().getTypeName().equals(typeName)) {
            throw new java.io.IOException("No type " + typeName);
        }
        return new CollectionFeatureSource(getCollection());
    }

    @Override
    public SimpleFeatureSource getFeatureSource(Name name) throws java.io.IOException {
        return getFeatureSource(name.getLocalPart());
    }

    @Override
    public ServiceInfo getInfo() {
        return () -> source;
    }

    /** Releases what the store holds; a store in memory holds nothing else. */
    @Override
    public void dispose() {
    }
}
