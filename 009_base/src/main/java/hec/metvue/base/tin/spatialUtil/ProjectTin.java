/*
 * Stateless static utility whose one entry point, sample, writes a value into every point of a
 * target TIN. sample triangulates the source if needed and finds the source triangle enclosing
 * each target point. It then interpolates the triangle's corners by plane or by inverse-distance
 * weights, or marks the point out of bounds or missing. The indexes of unset points are collected
 * for an optional nearest-neighbour fill, which runs only for grid targets. Finally the target's
 * hull extent is recomputed from the new values.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.primitives.Triangle;

import java.util.ArrayList;
import java.util.List;

/**
 * Samples the values of a TIN onto the points of another TIN or grid, by the triangle of the source
 * that each point lies in.
 */
public class ProjectTin {

    /** How a point inside a triangle of the source gets its value from the triangle's corners. */
    public enum SamplingMethod {
        /** The corners weighted by the inverse of their squared distance (a corner hit takes its value). */
        InverseDistanceSquared,
        /** The plane through the corners. */
        SurfaceInterp
    }

    /**
     * No instances are made; everything is used through static methods.
     */
    private ProjectTin() {
    }

    /**
     * Sets the value of each point of the target from the source: a point outside every triangle of
     * the source is out of bounds, one in a triangle with a corner that is not active is missing.
     * With nearestNeighbor such a point takes the value of the nearest active source point within
     * lookLimitCells cells of the target grid (in its storage plane), where there is one.
     */
    public static void sample(ITINGrid source, ITINGrid target, SamplingMethod method, boolean nearestNeighbor,
            double lookLimitCells) throws Exception {
        if (!source.areTrianglesMade()) {
            // The triangle lookup and getTriangles below depend on the source being triangulated.
            source.triangulate(false, null, null);
        }
        List<ITINPoint> corners = source.getTinPoints();
        List<Triangle> triangles = source.getTriangles();
        // Indexes of target points left NaN, whether out of bounds or missing; only these are
        // candidates for the nearest-neighbour fill.
        List<Integer> unset = new ArrayList<>();
        for (int i = 0; i < target.getTinPoints().size(); i++) {
            ITINPoint p = target.getTinPoints().get(i);
            // A negative index means no source triangle encloses the point within the 1e-9
            // tolerance.
            int t = source.getEnclosingTriangleIndex(p, 1e-9);
            if (t < 0) {
                target.setTinPointZForPoint(i, Double.NaN, ITINPoint.POINTSTATUS.OutOfBounds);
                unset.add(i);
                continue;
            }
            ITINPoint a = corners.get(triangles.get(t).getVertexIndex(0));
            ITINPoint b = corners.get(triangles.get(t).getVertexIndex(1));
            ITINPoint c = corners.get(triangles.get(t).getVertexIndex(2));
            // One inactive or NaN corner is enough to mark the point missing, even when the point
            // sits exactly on an active corner.
            if (!active(a) || !active(b) || !active(c)) {
                target.setTinPointZForPoint(i, Double.NaN, ITINPoint.POINTSTATUS.Missing);
                unset.add(i);
                continue;
            }
            // With inverse distance, squared distances 1, 4 and 4 to corners valued 10, 20 and 30
            // give (10 + 5 + 7.5) / (1 + 0.25 + 0.25) = 15.
            double z = method == SamplingMethod.InverseDistanceSquared ? inverseDistanceSquared(p, a, b, c) : plane(p, a, b, c);
            target.setTinPointZForPoint(i, z, ITINPoint.POINTSTATUS.Active);
        }
        // The fill needs the target's grid metadata for cell size and projection; for other
        // targets, unset points stay NaN.
        if (nearestNeighbor && !unset.isEmpty() && target.getTINMetaData() instanceof ITRNMetaData) {
            fillFromNearest(source, target, unset, lookLimitCells);
        }
        // Recomputed after the values have changed.
        target.computeHullExtent(true, false);
    }

    private static boolean active(ITINPoint p) {
        return p.getPointStatus() == ITINPoint.POINTSTATUS.Active && !Double.isNaN(p.getZ());
    }

    /** The value at p of the plane through a, b and c (in longitude and latitude). */
    private static double plane(ITINPoint p, ITINPoint a, ITINPoint b, ITINPoint c) {
        // These are barycentric weights, with det equal to twice the signed area. For corners
        // (0,0)=10, (1,0)=20, (0,1)=30 and p=(0.25,0.25): det=1, wa=0.5, wb=0.25, wc=0.25, giving
        // 17.5. Collinear corners make det zero.
        double det = (b.getLat() - c.getLat()) * (a.getLon() - c.getLon()) + (c.getLon() - b.getLon()) * (a.getLat() - c.getLat());
        double wa = ((b.getLat() - c.getLat()) * (p.getLon() - c.getLon()) + (c.getLon() - b.getLon()) * (p.getLat() - c.getLat())) / det;
        double wb = ((c.getLat() - a.getLat()) * (p.getLon() - c.getLon()) + (a.getLon() - c.getLon()) * (p.getLat() - c.getLat())) / det;
        return wa * a.getZ() + wb * b.getZ() + (1 - wa - wb) * c.getZ();
    }

    private static double inverseDistanceSquared(ITINPoint p, ITINPoint... corners) {
        double sum = 0, weights = 0;
        for (ITINPoint corner : corners) {
            double dx = corner.getLon() - p.getLon();
            double dy = corner.getLat() - p.getLat();
            double d2 = dx * dx + dy * dy;
            // A point on a corner takes that corner's value and never divides by zero.
            if (d2 == 0) {
                return corner.getZ();
            }
            sum += corner.getZ() / d2;
            weights += 1 / d2;
        }
        return sum / weights;
    }

    /** Gives each unset point the value of the nearest active source point within the limit. */
    private static void fillFromNearest(ITINGrid source, ITINGrid target, List<Integer> unset, double lookLimitCells) {
        ITRNMetaData meta = (ITRNMetaData) target.getTINMetaData();
        ICoordinateConversion conversion = meta.getStorageToLLConverter();
        // The limit is in storage units: 2 cells with increments of 2000 and 1000 give 4000.
        double limit = lookLimitCells * Math.max(meta.getXIncrement(), meta.getYIncrement());
        List<ITINPoint> candidates = new ArrayList<>();
        List<IXYPoint> candidateXY = new ArrayList<>();
        // Each active source point is projected only once and then reused for every unset target
        // point.
        for (ITINPoint p : source.getTinPoints()) {
            if (active(p)) {
                candidates.add(p);
                candidateXY.add(conversion.LLToXY(p.getLon(), p.getLat()));
            }
        }
        for (int i : unset) {
            ITINPoint p = target.getTinPoints().get(i);
            IXYPoint xy = conversion.LLToXY(p.getLon(), p.getLat());
            // The search starts at the squared limit. Because the test is <=, a point exactly at
            // the limit qualifies, and of two equally near candidates the later one wins.
            double best = limit * limit;
            ITINPoint nearest = null;
            for (int k = 0; k < candidates.size(); k++) {
                double dx = candidateXY.get(k).getX() - xy.getX();
                double dy = candidateXY.get(k).getY() - xy.getY();
                if (dx * dx + dy * dy <= best) {
                    best = dx * dx + dy * dy;
                    nearest = candidates.get(k);
                }
            }
            // A point with no candidate within the limit keeps its NaN value and its earlier
            // status.
            if (nearest != null) {
                target.setTinPointZForPoint(i, nearest.getZ(), ITINPoint.POINTSTATUS.Active);
            }
        }
    }
}
