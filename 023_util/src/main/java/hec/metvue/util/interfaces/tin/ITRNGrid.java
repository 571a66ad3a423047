/*
 * Declares a TIN grid whose point index maps one-to-one onto a column and row, so callers can move
 * between the two with idxToColRow and colRowToIdx. Both closest-point searches take a set of
 * indexes to leave out, and they differ in taking a start index or a converter.
 */
package hec.metvue.util.interfaces.tin;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;

import java.awt.Point;
import java.util.List;
import java.util.Set;

/**
 * A TIN whose points lie on a regular grid of rows and columns, stored row by row.
 */
public interface ITRNGrid extends ITINGrid {

    int getNumberOfColumns();

    int getNumberOfRows();

    /** The column (x) and row (y) of a point index, stored in p when it is not null. */
    Point idxToColRow(int idx, Point p);

    int colRowToIdx(int colNum, int rowNum);

    /** The index of the grid point closest to the given point, -1 for none. */
    int getClosestPointOnTin(ILatLonPoint point, boolean activeOnly, int searchStart, Set<Integer> avoid);

    int getClosestPointIndexOnTin(ILatLonPoint point, boolean activeOnly, ICoordinateConversion conversion, Set<Integer> avoid);

    List<Integer> getEdgeCellIndexes();
}
