// Stand-in for GeoTools' JTSFactoryFinder (gt-main): hands out a JTS geometry factory.
package org.geotools.geometry.jts;

import com.vividsolutions.jts.geom.GeometryFactory;

/**
 * Finds the JTS geometry factory.
 */
public class JTSFactoryFinder {

    private static final GeometryFactory FACTORY = new GeometryFactory();

    /** The default JTS geometry factory. */
    public static GeometryFactory getGeometryFactory() {
        return FACTORY;
    }
}
