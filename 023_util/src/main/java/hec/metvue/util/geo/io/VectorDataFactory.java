/*
 * Caches one reader per absolute shapefile path in a static map, guarded by the class lock. Plain
 * paths go straight to getGeoDataProcessor. For zip containers, each .shp entry's group is copied
 * flat into a directory when files are missing, and the reader of the unpacked .shp is returned
 * tagged with the container. Unpacking evicts and closes any cached reader for that path, and
 * removeMapFromCache lets callers evict one.
 */
package hec.metvue.util.geo.io;

import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Opens vector map files, one shared reader a file: shapefiles directly, and the shapefiles of a
 * zip after unpacking them into a directory.
 */
public class VectorDataFactory {

    /** When the files of a zipped shapefile are unpacked over those already in the directory. */
    public enum FILEOVERWRITEOPTION {
        /** Unpack when any file of the shapefile's group (.shp, .shx, .dbf, .prj) is missing. */
        ifpartialgroupexists
    }

    private static final String[] GROUP_EXTENSIONS = {".shp", ".shx", ".dbf", ".prj"};
    /**
     * Keyed by absolute path, so relative and absolute spellings of one file share a reader; only
     * .shp paths are ever added.
     */
    private static final Map<String, IVectorDataReader> readers = new HashMap<>();

    private VectorDataFactory() {
    }

    /** The reader of a shapefile (.shp), or null when the file is of another kind. */
    public static synchronized IVectorDataReader getGeoDataProcessor(String path) {
        String key = new File(path).getAbsolutePath();
        IVectorDataReader reader = readers.get(key);
        // The extension test ignores case under Locale.ROOT, so "RIVERS.SHP" is accepted whatever
        // the default locale. A non-.shp path that was never cached returns null.
        if (reader == null && key.toLowerCase(Locale.ROOT).endsWith(".shp")) {
            reader = new ShapefileVectorReader(key, false);
            readers.put(key, reader);
        }
        return reader;
    }

    /**
     * The readers of the maps in a zip container, unpacked into the directory, or of the one map
     * mapId names (in the container, or on its own when the container is null). Unpacked files are
     * deleted when the program ends if purge is set.
     */
    public static List<IVectorDataReader> getGeoDataProcessors(String container, String mapId, String directory,
            FILEOVERWRITEOPTION option, boolean purge) throws IOException {
        List<IVectorDataReader> result = new ArrayList<>();
        if (container == null) {
            // Yields an empty list when mapId is null, not an existing file, or not a shapefile.
            // The second call returns the reader the first one cached.
            if (mapId != null && new File(mapId).isFile() && getGeoDataProcessor(mapId) != null) {
                result.add(getGeoDataProcessor(mapId));
            }
            return result;
        }
        // With no directory given, files are unpacked into the JVM temporary directory.
        File dir = new File(directory == null ? System.getProperty("java.io.tmpdir") : directory);
        // Only mapId's file name is compared, ignoring case, so "x/Rivers.shp" selects an entry
        // "rivers.shp" in any zip folder.
        String wanted = mapId == null ? null : new File(mapId).getName();
        try (ZipFile zip = new ZipFile(container)) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                String name = new File(entry.getName()).getName();
                if (entry.isDirectory() || !name.toLowerCase(Locale.ROOT).endsWith(".shp")
                        || (wanted != null && !wanted.equalsIgnoreCase(name))) {
                    continue;
                }
                File shp = new File(dir, name);
                // With a null option nothing is unpacked, and the reader opens whatever is already
                // in the directory.
                if (option == FILEOVERWRITEOPTION.ifpartialgroupexists && !groupComplete(zip, entry, dir)) {
                    unpackGroup(zip, entry, dir, purge);
                }
                // The path ends in .shp, so this never returns null.
                IVectorDataReader reader = getGeoDataProcessor(shp.getPath());
                reader.setMediaType(IVectorDataReader.MEDIATYPE.shapefileInZip);
                reader.setMapContainer(container);
                result.add(reader);
            }
        }
        return result;
    }

    /** The prefix of an entry's path without its extension. */
    private static String base(ZipEntry entry) {
        // Drops the four characters of ".shp": "maps/rivers.shp" gives "maps/rivers", so sibling
        // files are looked up in the same zip folder.
        return entry.getName().substring(0, entry.getName().length() - 4);
    }

    /** True when every file of the shapefile's group that the zip holds is already in the directory. */
    private static boolean groupComplete(ZipFile zip, ZipEntry shp, File dir) {
        for (String ext : GROUP_EXTENSIONS) {
            ZipEntry member = findMember(zip, base(shp) + ext);
            // Members the zip does not hold, such as a missing .prj, are not counted as missing.
            if (member != null && !new File(dir, new File(member.getName()).getName()).isFile()) {
                return false;
            }
        }
        return true;
    }

    private static ZipEntry findMember(ZipFile zip, String name) {
        for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
            ZipEntry entry = entries.nextElement();
            // Matches full entry paths ignoring case, so "maps/rivers.SHX" is found for
            // "maps/rivers.shx"; the first match wins.
            if (entry.getName().equalsIgnoreCase(name)) {
                return entry;
            }
        }
        return null;
    }

    private static void unpackGroup(ZipFile zip, ZipEntry shp, File dir, boolean purge) throws IOException {
        Files.createDirectories(dir.toPath());
        for (String ext : GROUP_EXTENSIONS) {
            ZipEntry member = findMember(zip, base(shp) + ext);
            if (member == null) {
                continue;
            }
            File target = new File(dir, new File(member.getName()).getName());
            try (InputStream in = zip.getInputStream(member)) {
                // REPLACE_EXISTING overwrites older files of a partial group, so every member
                // comes from this zip.
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            if (purge) {
                target.deleteOnExit();
            }
        }
        // Takes the lock the static synchronized methods use, since the copying above runs without
        // it. The key is built the same way getGeoDataProcessors builds it, so the reader over the
        // old files is closed and the next lookup opens the new ones.
        synchronized (VectorDataFactory.class) {
            IVectorDataReader stale = readers.remove(new File(dir, new File(shp.getName()).getName()).getAbsolutePath());
            if (stale != null) {
                stale.close();
            }
        }
    }

    /** Forgets the reader (closing it), so the next request for its file opens the file again. */
    public static synchronized void removeMapFromCache(IVectorDataReader reader) {
        for (Iterator<IVectorDataReader> it = readers.values().iterator(); it.hasNext();) {
            IVectorDataReader cached = it.next();
            // Matches by identity or by equalsLaxCheck, so every cached entry loosely equal to the
            // reader is removed and closed, not only the first.
            if (cached == reader || cached.equalsLaxCheck(reader)) {
                it.remove();
                cached.close();
            }
        }
    }
}
