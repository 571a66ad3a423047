// Stand-in for GeoTools' SimpleFeatureSource (gt-main).
package org.geotools.data.simple;

import org.geotools.data.FeatureSource;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

/** A feature source of simple features. */
public interface SimpleFeatureSource extends FeatureSource<SimpleFeatureType, SimpleFeature> {
}
