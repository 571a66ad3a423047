// Stand-in for GeoTools' DbaseFileException (gt-shapefile).
package org.geotools.data.shapefile.dbf;

import java.io.IOException;

/** A dBase file or field that cannot be read or written. */
public class DbaseFileException extends IOException {
    public DbaseFileException(String message) {
        super(message);
    }
}
