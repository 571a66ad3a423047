/*
 * Walks a chosen index range of triangles, skipping any with a deleted, inactive or valueless
 * corner or lying wholly outside the extent. For each remaining triangle it calls
 * processingTriangle, then drawContourBand once per non-empty band and once per contour value that
 * crosses it. Bands come from clipping the triangle against a lower and an upper z plane, and line
 * segments from linear interpolation along edges where z minus the value changes sign. The
 * completion flag is cleared at the start and set only when the loop finishes. A kill request
 * stays set until killDraw(false), so it also stops later draws at their first triangle.
 */
package hec.metvue.base.tin.contour;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.primitives.XYPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.media.jai.util.Range;

/**
 * Contours a TIN triangle by triangle in map (projected) coordinates. For each triangle the part
 * of it between two successive contour values is one band (the values below the first and above
 * the last bound the outer bands), and where a contour value crosses it, a line segment; each band
 * or segment is handed to {@link #drawContourBand}. A draw can be stopped through _killDraw and is
 * complete only when every triangle was handled. The bands of neighbouring triangles meet along
 * their edges, so the smoothing and line options, which apply to whole contour lines, are kept for
 * the subclasses and are not applied here.
 */
public abstract class Contour {

    protected final LogSourceIdentifier _logSource;
    protected final ICoordinateConversion _cc;
    /** Z values closer than this to a contour value count as on it. */
    protected final double _epsilon;
    /**
     * Read once per triangle, so a stop takes effect between triangles, never in the middle of
     * one.
     */
    protected final AtomicBoolean _killDraw = new AtomicBoolean();
    /**
     * Whether contour lines that are not solid are drawn; the warning shown before they are drawn
     * on a large TIN can turn them off for the rest of the run.
     */
    static volatile boolean drawNonSolidLines = true;
    /** TINs of more triangles than this warn (once a run) before their non-solid lines are drawn. */
    static final int NON_SOLID_WARNING_TRIANGLES = 100000;
    /**
     * Static warn-once latch shared by every instance; compareAndSet lets only the first
     * qualifying draw in the JVM queue the warning.
     */
    private static final AtomicBoolean nonSolidWarned = new AtomicBoolean();
    private volatile boolean _paintCompleted;

    protected Contour(LogSourceIdentifier logSource, ICoordinateConversion cc, double epsilon) {
        _logSource = logSource;
        _cc = cc;
        _epsilon = epsilon;
    }

    /** Asks a draw in progress to stop (kill true). */
    public void killDraw(boolean kill) {
        _killDraw.set(kill);
    }

    /** True when the last draw handled every triangle. */
    public boolean paintCompleted() {
        return _paintCompleted;
    }

    /** Marks the draw as complete (subclasses that draw another way call it when done). */
    protected void drawComplete() {
        _paintCompleted = true;
    }

    /** Called with each triangle before its bands and lines. */
    protected abstract void processingTriangle(Triangle triangle);

    /**
     * Draws one band (fill true: a polygon) or one contour segment (fill false: two points) of a
     * triangle, in map coordinates; contourIndex is the band's or value's index in the scale.
     */
    protected abstract void drawContourBand(Triangle triangle, ArrayList<IXYPoint> bandContourPoints, boolean drawBandFill,
            int contourIndex, int totalCountours, double[] scale);

