/*
 * Checks the lazy point and triangle lists and the lat/lon extent boxes on a small grid built from
 * dynamic proxies. It also checks that boxes snap to a step, and that a query box is clipped to a
 * real grid's columns. The proxies answer only point positions, a geographic converter, and 3 for
 * every getNumberOf count; any other call returns null. The volatile point list reuses one point
 * object, so a point must be read before the next get.
 */
package hec.metvue.util.primitives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.base.tin.util.TrnGridFactory;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;

import java.awt.Rectangle;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/** The lazy lists of a 3 x 3 geographic grid place its points and triangles and bound its extents. */
class LazyTinListsTest {

    /** A grid whose point i lies at lon -100 + column, lat 40 - row, row-major. */
    private static ITRNGrid grid() {
        // Every other metadata method returns null, so the lists may call only these two.
        ITRNMetaData md = (ITRNMetaData) Proxy.newProxyInstance(ITRNMetaData.class.getClassLoader(), new Class<?>[]{ITRNMetaData.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "idxToGridVal":
                            int i = (Integer) args[0];
                            // The index maps to a position row by row: index 5 is column 5 % 3 = 2
                            // and row 5 / 3 = 1, giving lon -98 and lat 39.
                            return new XYPoint(-100 + i % 3, 40 - i / 3);
                        case "getStorageToLLConverter":
                            return new Geographic();
                        default:
                            return null;
                    }
                });
        // Every method whose name starts with getNumberOf answers 3, so any count the lists ask
        // for describes a 3 x 3 grid.
        return (ITRNGrid) Proxy.newProxyInstance(ITRNGrid.class.getClassLoader(), new Class<?>[]{ITRNGrid.class},
                (proxy, method, args) -> "getTINMetaData".equals(method.getName()) ? md
                        : method.getName().startsWith("getNumberOf") ? (Object) 3 : null);
    }

    @Test
    void placesPointsAndTriangles() {
        double[] z = {0, 1, 2, 3, 4, 5, 6, 7, 8};
        // The z array gives point i the value i, so each z check also confirms which index was
        // read.
        VolatileLazyTRNPointList points = new VolatileLazyTRNPointList(grid(), z);
        ITINPoint p5 = points.get(5);
        assertEquals(-98, p5.getLon());
        assertEquals(39, p5.getLat());
        assertEquals(5, p5.getZ());
        ITINPoint p7 = points.get(7);
        // The volatile list hands back the same object on each get and refills it, so p5 now
        // describes point 7 at lon -99, lat 38.
        assertSame(p5, p7);
        assertEquals(-99, p7.getLon());
        assertEquals(38, p7.getLat());
        // Setting a z value is refused on this volatile list.
        assertThrows(IllegalArgumentException.class, () -> points.setTinPointZ(7, 1));

        // The non-volatile list feeds the box, which spans lon -100 to -98 and lat 38 to 40.
        MinMaxBoxLL extents = MinMaxBoxLL.getMinMaxBox(new LazyTRNPointList(grid(), z));
        assertEquals(-100, extents.min().getLon());
        assertEquals(38, extents.min().getLat());
        assertEquals(-98, extents.max().getLon());
        assertTrue(extents.contains(-99.5, 39.5));

        // A 3 x 3 point grid has 2 x 2 cells with two triangles each, giving 8.
        VolatileTriangleList triangles = new VolatileTriangleList(grid(), 3, 3);
        assertEquals(8, triangles.size());
        // Triangles are numbered two per cell, row by row. Triangle 2 has vertices 1, 2 and 5, and
        // its CA side borders triangle 3, the other triangle of the same cell.
        Triangle t = triangles.get(2);
        assertEquals(1, t.getVertexIndex(0));
        assertEquals(2, t.getVertexIndex(1));
        assertEquals(5, t.getVertexIndex(2));
        assertEquals(3, t.getAdjacentTriangleIndex(Triangle.TRIANGLESIDE.SideCA.ordinal()));
        // Triangle 6 belongs to the cell below triangles 2 and 3, across triangle 3's BC side.
        assertEquals(6, triangles.get(3).getAdjacentTriangleIndex(Triangle.TRIANGLESIDE.SideBC.ordinal()));
        int count = 0;
        // Iterating must visit every triangle, matching size().
        for (Triangle each : triangles) {
            count++;
        }
        assertEquals(8, count);
    }

    @Test
    void snapsBoxesAroundZeroToTheStep() {
        // the outer box of -1.5..1.5 on steps of 2 is -2..2; the inner box of -4..4 is itself
        MinMaxBox outer = new MinMaxBoxLL(new LatLonPoint(-1.5, -1.5), new LatLonPoint(1.5, 1.5))
                .getMinMaxBoxInGivenCoordSystem(true, new Geographic(), new XYPoint(2, 2), null);
        assertEquals(-2, outer.min().getX());
        assertEquals(2, outer.max().getY());
        MinMaxBox inner = new MinMaxBoxLL(new LatLonPoint(-4, -4), new LatLonPoint(4, 4))
                .getMinMaxBoxInGivenCoordSystem(false, false, new Geographic(), new XYPoint(2, 2), null);
        assertEquals(-4, inner.min().getX());
        assertEquals(4, inner.max().getY());
    }

    @Test
    void boundsOverTheLeftColumnOnlyKeepToIt() throws Exception {
        // A real grid of 1-degree cells over lon -100 to -90 and lat 30 to 40.
        ITRNGrid grid = TrnGridFactory.createTRNGrid(new Geographic(), new MinMaxBoxLL(new LatLonPoint(-100, 30),
                new LatLonPoint(-90, 40)), false, new XYPoint(1, 1), false, false, 0, null);
        // The query box starts half a cell west of the grid and ends inside its first column. The
        // clipped rectangle must therefore start at column 0 with width 0 rather than reach into
        // the next column.
        Rectangle r = TinExtentUtilities.computeIntersectionRectExtentsForTIN(
                new MinMaxBoxLL(new LatLonPoint(-100.5, 34.5), new LatLonPoint(-99.9, 35.5)), grid);
        assertEquals(0, r.x);
        assertEquals(0, r.width);
    }
}
