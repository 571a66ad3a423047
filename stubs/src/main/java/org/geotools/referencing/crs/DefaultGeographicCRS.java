// Stand-in for GeoTools' DefaultGeographicCRS (gt-referencing), on Apache SIS's geographic CRS.
package org.geotools.referencing.crs;

import org.apache.sis.referencing.CommonCRS;
import org.opengis.referencing.crs.GeographicCRS;

/**
 * A geographic coordinate reference system.
 */
public class DefaultGeographicCRS extends org.apache.sis.referencing.crs.DefaultGeographicCRS {

    /** WGS 84, longitude before latitude, in degrees. */
    public static final DefaultGeographicCRS WGS84 = new DefaultGeographicCRS(CommonCRS.WGS84.normalizedGeographic());

    protected DefaultGeographicCRS(GeographicCRS crs) {
        super(crs);
    }
}
