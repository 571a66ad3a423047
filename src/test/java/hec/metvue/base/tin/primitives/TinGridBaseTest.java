/*
 * Tests two ways of building a TIN. The first triangulates scattered points directly in
 * TinGridBase and checks that a duplicate point is dropped, that neighbouring triangles link to
 * each other both ways, that point lookup finds a triangle, and that the z range and hull extent
 * are right. The second builds a regular grid over lat/lon extents with TinGridBuilder, then
 * merges in a loose point, which makes the grid ungridded.
 */
package hec.metvue.base.tin.primitives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.base.tin.spatialUtil.TinGridBuilder;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.Triangle;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The general TIN's Delaunay mesh, and a regular grid built over lat/lon extents.
 */
class TinGridBaseTest
{
    @Test
    void triangulatesScatteredPointsWithLinkedNeighbours() throws Exception
    {
        List<ITINPoint> points = new ArrayList<>();
        // Four corners of a 2 by 2 degree square, its centre, and a second point on the centre
        // with a different value.
        points.add(new TINPoint(-100, 40, 1));
        points.add(new TINPoint(-98, 40, 2));
        points.add(new TINPoint(-98, 42, 3));
        points.add(new TINPoint(-100, 42, 4));
        points.add(new TINPoint(-99, 41, 5));
        points.add(new TINPoint(-99, 41, 6));
        TinGridBase grid = new TinGridBase();
        grid.setTinPoints(points, true, true);
        grid.triangulate(false, null, null);

        // the duplicate of the centre is left out of the mesh
        assertEquals(ITINPoint.POINTSTATUS.DeletedDuplicateXY, points.get(5).getPointStatus());
        // The centre joined to the four corners gives 4 triangles.
        assertEquals(4, grid.getTriangles().size());
        assertTrue(grid.validateGridQuickCheck(null));
        assertEquals(4, points.get(4).getContigs(false).size());
        // Each triangle shares its two spokes with other triangles, and its hull side has no
        // neighbour (a negative index); each neighbour must list this triangle back.
        for (Triangle t : grid.getTriangles())
        {
            int inner = 0;
            for (int side = 0; side < 3; side++)
            {
                int n = t.getAdjacentTriangleIndex(side);
                if (n >= 0)
                {
                    inner++;
                    assertTrue(List.of(0, 1, 2).stream().anyMatch(s -> grid.getTriangles().get(n).getAdjacentTriangleIndex(s) == grid.getTriangles().indexOf(t)));
                }
            }
            assertEquals(2, inner);
        }
        // A point inside the square, off every edge, so exactly one triangle holds it.
        ILatLonPoint inside = new LatLonPoint(-99.5, 40.9);
        assertTrue(grid.getEnclosingTriangleIndex(inside, 0) >= 0);
        // The maximum is 6, the duplicate's value, so the z range still counts the point left out
        // of the mesh.
        assertEquals(6.0, grid.getZRange().getMax(), 0);

        // new points, then a z-only recompute: the lat/lon extent is still made from the new points
        grid.setTinPoints(new ArrayList<>(List.of(new TINPoint(-90, 30, 1), new TINPoint(-89, 31, 2))), false, false);
        // The extent comes from the replacement points, not from the earlier square.
        grid.computeHullExtent(true, true);
        assertEquals(-90, grid.getHullExtentLL().min().getLon(), 0);
        assertEquals(31, grid.getHullExtentLL().max().getLat(), 0);
    }

    @Test
    void buildsARegularGridOverExtents() throws Exception
    {
        // Extents of 2 degrees of longitude by 1 degree of latitude.
        MinMaxBoxLL extents = new MinMaxBoxLL(new LatLonPoint(-100, 40), new LatLonPoint(-98, 41));
        ITRNGrid grid = (ITRNGrid) new TinGridBuilder().setExtents(extents).setZUnits("MM").setDefaultValue(2.5).build();

        int cols = grid.getNumberOfColumns(), rows = grid.getNumberOfRows();
        assertEquals(cols * rows, grid.getTinPoints().size());
        // Two triangles for each of the (cols - 1) * (rows - 1) cells.
        assertEquals((cols - 1) * (rows - 1) * 2, grid.getTriangles().size());
        assertEquals(ITINGrid.GridType.RegularXYGrid, grid.getTINMetaData().getGridType());
        MinMaxBoxLL hull = grid.getHullExtentLL();
        // The hull covers the extents and may reach past them.
        assertTrue(hull.min().getLon() <= -100 && hull.max().getLon() >= -98);
        assertTrue(hull.min().getLat() <= 40 && hull.max().getLat() >= 41);
        // No point value was ever set, so point cols + 1 holds the builder's default of 2.5.
        assertEquals(2.5, grid.getTinPointZForPoint(cols + 1), 0);

        // a point merged in makes the grid ungridded: its spacing is then the general TIN's
        grid.mergeGrid(new ArrayList<>(List.of(new TINPoint(-99.01, 40.51, 1))), grid.getTINMetaData().getStorageToLLConverter());
        assertEquals(ITINGrid.GridType.UnGridded, grid.getTINMetaData().getGridType());
        assertTrue(grid.getRelativizedEpsilonForTin(0.1) > 0);
    }
}
