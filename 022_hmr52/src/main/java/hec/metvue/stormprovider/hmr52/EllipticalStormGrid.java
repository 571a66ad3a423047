package hec.metvue.stormprovider.hmr52;

import hec.metvue.base.tin.io.ellipse.ITinEllipseMetaDataDiscrete;
import hec.metvue.base.tin.primitives.TinGrid;
import hec.metvue.stormprovider.hmr52.io.Hmr52TinMetaData;
import hec.metvue.stormprovider.hmr52.io.TinEllipseMetaDataHMR52;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditEvent;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.IDiscreteImageProvider;
import hec.metvue.util.interfaces.IStormAnalysisProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.ioprovider.TinProviderContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Encapsulates a TIN which represents the storm as an ellipse
 */
public class EllipticalStormGrid extends TinGrid implements IDiscreteImageProvider
{
    
    /** 
     * Create a TIN which represents this storm in an elliptical space.
     * This is done by creating a TIN covering a shapefile 
     * with ellipse metadata, possibly in alignment with the storm (rotated to
     * the storm major axis) but possibly in model projection
     * @param tinEllipseMetaData the metadata which locates the storm in the 
     * appropriate coordinate scheme and space
     * @throws Exception 
     */
    public EllipticalStormGrid( ITinEllipseMetaDataDiscrete tinEllipseMetaData )
        throws Exception
    {
        super( tinEllipseMetaData );
    }

    
    
    /**
    * Clone a grid, assumed to be equal in x,y extents to this grid, and 
    * unique to the passed in time
    * @param timeGridToClone the grid to use as a basis for the clone. If null, use this object
    * @param gridTimeIndex the time of the grid to clone into a new TIN grid
    * @return the cloned grid, the same size as this, but for a different time
    */
    @Override
    public ITINGrid clone( ITINGrid timeGridToClone, int gridTimeIndex, boolean compress, boolean raiseXYZ, 
                           boolean adjustLastTimeStampForHours012, ICoordinateConversion conversion ) throws Exception
    {

        if ( timeGridToClone == null && this.getTINMetaData() != null )
        {
            if ( this.getTINMetaData() instanceof Hmr52TinMetaData )
            {
                if ( this.getTINMetaData().getGridType() == ITINGrid.GridType.EllipticalGridDiscrete )
                {
                    // The metadata is first refreshed from this grid, so the clone is built from
                    // the current state rather than from stale metadata.
                    this.getTINMetaData().updateMetaDataFromGrid( this );
                    ITINGrid newEllipticalGrid = ( (ITinEllipseMetaDataDiscrete)this.getTINMetaData().clone() ).createTINGrid();
                    // The copy below pairs points by index, so differing point counts would
                    // misalign or overrun it.
                    if ( newEllipticalGrid.getTinPoints().size() != this.getTinPoints().size() )
                        throw new Exception( "Error creating new elliptical grid copy. Point count does not match." );
                    // Assuming grids created in same manner the point sorting will match - this is not done in implementations which do not have ellipse meta data
                    for ( int i = 0; i < this.getTinPoints().size(); i++ )
                    {
                        // Tags must match at every index because z values are copied by position;
                        // a mismatch would put depths on the wrong points.
                        if ( newEllipticalGrid.getTinPoints().get(i).getTag() != this.getTinPoints().get(i).getTag() )
                            throw new Exception( "Error creating new elliptical grid copy. Point tags do not match." );
                        newEllipticalGrid.getTinPoints().get(i).setZ( this.getTinPoints().get(i).getZ() );
                    }
                    return newEllipticalGrid;
                }
            }
        }
        
        // Reached whenever a grid to clone is passed, the metadata is null or not Hmr52, or the
        // grid type is not discrete elliptical.
        return super.clone( timeGridToClone, gridTimeIndex, compress, raiseXYZ, adjustLastTimeStampForHours012, conversion );

    }

