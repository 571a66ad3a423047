package hec.metvue.util.geometry;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.XYPoint;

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

    /** The extent polygons of the reader's map, in lon/lat. */
    public static List<GeoreferencedPolygon<ILatLonPoint>> getShapefileExtents(IVectorDataReader reader) throws Exception {
        List<GeoreferencedPolygon<ILatLonPoint>> polygons = new ArrayList<>();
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
