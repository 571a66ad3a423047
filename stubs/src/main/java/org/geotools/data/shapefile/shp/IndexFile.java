// Stand-in for GeoTools' IndexFile (gt-shapefile): reads the record offsets of a .shx file.
package org.geotools.data.shapefile.shp;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.geotools.data.shapefile.files.ShpFileType;
import org.geotools.data.shapefile.files.ShpFiles;

/** The .shx index: the offset and content length of each record, in 16-bit words (big-endian). */
public class IndexFile {
    private final ByteBuffer buffer;

    public IndexFile(ShpFiles shpFiles, boolean useMemoryMapped) throws IOException {
        // The whole .shx file is read into a heap buffer and useMemoryMapped is ignored, unlike
        // GeoTools, which maps the file when asked.
        buffer = ByteBuffer.wrap(Files.readAllBytes(shpFiles.getFile(ShpFileType.SHX).toPath())).order(ByteOrder.BIG_ENDIAN);
        new ShapefileHeader().read(buffer, false);
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    public int getRecordCount() {
        return (buffer.limit() - 100) / 8;
    }

    /** The offset of a record header in 16-bit words. */
    public int getOffset(int index) {
        return buffer.getInt(100 + 8 * index);
    }

    public int getOffsetInBytes(int index) {
        return 2 * getOffset(index);
    }

    /** The content length of a record in 16-bit words. */
    public int getContentLength(int index) {
        return buffer.getInt(104 + 8 * index);
    }

    public void close() throws IOException {
    }
}
