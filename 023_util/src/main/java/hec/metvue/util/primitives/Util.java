/*
 * Exact-arithmetic plane geometry on IXYPoint values, plus checks that two TIN metadata objects
 * describe the same layout. The orientation sign from ccWise is the building block:
 * checkIntersection combines four of them to decide whether two segments meet. isPointUnderLine is
 * the per-edge step of a crossing-count point-in-polygon test. The intersection helper can write
 * into a caller's point to avoid allocating. All comparisons are exact, with no tolerance, and the
 * class holds no state.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITRNMetaData;

import java.util.Objects;

/**
 * Plane geometry for TINs and checks that two TINs share a layout.
 */
public class Util {

    /** The tolerance of float precision. */
    public static final double FLOAT_EPSILON = Math.ulp(1.0f);

    /** How two segments meet: not at all, or crossing or touching while AB is the shorter or the longer. */
    public enum LINECROSSING { LINE_A_B_SHORTER, LINE_A_B_NOT_CROSSED, LINE_A_B_LONGER }

    private Util() {
    }

    /** 1 when a, b, c turn counter-clockwise, -1 when clockwise, 0 when they lie on a line. */
    public static int ccWise(IXYPoint a, IXYPoint b, IXYPoint c) {
        // Cross product of AB and AC; its sign is the turn. With a=(0,0), b=(1,0) and c=(0,1) it
        // is 1*1-0*0=1, so the result is 1. Only an exact zero counts as collinear.
        double cross = (b.getX() - a.getX()) * (c.getY() - a.getY()) - (b.getY() - a.getY()) * (c.getX() - a.getX());
        return cross > 0 ? 1 : (cross < 0 ? -1 : 0);
    }

    /**
     * True when the point's x lies in [p1.x, p2.x) (either order) and the segment passes above it;
     * counting such edges of a ring gives the point-in-polygon test.
     */
    public static boolean isPointUnderLine(IXYPoint p1, IXYPoint p2, IXYPoint p) {
        // Both ends on the same side of p.x, or a vertical edge, give equal tests and return
        // false. This also keeps the division below from ever dividing by zero.
        if ((p1.getX() <= p.getX()) == (p2.getX() <= p.getX())) {
            return false;
        }
        // The line's y at p.x. With p1=(0,0), p2=(2,2) and p=(1,0), yOnLine=0+1*2/2=1, and 0<1
        // returns true.
        double yOnLine = p1.getY() + (p.getX() - p1.getX()) * (p2.getY() - p1.getY()) / (p2.getX() - p1.getX());
        return p.getY() < yOnLine;
    }

    /** Where line p1-p2 meets line p3-p4, in a new point; null when they are parallel. */
    public static IXYPoint getIntersectionPoint(IXYPoint p1, IXYPoint p2, IXYPoint p3, IXYPoint p4) {
        return getIntersectionPoint(p1, p2, p3, p4, null);
    }

    /** Where line p1-p2 meets line p3-p4, stored in storeIn when it is not null; null when they are parallel. */
    public static IXYPoint getIntersectionPoint(IXYPoint p1, IXYPoint p2, IXYPoint p3, IXYPoint p4, IXYPoint storeIn) {
        // Cross product of the two direction vectors; it is zero for parallel or collinear lines
        // and for a segment of zero length.
        double d = (p2.getX() - p1.getX()) * (p4.getY() - p3.getY()) - (p2.getY() - p1.getY()) * (p4.getX() - p3.getX());
        if (d == 0) {
            return null;
        }
        // t is the position along p1-p2 and is not clamped, so the point can lie outside both
        // segments. With p1=(0,0), p2=(2,0), p3=(1,-1) and p4=(1,1), d=4 and t=2/4=0.5, which
        // gives (1,0).
        double t = ((p3.getX() - p1.getX()) * (p4.getY() - p3.getY()) - (p3.getY() - p1.getY()) * (p4.getX() - p3.getX())) / d;
        IXYPoint result = storeIn == null ? new XYPoint() : storeIn;
        result.setXY(p1.getX() + t * (p2.getX() - p1.getX()), p1.getY() + t * (p2.getY() - p1.getY()));
        return result;
    }

    /** Whether segment AB (p1-p2) crosses or touches segment CD (p3-p4), and which of the two is shorter. */
    public static LINECROSSING checkIntersection(IXYPoint p1, IXYPoint p2, IXYPoint p3, IXYPoint p4) {
        int d1 = ccWise(p3, p4, p1);
        int d2 = ccWise(p3, p4, p2);
        int d3 = ccWise(p1, p2, p3);
        int d4 = ccWise(p1, p2, p4);
        // Each segment's ends lie on opposite sides of the other or touch it; a product of 0
        // counts shared endpoints and touching as crossed.
        boolean crossed = d1 * d2 <= 0 && d3 * d4 <= 0;
        // Both ends of AB on CD's line means all four points are collinear, where the sign test
        // alone always passes.
        if (crossed && d1 == 0 && d2 == 0) {
            // on one line: they meet only where their extents overlap
            crossed = overlaps(p1.getX(), p2.getX(), p3.getX(), p4.getX()) && overlaps(p1.getY(), p2.getY(), p3.getY(), p4.getY());
        }
        if (!crossed) {
            return LINECROSSING.LINE_A_B_NOT_CROSSED;
        }
        double ab = Math.hypot(p2.getX() - p1.getX(), p2.getY() - p1.getY());
        double cd = Math.hypot(p4.getX() - p3.getX(), p4.getY() - p3.getY());
        // Equal lengths give LINE_A_B_LONGER.
        return ab < cd ? LINECROSSING.LINE_A_B_SHORTER : LINECROSSING.LINE_A_B_LONGER;
    }

    private static boolean overlaps(double a1, double a2, double b1, double b2) {
        return Math.max(Math.min(a1, a2), Math.min(b1, b2)) <= Math.min(Math.max(a1, a2), Math.max(b1, b2));
    }

    /**
     * True when both describe the same regular grid: the same rows, columns, increments, offsets and
     * storage projection.
     */
    public static boolean isConsistentGrid(ITINMetaData a, ITINMetaData b) {
        // instanceof is false for null, so a null or non-grid metadata never matches.
        if (!(a instanceof ITRNMetaData) || !(b instanceof ITRNMetaData)) {
            return false;
        }
        ITRNMetaData ga = (ITRNMetaData) a;
        ITRNMetaData gb = (ITRNMetaData) b;
        // Increments and offsets are compared as exact values.
        return ga.getNumberOfColumns() == gb.getNumberOfColumns() && ga.getNumberOfRows() == gb.getNumberOfRows()
                && ga.getXIncrement() == gb.getXIncrement() && ga.getYIncrement() == gb.getYIncrement()
                && ga.getColumnOffset() == gb.getColumnOffset() && ga.getRowOffset() == gb.getRowOffset()
                && Objects.equals(ga.getStorageToLLConverter(), gb.getStorageToLLConverter());
    }

    /** True when both describe a TIN with the same point and triangle counts over the same lon/lat range. */
    public static boolean isConsistentTin(ITINMetaData a, ITINMetaData b) {
        // The ranges are compared with equals, so two null ranges match.
        return a != null && b != null && a.getNumpnt() == b.getNumpnt() && a.getNumtri() == b.getNumtri()
                && Objects.equals(a.getLatLonRange(), b.getLatLonRange());
    }
}
