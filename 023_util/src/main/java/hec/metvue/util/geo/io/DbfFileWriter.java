/*
 * Wraps the GeoTools dBase writer so it can serve as a try-with-resources resource, and keeps a
 * reference to the ShapefileVectorWriter that created it.
 */
package hec.metvue.util.geo.io;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;
import java.util.TimeZone;

import org.geotools.data.shapefile.dbf.DbaseFileHeader;
import org.geotools.data.shapefile.dbf.DbaseFileWriter;

/**
 * A dBaseIV format file writer that can be used as a
 * {@code try-with-resources} resource, closing the underlying
 * channel when done.
 **/
class DbfFileWriter extends DbaseFileWriter implements AutoCloseable {
    /**
     * Set by every constructor; nothing in this class reads it.
     */
    final ShapefileVectorWriter owner;

    /**
     * Uses the header and output channel with the parent's default charset and time zone.
     */
    public DbfFileWriter(ShapefileVectorWriter owner, DbaseFileHeader header, WritableByteChannel out) throws IOException {
        super(header, out);
        this.owner = owner;
    }

    /**
     * Like the two-argument form, but field text is encoded with the given charset.
     */
    public DbfFileWriter(ShapefileVectorWriter owner, DbaseFileHeader header, WritableByteChannel out, Charset charset) throws IOException {
        super(header, out, charset);
        this.owner = owner;
    }

    /**
     * Also passes a time zone, which the parent uses when it writes date fields.
     */
    public DbfFileWriter(ShapefileVectorWriter owner, DbaseFileHeader header, WritableByteChannel out, Charset charset, TimeZone tz) throws IOException {
        super(header, out, charset, tz);
        this.owner = owner;
    }
    
    @Override
    public void close() throws IOException {
        // Delegates to DbaseFileWriter, so a try-with-resources block ends the write the same way
        // an explicit close would.
        super.close();
    }    
}
