// Stand-in for GeoTools' ShapeType (gt-shapefile): the ESRI shape types and their handlers.
package org.geotools.data.shapefile.shp;

import com.vividsolutions.jts.geom.GeometryFactory;

/** The ESRI shapefile shape types, with their numeric codes. */
public enum ShapeType {
    NULL(0), POINT(1), ARC(3), POLYGON(5), MULTIPOINT(8),
    POINTZ(11), ARCZ(13), POLYGONZ(15), MULTIPOINTZ(18),
    POINTM(21), ARCM(23), POLYGONM(25), MULTIPOINTM(28);

    /** The code stored in the files. */
    public final int id;

    ShapeType(int id) {
        this.id = id;
    }

    /** The type of a code, or null for an unknown code. */
    public static ShapeType forID(int id) {
        for (ShapeType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        // An unknown code gives null here, whereas GeoTools returns its UNDEFINED type.
        return null;
    }

    public boolean isPointType() {
        return id % 10 == 1;
    }

    public boolean isLineType() {
        return id % 10 == 3;
    }

    public boolean isPolygonType() {
        return id % 10 == 5;
    }

    public boolean isMultiPointType() {
        return id % 10 == 8;
    }

    /** True for the types that carry Z values (and M values). */
    public boolean hasZ() {
        return id > 10 && id < 20;
    }

    /** True for the types that carry M values. */
    public boolean hasM() {
        return id > 10;
    }

    /** The handler that reads and writes shapes of this type. */
    public ShapeHandler getShapeHandler(GeometryFactory factory) throws ShapefileException {
        if (this == NULL) {
            throw new ShapefileException("No handler for shape type " + this);
        }
        return new JtsShapeHandler(this, factory);
    }
}
