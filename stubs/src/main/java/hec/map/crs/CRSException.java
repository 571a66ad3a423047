// Stand-in for hec.map.crs.CRSException (HEC map library, not served by any registry): a coordinate system failure.
package hec.map.crs;

/** A failure to read or apply a coordinate reference system. */
public class CRSException extends Exception {
    public CRSException(String message) {
        super(message);
    }

    public CRSException(String message, Throwable cause) {
        super(message, cause);
    }
}
