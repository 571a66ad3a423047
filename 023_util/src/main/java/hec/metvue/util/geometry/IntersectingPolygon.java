/*
 * Turns a polygon ring into a list of points, each tagged with the grid piece it lies in; where
 * the ring crosses a piece's side, the point also carries that side. A subclass supplies the piece
 * count, each piece's corners and the point type. makeIntersectingPolygon first projects every
 * piece once into arrays of corners, bounding boxes and winding signs. It then walks the ring edge
 * by edge and tests each edge against every piece whose box it meets. toXY and toLL use the one
 * conversion passed in, so pieces, ring and returned points share one plane.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cuts a polygon ring by the convex pieces (triangles or cells) of a grid, for PolygonGeometry:
 * each ring vertex is kept with the piece it lies in, and where a ring edge crosses a piece's side
 * a point is added for that piece and side (the exit of one piece before the entry of the next).
 * The ring returned starts at an entry point when it crosses any side, and is closed by a copy of
 * its first point that belongs to no piece. The cut is made in the converter's x,y plane, or in
 * lon/lat when the converter is null.
 *
 * @param <T> the kind of grid
 */
public abstract class IntersectingPolygon<T extends ITINGrid> {

    /** The number of pieces of the grid. */
    protected abstract int getPieceCount(T grid);

    /** The corners of a piece, in order; side s runs from corner s to corner s+1. */
    protected abstract ILatLonPoint[] getPieceCorners(T grid, int piece);

    /**
     * Makes the subclass's point type; side is UNDEFINED_SIDE for a ring vertex and for the
     * closing point, whose piece is -1, and a side index for a crossing.
     */
    protected abstract PolygonIntersectionPoint<T> createPoint(double lon, double lat, int piece, int side);

    /** The ring cut by the grid's pieces; what was made so far when cancelled is set. */
    public List<PolygonIntersectionPoint<T>> makeIntersectingPolygon(GeoreferencedPolygon<ILatLonPoint> polygon, T grid,
            ICoordinateConversion conversion, AtomicBoolean cancelled) throws Exception {
        // Projects every piece once up front so the per-edge loop only reads arrays: xs/ys hold
        // corner coordinates, boxes hold minX, minY, maxX, maxY, and orientation holds the winding
        // sign.
        int pieces = getPieceCount(grid);
        double[][] xs = new double[pieces][];
        double[][] ys = new double[pieces][];
        double[][] boxes = new double[pieces][];
        double[] orientation = new double[pieces];
        for (int k = 0; k < pieces; k++) {
            ILatLonPoint[] corners = getPieceCorners(grid, k);
            xs[k] = new double[corners.length];
            ys[k] = new double[corners.length];
            // Starts inverted so the first corner sets all four bounds; a piece with no corners
            // keeps this inverted box, and no edge or point can pass its box test.
            double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
            double area2 = 0;
            for (int c = 0; c < corners.length; c++) {
                double[] xy = toXY(corners[c], conversion);
                xs[k][c] = xy[0];
                ys[k][c] = xy[1];
                box[0] = Math.min(box[0], xy[0]);
                box[1] = Math.min(box[1], xy[1]);
                box[2] = Math.max(box[2], xy[0]);
                box[3] = Math.max(box[3], xy[1]);
            }
            // Shoelace sum, twice the signed area: positive for counter-clockwise corners,
            // negative for clockwise, zero for a degenerate piece; the unit square
            // (0,0),(1,0),(1,1),(0,1) gives 2, so orientation 1.
            for (int c = 0; c < corners.length; c++) {
                int d = (c + 1) % corners.length;
                area2 += xs[k][c] * ys[k][d] - xs[k][d] * ys[k][c];
            }
            boxes[k] = box;
            orientation[k] = Math.signum(area2);
        }

        // A ring given closed drops its repeated last point, so the wrap-around edge back to
        // vertex 0 is walked once; an open ring is closed by the modulo in q.
        int n = polygon.size();
        if (n > 1 && polygon.get(0).getLon() == polygon.get(n - 1).getLon() && polygon.get(0).getLat() == polygon.get(n - 1).getLat()) {
            n--;
        }
        List<PolygonIntersectionPoint<T>> ring = new ArrayList<>();
        // Index in ring of the first entry crossing, -1 while none has been seen; it picks where
        // the result starts.
        int firstEntry = -1;
        // Cancellation is checked once per edge; on cancel the points made so far are still
        // rotated and closed below.
        for (int i = 0; i < n && !cancelled.get(); i++) {
            double[] p = toXY(polygon.get(i), conversion);
            double[] q = toXY(polygon.get((i + 1) % n), conversion);
            // Each vertex goes in before the crossings of its outgoing edge, with the first piece
            // that holds it or -1.
            ring.add(createPoint(polygon.get(i).getLon(), polygon.get(i).getLat(), findPiece(p, xs, ys, boxes, orientation), PolygonIntersectionPoint.UNDEFINED_SIDE));
            List<double[]> crossings = new ArrayList<>(); // t, piece, side, 1 for an exit
            double dx = q[0] - p[0];
            double dy = q[1] - p[1];
            for (int k = 0; k < pieces; k++) {
                double[] box = boxes[k];
                // Skips a piece whose bounding box the edge's box misses; boxes that only touch
                // still go on to the side tests.
                if (Math.max(p[0], q[0]) < box[0] || Math.min(p[0], q[0]) > box[2] || Math.max(p[1], q[1]) < box[1] || Math.min(p[1], q[1]) > box[3]) {
                    continue;
                }
                int m = xs[k].length;
                for (int s = 0; s < m; s++) {
                    double ex = xs[k][(s + 1) % m] - xs[k][s];
                    double ey = ys[k][(s + 1) % m] - ys[k][s];
                    // Zero means the edge and the side are parallel, or the edge has zero length;
                    // such sides give no crossing, even when they overlap.
                    double denominator = dx * ey - dy * ex;
                    if (denominator == 0) {
                        continue;
                    }
                    // t is where along the ring edge the lines meet, u where along the side: edge
                    // (0.5,-1) to (0.5,1) against side (0,0) to (1,0) gives denominator -2, t =
                    // -1/-2 = 0.5, u = 0.5, so the crossing is (0.5,0).
                    double t = ((xs[k][s] - p[0]) * ey - (ys[k][s] - p[1]) * ex) / denominator;
                    double u = ((xs[k][s] - p[0]) * dy - (ys[k][s] - p[1]) * dx) / denominator;
                    // Open bounds on t leave out hits at the edge's own end points, which are ring
                    // vertexes; closed bounds on u keep side corners, so a corner hit counts on
                    // each side meeting there.
                    if (t > 0 && t < 1 && u >= 0 && u <= 1) {
                        // An entry when the edge heads to the piece's interior, i.e. the cross
                        // product's sign matches the winding; in the example 1*2-0*0 = 2 matches
                        // 1, an entry. A degenerate piece makes every crossing an exit.
                        boolean exit = Math.signum(ex * dy - ey * dx) != orientation[k];
                        crossings.add(new double[]{t, k, s, exit ? 1 : 0});
                    }
                }
            }
            // a side shared by two pieces gives both the same t but for rounding: the exit goes first
            crossings.sort((a, b) -> Math.abs(a[0] - b[0]) > 1e-9 ? Double.compare(a[0], b[0]) : Double.compare(b[3], a[3]));
            // Crossings are added in their sorted order along the edge, so leaving one piece comes
            // before entering the next.
            for (double[] crossing : crossings) {
                // Only an entry can mark where the result starts.
                if (firstEntry < 0 && crossing[3] == 0) {
                    firstEntry = ring.size();
                }
                // Rebuilds the crossing point from t in the plane, then turns it back into
                // lon/lat.
                ILatLonPoint ll = toLL(p[0] + crossing[0] * dx, p[1] + crossing[0] * dy, conversion);
                ring.add(createPoint(ll.getLon(), ll.getLat(), (int) crossing[1], (int) crossing[2]));
            }
        }
        // An empty polygon, or one cancelled before its first edge, returns the empty list with no
        // closing point.
        if (ring.isEmpty()) {
            return ring;
        }
        List<PolygonIntersectionPoint<T>> result = new ArrayList<>(ring.size() + 1);
        // With no entry the ring keeps its order from vertex 0; a ring of 6 points with its first
        // entry at index 4 comes back as 4, 5, 0, 1, 2, 3, then a copy of 4.
        int start = Math.max(firstEntry, 0);
        result.addAll(ring.subList(start, ring.size()));
        result.addAll(ring.subList(0, start));
        // The closing copy carries piece -1 and no side, so it is never taken for a point in a
        // piece.
        result.add(createPoint(result.get(0).getLon(), result.get(0).getLat(), -1, PolygonIntersectionPoint.UNDEFINED_SIDE));
        return result;
    }

