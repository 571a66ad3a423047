// Stand-in for GeoTools' ShpFileType (gt-shapefile): the files that make up a shapefile.
package org.geotools.data.shapefile.files;

/** The member files of a shapefile, by extension. */
public enum ShpFileType {
    /**
     * Only four member types here; GeoTools also has others, such as the spatial index (qix) and
     * the charset (cpg) files.
     */
    SHP("shp"), SHX("shx"), DBF("dbf"), PRJ("prj");

    /** The extension, lower case, without the dot. */
    public final String extension;

    ShpFileType(String extension) {
        this.extension = extension;
    }
}
