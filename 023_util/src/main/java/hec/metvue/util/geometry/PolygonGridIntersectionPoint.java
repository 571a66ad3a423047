/*
 * Maps a ring point's cell index to the four corner indexes and corner positions of that cell in a
 * regular grid.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.primitives.GridCell;

import java.awt.Point;
import java.util.Set;

/**
 * A polygon ring point in a cell of a regular grid (see GridCell); its corners are numbered on
 * the corner lattice, one column wider than the cells.
 */
public class PolygonGridIntersectionPoint extends PolygonIntersectionPoint<ITRNGrid> {
    private static final long serialVersionUID = 1L;

    private static final int[][] CORNER_OFFSETS = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};

    public PolygonGridIntersectionPoint(double lon, double lat, int cellIndex, int side) {
        super(lon, lat, cellIndex, side);
    }

    @Override
    public int[] getPointsForBoundingObject(ITRNGrid grid, int[] storeIn) {
        // storeIn is reused only when it has exactly four slots; otherwise a new array is made.
        int[] result = storeIn != null && storeIn.length == 4 ? storeIn : new int[4];
        Point p = grid.idxToColRow(getBoundingObject(), null);
        for (int c = 0; c < 4; c++) {
            // Corners go (col,row), (col+1,row), (col+1,row+1), (col,row+1) on a lattice columns+1
            // wide: with 3 columns, the cell at column 1, row 2 gives 9, 10, 14, 13.
            result[c] = (p.y + CORNER_OFFSETS[c][1]) * (grid.getNumberOfColumns() + 1) + p.x + CORNER_OFFSETS[c][0];
        }
        return result;
    }

    @Override
    public ILatLonPoint getVertexCoordinates(ITRNGrid grid, int vertex) {
        Point p = grid.idxToColRow(getBoundingObject(), null);
        // vertex must be 0 to 3, the rows of CORNER_OFFSETS, in the same order as the indexes
        // above.
        return GridCell.getCorner(grid, p.x + CORNER_OFFSETS[vertex][0], p.y + CORNER_OFFSETS[vertex][1]);
    }

    @Override
    public void addAssociatedPoints(ITRNGrid grid, Set<Integer> points) {
        // A cell stands for one grid point here, so the cell index itself is added, not its corner
        // indexes.
        points.add(getBoundingObject());
    }
}
