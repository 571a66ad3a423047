/*
 * Stores a named ring of lon/lat points as an ArrayList, so list methods edit the ring directly,
 * together with an optional projection. getProjectedPoint converts a point through that projection
 * or, without one, takes lon as x and lat as y. getPerimeter and getArea walk the ring through it,
 * wrapping back to the first point. draw instead uses a converter passed per call, and
 * getShapefileExtents builds polygons from a reader's extent rings.
 */
package hec.metvue.util.geometry;

import hec.map.MapScale;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.XYPoint;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A named polygon ring of lon/lat points with the projection in which its x,y are taken.
 *
 * @param <T> the kind of point
 */
public class GeoreferencedPolygon<T extends ILatLonPoint> extends ArrayList<T> {
    private static final long serialVersionUID = 1L;

    private final String _name;
    /**
     * Not final and may stay null; setting it changes what getPerimeter and getArea return, since
     * both read points through it.
     */
    private ICoordinateConversion _projection;

    public GeoreferencedPolygon(int initialCapacity, String name) {
        super(initialCapacity);
        _name = name;
    }

    public GeoreferencedPolygon(List<? extends T> points, String name) {
        super(points);
        _name = name;
    }

    public String getPolygonName() {
        return _name;
    }

    /** The projection of getProjectedPoint, or null when none is set. */
    public ICoordinateConversion getProjection() {
        return _projection;
    }

    public void setProjection(ICoordinateConversion projection) {
        _projection = projection;
    }

    /** The point at the index in the polygon's projection; x = lon and y = lat when none is set. */
    public IXYPoint getProjectedPoint(int index) {
        T p = get(index);
        return _projection == null ? new XYPoint(p.getLon(), p.getLat()) : p.getXY(_projection);
    }

    /** Whether the points make a ring: three or more. */
    public boolean isValid() {
        return size() >= 3;
    }

    /** Draws the closed outline on the map, its points taken to x,y by the converter. */
    public void draw(Graphics2D g2d, ICoordinateConversion converter, MapScale mapScale) {
        int[] xs = new int[size()];
        int[] ys = new int[size()];
        IXYPoint xy = null;
        for (int i = 0; i < size(); i++) {
            // Passes the previous point back to getXY so it can be reused for the result.
            xy = get(i).getXY(converter, xy);
            xs[i] = mapScale.e2x(xy.getX());
            ys[i] = mapScale.n2y(xy.getY());
        }
        // drawPolygon joins the last point to the first, so the ring need not repeat its start.
        g2d.drawPolygon(xs, ys, size());
    }

    /** The length of the closed ring in the polygon's projection (see getProjectedPoint). */
    public double getPerimeter() {
        double perimeter = 0;
        for (int i = 0; i < size(); i++) {
            IXYPoint a = getProjectedPoint(i);
            // The modulo wraps the last point to the first, closing the ring; a single point gives
            // a zero-length side, and an empty ring gives 0.
            IXYPoint b = getProjectedPoint((i + 1) % size());
            perimeter += Math.hypot(b.getX() - a.getX(), b.getY() - a.getY());
        }
        return perimeter;
    }

    /** The area enclosed by the ring in the polygon's projection (see getProjectedPoint). */
    public double getArea() {
        double area2 = 0;
        for (int i = 0; i < size(); i++) {
            IXYPoint a = getProjectedPoint(i);
            IXYPoint b = getProjectedPoint((i + 1) % size());
            // Shoelace sum: for the square (0,0),(1,0),(1,1),(0,1) the terms are 0, 1, 1, 0, so
            // area2 is 2 and the area is 1. The absolute value makes clockwise and
            // counter-clockwise rings give the same area.
            area2 += a.getX() * b.getY() - b.getX() * a.getY();
        }
        return Math.abs(area2) / 2;
    }

    /**
     * Moves every point by a millionth of the polygon's extent in lon and lat (new point objects,
     * so a polygon sharing the old ones keeps them), to step off a grid's vertexes and sides.
     */
    @SuppressWarnings("unchecked")
    public void shiftPolygon() {
        // Bounds start at opposite extremes so the first point sets both. On an empty polygon the
        // loop below does nothing.
        double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE, minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        for (T p : this) {
            minLon = Math.min(minLon, p.getLon());
            maxLon = Math.max(maxLon, p.getLon());
            minLat = Math.min(minLat, p.getLat());
            maxLat = Math.max(maxLat, p.getLat());
        }
        // Uses the larger span: with lon 10..12 and lat 40..41 the shift is 2e-6, added to both
        // lon and lat.
        double shift = Math.max(maxLon - minLon, maxLat - minLat) * 1e-6;
        for (int i = 0; i < size(); i++) {
            set(i, (T) new LatLonPoint(get(i).getLon() + shift, get(i).getLat() + shift));
        }
    }

    /** The extent polygons of the reader's map, in lon/lat. */
    public static List<GeoreferencedPolygon<ILatLonPoint>> getShapefileExtents(IVectorDataReader reader) throws Exception {
        List<GeoreferencedPolygon<ILatLonPoint>> polygons = new ArrayList<>();
        // Each ring becomes one polygon named after the map, with x taken as lon and y as lat, and
        // with no projection set.
        for (List<Point2D> ring : reader.geShapefileExtentsLL()) {
            GeoreferencedPolygon<ILatLonPoint> polygon = new GeoreferencedPolygon<>(ring.size(), reader.getMapName());
            for (Point2D p : ring) {
                polygon.add(new LatLonPoint(p.getX(), p.getY()));
            }
            polygons.add(polygon);
        }
        return polygons;
    }
}
