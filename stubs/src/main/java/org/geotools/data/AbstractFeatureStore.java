// Stand-in for GeoTools' AbstractFeatureStore (gt-main): the base of writable feature sources.
package org.geotools.data;

import org.geotools.data.simple.SimpleFeatureSource;

/** A feature source that can also be written; the stand-in's data stores serve only read-only sources. */
public abstract class AbstractFeatureStore implements SimpleFeatureSource {
}
