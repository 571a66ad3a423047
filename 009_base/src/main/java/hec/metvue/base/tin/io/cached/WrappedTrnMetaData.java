/*
 * Adds the regular-grid (TRN) view to the metadata wrapper. Grid extents, increments, row and
 * offset queries, index conversions and grid creation come from the delegate after a cast to
 * ITRNMetaData, and the grid setters do nothing. The constructor accepts only ITRNMetaData, which
 * keeps those casts valid as long as the delegate is not replaced. TinGridCache picks this class
 * when the source grid's metadata is TRN.
 */
package hec.metvue.base.tin.io.cached;

import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.primitives.MinMaxBox;

import java.awt.Point;
import java.util.concurrent.atomic.AtomicBoolean;

public class WrappedTrnMetaData extends WrappedTinMetaData implements ITRNMetaData {

    public WrappedTrnMetaData(ITRNMetaData _delegate) {
        super(_delegate);
    }

    @Override
    public ITINMetaData clone() {
        // Overridden so a clone stays a TRN wrapper. The cast requires the delegate's clone to be
        // ITRNMetaData itself; otherwise it throws ClassCastException.
        return new WrappedTrnMetaData((ITRNMetaData) delegate.clone());
    }

    public MinMaxBox getXYRangeAvailable() {
        return ((ITRNMetaData) delegate).getXYRangeAvailable();
    }

    public MinMaxBox getXYRange() {
        return ((ITRNMetaData) delegate).getXYRange();
    }

    @Override
    public void setXYRange(MinMaxBox mmb) {

    }

    public double getXIncrement() {
        return ((ITRNMetaData) delegate).getXIncrement();
    }

    @Override
    public void setXIncrement(double dx) {

    }

    public double getYIncrement() {
        return ((ITRNMetaData) delegate).getYIncrement();
    }

    @Override
    public void setYIncrement(double dy) {

    }

    public double getMissingValue() {
        return ((ITRNMetaData) delegate).getMissingValue();
    }

    public void setMissingValue(double missingValue) {

    }

    public double getOutOfBoundsValue() {
        return ((ITRNMetaData) delegate).getOutOfBoundsValue();
    }

    public int getNumberOfColumns() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setNumberOfColumns(int numberOfColumns) {

    }

    public int getNumberOfRows() {
        return ((ITRNMetaData) delegate).getNumberOfRows();
    }

    @Override
    public void setNumberOfRows(int numberOfRows) {

    }

    public int getRowOffset() {
        return ((ITRNMetaData) delegate).getRowOffset();
    }

    public int getColumnOffset() {
        return ((ITRNMetaData) delegate).getColumnOffset();
    }

    /**
     * One of the few calls that changes the delegate, and with it the wrapped source metadata.
     */
    public void updateColumnAndRowCounts() {
        ((ITRNMetaData) delegate).updateColumnAndRowCounts();
    }

    /**
     * Pure pass-through; the conversion rules and any exceptions belong to the delegate.
     */
    public int gridValToIdx(IXYPoint ixyp) throws Exception {
        return ((ITRNMetaData) delegate).gridValToIdx(ixyp);
    }

    public IXYPoint idxToGridVal(int i, IXYPoint ixyp) throws Exception {
        return ((ITRNMetaData) delegate).idxToGridVal(i, ixyp);
    }

    public ITRNGrid createTINGridFromMetaData(boolean setMetaDataData, boolean processGridPoints, ITINGrid referenceTinGrid, int aTinProviderWriteMask, AtomicBoolean cancelFlag) throws Exception {
        return ((ITRNMetaData) delegate).createTINGridFromMetaData(setMetaDataData, processGridPoints, referenceTinGrid, aTinProviderWriteMask, cancelFlag);
    }

    /**
     * Ignored, so the grid extent stays as the delegate reports it.
     */
    public void adjustMetadataForRectangleConstraint(MinMaxBox maxBox, boolean expandedGrid) {

    }

    public Point getSubgridIndexLowerLeft() {
        return ((ITRNMetaData) delegate).getSubgridIndexLowerLeft();
    }

    public void setSubgridIndexLowerLeft(Point pt) {

    }

}
