/*
 * Base class for ring points that remember the grid piece they lie in and the side of it they
 * cross. The subclasses for triangles and regular cells turn that piece index into vertex indexes,
 * vertex positions and associated grid points. Both values are fixed at construction, so a point
 * never changes piece.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.primitives.LatLonPoint;

import java.util.Set;

/**
 * A point of a polygon ring cut by the triangles or cells of a grid (made by IntersectingPolygon):
 * the bounding object is the triangle or cell the point lies in (-1 outside the grid), the
 * bounding side the side of it the ring crosses there (undefined for the ring's own vertexes).
 *
 * @param <T> the kind of grid
 */
public abstract class PolygonIntersectionPoint<T extends ITINGrid> extends LatLonPoint {
    private static final long serialVersionUID = 1L;

    /** The side of a point that lies inside its bounding object. */
    public static final int UNDEFINED_SIDE = -1;

    private final int _boundingObject;
    private final int _boundingSide;

    protected PolygonIntersectionPoint(double lon, double lat, int boundingObject, int boundingSide) {
        super(lon, lat);
        _boundingObject = boundingObject;
        _boundingSide = boundingSide;
    }

    /** The index of the triangle or cell, -1 when the point is outside the grid. */
    public int getBoundingObject() {
        return _boundingObject;
    }

    /**
     * A side index of the bounding object, or UNDEFINED_SIDE for a point inside it.
     */
    public int getBoundingSide() {
        return _boundingSide;
    }

    /**
     * Any negative side counts as undefined, not only UNDEFINED_SIDE.
     */
    public boolean isBoundingSideUndefined() {
        return _boundingSide < 0;
    }

    /** The indexes of the bounding object's vertexes (corners), stored in storeIn when it has room. */
    public abstract int[] getPointsForBoundingObject(T grid, int[] storeIn);

    /** The lon/lat of the bounding object's vertex (corner) at the position. */
    public abstract ILatLonPoint getVertexCoordinates(T grid, int vertex);

    /** Adds the indexes of the grid points that the bounding object stands for. */
    public abstract void addAssociatedPoints(T grid, Set<Integer> points);
}
