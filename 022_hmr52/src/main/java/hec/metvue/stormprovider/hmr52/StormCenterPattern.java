package hec.metvue.stormprovider.hmr52;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a pattern grid rectangle in 2D space, and the IXYPoint at the
 * grid point center oriented to the model 
 */
public class StormCenterPattern implements IBinarySearchPattern
{
    /**
     * Children are only generated inside these bounds. The same box is passed unchanged to every
     * descendant.
     */
    private final MinMaxBox bounds;
    private final IXYPoint center;
    private double angleAzimuth = Double.NaN;
    /**
     * Stays NaN until setAngleAzimuthVolumeStormSize is called. A comparison with NaN is false, so
     * an unscored pattern is never chosen over another in getDerivedCenterpoint.
     */
    private double volume = Double.NaN;
    private double stormSize = Double.NaN;
    private final double xDist;
    private final double yDist;
    private int maximaIdx;
    /**
     * children stays null until the first getNextComputationPoint call. pendingChildren holds the
     * children not yet handed out.
     */
    private List<StormCenterPattern> children = null;
    private List<StormCenterPattern> pendingChildren = null;
    
    
    /**
     * Constructor
     * @param bounds the maxima box in the original search space which this 
     * search is constrained to
     * @param maximaIdx the index into the original list of maxima which these
     * maxima are the read only extension of
     * @param center the point in the original search space where the maxima
     * are located
     * @param xDist the x distance, in model coordinates, to the maxima search
     * pattern of test points
     * @param yDist the y distance, in model coordinates, to the maxima search
     * pattern of test points
     * @param angleAzimuth the storm angle in azimuth units
     * @param volume the storm volume in feet of precip (depth times area) in square miles
     * @param stormSize the storm size in this entity
     */
    public StormCenterPattern( MinMaxBox bounds, int maximaIdx, IXYPoint center, 
                               double xDist, double yDist, double angleAzimuth, double volume, double stormSize )
    {
        this.center = center;
        this.maximaIdx = maximaIdx;
        this.xDist = xDist;
        this.yDist = yDist;
        this.angleAzimuth = angleAzimuth;
        this.volume = volume;
        this.stormSize = stormSize;
        this.bounds = bounds;
    }
    
    
    /**
     * Constructor which initializes angle azimuth, storm volume, and storm size to NAN
     * @param bounds the maxima box in the original search space which this 
     * search is constrained to
     * @param maximaIdx the index into the original list of maxima which these
     * maxima are the read only extension of
     * @param center the point in the original search space where the maxima
     * are located
     * @param xDist the x distance, in model coordinates, to the maxima search
     * pattern of test points
     * @param yDist the y distance, in model coordinates, to the maxima search
     * pattern of test points
     */
    public StormCenterPattern(MinMaxBox bounds, int maximaIdx, IXYPoint center, 
                               double xDist, double yDist )
    {
        this.center = center;
        this.maximaIdx = maximaIdx;
        this.xDist = xDist;
        this.yDist = yDist;
        this.bounds = bounds;
    }

    /**
     * Generate the initial list of children, containing all possible valid points to test against this parent
     */
    private synchronized void generateChildren()
    {
        // Creates up to eight neighbours at plus or minus xDist and yDist. Each is kept only if it
        // lies inside bounds, and edges count as inside. Example: center (10,10), dist 2, bounds
        // (9,9)-(20,20) gives (12,10), (12,12) and (10,12).
        children = new ArrayList<>();
        // Consider points to the west
        if ( center.getX() - xDist >= bounds.min().getX() )
        {
            IXYPoint nextCenter = new XYPoint( center.getX() - xDist, center.getY() );
            children.add( new StormCenterPattern( bounds, maximaIdx, nextCenter, xDist, yDist ) );
            if ( center.getY() - yDist >= bounds.min().getY() )
            {
                nextCenter = new XYPoint( center.getX() - xDist, center.getY() - yDist );
                children.add( new StormCenterPattern( bounds, maximaIdx, nextCenter, xDist, yDist ) );
            }
            if ( center.getY() + yDist <= bounds.max().getY() )
            {
                nextCenter = new XYPoint( center.getX() - xDist, center.getY() + yDist );
                children.add( new StormCenterPattern( bounds, maximaIdx, nextCenter, xDist, yDist ) );
            }
        }
        if ( center.getX() + xDist <= bounds.max().getX() )
        {
            // Consider points to the east
            IXYPoint nextCenter = new XYPoint( center.getX() + xDist, center.getY() );
            children.add( new StormCenterPattern( bounds, maximaIdx, nextCenter, xDist, yDist ) );
            if ( center.getY() - yDist >= bounds.min().getY() )
            {
                nextCenter = new XYPoint( center.getX() + xDist, center.getY() - yDist );
                children.add( new StormCenterPattern( bounds, maximaIdx, nextCenter, xDist, yDist ) );
            }
            if ( center.getY() + yDist <= bounds.max().getY() )
            {
                nextCenter = new XYPoint( center.getX() + xDist, center.getY() + yDist );
                children.add( new StormCenterPattern( bounds, maximaIdx, nextCenter, xDist, yDist ) );
            }
        }
        
        if ( center.getY() - yDist >= bounds.min().getY() )
        {
            // Consider s
            IXYPoint nextCenter = new XYPoint(center.getX(), center.getY() - yDist );
            children.add( new StormCenterPattern( bounds, maximaIdx, nextCenter, xDist, yDist ) );
        }
        if ( center.getY() + yDist <= bounds.max().getY() )
        {
            IXYPoint nextCenter = new XYPoint( center.getX(), center.getY() + yDist );
            children.add( new StormCenterPattern( bounds, maximaIdx, nextCenter, xDist, yDist ) );
            // Consider n
        }
    }
    
    
    /**
     * Precondition: getNextComputationPoint must already have generated children, because children
     * is null before that. The strict greater-than means a tie keeps this pattern or the earlier
     * child.
     */
    @Override
    public StormCenterPattern getDerivedCenterpoint()
    {
        StormCenterPattern derivedCenter = this;
        
        // check each child and select the one with the highest volume
        for ( StormCenterPattern child : children )
        {
            if ( child.volume > derivedCenter.volume )
            {
                derivedCenter = child;
            }
        }
        
        // The winner is returned with half the spacing (xDist 2 becomes 1), so the next round
        // searches a finer grid around it.
        return new StormCenterPattern( derivedCenter.bounds, derivedCenter.maximaIdx, 
                                       derivedCenter.center, derivedCenter.xDist/2d, derivedCenter.yDist/2d, 
                                       derivedCenter.angleAzimuth, derivedCenter.volume, derivedCenter.stormSize );
    }
    
    
    /**
     * Each child is handed out exactly once, last generated first. Null means all children have
     * been handed out.
     */
    @Override
    public synchronized StormCenterPattern getNextComputationPoint()
    {
        // Generate children lazily
        if ( children == null )
        {
            generateChildren();
            pendingChildren = new ArrayList<>( children );
        }
        
        if ( !pendingChildren.isEmpty())
        {
            return pendingChildren.remove( pendingChildren.size()-1 );
        }
        else
            return null;
    }
    

