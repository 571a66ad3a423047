// Stand-in for the HEC map library's WorldLine: a polyline in world coordinates.
package hec.map;

import java.io.Serializable;
import java.util.Vector;

/**
 * A line through world points. A "coord" is a place along the line as a fraction of its length, 0 at the first
 * point and 1 at the last.
 */
public class WorldLine implements Serializable {
    /** The points (WorldPt), in order. */
    public Vector<WorldPt> pts = new Vector<>();

    /** Appends the other line's points. */
    public void add(WorldLine other) {
        pts.addAll(other.pts);
    }

    public WorldPt getFirstPt() {
        return pts.isEmpty() ? null : pts.firstElement();
    }

    public WorldPt getLastPt() {
        return pts.isEmpty() ? null : pts.lastElement();
    }

    public double getLength() {
        double length = 0;
        for (int i = 1; i < pts.size(); i++) {
            length += pts.get(i - 1).distance(pts.get(i));
        }
        return length;
    }

    /**
     * Puts the point of the line nearest to wp into nearest.
     *
     * @return the distance from wp to the line, or Double.MAX_VALUE for a line without points
     */
    public double getNearestLocation(WorldPt wp, WorldPt nearest) {
        double best = Double.MAX_VALUE;
        if (pts.size() == 1) {
            nearest.init(pts.get(0));
            return wp.distance(pts.get(0));
        }
        for (int i = 1; i < pts.size(); i++) {
            WorldPt a = pts.get(i - 1);
            WorldPt b = pts.get(i);
            double t = segmentFraction(a, b, wp);
            WorldPt p = new WorldPt(a.e + t * (b.e - a.e), a.n + t * (b.n - a.n));
            double d = wp.distance(p);
            if (d < best) {
                best = d;
                nearest.init(p);
            }
        }
        return best;
    }

    /** True when wp lies within distance of the line. */
    public boolean nearPt(WorldPt wp, double distance) {
        return getNearestLocation(wp, new WorldPt()) <= distance;
    }

    /** The coord (0 to 1) of the place on the line nearest to wp. */
    public double getCoordAtLocation(WorldPt wp) {
        double length = getLength();
        if (length <= 0) {
            return 0;
        }
        double best = Double.MAX_VALUE;
        double bestAlong = 0;
        double along = 0;
        for (int i = 1; i < pts.size(); i++) {
            WorldPt a = pts.get(i - 1);
            WorldPt b = pts.get(i);
            double t = segmentFraction(a, b, wp);
            double d = wp.distance(new WorldPt(a.e + t * (b.e - a.e), a.n + t * (b.n - a.n)));
            if (d < best) {
                best = d;
                bestAlong = along + t * a.distance(b);
            }
            along += a.distance(b);
        }
        return bestAlong / length;
    }

    /** The point at a coord (0 to 1), or null for a line without points. */
    public WorldPt getLocationAtCoord(double coord) {
        if (pts.isEmpty()) {
            return null;
        }
        double target = Math.max(0, Math.min(1, coord)) * getLength();
        for (int i = 1; i < pts.size(); i++) {
            WorldPt a = pts.get(i - 1);
            WorldPt b = pts.get(i);
            double len = a.distance(b);
            if (target <= len && len > 0) {
                double t = target / len;
                return new WorldPt(a.e + t * (b.e - a.e), a.n + t * (b.n - a.n));
            }
            target -= len;
        }
        return new WorldPt(getLastPt());
    }

    /** Puts the point at a coord into pt and the unit direction of the line there into slope. */
    public void getSlopeAtCoord(double coord, WorldPt pt, WorldPt slope) {
        WorldPt p = getLocationAtCoord(coord);
        if (p == null || pts.size() < 2) {
            return;
        }
        pt.init(p);
        double target = Math.max(0, Math.min(1, coord)) * getLength();
        int seg = pts.size() - 1;
        for (int i = 1; i < pts.size(); i++) {
            target -= pts.get(i - 1).distance(pts.get(i));
            if (target <= 0) {
                seg = i;
                break;
            }
        }
        WorldPt a = pts.get(seg - 1);
        WorldPt b = pts.get(seg);
        double len = Math.max(a.distance(b), Double.MIN_VALUE);
        slope.init((b.e - a.e) / len, (b.n - a.n) / len);
    }

    /**
     * The part of the line between two coords, moved sideways by offset world units: to the left of the line's
     * direction for bank 0, to the right otherwise.
     */
    public WorldLine createOffsetLine(double startCoord, double endCoord, int offset, int bank) {
        WorldLine line = new WorldLine();
        double length = getLength();
        double side = bank == 0 ? offset : -offset;
        int n = Math.max(2, pts.size());
        for (int i = 0; i < n; i++) {
            double coord = startCoord + (endCoord - startCoord) * i / (n - 1);
            WorldPt p = new WorldPt();
            WorldPt slope = new WorldPt();
            getSlopeAtCoord(coord, p, slope);
            if (length > 0) {
                line.pts.add(new WorldPt(p.e - slope.n * side, p.n + slope.e * side));
            }
        }
        return line;
    }

    /**
     * Puts the view points of the line into xs and ys.
     *
     * @return the number of points put
     */
    public int getLocalRegionArrays(MapScale scale, int[] xs, int[] ys) {
        int n = Math.min(pts.size(), Math.min(xs.length, ys.length));
        for (int i = 0; i < n; i++) {
            xs[i] = scale.e2x(pts.get(i).e);
            ys[i] = scale.n2y(pts.get(i).n);
        }
        return n;
    }

    /**
     * Puts into xs and ys a polygon around the line's view points, halfWidth pixels to each side: the left side
     * forward, then the right side back.
     *
     * @return the number of polygon points put
     */
    public int getLocalRegionArrays(MapScale scale, int[] xs, int[] ys, double halfWidth) {
        int n = Math.min(pts.size(), Math.min(xs.length, ys.length) / 2);
        if (n < 2) {
            return getLocalRegionArrays(scale, xs, ys);
        }
        double[] x = new double[n];
        double[] y = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = scale.e2x(pts.get(i).e);
            y[i] = scale.n2y(pts.get(i).n);
        }
        for (int i = 0; i < n; i++) {
            int a = Math.max(0, i - 1);
            int b = Math.min(n - 1, i + 1);
            double dx = x[b] - x[a];
            double dy = y[b] - y[a];
            double len = Math.max(Math.hypot(dx, dy), 1e-9);
            double ox = -dy / len * halfWidth;
            double oy = dx / len * halfWidth;
            xs[i] = (int) Math.round(x[i] + ox);
            ys[i] = (int) Math.round(y[i] + oy);
            xs[2 * n - 1 - i] = (int) Math.round(x[i] - ox);
            ys[2 * n - 1 - i] = (int) Math.round(y[i] - oy);
        }
        return 2 * n;
    }

    private static double segmentFraction(WorldPt a, WorldPt b, WorldPt p) {
        double dx = b.e - a.e;
        double dy = b.n - a.n;
        double len2 = dx * dx + dy * dy;
        if (len2 == 0) {
            return 0;
        }
        return Math.max(0, Math.min(1, ((p.e - a.e) * dx + (p.n - a.n) * dy) / len2));
    }
}
