package hec.metvue.base.tin.spatialUtil;

import hec.metvue.base.tin.spatialUtil.basinAverage.BasinAverageCalculator;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.geometry.CachedLine;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.geometry.LineCache;
import hec.metvue.util.geometry.LineSimplifier;
import hec.metvue.util.geometry.PolygonOverlapContainer;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.util.Crc64;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Basin computations: the area, average value and centroid of each polygon of a vector layer over
 * a TIN or grid, as PolygonOverlapContainers.
 */
public class BasinComps
{
    /** How a polygon's average is taken: over the TIN surface, or over the grid cells it covers. */
    public enum COMPUTATIONMETHOD
    {
        TINSurface, GridCellAvg
    }

    /** How far polygon boundaries are simplified before the intersection. */
    public enum PolygonBoundarySimplifyMode
    {
        normal
    }

    /** Simplification tolerance (degrees) and allowed area change (percent) of the normal mode. */
    private static final double SIMPLIFY_TOLERANCE_DEGREES = 1.0e-4;
    private static final double SIMPLIFY_MAX_AREA_PERCENT = 0.1;

    final AtomicBoolean cancelled = new AtomicBoolean(false);
    /** The grid is checked once, on the first failed intersection. */
    boolean validateGridOnError = true;
    boolean gridValid = true;
    private final BasinAverageCalculator calculator = new BasinAverageCalculator();

    public BasinComps()
    {
    }

    /** Stops the computations under way. */
    public void cancel()
    {
        cancelled.set(true);
    }

    /** The LineCache key of one segment of one shape of a map. */
    static String getLineCacheKey(String mapName, int shapeIndex, int segmentIndex)
    {
        return mapName + "|" + shapeIndex + "|" + segmentIndex;
    }

    /**
     * The segment's lat/lon ring, simplified when asked, kept in the LineCache under the key with
     * a checksum of its coordinates' full text (Crc64 of the doubles sees only two bytes of each,
     * so rings moved by a whole step would share one and the intersection cache would mix them).
     */
    List<ILatLonPoint> getSimplifiedPolygonXY(String cacheKey, List<ILatLonPoint> pointsLL, ICoordinateConversion coordinateSystem,
            String polygonName, PolygonBoundarySimplifyMode mode, boolean simplify, LogSourceIdentifier logSource)
    {
        List<ILatLonPoint> ring = pointsLL;
        if (simplify)
        {
            ring = LineSimplifier.simplify(new GeoreferencedPolygon<>(pointsLL, polygonName), SIMPLIFY_TOLERANCE_DEGREES,
                    SIMPLIFY_MAX_AREA_PERCENT);
        }
        StringBuilder text = new StringBuilder();
        for (ILatLonPoint p : ring)
        {
            text.append(p.getLon()).append(',').append(p.getLat()).append(';');
        }
        LineCache.setLineLL(cacheKey, new CachedLine(ring, Crc64.getCrc64(text.toString())));
        return ring;
    }

    /**
     * The geometry of one polygon over the grid, filled into result (a new container when null).
     */
    PolygonOverlapContainer computePolygonGeometry(GeoreferencedPolygon<ILatLonPoint> polygon, Long checksum, ITINGrid grid,
            COMPUTATIONMETHOD method, PolygonOverlapContainer result, ICoordinateConversion coordinateSystem,
            Map<Integer, IXYPoint> pointMap, IMapPanel mapPanel) throws Exception
    {
        return calculator.getPolygonGeometry(polygon, checksum, grid, method, result, coordinateSystem, pointMap, mapPanel, cancelled);
    }

    /** As below, without a map panel. */
    public List<PolygonOverlapContainer> getPolygonGeometry(List<IVectorDataReader> readers, ITINGrid grid, COMPUTATIONMETHOD method,
            ICoordinateConversion coordinateSystem, boolean simplify, Map<Integer, IXYPoint> pointCache, LogSourceIdentifier logSource)
            throws Exception
    {
        return getPolygonGeometry(readers, grid, method, coordinateSystem, simplify, pointCache, logSource, null);
    }

    /**
     * The geometry of every polygon of every layer of the readers over the grid, in the
     * equal-area coordinate system given (or one in metres chosen for each map's extent when null).
     * Polygons without coordinates give no result; a cancel stops at the next polygon.
     */
    public List<PolygonOverlapContainer> getPolygonGeometry(List<IVectorDataReader> readers, ITINGrid grid, COMPUTATIONMETHOD method,
            ICoordinateConversion coordinateSystem, boolean simplify, Map<Integer, IXYPoint> pointCache, LogSourceIdentifier logSource,
            IMapPanel mapPanel) throws Exception
    {
        List<PolygonOverlapContainer> results = new ArrayList<>();
        for (IVectorDataReader reader : readers)
        {
            for (int layer = 0; layer < reader.getLayerCount(); layer++)
            {
                List<? extends Object> shapes = reader.getShapesForLayer(layer);
                for (int i = 0; i < shapes.size() && !cancelled.get(); i++)
                {
                    if (reader.getShapeType(shapes.get(i)) != IVectorDataReader.SHAPETYPE.polygon)
                    {
                        continue;
                    }
                    Map<String, Object> metaData = reader.getShapeMetadataAsMap(shapes.get(i));
                    String name = polygonName(reader, layer, metaData, i);
                    PolygonOverlapContainer result = new PolygonIntersectionTask(this, grid, reader, shapes, i, metaData,
                            coordinateSystem, "m", method, name, simplify, pointCache, logSource, mapPanel).call();
                    if (result != null)
                    {
                        results.add(result);
                    }
                }
            }
        }
        return results;
    }

    /** The value of the layer's location column (NAME or ID by default), else "Polygon n". */
    private static String polygonName(IVectorDataReader reader, int layer, Map<String, Object> metaData, int index)
    {
        List<String> columns = new ArrayList<>();
        if (reader.getLocationIdentifierForLayer(layer) != null)
        {
            columns.add(reader.getLocationIdentifierForLayer(layer));
        }
        columns.addAll(IVectorDataReader.DEFAULTLOCATIONCOLUMNNAMES);
        for (String column : columns)
        {
            for (Map.Entry<String, Object> e : metaData.entrySet())
            {
                if (e.getKey().equalsIgnoreCase(column) && e.getValue() != null)
                {
                    return e.getValue().toString().trim();
                }
            }
        }
        return "Polygon " + (index + 1);
    }
}
