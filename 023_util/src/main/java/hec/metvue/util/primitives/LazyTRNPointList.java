/*
 * Serves a grid's points as a list backed by one array of z values and a parallel array of
 * statuses, so a point object exists only while it is in use. get builds a LazyTRNPoint from the
 * index's current z and status and, when caching, remembers it through a PointWeakReference
 * registered on the list's reference queue. The setters write the arrays first and then push the
 * change into any point still held, which keeps the arrays and live points in agreement.
 * Transforms and cache resets act only on held points, and every cache access synchronizes on the
 * cache map.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINPoint.POINTSTATUS;
import hec.metvue.util.interfaces.tin.ITRNGrid;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.lang.ref.ReferenceQueue;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

/**
 * The points of a regular grid, kept as z values and statuses only. A point object is made when
 * asked for, placed from the grid's metadata, and kept (when caching) while a caller holds it.
 * Changing a point's z or status changes the list.
 */
public class LazyTRNPointList extends AbstractList<ITINPoint> {
    final ITRNGrid grid;
    /**
     * Kept as passed in, not copied: setTinPointZ writes into the caller's array, and its length
     * is the list's size.
     */
    final double[] zValues;
    /**
     * One status per z value, all Active at construction.
     */
    final POINTSTATUS[] statuses;
    /**
     * When false, the cache stays empty, so get makes a new point on every call and the setters
     * find no held point to update.
     */
    private final boolean cachePoints;
    /** Points handed out, by index, while a caller still holds them. */
    final Map<Integer, PointWeakReference<ITINPoint>> cache = new HashMap<>();
    /**
     * Passed to every PointWeakReference the list makes, so references to collected points are
     * enqueued here.
     */
    final ReferenceQueue<ITINPoint> referenceQueue = new ReferenceQueue<>();
    /**
     * volatile so that a flag set by one thread is seen by others; the shown code sets it once and
     * never clears it.
     */
    volatile boolean cleanerRunning = false;

    public LazyTRNPointList(ITRNGrid g, double[] zValues) {
        // Caching is on by default.
        this(g, zValues, true);
    }

    protected LazyTRNPointList(ITRNGrid g, double[] zValues, boolean cachePoints) {
        this.grid = g;
        this.zValues = zValues;
        this.cachePoints = cachePoints;
        this.statuses = new POINTSTATUS[zValues.length];
        Arrays.fill(statuses, POINTSTATUS.Active);
    }

    @Override
    public int size() {
        return zValues.length;
    }

    @Override
    public ITINPoint get(int index) {
        // Only the first get, going by the flag, runs a ReferenceCleaner on this list, and run is
        // called directly, so it runs on the calling thread before the lookup.
        if (!cleanerRunning) {
            cleanerRunning = true;
            new ReferenceCleaner(this).run();
        }
        synchronized (cache) {
            // With caching off the lookup is skipped, so p starts null and a fresh point is always
            // made.
            PointWeakReference<ITINPoint> ref = cachePoints ? cache.get(index) : null;
            // A reference whose point was collected yields null, which also leads to a new point
            // that replaces the stale entry.
            ITINPoint p = ref == null ? null : ref.get();
            if (p == null) {
                // The point takes z and status as they are in the arrays now; later changes reach
                // it only through the setters while it is held.
                p = new LazyTRNPoint(this, zValues[index], statuses[index].ordinal());
                // The list index is stored as the point's triangle seed index.
                p.setTriangleSeedIndex(index);
                if (cachePoints) {
                    cache.put(index, new PointWeakReference<ITINPoint>(this, p, referenceQueue));
                }
            }
            return p;
        }
    }

    public double getTinPointZ(int index) {
        return zValues[index];
    }

    public void setTinPointZ(int index, double z) {
        // The array is written first, so a point already collected needs nothing: the next get
        // reads the new z.
        zValues[index] = z;
        ITINPoint p = cachedPoint(index);
        if (p != null) {
            p.setZ(z);
        }
    }

    public void setTinPointZ(int index, double z, POINTSTATUS status) {
        // z is set before status, and each step updates both the array and any held point.
        setTinPointZ(index, z);
        setTinPointstatus(index, status);
    }

    public void setTinPointstatus(int index, POINTSTATUS status) {
        statuses[index] = status;
        ITINPoint p = cachedPoint(index);
        if (p != null) {
            p.setPointStatus(status);
        }
    }

    public POINTSTATUS getTinPointstatus(int index) {
        return statuses[index];
    }

    public boolean isPointDeleted(int index) {
        // Reads only the status array, so no point object is made; both deleted statuses count,
        // while OutOfBounds does not.
        return statuses[index] == POINTSTATUS.DeletedByUser || statuses[index] == POINTSTATUS.DeletedDuplicateXY;
    }

    /** Moves the points now held by callers by the transform, taken in the converter's x,y. */
    public void applySpatialTransformToCachedPoints(AffineTransform transform, ICoordinateConversion cs) {
        // Only points still held are moved; the z and status arrays are not touched, and points
        // made later are placed from the grid again.
        synchronized (cache) {
            Point2D xy = new Point2D.Double();
            for (PointWeakReference<ITINPoint> ref : cache.values()) {
                ITINPoint p = ref.get();
                if (p != null) {
                    IXYPoint pxy = p.getXY(cs);
                    // Each point is taken to x,y, transformed in place in the reused xy and turned
                    // back into lon/lat; a translation by (10, 0), for example, moves x,y (5, 5)
                    // to (15, 5).
                    xy.setLocation(pxy.getX(), pxy.getY());
                    transform.transform(xy, xy);
                    p.setLonLat(cs.XYToLL(xy.getX(), xy.getY()));
                }
            }
        }
    }

    /** Drops the held points, so that each is placed again from the grid. */
    public void resetPointCache() {
        synchronized (cache) {
            // Points already handed out keep working, but the setters and transforms no longer
            // reach them.
            cache.clear();
        }
    }

    /**
     * Returns the held point or null; with caching off the map is empty, so it is always null.
     */
    private ITINPoint cachedPoint(int index) {
        synchronized (cache) {
            PointWeakReference<ITINPoint> ref = cache.get(index);
            return ref == null ? null : ref.get();
        }
    }

    @Override
    public Iterator<ITINPoint> iterator() {
        // AbstractList's listIterator() calls the overridden listIterator(0), so iteration starts
        // at index 0.
        return listIterator();
    }

    @Override
    public ListIterator<ITINPoint> listIterator(int startIndex) {
        return new LazyTRNPointIterator(this, startIndex);
    }
}
