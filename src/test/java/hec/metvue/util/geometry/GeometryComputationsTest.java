/*
 * Checks three geometry helpers against small hand-built inputs: a convex hull over a 2x2 square
 * with points inside it, a line simplifier with a tolerance, and a static line cache. The cache
 * test stores a lon/lat line and reads it back through a Geographic conversion. It then changes
 * the shared PolygonThresholds singleton and expects the cached entry to be gone, so it must
 * restore the threshold before it ends.
 */
package hec.metvue.util.geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.XYPoint;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Convex hull, line simplification and the cache of lines that a threshold change flushes. */
class GeometryComputationsTest {

    @Test
    void convexHullDropsInnerPoints() {
        // Only the four corners of the square [0,2]x[0,2] lie on the hull, because (1,1) and
        // (0.5,1.5) are inside it.
        List<IXYPoint> points = new ArrayList<>(List.of(new XYPoint(1.0, 1.0), new XYPoint(2.0, 2.0), new XYPoint(0.0, 2.0),
                new XYPoint(0.5, 1.5), new XYPoint(2.0, 0.0), new XYPoint(0.0, 0.0)));
        List<IXYPoint> hull = new ConvexHull().getConvexHull(points);
        assertEquals(5, hull.size());
        // Five points for four corners means the ring comes back closed, with its last point
        // repeating the first.
        assertTrue(hull.get(0).isPointEqual(hull.get(4)));
        for (IXYPoint p : hull) {
            assertTrue((p.getX() == 0 || p.getX() == 2) && (p.getY() == 0 || p.getY() == 2));
        }
    }

    @Test
    void convexHullWithLowestPointTwice() {
        // (0,0) is both the lowest point and listed twice, yet the hull still holds five points,
        // so the duplicate does not become a separate vertex.
        List<IXYPoint> points = new ArrayList<>(List.of(new XYPoint(0.0, 0.0), new XYPoint(0.0, 0.0), new XYPoint(2.0, 0.0),
                new XYPoint(2.0, 2.0), new XYPoint(0.0, 2.0), new XYPoint(1.0, 1.0)));
        List<IXYPoint> hull = new ConvexHull().getConvexHull(points);
        assertEquals(5, hull.size());
        assertTrue(hull.stream().noneMatch(p -> p.getX() == 1.0));
    }

    @Test
    void simplifiesWithinTolerance() {
        List<Point2D> line = List.of(new Point2D.Double(0, 0), new Point2D.Double(1, 0.01), new Point2D.Double(2, 0),
                new Point2D.Double(3, 1), new Point2D.Double(4, 0));
        // The bump at (1,0.01) lies 0.01 off the chord from (0,0) to (2,0), inside the 0.1
        // tolerance, so it is dropped; (3,1) stands a full unit off the baseline and stays, along
        // with the points around it.
        assertEquals(List.of(new Point2D.Double(0, 0), new Point2D.Double(2, 0), new Point2D.Double(3, 1), new Point2D.Double(4, 0)),
                LineSimplifier.simplify(line, 0.1));
    }

    @Test
    void cachedLinesAreProjectedAndFlushedByThresholdChange() {
        List<ILatLonPoint> line = List.of(new LatLonPoint(-90.5, 38.0), new LatLonPoint(-90.0, 38.5));
        LineCache.setLineLL("river", line);
        List<IXYPoint> xy = new ArrayList<>();
        // getLineXY fills the caller's list and returns true when the key is cached. Geographic
        // keeps longitude as x and latitude as y, so the second point reads -90.0 and 38.5.
        assertTrue(LineCache.getLineXY("river", new Geographic(), xy));
        assertEquals(-90.0, xy.get(1).getX(), 1e-12);
        assertEquals(38.5, xy.get(1).getY(), 1e-12);

        PolygonThresholds thresholds = PolygonThresholds.getInstance();
        double threshold = thresholds.getMaximumAreaChangePercentThreshold();
        // Any change to the area-change threshold must flush the cached lines.
        thresholds.setMaximumAreaChangePercentThreshold(threshold + 1);
        assertFalse(LineCache.containsKey("river"));
        // PolygonThresholds is one shared instance, so the old value goes back for later tests.
        thresholds.setMaximumAreaChangePercentThreshold(threshold);
    }
}
