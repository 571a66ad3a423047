/*
 * Point list over a TRN grid and z values in which each thread reuses a single point object, and
 * get rewrites that object in place for the requested index. Calls that set z or status, query
 * status or deletion, or transform cached points throw IllegalArgumentException. A point returned
 * by get is valid only until the same thread's next get. Iterators are PointListIterator instances
 * rather than the cache-backed iterator.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINPoint.POINTSTATUS;
import hec.metvue.util.interfaces.tin.ITRNGrid;

import java.awt.geom.AffineTransform;
import java.util.Iterator;
import java.util.ListIterator;

public class VolatileLazyTRNPointList extends LazyTRNPointList {
    private final static String unsupportedMessage = "Cannot use this method with VolatileLazyTRNPointList class. Use LazyTRNPointList instead"; 
    
    private final ThreadLocal<LazyPointHolder> threadCursors = new ThreadLocal<LazyPointHolder>();
    
    public VolatileLazyTRNPointList(ITRNGrid g, double[] zValues) {
        super(g, zValues, false);
    }
	
    @Override
    public void setTinPointZ(int index, double z, POINTSTATUS status) {
        throw new IllegalArgumentException(VolatileLazyTRNPointList.unsupportedMessage );
    }

    @Override
    public void setTinPointZ(int index, double z) {
        throw new IllegalArgumentException(VolatileLazyTRNPointList.unsupportedMessage );
    }

    @Override
    public void setTinPointstatus(int index, POINTSTATUS status) {
        throw new IllegalArgumentException(VolatileLazyTRNPointList.unsupportedMessage );
    }
    
    @Override
    public POINTSTATUS getTinPointstatus(int index) {
        throw new IllegalArgumentException(VolatileLazyTRNPointList.unsupportedMessage );
    }

    @Override
    public boolean isPointDeleted(int index) {
    	throw new IllegalArgumentException(VolatileLazyTRNPointList.unsupportedMessage );
    }

    @Override
    public void applySpatialTransformToCachedPoints(AffineTransform transform, ICoordinateConversion cs) {
    	throw new IllegalArgumentException(VolatileLazyTRNPointList.unsupportedMessage );
    }
    
    @Override
    public Iterator<ITINPoint> iterator() {
        // Plain iteration goes through the same list iterator, starting at index 0.
        return this.listIterator();
    }  
    
    @Override
    public ITINPoint get(int index) {
        LazyPointHolder h = this.currentCursor();
        ITINPoint p = h.point;
        try {
            // The point's hashCode is compared with the requested index. When they match, the
            // holder is already filled for that index and is returned as is.
            if(p.hashCode() != index){
                p.setTriangleSeedIndex(index);
                // Lon and lat are reset to NaN and contiguity is cleared, so no values from the
                // previous index carry over to the new one.
                p.setLonLat(Double.NaN, Double.NaN);
                p.setZ(this.getTinPointZ(index));
                p.contigClear();
            }
        }
        catch (IllegalArgumentException e){
            throw asThrowable(e);
        }
        return p;  
    }
    
    @Override
    public ListIterator<ITINPoint> listIterator() {
        return this.listIterator(0);
    }
    
    @Override
    public ListIterator<ITINPoint> listIterator(int startIndex){  
        return new PointListIterator(this, startIndex);
     }
    
    // One reusable point holder per thread.
    private LazyPointHolder currentCursor() {
        LazyPointHolder h = this.threadCursors.get();
        if (h == null) {
            // Created on a thread's first get, so each thread rewrites only its own point object.
            h = new LazyPointHolder(this);
            this.threadCursors.set(h);
        }
        return h;
    }
    
    
    static private IllegalArgumentException asThrowable(IllegalArgumentException cause) {
        return cause;
    }
}
