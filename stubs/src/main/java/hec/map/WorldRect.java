// Stand-in for hec.map.WorldRect (HEC map library, not served by any registry): a rectangle in world coordinates.
package hec.map;

import java.io.Serializable;

/**
 * A rectangle in world (map) coordinates given by its west, north, east and south edges.
 */
public class WorldRect implements Serializable {
    public double w;
    public double n;
    public double e;
    public double s;

    public WorldRect() {
    }

    public WorldRect(double w, double n, double e, double s) {
        this.w = w;
        this.n = n;
        this.e = e;
        this.s = s;
    }

    public WorldRect(WorldRect r) {
        this(r.w, r.n, r.e, r.s);
    }

    public void init(double w, double n, double e, double s) {
        this.w = w;
        this.n = n;
        this.e = e;
        this.s = s;
    }

    /** True when the point lies inside or on the edges. */
    public boolean contains(WorldPt p) {
        return p.e >= Math.min(w, e) && p.e <= Math.max(w, e) && p.n >= Math.min(s, n) && p.n <= Math.max(s, n);
    }

    public double width() {
        return e - w;
    }

    public double height() {
        return n - s;
    }

    /** True when the edges are finite and enclose a non-empty area. */
    public boolean isValid() {
        return Double.isFinite(w) && Double.isFinite(n) && Double.isFinite(e) && Double.isFinite(s)
                && width() > 0 && height() > 0;
    }

    /** "w,n,e,s", the order of the constructor. */
    @Override
    public String toString() {
        return w + "," + n + "," + e + "," + s;
    }
}
