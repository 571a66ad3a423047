package hec.metvue.util.geo.io;

import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Opens vector map files, one shared reader a file. The shapefile reader is built on GeoTools and
 * is bound when first asked for, so this factory stands without it.
 */
public class VectorDataFactory {
    private static final String SHAPEFILE_READER = "hec.metvue.util.geo.io.ShapefileVectorReader";
    private static final Map<String, IVectorDataReader> readers = new HashMap<>();

    private VectorDataFactory() {
    }

    /** The reader of a shapefile (.shp or .zip), or null when the file is of another kind or cannot be read. */
    public static synchronized IVectorDataReader getGeoDataProcessor(String path) {
        String key = new File(path).getAbsolutePath();
        IVectorDataReader reader = readers.get(key);
        String lower = key.toLowerCase(Locale.ROOT);
        if (reader == null && (lower.endsWith(".shp") || lower.endsWith(".zip"))) {
            try {
                reader = (IVectorDataReader) Class.forName(SHAPEFILE_READER).getConstructor(String.class, boolean.class)
                        .newInstance(key, false);
                readers.put(key, reader);
            } catch (ReflectiveOperationException | LinkageError ex) {
                Logger.getLogger(VectorDataFactory.class.getName()).log(Level.WARNING, "Cannot read " + key, ex);
            }
        }
        return reader;
    }
}
