// Stand-in for GeoTools' ShpFiles (gt-shapefile): locates the .shp/.shx/.dbf/.prj files of one shapefile.
package org.geotools.data.shapefile.files;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/** The member files of one shapefile, named after its .shp file (a path or a file URL). */
public class ShpFiles implements AutoCloseable {
    private final Map<ShpFileType, File> files = new EnumMap<>(ShpFileType.class);

    public ShpFiles(String fileOrUrl) throws MalformedURLException {
        this(toFile(fileOrUrl));
    }

    public ShpFiles(URL url) throws MalformedURLException {
        this(url.toString());
    }

    public ShpFiles(File shp) {
        String path = shp.getAbsolutePath();
        int dot = path.lastIndexOf('.');
        String base = dot > path.lastIndexOf(File.separatorChar) ? path.substring(0, dot) : path;
        boolean upper = path.endsWith(".SHP");
        for (ShpFileType type : ShpFileType.values()) {
            File lower = new File(base + "." + type.extension);
            File capital = new File(base + "." + type.extension.toUpperCase());
            files.put(type, lower.exists() || (!capital.exists() && !upper) ? lower : capital);
        }
    }

    private static File toFile(String fileOrUrl) throws MalformedURLException {
        if (fileOrUrl.startsWith("file:")) {
            try {
                return new File(URI.create(fileOrUrl.replace(" ", "%20")));
            } catch (IllegalArgumentException e) {
                throw new MalformedURLException(fileOrUrl);
            }
        }
        return new File(fileOrUrl);
    }

    /** The file of the given type, whether or not it exists. */
    public File getFile(ShpFileType type) {
        return files.get(type);
    }

    /** The file URL of the given type ("file:///..."). */
    public String get(ShpFileType type) {
        return files.get(type).toPath().toUri().toString();
    }

    /** The file URLs of all member types. */
    public Map<ShpFileType, String> getFileNames() {
        Map<ShpFileType, String> names = new EnumMap<>(ShpFileType.class);
        for (ShpFileType type : ShpFileType.values()) {
            names.put(type, get(type));
        }
        return names;
    }

    /** True if the file of the given type exists. */
    public boolean exists(ShpFileType type) {
        return files.get(type).exists();
    }

    /** Logs the files in use; the files are opened and closed by each reader, so no locks are held. */
    public void logCurrentLockers(Level level) {
        // This stub tracks no lockers, so this always logs one fixed line and dispose does
        // nothing. GeoTools records each reader and writer that holds a lock on these files, logs
        // them here, and has dispose report and clear any that are still held.
        Logger.getLogger(ShpFiles.class.getName()).log(level, "No locks held on {0}", files.get(ShpFileType.SHP));
    }

    /** Releases the files; the readers and writers close their own channels. */
    public void dispose() {
    }

    /** Same as dispose. */
    @Override
    public void close() {
        dispose();
    }
}