    /** Step i's depth at each point: its isohyet's depth in that step. */
    @Override
    public double[] getImageValueArray( int i )
    {
        double[][] steps = ( (TinEllipseMetaDataHMR52)getTINMetaData() ).getEllipseValuesDiscrete();
        double[] values = new double[getTinPoints().size()];
        for ( int p = 0; p < values.length; p++ )
            values[p] = steps[( (Number)getTinPoints().get( p ).getTag() ).intValue()][i];
        return values;
    }

    /** Step i as a storm of its own: the isohyets with their depths in that step, over its span. */
    @Override
    public ITINGrid getDiscreteImage( int i, ITINGrid reuse )
    {
        try
        {
            ITINGrid image = reuse instanceof EllipticalStormGrid && reuse.getTinPoints().size() == getTinPoints().size()
                    ? reuse : clone( null, 0, false, false, false, null );
            double[] values = getImageValueArray( i );
            for ( int p = 0; p < values.length; p++ )
                image.getTinPoints().get( p ).setZ( values[p] );
            image.computeHullExtent( true, true );
            TinEllipseMetaDataHMR52 meta = (TinEllipseMetaDataHMR52)getTINMetaData();
            image.getTINMetaData().setImageBegTime( meta.getStartTimeOfImage( i ) );
            image.getTINMetaData().setImageEndTime( meta.getEndTimeOfImage( i ) );
            return image;
        }
        catch ( Exception ex )
        {
            throw new IllegalStateException( ex );
        }
    }

    /**
     * Forwards point add, delete, z and move edits to the one selected StormAnalysisProvider that
     * supports this grid. All other edit actions are ignored.
     */
    @Override
    protected void checkGridRecompute( TinEditor tinGridEdit, TinEditEvent fe, TinEditor.TransactionExecutionType exType )
    {
        // If the edit indicates the TIN has been modified (points added or deleted, or z changes),
        // and if the user has the ellipse storm optimization provider turned on, 
        // trigger it to re-calculate.
        switch ( fe.getAction() ) 
        {
            case delPoint:
            case addPoint:
            case zChanged:
            case moved:
                // dispatch to the provider code
                IStormAnalysisProvider activeProvider = null;
                // Every provider that qualifies after the first one is collected here and later
                // de-selected.
                List<IStormAnalysisProvider> toDeactivate = new ArrayList<>();
                for ( IStormAnalysisProvider provider : TinProviderContainer.getStormAnalysisProviders() )
                {
                    try
                    {
                        if ( provider instanceof StormAnalysisProvider 
                             && ((StormAnalysisProvider)provider).isSelected()
                             && provider.canSupport( this ) )
                        {
                            if ( activeProvider == null )
                                activeProvider = provider;
                            else
                                toDeactivate.add( provider );
                        }
                    }
                    catch ( RuntimeException ge )
                    {
                        // Runtime exceptions are logged as warnings and checked ones at FINEST.
                        // Either way the loop continues with the next provider.
                        Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "I/O provider exception :" + ge.getMessage(), ge);
                    }
                    catch ( Exception ge )
                    {
                        Logger.getLogger(this.getClass().getName()).log(Level.FINEST, ge.getMessage(), ge);
                    }
                }
                
                if ( !toDeactivate.isEmpty() )
                {
                    // The provider kept is the first qualifying one in the container's iteration
                    // order. The dialog is modal, so the edit callback waits until it is closed.
                    JOptionPane.showMessageDialog( null, "Error. Cannot have multiple storm analysis providers active simultaneously. De-selecting all but the first one found.");
                    for ( IStormAnalysisProvider dup : toDeactivate )
                    {
                        // set to not-active
                        try
                        {
                            ((StormAnalysisProvider)dup).setSelected( false );
                        }
                        catch ( Exception e )
                        {
                            // Do nothing
                        }
                            
                    }
                }
                
                // When no selected provider supports this grid, the edit is not forwarded.
                if ( activeProvider == null || !( activeProvider instanceof StormAnalysisProvider ) )
                    break;  // no active provider, just skip
                
                // handle the event
                ((StormAnalysisProvider)activeProvider).stormAdjustedByTinEditor( this, tinGridEdit, fe, exType, null );
                
                        
            // After dispatching, the zChanged case falls through to here, which only breaks.
            default:
                break;
        }
    }
    
        
}
