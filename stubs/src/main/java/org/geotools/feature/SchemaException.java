// Stand-in for GeoTools' SchemaException (gt-main).
package org.geotools.feature;

/** A feature type that cannot be built. */
public class SchemaException extends Exception {
    public SchemaException(String message) {
        super(message);
    }
}
