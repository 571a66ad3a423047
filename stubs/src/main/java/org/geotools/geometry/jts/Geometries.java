// Stand-in for GeoTools' Geometries (gt-main): the kinds of JTS geometry.
package org.geotools.geometry.jts;

import com.vividsolutions.jts.geom.Geometry;

/**
 * The kinds of JTS geometry, by their type name.
 */
public enum Geometries {
    POINT("Point"), LINESTRING("LineString"), POLYGON("Polygon"), MULTIPOINT("MultiPoint"),
    MULTILINESTRING("MultiLineString"), MULTIPOLYGON("MultiPolygon"), GEOMETRYCOLLECTION("GeometryCollection");

    private final String _name;

    Geometries(String name) {
        _name = name;
    }

    /** The kind of the geometry, or null for null or an unknown type. */
    public static Geometries get(Geometry geometry) {
        if (geometry != null) {
            for (Geometries g : values()) {
                if (g._name.equals(geometry.getGeometryType()) || (g == LINESTRING && geometry instanceof com.vividsolutions.jts.geom.LineString)) {
                    return g;
                }
            }
        }
        return null;
    }
}
