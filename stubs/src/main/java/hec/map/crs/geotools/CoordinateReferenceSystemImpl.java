// Stand-in for hec.map.crs.geotools.CoordinateReferenceSystemImpl (HEC map library): the map library's coordinate system on a GeoAPI one (Apache SIS).
package hec.map.crs.geotools;

import org.apache.sis.referencing.CRS;
import org.opengis.util.FactoryException;

/**
 * A coordinate reference system of the map library that wraps a GeoAPI one.
 */
public class CoordinateReferenceSystemImpl implements hec.map.crs.CoordinateReferenceSystem {
    private final org.opengis.referencing.crs.CoordinateReferenceSystem crs;

    public CoordinateReferenceSystemImpl(org.opengis.referencing.crs.CoordinateReferenceSystem crs) {
        this.crs = crs;
    }

    /**
     * @param wkt the system as Well-Known Text
     * @throws FactoryException when the text can't be read
     */
    public CoordinateReferenceSystemImpl(String wkt) throws FactoryException {
        this(CRS.fromWKT(wkt));
    }

    public org.opengis.referencing.crs.CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return crs;
    }

    @Override
    public String toWKT() {
        return crs.toWKT();
    }

    @Override
    public String getName() {
        return crs.getName().getCode();
    }

    @Override
    public String toString() {
        return getName();
    }
}