    /**
     * Contours the triangles of the grid whose indexes the range holds and that reach into the
     * extent: bands when fill is set, contour lines when stroke is set.
     */
    public void drawContours(ITINGrid grid, MinMaxBox extentXY, double[] scale, boolean[] strokeSolid, boolean smooth,
            int filletPointCount, int filletFactor, boolean stroke, boolean fill, Range triangleIndexes) {
        // Cleared first so that any early return (no triangles, no scale, or a kill) leaves the
        // draw reported as incomplete.
        _paintCompleted = false;
        List<ITINPoint> points = grid.getTinPoints();
        List<Triangle> triangles = grid.getTriangles();
        if (triangles == null || scale == null) {
            return;
        }
        boolean anyNonSolid = false;
        // Non-solid styles matter only when lines are stroked, so without stroke the scan does not
        // run and no warning can follow.
        for (int k = 0; stroke && strokeSolid != null && k < strokeSolid.length; k++) {
            anyNonSolid |= !strokeSolid[k];
        }
        // Warns only when all of these hold: some non-solid style, such lines still enabled, more
        // than the triangle limit, a display available, and no earlier warning; it is queued on
        // the event thread and this draw goes on without waiting.
        if (anyNonSolid && drawNonSolidLines && triangles.size() > NON_SOLID_WARNING_TRIANGLES
                && !java.awt.GraphicsEnvironment.isHeadless() && nonSolidWarned.compareAndSet(false, true)) {
            javax.swing.SwingUtilities.invokeLater(new NonSolidContourWarning(this));
        }
        // Per-point cache of projected coordinates, indexed like the point list, so a corner
        // shared by several triangles is converted only once per draw.
        IXYPoint[] xy = new IXYPoint[points.size()];
        // Clamps the requested range to valid indexes, e.g. 0..1000000 over 500 triangles gives
        // 0..499; an empty or inverted range draws nothing but still completes.
        int first = Math.max(0, ((Number) triangleIndexes.getMinValue()).intValue());
        int last = Math.min(triangles.size() - 1, ((Number) triangleIndexes.getMaxValue()).intValue());
        double[] x = new double[3];
        double[] y = new double[3];
        double[] z = new double[3];
        for (int t = first; t <= last; t++) {
            if (_killDraw.get()) {
                return;
            }
            Triangle triangle = triangles.get(t);
            if (!vertices(triangle, points, xy, x, y, z) || !overlaps(x, y, extentXY)) {
                continue;
            }
            processingTriangle(triangle);
            if (fill) {
                // scale.length + 1 bands, e.g. scale {10, 20} gives bands below 10, 10 to 20, and
                // above 20, with infinite outer bounds that clip leaves alone.
                for (int band = 0; band <= scale.length; band++) {
                    double lo = band == 0 ? Double.NEGATIVE_INFINITY : scale[band - 1];
                    double hi = band == scale.length ? Double.POSITIVE_INFINITY : scale[band];
                    ArrayList<IXYPoint> polygon = band(x, y, z, lo, hi);
                    // Fewer than three points means the triangle does not reach this band at all.
                    if (polygon.size() >= 3) {
                        drawContourBand(triangle, polygon, true, band, scale.length + 1, scale);
                    }
                }
            }
            if (stroke) {
                for (int k = 0; k < scale.length; k++) {
                    // Non-solid values are dropped only after the warning has turned them off.
                    if (!drawNonSolidLines && strokeSolid != null && k < strokeSolid.length && !strokeSolid[k]) {
                        continue;
                    }
                    ArrayList<IXYPoint> segment = crossing(x, y, z, scale[k]);
                    // Only a full crossing with two points is drawn; a triangle the value misses
                    // gives an empty list.
                    if (segment.size() == 2) {
                        drawContourBand(triangle, segment, false, k, scale.length, scale);
                    }
                }
            }
        }
        // Reached only when no kill stopped the loop.
        drawComplete();
    }

    /** The map coordinates and Z of the triangle's corners; false when one is deleted or has no value. */
    private boolean vertices(Triangle triangle, List<ITINPoint> points, IXYPoint[] xy, double[] x, double[] y, double[] z) {
        for (int v = 0; v < 3; v++) {
            int index = triangle.getVertexIndex(v);
            ITINPoint p = points.get(index);
            // Any unusable corner rejects the whole triangle; corners cached before the rejection
            // stay valid for other triangles.
            if (p.isDeleted() || p.getPointStatus() != ITINPoint.POINTSTATUS.Active || Double.isNaN(p.getZ())) {
                return false;
            }
            if (xy[index] == null) {
                xy[index] = p.getXY(_cc);
            }
            x[v] = xy[index].getX();
            y[v] = xy[index].getY();
            z[v] = p.getZ();
        }
        return true;
    }

