package hec.metvue.util.interfaces.tin;

import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.MinMaxBox;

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

    /** The point index of a grid coordinate. */
    int gridValToIdx(IXYPoint ixyp) throws Exception;

    /** The grid coordinate of a point index, stored in ixyp when it is not null. */
    IXYPoint idxToGridVal(int i, IXYPoint ixyp) throws Exception;

    ITRNGrid createTINGridFromMetaData(boolean setMetaDataData, boolean processGridPoints, ITINGrid referenceTinGrid,
            int aTinProviderWriteMask, AtomicBoolean cancelFlag) throws Exception;

    void adjustMetadataForRectangleConstraint(MinMaxBox maxBox, boolean expandedGrid);

    Point getSubgridIndexLowerLeft();

    void setSubgridIndexLowerLeft(Point pt);
}
