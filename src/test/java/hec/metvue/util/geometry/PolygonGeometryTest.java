/*
 * Builds a TIN and a regular grid in memory as dynamic proxies and checks the basin-average path.
 * An intersecting polygon is made from a rectangular lon/lat ring and wrapped in a
 * PolygonGeometry. computePolygonTinUnion then merges it with the grid, and its area and average z
 * are compared with values worked by hand. Because z equals x, the exact average over the
 * rectangle is easy to derive. Other tests take the TIN's centre of area and its z-weighted centre
 * of mass, and a layer centroid from a proxied vector reader.
 */
package hec.metvue.util.geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.util.CentroidRecord;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

/** The average of z = x over a rectangle, on a TIN and on a regular grid of cells; the TIN's centre of mass; a layer's centroid. */
class PolygonGeometryTest {

    private static final int N = 5; // points a side of the TIN lattice on [0,4]x[0,4]
    /**
     * The rectangle lies inside the lattice and is 2.9 wide and 2.5 high, so its area is 7.25.
     */
    private static final double W = 0.3, E = 3.2, S = 0.4, NORTH = 2.9;

    private static GeoreferencedPolygon<ILatLonPoint> rectangle() {
        GeoreferencedPolygon<ILatLonPoint> ring = new GeoreferencedPolygon<>(5, "basin");
        double[][] corners = {{W, S}, {W, NORTH}, {E, NORTH}, {E, S}, {W, S}}; // clockwise, as shapefiles keep outer rings
        for (double[] c : corners) {
            ring.add(new LatLonPoint(c[0], c[1]));
        }
        return ring;
    }

