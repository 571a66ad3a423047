/*
 * Fills IntersectingPolygon's three hooks for a regular grid: cells are numbered 0 to
 * columns×rows−1, each cell's corners come from GridCell, and points are
 * PolygonGridIntersectionPoint.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.primitives.GridCell;

/**
 * Cuts a polygon ring by the cells of a regular grid (see IntersectingPolygon and GridCell).
 */
public class RegularGridIntersectingPolygon extends IntersectingPolygon<ITRNGrid> {

    @Override
    protected int getPieceCount(ITRNGrid grid) {
        return grid.getNumberOfColumns() * grid.getNumberOfRows();
    }

    @Override
    protected ILatLonPoint[] getPieceCorners(ITRNGrid grid, int piece) {
        GridCell cell = new GridCell();
        cell.setGridCell(piece, grid);
        // The clone gives the caller an array of its own rather than the cell's.
        return cell.getGridCellCorners().clone();
    }

    @Override
    protected PolygonIntersectionPoint<ITRNGrid> createPoint(double lon, double lat, int piece, int side) {
        return new PolygonGridIntersectionPoint(lon, lat, piece, side);
    }
}
