/*
 * Extends the TIN grid with lazy access: volatile lists of triangles and points, a test of each
 * triangle's box against lon/lat bounds, and a reset of coordinates.
 */
package hec.metvue.util.interfaces.tin;

import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.Triangle;

import java.util.List;

/**
 * A gridded TIN whose points and triangles are made when read. The volatile lists hand out one
 * object per thread, refilled on each read, for passes that only look at each element once.
 */
public interface ILazyTRNGrid extends ITRNGrid {

    /**
     * Entries are refilled on each read, so a caller must copy any element it needs to keep past
     * the current step.
     */
    List<Triangle> getVolatileTriangles();

    List<ITINPoint> getVolatileTinPoints();

    /** Whether the box of the triangle at the index meets the bounds (the last argument is not used). */
    boolean doesTriangleIntersectBox(MinMaxBoxLL llBounds, int triangleIndex, MinMaxBoxLL outputPoint);

    /** Places the points and triangles again from the grid (the spatial edits are kept). */
    void resetCoordinates();
}
