package hec.metvue.util.geo.io;

import java.io.IOException;

import org.geotools.data.shapefile.files.ShpFiles;

/**
 * A wrapper of geotools ShpFiles to conform to the {@code try-with-resources}
 * paradigm that uses {@code close()} method instead of {@code dispose()} for
 * clean release of the underlying resource.  Otherwise, completely
 * inherits the underlying class.
 */
final class DisposableShpFiles extends ShpFiles implements AutoCloseable {
    public DisposableShpFiles(String url) throws IOException {
        super(url);
    }

    /**
     * dispose() releases the shapefile resources; with no throws clause, callers need no catch for
     * the implicit close.
     */
    @Override
    public void close()  {
        super.dispose();
    }
}
