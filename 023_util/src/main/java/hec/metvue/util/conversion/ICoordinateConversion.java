/*
 * States the contract every converter meets: forward and inverse point conversion between lon/lat
 * degrees and projected x,y, the units and their scale, the WKT, and the kind of projection. The
 * overloads that take a store-in object let callers reuse one point across many conversions.
 */
package hec.metvue.util.conversion;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;

import java.awt.geom.Point2D;

/**
 * Converts between longitude/latitude in degrees and the x,y of one projection.
 */
public interface ICoordinateConversion extends Cloneable {

    /** The projections that the converters implement. */
    enum PROJECTION { Lfm, AlbersEqualArea, StandardHydrologicGrid, Geographic }

    IXYPoint LLToXY(double lon, double lat);

    /**
     * In GeotoolsCoordinateConverter a null storeIn makes a new point, and the object written is
     * the one returned.
     */
    IXYPoint LLToXY(double lon, double lat, IXYPoint storeIn);

    Point2D LLToXY(double lon, double lat, Point2D storeIn, int forMapLowerPad);

    ILatLonPoint XYToLL(double x, double y);

    ILatLonPoint XYToLL(double x, double y, ILatLonPoint storeIn);

    Point2D XYToLL(double x, double y, Point2D storeIn, int forMapLowerPad);

    String getUnits();

    void setUnits(String units);

    /**
     * In GeotoolsCoordinateConverter this is the number of metres in one unit, 0.3048 for
     * international feet.
     */
    double getUnitMultiplier();

    void setUnitMultiplier(double multiplier);

    String getWKT();

    boolean isEqualArea();

    PROJECTION getProjectionType();

    ICoordinateConversion clone();
}
