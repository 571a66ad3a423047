/*
 * Checked exception that getCoordinateInfo throws, carrying the parser's failure as its cause and
 * in its message.
 */
package hec.map.crs.geotools.ui;

/** The text given for a coordinate reference system does not describe one. */
public class CoordinateTransformException extends Exception {
    public CoordinateTransformException(String message, Throwable cause) {
        super(message, cause);
    }
}
