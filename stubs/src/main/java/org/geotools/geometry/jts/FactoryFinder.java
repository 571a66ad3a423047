// Stand-in for GeoTools' geometry FactoryFinder (gt-main): hands out a JTS geometry factory.
package org.geotools.geometry.jts;

import com.vividsolutions.jts.geom.GeometryFactory;

/**
 * Finds the JTS geometry factory.
 */
public class FactoryFinder {

    /** The default JTS geometry factory; the hints are not used. */
    public static GeometryFactory getGeometryFactory(Object hints) {
        return JTSFactoryFinder.getGeometryFactory();
    }
}
