// Stand-in for GeoTools' ShapeHandler (gt-shapefile): reads and writes the content of shape records.
package org.geotools.data.shapefile.shp;

import java.nio.ByteBuffer;

/** Reads and writes shape record contents of one shape type (little-endian buffers). */
public interface ShapeHandler {
    ShapeType getShapeType();

    /** The geometry of a record content starting at the buffer's position (after the shape type code). */
    Object read(ByteBuffer buffer, ShapeType type, boolean flatGeometry);

    /** Writes the content of a geometry, without the shape type code. */
    void write(ByteBuffer buffer, Object geometry);

    /** The content length in bytes of a geometry's record, shape type code included. */
    int getLength(Object geometry);
}
