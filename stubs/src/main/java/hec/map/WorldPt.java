// Stand-in for hec.map.WorldPt (HEC map library, not served by any registry): a point in world coordinates.
package hec.map;

import java.io.Serializable;

/**
 * A point in world (map) coordinates: easting and northing.
 */
public class WorldPt implements Serializable {
    public double e;
    public double n;

    public WorldPt() {
    }

    public WorldPt(double e, double n) {
        this.e = e;
        this.n = n;
    }

    public WorldPt(WorldPt p) {
        this(p.e, p.n);
    }

    public void init(double e, double n) {
        this.e = e;
        this.n = n;
    }

    public void init(WorldPt p) {
        init(p.e, p.n);
    }

    /** The distance to p. */
    public double distance(WorldPt p) {
        return Math.hypot(p.e - e, p.n - n);
    }

    public boolean isValid() {
        return Double.isFinite(e) && Double.isFinite(n);
    }

    /** "e,n", read back by splitting on the comma. */
    @Override
    public String toString() {
        return e + "," + n;
    }
}