    /** A grid answering only the members the basin average reads. */
    private static Object grid(Class<?> type, List<ITINPoint> points, List<Triangle> triangles, int columns) {
        // Each call is answered by method name, and any name not listed throws, so a test fails
        // loudly if the computation starts reading another member.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getTinPoints": return points;
                case "getTriangles": return triangles;
                // Rows and columns have the same count, so the grid is square.
                case "getNumberOfColumns": case "getNumberOfRows": return columns;
                // Point indices run row by row: with 4 columns, index 7 is column 3, row 1.
                // colRowToIdx takes (column, row) and reverses this mapping.
                case "idxToColRow": return new Point((Integer) args[0] % columns, (Integer) args[0] / columns);
                case "colRowToIdx": return (Integer) args[1] * columns + (Integer) args[0];
                case "getTinPointStatusForPoint": return ITINPoint.POINTSTATUS.Active;
                // A point's z is looked up by its index in the same list that getTinPoints
                // returns.
                case "getTinPointZForPoint": return points.get((Integer) args[0]).getZ();
                case "getHullExtentLL": return new MinMaxBoxLL(new LatLonPoint(0, 0), new LatLonPoint(4, 4));
                default: throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    /** A TIN on the lattice [0,4]x[0,4], each unit cell cut on its rising diagonal, with z = x. */
    private static ITINGrid tin() {
        List<ITINPoint> points = new ArrayList<>();
        // Point (i, j) gets index j * N + i and z = i.
        for (int j = 0; j < N; j++) {
            for (int i = 0; i < N; i++) {
                points.add(new TINPoint(i, j, i));
            }
        }
        List<Triangle> triangles = new ArrayList<>();
        for (int j = 0; j < N - 1; j++) {
            for (int i = 0; i < N - 1; i++) {
                int a = j * N + i;
                // Each cell is split into a lower-right and an upper-left triangle that share the
                // diagonal from a to a + N + 1, and both list their corners counterclockwise.
                triangles.add(new Triangle(a, a + 1, a + N + 1));
                triangles.add(new Triangle(a, a + N + 1, a + N));
            }
        }
        // Links neighbouring triangles. Side s of a triangle runs from its vertex s to vertex s +
        // 1, and the map holds each undirected side under one key.
        Map<Long, int[]> sides = new HashMap<>();
        for (int t = 0; t < triangles.size(); t++) {
            for (int s = 0; s < 3; s++) {
                int p = triangles.get(t).getVertexIndex(s), q = triangles.get(t).getVertexIndex((s + 1) % 3);
                // min * 1000 + max is unique because indices stay below 25. When a key is put a
                // second time, the earlier triangle shares that side, so the two triangles record
                // each other. Sides on the lattice edge are seen once and get no neighbour.
                int[] other = sides.put((long) Math.min(p, q) * 1000 + Math.max(p, q), new int[]{t, s});
                if (other != null) {
                    triangles.get(t).setAdjacentTriangleIndex(s, other[0]);
                    triangles.get(other[0]).setAdjacentTriangleIndex(other[1], t);
                }
            }
        }
        return (ITINGrid) grid(ITINGrid.class, points, triangles, N);
    }

    @Test
    void averagesOverTinTriangles() throws Exception {
        ITINGrid tin = tin();
        Geographic geographic = new Geographic();
        List<PolygonIntersectionPoint<ITINGrid>> ring = new TinIntersectingPolygon().makeIntersectingPolygon(rectangle(), tin, null, new AtomicBoolean());
        PolygonGeometry geometry = new PolygonGeometry(ring, geographic);
        PolygonGeometryData union = geometry.computePolygonTinUnion(tin, null, false);

        assertEquals((E - W) * (NORTH - S), union.getArea(), 1e-9);
        // z = x is linear, so its mean over the rectangle is the mean of the x bounds: (3.2 + 0.3)
        // / 2 = 1.75.
        assertEquals((E + W) / 2, union.getAvgZ(), 1e-9);
        // Geographic keeps the coordinates as given, so the polygon keeps the same planar area of
        // 7.25.
        assertEquals((E - W) * (NORTH - S), geometry.getPolygonGeometry().getArea(), 1e-9);
    }

    @Test
    void centreOfMassOfTin() {
        IXYPoint centreOfArea = GeometryUtils.getTinCenterOfMass(tin(), false, new Geographic());
        assertEquals(2, centreOfArea.getX(), 1e-9);
        // Unweighted, the centre of the 4x4 lattice is (2, 2).
        assertEquals(2, centreOfArea.getY(), 1e-9);
        IXYPoint centreOfMass = GeometryUtils.getTinCenterOfMass(tin(), true, new Geographic());
        // Weighting by z = x moves the centre to x = ∫x² dx / ∫x dx over [0,4] = (64/3) / 8 ≈
        // 2.67.
        assertTrue(centreOfMass.getX() > 2.5, "weighted towards the larger z");
    }

    @Test
    void centroidOfLayerWithAPointShape() throws Exception {
        List<List<Point2D>> square = List.of(List.of(new Point2D.Double(0, 0), new Point2D.Double(0, 2),
                new Point2D.Double(2, 2), new Point2D.Double(2, 0), new Point2D.Double(0, 0)));
        List<List<Point2D>> point = List.of(List.of(new Point2D.Double(5, 5)));
        // The reader returns a square and a single-point shape. getShapeCoordsAsLL hands back its
        // argument, so coordinates pass through as lon/lat.
        IVectorDataReader layer = (IVectorDataReader) Proxy.newProxyInstance(IVectorDataReader.class.getClassLoader(),
                new Class<?>[]{IVectorDataReader.class}, (proxy, method, args) -> switch (method.getName()) {
                    case "getShapesForLayer" -> List.of(square, point);
                    case "getShapeCoordsAsLL" -> args[0];
                    default -> throw new UnsupportedOperationException(method.getName());
                });
        List<CentroidRecord> centroids = GeometryUtils.getPolygonCentroids(List.of(layer), false, new Geographic());
        // The record checked holds the square's values, area 4 and centroid (1, 1), even though
        // the layer also holds a lone point shape.
        assertEquals(4, centroids.get(1).getArea(), 1e-9);
        assertEquals(1, centroids.get(1).getCentroid().getX(), 1e-9);
        assertEquals(1, centroids.get(1).getCentroid().getY(), 1e-9);
    }

    @Test
    void averagesOverGridCells() throws Exception {
        int columns = 4; // cells of one unit on [0,4]x[0,4], each with the z of its centre's x
        List<ITINPoint> points = new ArrayList<>();
        for (int j = 0; j < columns; j++) {
            for (int i = 0; i < columns; i++) {
                points.add(new TINPoint(i + 0.5, j + 0.5, i + 0.5));
            }
        }
        // A regular grid has no triangles, so an empty list is passed.
        ITRNGrid grid = (ITRNGrid) grid(ITRNGrid.class, points, new ArrayList<>(), columns);
        List<PolygonIntersectionPoint<ITRNGrid>> ring = new RegularGridIntersectingPolygon().makeIntersectingPolygon(rectangle(), grid, null, new AtomicBoolean());
        PolygonGeometryData union = new PolygonGeometry(ring, new Geographic()).computePolygonTinUnion(grid, null, false);

        double area = 0, volume = 0;
        for (int i = 0; i < columns; i++) {
            // z depends only on the column, and the rows together cover 0.4 to 2.9 in full. Each
            // column therefore overlaps by its clipped width times 2.5, with widths of 0.7, 1, 1
            // and 0.2.
            double overlap = (Math.min(E, i + 1) - Math.max(W, i)) * (NORTH - S);
            if (overlap > 0) {
                area += overlap;
                volume += overlap * (i + 0.5);
            }
        }
        assertEquals(area, union.getArea(), 1e-9);
        // volume / area = (0.7*0.5 + 1.5 + 2.5 + 0.2*3.5) / 2.9 = 5.05 / 2.9 ≈ 1.741. This is a
        // little under the TIN's 1.75 because each cell holds one constant value.
        assertEquals(volume / area, union.getAvgZ(), 1e-9);
    }
}
