// Stand-in for GeoTools' DataStore (gt-main): a source of feature types and their features.
package org.geotools.data;

import java.io.IOException;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureSource;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.Name;

/** Feature types by name, and a feature source for each. */
public interface DataStore {
    String[] getTypeNames() throws IOException;

    List<Name> getNames() throws IOException;

    SimpleFeatureType getSchema(Name name) throws IOException;

    SimpleFeatureSource getFeatureSource(String typeName) throws IOException;

    SimpleFeatureSource getFeatureSource(Name typeName) throws IOException;

    ServiceInfo getInfo();

    void dispose();
}
