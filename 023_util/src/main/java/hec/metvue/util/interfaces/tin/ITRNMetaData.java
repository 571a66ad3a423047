/*
 * Adds a regular-grid layout to TIN metadata: an x,y range, cell increments, row and column
 * counts, and values marking missing and out-of-bounds cells. The two default methods convert
 * between a grid coordinate and a point index using only the range minimum, the increments and the
 * counts. The counts must therefore match the range and increments, which updateColumnAndRowCounts
 * recomputes, for the bounds checks to hold.
 */
package hec.metvue.util.interfaces.tin;

import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;

import java.awt.Point;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Metadata of a TIN laid out as a regular grid of rows and columns.
 */
public interface ITRNMetaData extends ITINMetaData {

    MinMaxBox getXYRangeAvailable();

    MinMaxBox getXYRange();

    void setXYRange(MinMaxBox mmb);

    double getXIncrement();

    void setXIncrement(double dx);

    double getYIncrement();

    void setYIncrement(double dy);

    double getMissingValue();

    void setMissingValue(double missingValue);

    double getOutOfBoundsValue();

    int getNumberOfColumns();

    void setNumberOfColumns(int numberOfColumns);

    int getNumberOfRows();

    void setNumberOfRows(int numberOfRows);

    int getRowOffset();

    int getColumnOffset();

    /** Recomputes the row and column counts from the x,y range and increments. */
    void updateColumnAndRowCounts();

    /** The point index of a grid coordinate: rows from the XY range's minimum, row by row. */
    default int gridValToIdx(IXYPoint p) throws Exception
    {
        // Rounding snaps a coordinate to the nearest cell. With a minimum x of 0 and an increment
        // of 2000, an x of 4100 gives column round(2.05) = 2.
        int col = (int) Math.round((p.getX() - getXYRange().min().getX()) / getXIncrement());
        int row = (int) Math.round((p.getY() - getXYRange().min().getY()) / getYIncrement());
        if (col < 0 || row < 0 || col >= getNumberOfColumns() || row >= getNumberOfRows())
        {
            throw new Exception("Grid value " + p.getX() + ", " + p.getY() + " lies outside the grid");
        }
        // The layout is row-major: with 5 columns, column 2 of row 3 is index 3 * 5 + 2 = 17.
        return row * getNumberOfColumns() + col;
    }

    /** The grid coordinate of a point index, stored in p when it is not null. */
    default IXYPoint idxToGridVal(int i, IXYPoint p) throws Exception
    {
        if (i < 0 || i >= getNumberOfColumns() * getNumberOfRows())
        {
            throw new Exception("Grid index " + i + " lies outside the grid");
        }
        IXYPoint result = p == null ? new XYPoint() : p;
        // This undoes gridValToIdx. Index 17 with 5 columns gives column 17 % 5 = 2 and row 17 / 5
        // = 3, each scaled by its increment and added to the minimum.
        result.setX(getXYRange().min().getX() + (i % getNumberOfColumns()) * getXIncrement());
        result.setY(getXYRange().min().getY() + (i / getNumberOfColumns()) * getYIncrement());
        return result;
    }

    ITRNGrid createTINGridFromMetaData(boolean setMetaDataData, boolean processGridPoints, ITINGrid referenceTinGrid,
            int aTinProviderWriteMask, AtomicBoolean cancelFlag) throws Exception;

    void adjustMetadataForRectangleConstraint(MinMaxBox maxBox, boolean expandedGrid);

    Point getSubgridIndexLowerLeft();

    void setSubgridIndexLowerLeft(Point pt);
}
