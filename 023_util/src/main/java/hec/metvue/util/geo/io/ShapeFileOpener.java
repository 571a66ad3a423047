/*
 * Redirects the file requests of an AiShapeMap, optionally into an unpack directory.
 */
package hec.metvue.util.geo.io;

import hec.map.aishape.AiShapeMap;

import java.io.File;

/**
 * Finds the shapefile that an {@link AiShapeMap} of a {@link ShapefileReader2} reads: the path as
 * given, or the file of that name in a directory (where a zipped map was unpacked) when one is set.
 */
class ShapeFileOpener implements AiShapeMap.FileOpener {

    final ShapefileReader2 owner;
    private final String directory;

    ShapeFileOpener(ShapefileReader2 owner, String directory) {
        this.owner = owner;
        this.directory = directory;
    }

    @Override
    public File getFile(String path) {
        // Only the last path component is kept, so "/a/b/rivers.shp" with directory "/tmp/x"
        // becomes "/tmp/x/rivers.shp".
        return directory == null ? new File(path) : new File(directory, new File(path).getName());
    }
}
