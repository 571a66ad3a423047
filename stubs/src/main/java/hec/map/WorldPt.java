// Stand-in for hec.map.WorldPt (HEC map library, not served by any registry): a point in world coordinates.
package hec.map;

/**
 * A point in world (map) coordinates: easting and northing.
 */
public class WorldPt {
    public double e;
    public double n;

    public WorldPt() {
    }

    public WorldPt(double e, double n) {
        this.e = e;
        this.n = n;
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
