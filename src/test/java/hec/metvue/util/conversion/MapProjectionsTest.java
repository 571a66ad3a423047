/*
 * Checks the hand-written map projections against known points and against themselves read back
 * from their own WKT. The cases are Albers equal-area in meters and feet, the SHG grid, and the
 * HRAP polar grid. Each converter must round-trip lon/lat to x/y, and the GeoTools converter built
 * from its WKT must give the same x/y. Skeleton grid info is built from an x/y box, and the
 * equal-area cache must choose standard parallels for a box and hand back the same converter for
 * it again.
 */
package hec.metvue.util.conversion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.HrapInfo;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.DateRange;

import java.awt.geom.Rectangle2D;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** The map projections against published points, and their WKT read back as coordinate systems. */
class MapProjectionsTest {

    @Test
    void albersMatchesSnyderExample() {
        // Snyder, Map Projections - A Working Manual, p. 292: Clarke 1866, parallels 29.5/45.5, origin 23N 96W.
        AlbersEqualArea albers = new AlbersEqualArea(Datum.NAD27, -96, 23, 29.5, 45.5, 0, 0, "m");
        IXYPoint xy = albers.LLToXY(-75, 35);
        assertEquals(1885472.7, xy.getX(), 0.1);
        assertEquals(1535925.0, xy.getY(), 0.1);
        // The inverse must return the starting point to within 1e-5 degree.
        ILatLonPoint ll = albers.XYToLL(xy.getX(), xy.getY());
        assertEquals(-75, ll.getLon(), 1e-5);
        assertEquals(35, ll.getLat(), 1e-5);
        // in feet with false offsets, which come off before the feet are turned into meters
        AlbersEqualArea feet = new AlbersEqualArea(Datum.NAD27, -96, 23, 29.5, 45.5, 1000, 2000, "ft");
        // Meters go to feet by dividing by 0.3048, then the false easting 1000 and northing 2000
        // are added.
        ILatLonPoint llFeet = feet.XYToLL(1885472.7 / 0.3048 + 1000, 1535925.0 / 0.3048 + 2000);
        assertEquals(-75, llFeet.getLon(), 1e-5);
        assertEquals(35, llFeet.getLat(), 1e-5);
    }

    @Test
    void shgWktReadsBackAsTheSameProjection() {
        StandardHydrologicGridConversion shg = new StandardHydrologicGridConversion();
        // The converter parsed from the SHG WKT must be equal-area and give the same x/y to within
        // a millimeter.
        ICoordinateConversion fromWkt = GeotoolsCoordinateConverter.getCoordinateConverter(shg.getWKT());
        assertTrue(fromWkt.isEqualArea());
        IXYPoint own = shg.LLToXY(-90.5, 38.6);
        IXYPoint other = fromWkt.LLToXY(-90.5, 38.6);
        assertEquals(own.getX(), other.getX(), 1e-3);
        assertEquals(own.getY(), other.getY(), 1e-3);
        ILatLonPoint back = fromWkt.XYToLL(other.getX(), other.getY());
        assertEquals(38.6, back.getLat(), 1e-8);
        // isSHGProjection returns the number an SHG projection was built with, and NaN for an
        // Albers with other parameters.
        assertEquals(2000, StandardHydrologicGridConversion.isSHGProjection(StandardHydrologicGridConversion.getShgProjection(2000)), 1e-6);
        assertTrue(Double.isNaN(StandardHydrologicGridConversion.isSHGProjection(new AlbersEqualArea(-96, 23, 30, 45, "m"))));

        // The box is in cell units and both ends count: x from 10 to 14 is 5 cells and y from 20
        // to 29 is 10.
        AlbersInfo info = StandardHydrologicGridConversion.makeSkeletonShgInfo(new MinMaxBox(new XYPoint(10, 20), new XYPoint(14, 29)),
                2000, "MM", new DateRange(new Date(0), new Date(3600000)), 1);
        assertEquals(10, info.getLowerLeftCellX());
        assertEquals(5, info.getNumberOfCellsX());
        assertEquals(10, info.getNumberOfCellsY());
    }

    @Test
    void hrapGridAndItsWkt() {
        Lfm hrap = new Lfm(40);
        IXYPoint xy = hrap.LLToXY(-105, 40);
        // -105 is the grid's central meridian, so it maps to column 401, the same column as the
        // pole.
        assertEquals(401, xy.getX(), 1e-9);
        assertEquals(436.937364, xy.getY(), 1e-5);
        IXYPoint pole = hrap.LLToXY(-30, 90);
        assertEquals(401, pole.getX(), 1e-9);
        assertEquals(1601, pole.getY(), 1e-9);

        ICoordinateConversion fromWkt = GeotoolsCoordinateConverter.getCoordinateConverter(hrap.getWKT());
        // The projection read back from the WKT is still recognized as the one built with 40.
        assertEquals(40, Lfm.isLfmProjection(fromWkt), 1e-6);
        IXYPoint other = fromWkt.LLToXY(-80.25, 33.5);
        IXYPoint own = hrap.LLToXY(-80.25, 33.5);
        assertEquals(own.getX(), other.getX(), 1e-3);
        assertEquals(own.getY(), other.getY(), 1e-3);

        HrapInfo info = Lfm.makeSkeletonHrapInfo(new MinMaxBox(new XYPoint(10, 20), new XYPoint(14, 29)), 40, "MM",
                new DateRange(new Date(0), new Date(3600000)), 1);
        // Unlike the SHG skeleton, the same box gives 14 - 10 = 4 cells across here.
        assertEquals(4, info.getNumberOfCellsX());
        assertEquals(4762.5, info.getCellSize(), 1e-9);
    }

    @Test
    void equalAreaCacheChoosesParallelsAndKeepsTheConverter() {
        // A box from -110 to -90 longitude and 30 to 48 latitude.
        Rectangle2D box = new Rectangle2D.Double(-110, 30, 20, 18);
        ICoordinateConversion cc = EqualAreaProjectionCache.getOptimalEqualAreaProjectionForArea(box, "m");
        AlbersEqualArea albers = (AlbersEqualArea) cc;
        // The parallels sit one sixth of the 18-degree height inside each edge, 30 + 3 = 33 and 48
        // - 3 = 45, and the reference latitude 39 is the middle.
        assertEquals(33, albers.getStandardParallelLowerDeg(), 1e-9);
        assertEquals(45, albers.getStandardParallelUpperDeg(), 1e-9);
        assertEquals(39, albers.getReferenceLatDeg(), 1e-9);
        // The same box given as a MinMaxBoxLL returns the very same cached converter.
        assertSame(cc, EqualAreaProjectionCache.getOptimalEqualAreaProjectionForArea(new MinMaxBoxLL(box), "m"));
    }
}