    /**
     * Get the index into the list of original maxima point, indicating which the original maxima this
     * entity is linked to
     * @return the index into the list of original maxima point 
     */
    @Override
    public int getOriginalMaximaIdx()
    {
        return maximaIdx;
    }

    
    /**
     * Sets the index into the list of original maxima point, indicating which the original maxima this
     * entity is linked to 
     * @param maximaIdx the index into the list of original maxima
     * @return the previous index associated with this instance
     */
    @Override
    public int setOriginalMaximaIdx( int maximaIdx )
    {
        int oldIdx = this.maximaIdx;
        this.maximaIdx = maximaIdx;
        return oldIdx;
    }

    
    /**
     * Sets the computed characteristics of the storm when centered at the specified point
     * @param angleAzimuth optimal angle of transposition at the location
     * @param volume maximum storm volume
     * @param stormSize storm size area of the maximum storm volume
     */
    @Override
    public void setAngleAzimuthVolumeStormSize( double angleAzimuth, double volume, double stormSize )
    {
        this.angleAzimuth = angleAzimuth;
        this.volume = volume;
        this.stormSize = stormSize;
    }

    
    /**
     * Get the computed optimal angle of transposition at the location
     * @return the optimal angle of transposition at the location, if set,
     * otherwise Double.NaN
     */
    @Override
    public double getAngleAzimuth()
    {
        return angleAzimuth;
    }

    
    /**
     * Get the computed maximum storm volume, considering various storm x,y locations and angles
     * @return the computed maximum storm volume, if set,
     * otherwise Double.NaN
     */
    @Override
    public double getVolume()
    {
        return volume;
    }

    
    /**
     * Get the computed storm size area of the maximum storm volume
     * @return the computed storm size area of the maximum storm volume,
     * if set, otherwise Double.NaN
     */
    @Override
    public double getStormSize()
    {
        return stormSize;
    }

    
    /**
     * Get the point in the search space where these maxima are located
     * @return the point in the search space where these maxima are located
     */
    @Override
    public IXYPoint getCenterPoint()
    {
        return this.center;
    }
    

    
    /**
     * Get the x distance, in model coordinates, to the maxima search
     * pattern of test points
     * @return the x distance, in model coordinates, to the maxima search
     * pattern of test points
     */
    public double getXDist()
    {
        return this.xDist;
    }
    
    
    /**
     * Get the y distance, in model coordinates, to the maxima search
     * pattern of test points
     * @return the y distance, in model coordinates, to the maxima search
     * pattern of test points
     */
    public double getYDist()
    {
        return this.yDist;
    }
    
    
    /**
     * Orders by volume alone. Double.compare places NaN above every number, so unscored patterns
     * sort as largest.
     */
    @Override
    public int compareTo( IBinarySearchPattern o )
    {
        return Double.compare(this.getVolume(), o.getVolume() );
    }

    @Override
    public String toString(ICoordinateConversion conversion)
    {
        StringBuilder returnString = new StringBuilder();
        
        // Longitude is written before latitude.
        ILatLonPoint latLon = center.getLatLon(conversion);
        
        returnString.append( "Storm centerpoint [" )
                    .append( latLon.getLon() )
                    .append( " : " )
                    .append( latLon.getLat() )
                    .append( "]   " )
                    .append( "azimuth: " )
                    .append( angleAzimuth )
                    .append( "   " )
                    .append( "volume: " )
                    .append( volume )
                    .append( "   " )
                    .append( "storm size: " )
                    .append( stormSize );
                    
        return returnString.toString();
    }

    
}
