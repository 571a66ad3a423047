/*
 * Maps a ring point's triangle index to that triangle's three vertex indexes and positions in a
 * TIN.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.primitives.Triangle;

import java.util.Set;

/**
 * A polygon ring point in a TIN triangle; side s runs from vertex s to vertex s+1.
 */
public class PolygonTriangleIntersectionPoint extends PolygonIntersectionPoint<ITINGrid> {
    private static final long serialVersionUID = 1L;

    public PolygonTriangleIntersectionPoint(double lon, double lat, int triangleIndex, int side) {
        super(lon, lat, triangleIndex, side);
    }

    @Override
    public int[] getPointsForBoundingObject(ITINGrid grid, int[] storeIn) {
        // storeIn is reused only when it has exactly three slots; otherwise a new array is made.
        int[] result = storeIn != null && storeIn.length == 3 ? storeIn : new int[3];
        Triangle triangle = grid.getTriangles().get(getBoundingObject());
        for (int j = 0; j < 3; j++) {
            result[j] = triangle.getVertexIndex(j);
        }
        return result;
    }

    @Override
    public ILatLonPoint getVertexCoordinates(ITINGrid grid, int vertex) {
        // vertex is the triangle's own position 0 to 2, not a grid vertex index.
        return grid.getTriangles().get(getBoundingObject()).getVertex(vertex, grid);
    }

    @Override
    public void addAssociatedPoints(ITINGrid grid, Set<Integer> points) {
        // The triangle's three vertex indexes are its associated points; the set keeps each index
        // once across many points.
        for (int index : getPointsForBoundingObject(grid, null)) {
            points.add(index);
        }
    }
}
