/*
 * Exposes an ITRNMetaData through the CachedTinMetaData base while keeping it read-only to
 * callers. Getters for range, increments, missing and out-of-bounds values, rows, offsets, index
 * conversion and the subgrid corner cast the wrapped object and delegate to it; the setters for
 * these values do nothing. Grid creation and updateColumnAndRowCounts also delegate, so the
 * wrapped metadata can still change through those calls.
 */
package hec.metvue.base.tin.io;

import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.primitives.MinMaxBox;

import java.awt.Point;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *This class wraps a TINMetaData in order to implement the {@link ITRNMetaData} interface.
 */
class TRNMetaDataWrapper extends CachedTinMetaData implements ITRNMetaData
{
    /**
     * Kept so clone can build a new wrapper bound to the same provider.
     */
    final CachedTinProvider registry;
    

    private TRNMetaDataWrapper(CachedTinProvider registry,
            ITRNMetaData metaDataThrow)
    {
        super(registry, metaDataThrow, null);
        this.registry = registry;
    }

    /**
     * The marker argument is never read; it gives this package-visible entry point a signature
     * distinct from the private constructor.
     */
    TRNMetaDataWrapper(CachedTinProvider registry, ITRNMetaData wrapped, TINDataFileUtil marker)
    {
        this(registry, wrapped);
    }

    @Override
    public ITINMetaData clone()
    {
        // Wraps a clone of the wrapped metadata instead of the same object; the cast requires that
        // clone to be an ITRNMetaData.
        return new TRNMetaDataWrapper(registry, (ITRNMetaData) wrapped.clone());
    }

    //first, overridden methods of ITINMetaData we'll apply to wrapped
    @Override
    public MinMaxBox getXYRangeAvailable()
    {return ((ITRNMetaData) this.wrapped).getXYRangeAvailable();}

    @Override
    public MinMaxBox getXYRange()
    {return ((ITRNMetaData) this.wrapped).getXYRange();}

    @Override
    public double getXIncrement()
    {return ((ITRNMetaData) this.wrapped).getXIncrement();}

    @Override
    public double getYIncrement()
    {return ((ITRNMetaData) this.wrapped).getYIncrement();}

    @Override
    public double getMissingValue()
    {return ((ITRNMetaData) this.wrapped).getMissingValue();}

    @Override
    public double getOutOfBoundsValue()
    {return ((ITRNMetaData) this.wrapped).getOutOfBoundsValue();}            
    
    
    
    //next, TRN-specific methods
    @Override
    public int getNumberOfColumns()
    {throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getNumberOfRows()
    {return ((ITRNMetaData) this.wrapped).getNumberOfRows();}

    @Override
    public int getRowOffset()
    {return ((ITRNMetaData) this.wrapped).getRowOffset();}

    @Override
    public int getColumnOffset()
    {return ((ITRNMetaData) this.wrapped).getColumnOffset();}

    @Override
    public void updateColumnAndRowCounts()
    {((ITRNMetaData) this.wrapped).updateColumnAndRowCounts();}

    @Override
    public int gridValToIdx(IXYPoint gridVal) throws Exception
    {return ((ITRNMetaData) this.wrapped).gridValToIdx(gridVal);}

    @Override
    public IXYPoint idxToGridVal(int idx, IXYPoint pntPlaceHolder) throws Exception
    {return ((ITRNMetaData) this.wrapped).idxToGridVal(idx, pntPlaceHolder);}

    /**
     * Building the grid is left wholly to the wrapped metadata, with every argument passed through
     * unchanged.
     */
    @Override
    public ITRNGrid createTINGridFromMetaData(boolean clearRanges,
            boolean doNotNullTriangleScalersList, ITINGrid parent,
            int maxPoints, AtomicBoolean progressCanceled) throws Exception
    {return ((ITRNMetaData) this.wrapped).createTINGridFromMetaData(clearRanges, doNotNullTriangleScalersList, parent, maxPoints, progressCanceled);}

    /**
     * Returns at once, leaving the metadata unchanged for any box or fitDownward value.
     */
    public void adjustMetadataForRectangleConstraint(MinMaxBox recConstraints, boolean fitDownward)
    {
        if (true)
            return;
    }

    @Override
    public Point getSubgridIndexLowerLeft()
    {return ((ITRNMetaData) this.wrapped).getSubgridIndexLowerLeft();}

    /**
     * Ignores the value, so getSubgridIndexLowerLeft keeps reporting the wrapped object's corner.
     */
    public void setSubgridIndexLowerLeft(Point value)
    {
    }
              
    
    
    
    //Restrict setters by explicitly overriding them to do nothing
    @Override
    public void setNumberOfColumns(int value)
    {}

    @Override
    public void setNumberOfRows(int value)
    {}

    /**
     * Like the other setters here, this drops its argument; for example setXYRange followed by
     * getXYRange yields the wrapped range, not the box passed in.
     */
    @Override
    public void setXYRange(MinMaxBox value)
    {}

    @Override
    public void setXIncrement(double value)
    {}

    @Override
    public void setYIncrement(double value)
    {}

    @Override
    public void setMissingValue(double missingVal)
    {}
    
}
