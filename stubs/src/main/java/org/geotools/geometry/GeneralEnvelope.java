// Stand-in for GeoTools' GeneralEnvelope (gt-referencing), on Apache SIS's GeneralEnvelope.
package org.geotools.geometry;

import java.awt.geom.Rectangle2D;

/**
 * An envelope in the coordinates of a coordinate reference system.
 */
public class GeneralEnvelope extends org.apache.sis.geometry.GeneralEnvelope {

    /** The envelope from the lower to the upper corner. */
    public GeneralEnvelope(double[] lowerCorner, double[] upperCorner) {
        super(lowerCorner, upperCorner);
    }

    /** The first two dimensions as a rectangle. */
    public Rectangle2D toRectangle2D() {
        return new Rectangle2D.Double(getLower(0), getLower(1), getSpan(0), getSpan(1));
    }
}
