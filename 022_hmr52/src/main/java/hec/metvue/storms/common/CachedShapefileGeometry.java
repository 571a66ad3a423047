package hec.metvue.storms.common;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.geometry.GeometryUtils;
import hec.metvue.util.geometry.SectionProperties;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.util.CentroidRecord;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * What a storm analysis needs of a basin shapefile, computed once: the polygons' centroid and area
 * in the plane of a conversion, their lat/lon outlines and the angle of their axis of least
 * inertia (about the centroid, or about the point given).
 */
public class CachedShapefileGeometry
{
    private final IVectorDataReader shapefile;
    private final ICoordinateConversion conversion;
    private final IXYPoint centroid;
    private final double area;
    private final double minInertiaAxisAngleDegreesCC;
    private final List<Path2D> outlinesLL = new ArrayList<>();

    public CachedShapefileGeometry(IVectorDataReader shapefile, ICoordinateConversion conversion, ILatLonPoint inertiaCenterOrNull)
            throws Exception
    {
        this.shapefile = shapefile;
        this.conversion = conversion;
        List<CentroidRecord> centroids = GeometryUtils.getPolygonCentroids(List.of(shapefile), true, conversion);
        CentroidRecord all = centroids.get(centroids.size() - 1);
        centroid = all.getCentroid();
        area = all.getArea();
        ILatLonPoint center = inertiaCenterOrNull == null ? centroid.getLatLon(conversion) : inertiaCenterOrNull;
        List<SectionProperties> inertia = GeometryUtils.getPolygonInertiaInfo(shapefile, true, center, conversion);
        minInertiaAxisAngleDegreesCC = inertia.get(inertia.size() - 1).getMinAxisAngleCC();
        for (int layer = 0; layer < shapefile.getLayerCount(); layer++)
        {
            List<? extends Object> shapes = shapefile.getShapesForLayer(layer);
            for (int i = 0; i < shapes.size(); i++)
            {
                if (shapefile.getShapeType(shapes.get(i)) != IVectorDataReader.SHAPETYPE.polygon)
                {
                    continue;
                }
                Path2D path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
                for (List<Point2D> ring : shapefile.getShapeCoordsAsLL(layer, i, null, false))
                {
                    for (int p = 0; p < ring.size(); p++)
                    {
                        if (p == 0)
                        {
                            path.moveTo(ring.get(p).getX(), ring.get(p).getY());
                        }
                        else
                        {
                            path.lineTo(ring.get(p).getX(), ring.get(p).getY());
                        }
                    }
                    path.closePath();
                }
                outlinesLL.add(path);
            }
        }
    }

    public IVectorDataReader getShapefile()
    {
        return shapefile;
    }

    /** The area-weighted centroid of the polygons, in the plane of the conversion. */
    public IXYPoint getCentroid()
    {
        return centroid;
    }

    /** The polygons' area, in the conversion's units squared. */
    public double getArea()
    {
        return area;
    }

    /** The axis of least inertia, degrees counter-clockwise from east. */
    public double getMinInertiaAxisAngleDegreesCC()
    {
        return minInertiaAxisAngleDegreesCC;
    }

    /** True when the lon/lat lies inside one of the polygons. */
    public boolean contains(double lon, double lat)
    {
        for (Path2D outline : outlinesLL)
        {
            if (outline.contains(lon, lat))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString()
    {
        return "Basin " + shapefile.getMapName() + ": area " + String.format("%.1f", area) + ", centroid "
                + centroid.getLatLon(conversion) + ", axis of least inertia " + String.format("%.1f", minInertiaAxisAngleDegreesCC)
                + " degrees (counter-clockwise from east)";
    }
}
