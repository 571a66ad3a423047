// Stand-in for GeoTools' ShapefileReader (gt-shapefile): reads the records of a .shp file as JTS geometries.
package org.geotools.data.shapefile.shp;

import com.vividsolutions.jts.geom.GeometryFactory;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.geotools.data.shapefile.files.ShpFileType;
import org.geotools.data.shapefile.files.ShpFiles;

/** Reads a .shp file record by record, or a record at a byte offset. */
public class ShapefileReader {
    private ByteBuffer buffer;
    private final ShapefileHeader header = new ShapefileHeader();
    private final GeometryFactory factory;
    private int position = 100;

    /** One record: its byte offset in the file and its shape. */
    public final class Record {
        private final int offset;

        Record(int offset) {
            this.offset = offset;
        }

        /** The byte offset of the record header. */
        public int offset() {
            return offset;
        }

        /** The record's geometry, null for a null shape. */
        public Object shape() {
            return shapeAt(offset);
        }
    }

    public ShapefileReader(ShpFiles shpFiles, boolean strict, boolean useMemoryMapped, GeometryFactory factory) throws IOException {
        this.factory = factory;
        // The whole .shp file is read into a heap buffer and useMemoryMapped is ignored, unlike
        // GeoTools, which maps the file when asked.
        buffer = ByteBuffer.wrap(Files.readAllBytes(shpFiles.getFile(ShpFileType.SHP).toPath()));
        header.read(buffer, strict);
    }

    public ShapefileHeader getHeader() {
        return header;
    }

    /** True while another record follows. */
    public boolean hasNext() {
        return buffer != null && position + 12 <= buffer.limit();
    }

    /** The next record. */
    public Record nextRecord() {
        Record record = new Record(position);
        position += 8 + 2 * buffer.order(ByteOrder.BIG_ENDIAN).getInt(position + 4);
        return record;
    }

    /** The geometry of the record whose header starts at the byte offset, null for a null shape. */
    public synchronized Object shapeAt(int offset) {
        ByteBuffer record = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        record.position(offset + 8);
        ShapeType type = ShapeType.forID(record.getInt());
        if (type == null || type == ShapeType.NULL) {
            return null;
        }
        return new JtsShapeHandler(type, factory).read(record, type, false);
    }

    /** Records are reached by offset; the index is read by IndexFile. */
    public void disableShxUsage() {
    }

    public void close() throws IOException {
        buffer = null;
    }
}
