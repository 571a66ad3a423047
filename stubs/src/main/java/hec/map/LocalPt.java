// Stand-in for hec.map.LocalPt (HEC map library, not served by any registry): a point in view pixels.
package hec.map;

/**
 * A point in view (pixel) coordinates; y grows downward.
 */
public class LocalPt {
    public int x;
    public int y;

    public LocalPt() {
    }

    public LocalPt(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void init(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void init(LocalPt p) {
        init(p.x, p.y);
    }

    @Override
    public String toString() {
        return x + "," + y;
    }
}
