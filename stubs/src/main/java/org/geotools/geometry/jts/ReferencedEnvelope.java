// Stand-in for GeoTools' ReferencedEnvelope (gt-main): a JTS envelope with its coordinate reference system.
package org.geotools.geometry.jts;

import com.vividsolutions.jts.geom.Envelope;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * An envelope in the coordinates of a coordinate reference system.
 */
public class ReferencedEnvelope extends Envelope {

    private final CoordinateReferenceSystem _crs;

    /** An envelope of x1..x2, y1..y2 in the given system (which may be null). */
    public ReferencedEnvelope(double x1, double x2, double y1, double y2, CoordinateReferenceSystem crs) {
        // This stub never checks the dimension of the coordinate reference system, whereas
        // GeoTools' constructor throws a MismatchedDimensionException when the system is not
        // two-dimensional.
        super(x1, x2, y1, y2);
        _crs = crs;
    }

    /** A copy of the envelope in the given system (which may be null). */
    public ReferencedEnvelope(Envelope envelope, CoordinateReferenceSystem crs) {
        super(envelope);
        _crs = crs;
    }

    /** The coordinate reference system, or null. */
    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return _crs;
    }
}
