// Stand-in for hec.map.LocalRect (HEC map library, not served by any registry): a rectangle in view pixels.
package hec.map;

/**
 * A rectangle in view (pixel) coordinates given by its left, top, right and bottom edges; y grows downward.
 */
public class LocalRect {
    public int l;
    public int t;
    public int r;
    public int b;

    public LocalRect() {
    }

    public LocalRect(int l, int t, int r, int b) {
        this.l = l;
        this.t = t;
        this.r = r;
        this.b = b;
    }

    public LocalRect(LocalRect o) {
        this(o.l, o.t, o.r, o.b);
    }

    public void init(int l, int t, int r, int b) {
        this.l = l;
        this.t = t;
        this.r = r;
        this.b = b;
    }

    /** True when the point lies inside or on the edges. */
    public boolean contains(LocalPt p) {
        return p.x >= l && p.x <= r && p.y >= t && p.y <= b;
    }

    public int width() {
        return r - l;
    }

    public int height() {
        return b - t;
    }

    public boolean isValid() {
        return width() > 0 && height() > 0;
    }

    /** "l,r,t,b": the horizontal edges first, then the vertical ones. */
    @Override
    public String toString() {
        return l + "," + r + "," + t + "," + b;
    }
}
