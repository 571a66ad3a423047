/*
 * Derives the corners, neighbours and geometry of one grid point's cell from an ITRNGrid.
 * setGridCell must run first: it stores the grid, turns the index into a column and row, and
 * computes the four corners with getCorner, and the other methods then read that state. An
 * instance can be reloaded, and the corner array it returns is refilled by the next setGridCell.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;

import java.awt.Point;

/**
 * The cell of a regular grid around one grid point: the cell index is the point's index. Its
 * corners lie half way to the neighbouring points (extrapolated at the grid's edge), in the
 * order 0 (col-1/2, row-1/2), 1 (col+1/2, row-1/2), 2 (col+1/2, row+1/2), 3 (col-1/2, row+1/2);
 * side s runs from corner s to corner s+1. Reused: setGridCell loads another cell.
 */
public class GridCell {

    /** The sides, in order: side s runs from corner s to corner s+1. */
    public enum GRIDCELLSIDE { SideAB, SideBC, SideCD, SideDA }

    /**
     * Corner c of the cell at (col, row) is lattice point (col + dx, row + dy), which getCorner
     * places half a step before that column and row.
     */
    private static final int[][] CORNER_OFFSETS = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
    /**
     * The grid step to the neighbour across side s is up, right, down or left, matching the
     * corners that each side joins.
     */
    private static final int[][] SIDE_NEIGHBOURS = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};

    private final ILatLonPoint[] _corners = new ILatLonPoint[4];
    private ITRNGrid _grid;
    private int _index = -1;
    private int _column;
    private int _row;

    /** Loads the cell of the grid point at cellIndex. */
    public void setGridCell(int cellIndex, ITRNGrid grid) {
        _grid = grid;
        _index = cellIndex;
        Point p = grid.idxToColRow(cellIndex, null);
        _column = p.x;
        _row = p.y;
        for (int c = 0; c < 4; c++) {
            _corners[c] = getCorner(grid, _column + CORNER_OFFSETS[c][0], _row + CORNER_OFFSETS[c][1]);
        }
    }

    public int getGridCellIndex() {
        return _index;
    }

    /** The index of the cell across the side, -1 where the side is on the grid's edge. */
    public int getAdjacentGridCellIndex(int side) {
        // side is a GRIDCELLSIDE ordinal from 0 to 3.
        int col = _column + SIDE_NEIGHBOURS[side][0];
        int row = _row + SIDE_NEIGHBOURS[side][1];
        if (col < 0 || row < 0 || col >= _grid.getNumberOfColumns() || row >= _grid.getNumberOfRows()) {
            return -1;
        }
        return _grid.colRowToIdx(col, row);
    }

    /** The four corners, in side order. */
    public ILatLonPoint[] getGridCellCorners() {
        return _corners;
    }

    /**
     * The area and centroid of the cell in the converter's x,y plane and the z of its grid point
     * (NaN unless the point is active), stored in statistics when it is not null.
     */
    public TriangleStatistics getGridCellGeometry(ICoordinateConversion conversion, TriangleStatistics statistics) {
        TriangleStatistics result = statistics == null ? new TriangleStatistics() : statistics;
        double area2 = 0;
        double cx = 0;
        double cy = 0;
        IXYPoint a = null;
        IXYPoint b = null;
        // Shoelace sums: area2 is twice the signed area, and dividing the centroid terms by
        // 3·area2 gives the centroid whichever way the corners wind. A zero-area cell gives a
        // non-finite centroid.
        for (int c = 0; c < 4; c++) {
            // a and b are distinct objects reused as conversion targets, so both can be read after
            // the two calls without allocating.
            a = _corners[c].getXY(conversion, a);
            b = _corners[(c + 1) % 4].getXY(conversion, b);
            double cross = a.getX() * b.getY() - b.getX() * a.getY();
            area2 += cross;
            cx += (a.getX() + b.getX()) * cross;
            cy += (a.getY() + b.getY()) * cross;
        }
        result.setArea(Math.abs(area2) / 2d);
        result.setCentroid(cx / (3d * area2), cy / (3d * area2));
        // A null or inactive status gives NaN, so inactive points carry no z into the statistics.
        boolean active = ITINPoint.POINTSTATUS.Active.equals(_grid.getTinPointStatusForPoint(_index));
        result.setAvgZ(active ? _grid.getTinPointZForPoint(_index) : Double.NaN);
        return result;
    }

    /**
     * The lon/lat of the corner lattice point (cornerColumn, cornerRow), 0..columns by 0..rows:
     * bilinear in the four nearest grid points at (cornerColumn - 1/2, cornerRow - 1/2).
     */
    public static ILatLonPoint getCorner(ITRNGrid grid, int cornerColumn, int cornerRow) {
        // Clamping picks the 2×2 block of points around the corner, so the grid needs at least two
        // columns and two rows. Example with 10 columns: corner 3 uses columns 2 and 3 with u =
        // 0.5. Corner 0 uses columns 0 and 1 with u = -0.5, and corner 10 uses 8 and 9 with u =
        // 1.5; both of these extrapolate.
        int c0 = Math.max(0, Math.min(cornerColumn - 1, grid.getNumberOfColumns() - 2));
        int r0 = Math.max(0, Math.min(cornerRow - 1, grid.getNumberOfRows() - 2));
        double u = cornerColumn - 0.5 - c0;
        double v = cornerRow - 0.5 - r0;
        ILatLonPoint p00 = grid.getTinPoints().get(grid.colRowToIdx(c0, r0));
        ILatLonPoint p10 = grid.getTinPoints().get(grid.colRowToIdx(c0 + 1, r0));
        ILatLonPoint p01 = grid.getTinPoints().get(grid.colRowToIdx(c0, r0 + 1));
        ILatLonPoint p11 = grid.getTinPoints().get(grid.colRowToIdx(c0 + 1, r0 + 1));
        double lon = (1 - u) * (1 - v) * p00.getLon() + u * (1 - v) * p10.getLon() + (1 - u) * v * p01.getLon() + u * v * p11.getLon();
        double lat = (1 - u) * (1 - v) * p00.getLat() + u * (1 - v) * p10.getLat() + (1 - u) * v * p01.getLat() + u * v * p11.getLat();
        return new LatLonPoint(lon, lat);
    }
}
