package hec.metvue.util.primitives;

import hec.metvue.util.interfaces.tin.ITINPoint;

/**
 * Holds a reusable lazy point bound to a point list.
 */
class LazyPointHolder {
    final VolatileLazyTRNPointList points;
    ITINPoint point;
    
    LazyPointHolder(VolatileLazyTRNPointList points) {
        this.points = points;
        
        // One point is created up front, bound to this list, and kept for reuse.
        point = new LazyTRNPoint(points, Double.NaN, 0);
    }
}
