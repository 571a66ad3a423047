// Stand-in for GeoTools' ShapefileException (gt-shapefile).
package org.geotools.data.shapefile.shp;

import java.io.IOException;

/** A shapefile that cannot be read or written. */
public class ShapefileException extends IOException {
    public ShapefileException(String message) {
        super(message);
    }
}
