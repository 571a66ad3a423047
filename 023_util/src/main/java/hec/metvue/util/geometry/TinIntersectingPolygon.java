/*
 * Fills IntersectingPolygon's hooks for a TIN: pieces are the grid's triangles by list index, and
 * points are PolygonTriangleIntersectionPoint.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.primitives.Triangle;

/**
 * Cuts a polygon ring by the triangles of a TIN (see IntersectingPolygon).
 */
public class TinIntersectingPolygon extends IntersectingPolygon<ITINGrid> {

    @Override
    protected int getPieceCount(ITINGrid grid) {
        return grid.getTriangles().size();
    }

    @Override
    protected ILatLonPoint[] getPieceCorners(ITINGrid grid, int piece) {
        Triangle triangle = grid.getTriangles().get(piece);
        // Corners in vertex order 0, 1, 2, so side s here is the same side s that
        // PolygonTriangleIntersectionPoint numbers from vertex s.
        return new ILatLonPoint[]{triangle.getVertex(0, grid), triangle.getVertex(1, grid), triangle.getVertex(2, grid)};
    }

    @Override
    protected PolygonIntersectionPoint<ITINGrid> createPoint(double lon, double lat, int piece, int side) {
        return new PolygonTriangleIntersectionPoint(lon, lat, piece, side);
    }
}
