/*
 * Checked exception holding only a message; the package-visible constructor ignores its
 * placeholder argument.
 */
package hec.metvue.base.tin.spatialUtil;

class TinSpatialException extends Exception {

    private TinSpatialException(String message) {
        super(message);
    }

    TinSpatialException(String message, TinSpatialPlaceholder placeholder) {
        this(message);
    }

}
