// Stand-in for GeoTools' ShapefileWriter (gt-shapefile): writes the .shp and .shx files of JTS geometries.
package org.geotools.data.shapefile.shp;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/** Writes the headers, then one record a geometry, to a .shp and a .shx channel. */
public class ShapefileWriter {
    private final FileChannel shpChannel;
    private final FileChannel shxChannel;
    private ShapeHandler handler;
    private int recordNumber;
    private int offset;

    public ShapefileWriter(FileChannel shpChannel, FileChannel shxChannel) {
        this.shpChannel = shpChannel;
        this.shxChannel = shxChannel;
    }

    /**
     * Writes both headers. fileLength is the byte length of all records (headers included) after the
     * 100-byte file header.
     */
    public void writeHeaders(Envelope bounds, ShapeType type, int numberOfGeometries, int fileLength) throws IOException {
        handler = type.getShapeHandler(new GeometryFactory());
        Envelope e = bounds == null ? new Envelope(0, 0, 0, 0) : bounds;
        ByteBuffer buffer = ByteBuffer.allocate(100);
        ShapefileHeader.write(buffer, type, (100 + fileLength) / 2, e.getMinX(), e.getMinY(), e.getMaxX(), e.getMaxY());
        shpChannel.position(0);
        shpChannel.write(buffer.flip());
        buffer.clear();
        ShapefileHeader.write(buffer, type, (100 + 8 * numberOfGeometries) / 2, e.getMinX(), e.getMinY(), e.getMaxX(), e.getMaxY());
        shxChannel.position(0);
        shxChannel.write(buffer.flip());
        recordNumber = 0;
        offset = 100;
    }

    /** Writes one record (a null geometry as a null shape) and its index entry. */
    public void writeGeometry(Geometry geometry) throws IOException {
        int length = geometry == null ? 4 : handler.getLength(geometry);
        ByteBuffer record = ByteBuffer.allocate(8 + length).order(ByteOrder.BIG_ENDIAN);
        record.putInt(++recordNumber).putInt(length / 2);
        record.order(ByteOrder.LITTLE_ENDIAN);
        if (geometry == null) {
            record.putInt(ShapeType.NULL.id);
        } else {
            record.putInt(handler.getShapeType().id);
            handler.write(record, geometry);
        }
        shpChannel.write(record.flip());
        ByteBuffer index = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN);
        index.putInt(offset / 2).putInt(length / 2);
        shxChannel.write(index.flip());
        offset += 8 + length;
    }

    /** Cuts both files at what was written and closes the channels. */
    public void close() throws IOException {
        shpChannel.truncate(shpChannel.position());
        shxChannel.truncate(shxChannel.position());
        shpChannel.close();
        shxChannel.close();
    }
}
