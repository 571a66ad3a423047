package hec.metvue.util.ioprovider;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.primitives.Util;
import hec.metvue.util.primitives.XYPoint;

import java.util.HashSet;
import java.util.Set;

/**
 * Adjusts the edges of a TIN based on the z values of its points.
 */
public class TinGridAdjuster {

    /**
     * Flips shared triangle edges based on the z values of the points around
     * them, re-triangulating as needed, and optionally removes the outer sides
     * of flat triangles on the edge of the mesh.
     *
     * @param grid The grid to check and adjust
     * @param conversion The conversion to use to determine projected X and Y
     *                   coordinates from the lat/lons of the points in the TINGrid
     * @param includeHigherHeights true to flip the edges of flat triangles whose
     *                             neighbor's opposite point has a different z value.
     * @param includeLowerHeights true to flip the edges of triangles with three
     *                            different z values whose neighbor's opposite point
     *                            has the same z value as the opposite vertex.
     * @param includeZeroTriangles true to remove the outer sides of triangles
     *                             that have three points of equal z values.
     */
    public static void adjustTinGrid(
            ITINGrid grid,
            ICoordinateConversion conversion,
            boolean includeHigherHeights,
            boolean includeLowerHeights,
            boolean includeZeroTriangles) throws Exception {
        // reTriangulating keeps the outer pass going. tessellating records that flips have changed
        // point connections since the last triangulate. retessellating records that a flip was
        // refused because a point was already used.
        boolean reTriangulating = true;
        boolean tinChanged = true;
        boolean retessellating = false;
        boolean tessellating;
        IXYPoint xy1 = null;
        IXYPoint xy2 = null;
        IXYPoint xy3 = new XYPoint();
        ILatLonPoint latLon = null;
        tessellating = false;

        // Set to keep track of which points have been touched by an edge flip
        // since the last triangulation.
        Set<Integer> usedPoints = new HashSet<Integer>();

        // This epsilon is used only by the point-in-triangle tests. z values are always compared
        // with exact equality.
        double epsilon = grid.getRelativizedEpsilonForTin(Util.FLOAT_EPSILON, conversion);
        grid.getRelativizedEpsilonForTin(Util.FLOAT_EPSILON);

        // Repeat until a pass needs no further triangulation.
        while (reTriangulating) {
            // The outer loop ends only after a pass in which neither step triggered a triangulate.
            reTriangulating = false;
            tinChanged = true;

            // Look for flat triangles whose neighbor's opposite point has a
            // different z value.  If the midpoint between the two opposite
            // points lies in either triangle, flip the shared edge.
            // Repeat this step until no more edges are flipped.
            while (tinChanged && includeHigherHeights) {
                tinChanged = false;
                // The size is read on every iteration. contigRemove and contigAdd change point
                // connections, but the triangles read here are only rebuilt by triangulate.
                for (int i = 0; i < grid.getTriangles().size(); i++) {
                    Triangle t = grid.getTriangles().get(i);
                    for (int j = 0; j < 3; j++) {  // For each side in the current triangle
                        // Find the idx for the two vertex of the side.
                        int vIdx1 = t.getVertexIndex(j);
                        // Side j runs from vertex j to vertex j+1, and vertex j+2 is opposite it.
                        // For example, j = 2 gives side 2→0 with vertex 1 opposite.
                        int vIdx2 = t.getVertexIndex((j + 1) % 3);
                        // Find the idx for the point opposite the side
                        int vIdx3 = t.getVertexIndex((j + 2) % 3);
                        ITINPoint v1 = grid.getTinPoints().get(vIdx1);
                        ITINPoint v2 = grid.getTinPoints().get(vIdx2);
                        ITINPoint v3 = grid.getTinPoints().get(vIdx3);

                        // Find the triangle sharing this side
                        Triangle adjTri = t.getAdjacentTriangle(j, grid);
                        // Only flat triangles qualify: all three z values must be exactly equal.
                        // Sides on the outer boundary have no neighbor and are skipped.
                        if (adjTri == null || v1.getZ() != v2.getZ() || v2.getZ() != v3.getZ()) {
                            continue;
                        }

                        // Find the neighbor's point opposite the shared side
                        for (int k = 0; k < 3; k++) {
                            // Skip the vertices of the shared side
                            int vIdx4 = adjTri.getVertexIndex(k);
                            // Exactly one vertex of the neighbor is off the shared side, so this
                            // body runs at most once per side.
                            if (vIdx4 != vIdx1 && vIdx4 != vIdx2) {
                                ITINPoint v4 = grid.getTinPoints().get(vIdx4);
                                // If the opposite points share a z value, the flip would still
                                // leave a flat edge, so it is skipped.
                                if (v3.getZ() == v4.getZ()) {
                                    continue;
                                }

                                // Find the midpoint of the segment connecting vIdx3 and vIdx4.
                                xy1 = v3.getXY(conversion, xy1);
                                xy2 = v4.getXY(conversion, xy2);

                                // This is the midpoint in projected coordinates. For example, (2,
                                // 4) and (6, 10) give (4, 7).
                                double maxX = (xy1.getX() + xy2.getX()) / 2;
                                double maxY = (xy1.getY() + xy2.getY()) / 2;
                                xy3.setXY(maxX, maxY);
                                // isPointInTriangle takes a lat/lon, so the projected midpoint is
                                // converted back.
                                latLon = xy3.getLatLon(conversion, latLon);

                                // Check if the midpoint lies in one of these triangles.
                                if (t.isPointInTriangle(latLon, grid, conversion, epsilon)
                                        || adjTri.isPointInTriangle(latLon, grid, conversion, epsilon)) {
                                    // A point already moved needs a new triangulation first.
                                    if (usedPoints.contains(vIdx1)) {
                                        // This break leaves only the k loop. The scan continues
                                        // over the remaining sides and triangles, and the
                                        // triangulate waits until the scan ends.
                                        retessellating = true;
                                        tessellating = true;
                                        break;
                                    }
                                    if (usedPoints.contains(vIdx2)) {
                                        retessellating = true;
                                        tessellating = true;
                                        break;
                                    }
                                    if (usedPoints.contains(vIdx3)) {
                                        retessellating = true;
                                        tessellating = true;
                                        break;
                                    }
                                    if (usedPoints.contains(vIdx4)) {
                                        retessellating = true;
                                        tessellating = true;
                                        break;
                                    }

                                    // Remove the connection between v1 and v2
                                    TINPoint.contigRemove(grid.getTinPoints(), vIdx1, vIdx2);

                                    // Connect v3 and v4 instead
                                    TINPoint.contigAdd(grid.getTinPoints(), vIdx3, vIdx4);

                                    // All four points are marked. Any later flip touching one of
                                    // them in this scan is deferred until after a triangulate,
                                    // because its triangles are out of date.
                                    usedPoints.add(vIdx1);
                                    usedPoints.add(vIdx2);
                                    usedPoints.add(vIdx3);
                                    usedPoints.add(vIdx4);
                                    tinChanged = true;
                                    tessellating = true;
                                }
                            }
                        }
                    }
                }
                // A flip was deferred, so the triangles are rebuilt now. tinChanged forces another
                // scan over the new triangles. reTriangulating forces another outer pass so the
                // second step also sees the result.
                if (retessellating) {
                    retessellating = false;
                    tessellating = false;
                    grid.triangulate(false, conversion, null);
                    usedPoints.clear();
                    tinChanged = true;
                    reTriangulating = true;
                }
            }

            // Flips were made but none were deferred. One triangulate brings the triangles up to
            // date before the second step reads them.
            if (tessellating) {
                retessellating = false;
                tessellating = false;
                grid.triangulate(false, conversion, null);
                usedPoints.clear();
                reTriangulating = true;
            }

            // Look for triangles with three different z values whose neighbor's
            // opposite point has the same z value as the opposite vertex.  If the
            // midpoint between the two opposite points lies in either triangle,
            // flip the shared edge.  Repeat until no more edges are flipped.
            tinChanged = true;
            // tinChanged is reset just above, so this step runs whatever state the first step
            // ended in.
            while (tinChanged && includeLowerHeights) {
                tinChanged = false;
                for (int i = 0; i < grid.getTriangles().size(); i++) {
                    Triangle t = grid.getTriangles().get(i);
                    for (int j = 0; j < 3; j++) {  // For each side in the current triangle
                        // Find the idx for the two vertex of the side.
                        int vIdx1 = t.getVertexIndex(j);
                        int vIdx2 = t.getVertexIndex((j + 1) % 3);
                        // Find the idx for the point opposite the side
                        int vIdx3 = t.getVertexIndex((j + 2) % 3);
                        ITINPoint v1 = grid.getTinPoints().get(vIdx1);
                        ITINPoint v2 = grid.getTinPoints().get(vIdx2);
                        ITINPoint v3 = grid.getTinPoints().get(vIdx3);

                        // Find the triangle sharing this side
                        Triangle adjTri = t.getAdjacentTriangle(j, grid);
                        // Only triangles with three pairwise different z values qualify.
                        if (adjTri == null || v1.getZ() == v2.getZ() || v2.getZ() == v3.getZ() || v3.getZ() == v1.getZ()) {
                            continue;
                        }

                        // Find the neighbor's point opposite the shared side
                        for (int k = 0; k < 3; k++) {
                            // Skip the vertices of the shared side
                            int vIdx4 = adjTri.getVertexIndex(k);
                            if (vIdx4 != vIdx1 && vIdx4 != vIdx2) {
                                ITINPoint v4 = grid.getTinPoints().get(vIdx4);
                                // Unlike the first step, the flip here requires the neighbor's
                                // opposite point to match v3's z exactly.
                                if (v3.getZ() != v4.getZ()) {
                                    continue;
                                }

                                // Find the midpoint of the segment connecting vIdx3 and vIdx4.
                                xy1 = v3.getXY(conversion, xy1);
                                xy2 = v4.getXY(conversion, xy2);

                                double maxX = (xy1.getX() + xy2.getX()) / 2;
                                double maxY = (xy1.getY() + xy2.getY()) / 2;
                                xy3.setXY(maxX, maxY);
                                latLon = xy3.getLatLon(conversion, latLon);

                                // Check if the midpoint lies in one of these triangles.
                                if (t.isPointInTriangle(latLon, grid, conversion, epsilon)
                                        || adjTri.isPointInTriangle(latLon, grid, conversion, epsilon)) {

                                    // A point already moved needs a new triangulation first.
                                    if (usedPoints.contains(vIdx1)) {
                                        // As in the first step, this break leaves only the k loop,
                                        // and the rebuild happens after the scan.
                                        retessellating = true;
                                        tessellating = true;
                                        break;
                                    }
                                    if (usedPoints.contains(vIdx2)) {
                                        retessellating = true;
                                        tessellating = true;
                                        break;
                                    }
                                    if (usedPoints.contains(vIdx3)) {
                                        retessellating = true;
                                        tessellating = true;
                                        break;
                                    }
                                    if (usedPoints.contains(vIdx4)) {
                                        retessellating = true;
                                        tessellating = true;
                                        break;
                                    }

                                    // Remove the connection between v1 and v2
                                    TINPoint.contigRemove(grid.getTinPoints(), vIdx1, vIdx2);

                                    // Connect v3 and v4 instead
                                    TINPoint.contigAdd(grid.getTinPoints(), vIdx3, vIdx4);

                                    usedPoints.add(vIdx1);
                                    usedPoints.add(vIdx2);
                                    usedPoints.add(vIdx3);
                                    usedPoints.add(vIdx4);
                                    tinChanged = true;
                                    tessellating = true;
                                }
                            }
                        }
                    }
                }
                // This is the same deferred-flip rebuild as in the first step. Setting
                // reTriangulating sends control back through the first step as well.
                if (retessellating) {
                    retessellating = false;
                    tessellating = false;
                    grid.triangulate(false, conversion, null);
                    usedPoints.clear();
                    tinChanged = true;
                    reTriangulating = true;
                }
            }
            // Pending flips from this step are applied before the outer loop decides whether to
            // repeat.
            if (tessellating) {
                retessellating = false;
                tessellating = false;
                grid.triangulate(false, conversion, null);
                usedPoints.clear();
                reTriangulating = true;
            }
        }

        // Find the triangles that have three vertexes of equal value on the
        // outside of the mesh and remove their outer side.
        boolean pointsRemoved = false;
        // This runs once, after all flipping has settled. No flip pass follows the triangulate
        // below.
        if (includeZeroTriangles) {
            // The triangle list is not rebuilt during this loop. Removed connections take effect
            // only in the single triangulate at the end.
            for (int i = 0; i < grid.getTriangles().size(); i++) {
                Triangle t = grid.getTriangles().get(i);
                for (int j = 0; j < 3; j++) {  // Test each of the sides of a triangle
                    int vIdx1 = t.getVertexIndex(j);
                    int vIdx2 = t.getVertexIndex((j + 1) % 3);
                    int vIdx3 = t.getVertexIndex((j + 2) % 3);
                    ITINPoint v1 = grid.getTinPoints().get(vIdx1);
                    ITINPoint v2 = grid.getTinPoints().get(vIdx2);
                    ITINPoint v3 = grid.getTinPoints().get(vIdx3);

                    // A null neighbor means side j lies on the outer boundary of the mesh.
                    Triangle adjTri = t.getAdjacentTriangle(j, grid);

                    // Only sides on the outside of the mesh are removed.
                    if (adjTri == null && v1.getZ() == v2.getZ() && v2.getZ() == v3.getZ()) {
                        // Only the point connection is dropped here. The triangle stays in the
                        // list until the triangulate below.
                        TINPoint.contigRemove(grid.getTinPoints(), vIdx1, vIdx2);
                        pointsRemoved = true;
                        break;  // Must break, because the triangle we are testing has now changed.
                    }
                }
            }
            // Re-triangulate if any sides were removed
            if (pointsRemoved)
                grid.triangulate(false, conversion, null);
        }
    }
}