    /**
     * Bounding-box test with inclusive edges, so a triangle that only touches the extent is still
     * drawn; a null extent accepts every triangle.
     */
    private static boolean overlaps(double[] x, double[] y, MinMaxBox extent) {
        if (extent == null) {
            return true;
        }
        double minX = Math.min(x[0], Math.min(x[1], x[2]));
        double maxX = Math.max(x[0], Math.max(x[1], x[2]));
        double minY = Math.min(y[0], Math.min(y[1], y[2]));
        double maxY = Math.max(y[0], Math.max(y[1], y[2]));
        return maxX >= extent.min().getX() && minX <= extent.max().getX() && maxY >= extent.min().getY()
                && minY <= extent.max().getY();
    }

    /** The part of the triangle where lo <= z < hi (the triangle clipped by both planes). */
    static ArrayList<IXYPoint> band(double[] x, double[] y, double[] z, double lo, double hi) {
        // z is carried as the third element so the second clip can interpolate on the polygon the
        // first clip produced.
        List<double[]> polygon = new ArrayList<>();
        for (int v = 0; v < 3; v++) {
            polygon.add(new double[]{x[v], y[v], z[v]});
        }
        // Lower plane first, then upper; each clip can add a vertex per crossed edge, so a band of
        // a triangle can have up to five points.
        polygon = clip(polygon, lo, true);
        polygon = clip(polygon, hi, false);
        ArrayList<IXYPoint> result = new ArrayList<>();
        for (double[] p : polygon) {
            result.add(new XYPoint(p[0], p[1]));
        }
        return result;
    }

    /** Clips a polygon to z >= level (above) or z <= level (below). */
    private static List<double[]> clip(List<double[]> polygon, double level, boolean above) {
        // An infinite bound clips nothing, so the outer bands need no special case.
        if (Double.isInfinite(level)) {
            return polygon;
        }
        List<double[]> out = new ArrayList<>();
        for (int i = 0; i < polygon.size(); i++) {
            double[] a = polygon.get(i);
            double[] b = polygon.get((i + 1) % polygon.size());
            boolean aIn = above ? a[2] >= level : a[2] <= level;
            boolean bIn = above ? b[2] >= level : b[2] <= level;
            if (aIn) {
                out.add(a);
            }
            if (aIn != bIn) {
                // The denominator is never zero, since aIn != bIn means the two z values differ;
                // e.g. z 0 to 10 at level 4 gives f 0.4, and the new point gets z set exactly to
                // the level.
                double f = (level - a[2]) / (b[2] - a[2]);
                out.add(new double[]{a[0] + f * (b[0] - a[0]), a[1] + f * (b[1] - a[1]), level});
            }
        }
        return out;
    }

    /** Where the contour value crosses the triangle: two points, or none. */
    ArrayList<IXYPoint> crossing(double[] x, double[] y, double[] z, double value) {
        ArrayList<IXYPoint> segment = new ArrayList<>();
        for (int i = 0; i < 3 && segment.size() < 2; i++) {
            int j = (i + 1) % 3;
            double za = z[i] - value;
            double zb = z[j] - value;
            // A z within epsilon of the value is nudged to +epsilon, so a corner on the contour
            // counts as above it; an edge lying flat on the value then never crosses, and f never
            // divides by zero.
            if (Math.abs(za) <= _epsilon) {
                za = _epsilon;
            }
            if (Math.abs(zb) <= _epsilon) {
                zb = _epsilon;
            }
            if ((za < 0) != (zb < 0)) {
                double f = za / (za - zb);
                segment.add(new XYPoint(x[i] + f * (x[j] - x[i]), y[i] + f * (y[j] - y[i])));
            }
        }
        return segment;
    }
}