    /** The first piece holding the point (on its sides included), -1 for none. */
    private static int findPiece(double[] p, double[][] xs, double[][] ys, double[][] boxes, double[] orientation) {
        // Pieces are tried in index order, so a point on a side shared by two pieces goes to the
        // lower index.
        for (int k = 0; k < xs.length; k++) {
            double[] box = boxes[k];
            if (p[0] < box[0] || p[0] > box[2] || p[1] < box[1] || p[1] > box[3]) {
                continue;
            }
            // A degenerate piece of zero area never holds a point.
            boolean inside = orientation[k] != 0;
            int m = xs[k].length;
            for (int s = 0; s < m && inside; s++) {
                double cross = (xs[k][(s + 1) % m] - xs[k][s]) * (p[1] - ys[k][s]) - (p[0] - xs[k][s]) * (ys[k][(s + 1) % m] - ys[k][s]);
                // The point must be on the interior side of every side, or on it: for the unit
                // square and (0.5,0) side 0 gives 0, which passes.
                inside = cross * orientation[k] >= 0;
            }
            if (inside) {
                return k;
            }
        }
        return -1;
    }

    /**
     * With no conversion lon is x and lat is y, so the cut is done in degrees.
     */
    private static double[] toXY(ILatLonPoint point, ICoordinateConversion conversion) {
        if (conversion == null) {
            return new double[]{point.getLon(), point.getLat()};
        }
        IXYPoint xy = point.getXY(conversion);
        return new double[]{xy.getX(), xy.getY()};
    }

    /**
     * Inverse of toXY; with no conversion x is taken as lon and y as lat.
     */
    private static ILatLonPoint toLL(double x, double y, ICoordinateConversion conversion) {
        return conversion == null ? new hec.metvue.util.primitives.LatLonPoint(x, y) : conversion.XYToLL(x, y);
    }
}
