package hec.metvue.util.geo.io;

import java.io.IOException;

import org.geotools.data.shapefile.files.ShpFiles;

/**
 * Similar to the DbfFileWriter, this class exposes the underlying dispose() as
 * close() so it can be used as a {@code try-with-resources} resource, where
 * closure is handled implicitly.
 */
class ClosableShpFiles extends ShpFiles implements AutoCloseable {

    final ShapefileVectorWriter owner;

    public ClosableShpFiles(ShapefileVectorWriter hostingWriter, String shpFileLocation) throws IOException {
        super(shpFileLocation);
        owner = hostingWriter;
    }

    /**
     * close() maps to dispose() and declares no checked exception, so try-with-resources needs no
     * extra catch.
     */
    @Override
    public void close() {
        super.dispose();
    }
}
