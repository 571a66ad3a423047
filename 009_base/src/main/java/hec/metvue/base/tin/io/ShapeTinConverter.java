package hec.metvue.base.tin.io;

import hec.metvue.base.tin.primitives.TinGridBase;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.geometry.PolygonGeometryData;
import hec.metvue.util.geometry.PolygonAreaAccumulator;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.XYPoint;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 *Utility class for converting shape files into TIN grids.
 * 
 *
 */
public class ShapeTinConverter
{
    /**
     * Create a TIN grid from a shape file of segment or polygons 
     * where the attribute of the point
     * is taken from the column 'scalarAttribute'. The triangulation does not acknowledge
     * breaks between geometries.
     * The attribute of each shape is replicated for each vertex of that shape.
     * @param reader - The (open) IVectorDataReader to read the shapefile from
     * @param scalarAttribute - The column of metadata to use for the scaler value of the TIN.
     * @param conversion - The coordinate converstion to use for the point list.
     * @param external_slender_triangle_ratio - A User-specified slender triangle ratio, only
     * applied if it lies strictly between 0 and 1, otherwise the triangulation's default is used.
     * @param triangle_size_ratio - A User-specified triangle size ratio, only
     * applied if it lies strictly between 0 and 1, otherwise the triangulation's default is used.
     * @return the triangulated TIN grid
     * @throws java.lang.Exception
     */
    public static ITINGrid Shape2Tin(IVectorDataReader reader, String scalarAttribute, ICoordinateConversion conversion, double external_slender_triangle_ratio,
            double triangle_size_ratio) throws Exception
    {
        // Delegates with stripOutEmpties and tileLimiting both false, so no polygon is dropped for
        // lacking area.
        return Shape2Tin(reader, scalarAttribute, conversion, external_slender_triangle_ratio, triangle_size_ratio, false, false);
    }

    /**
     * Create a TIN grid from a shape file of segment or polygons 
     * where the attribute of the point
     * is taken from the column 'scalarAttribute'. The triangulation does not acknowledge
     * breaks between geometries.
     * The attribute of each shape is replicated for each vertex of that shape.
     * @param reader - The (open) IVectorDataReader to read the shapefile from
     * @param scalarAttribute - The column of metadata to use for the scaler value of the TIN.
     * @param conversion - The coordinate converstion to use for the point list.
     * @param external_slender_triangle_ratio - A User-specified slender triangle ratio, only
     * applied if it lies strictly between 0 and 1, otherwise the triangulation's default is used.
     * @param triangle_size_ratio - A User-specified triangle size ratio, only
     * applied if it lies strictly between 0 and 1, otherwise the triangulation's default is used.
     *@param stripOutEmpties - if true then empty polygons(no area) are dropped.
     * @param tileLimiting - currently not used.
     * @return the triangulated TIN grid
     * @throws java.lang.Exception
     */
    public static ITINGrid Shape2Tin(IVectorDataReader reader, String scalarAttribute, ICoordinateConversion conversion, double external_slender_triangle_ratio,
            double triangle_size_ratio, boolean stripOutEmpties, boolean tileLimiting) throws Exception
    {
        //defer to main method, passing in no bounding box.
        return Shape2Tin(reader, scalarAttribute, conversion, external_slender_triangle_ratio, triangle_size_ratio, stripOutEmpties, tileLimiting, null);
    }

    /**
     * Main overload. When trimmingGrid is not null, every vertex outside the box is dropped before
     * triangulation; null keeps all vertices. Only layer 0 of the reader is read, and the vertices
     * of all shapes are pooled into one point list.
     */
    public static ITINGrid Shape2Tin(IVectorDataReader reader, String scalarAttribute, ICoordinateConversion conversion, double external_slender_triangle_ratio,
            double triangle_size_ratio, boolean stripOutEmpties, boolean tileLimiting, MinMaxBoxLL trimmingGrid) throws Exception
    {
        List vCopy = new ArrayList();
        List shapes = reader.getShapesForLayer(0);


        List<List<Point2D>> segs = null;
        for (int sCtr = 0; sCtr < shapes.size(); sCtr++)
        {
            IVectorDataReader.SHAPETYPE type = reader.getShapeType(shapes.get(sCtr));

            Map meta = reader.getShapeMetadataAsMap(shapes.get(sCtr));

            Object scalarValue = meta.get(scalarAttribute);

            // A missing value aborts the whole conversion rather than skipping the shape.
            if (scalarValue == null)
            {
                throw new Exception("Cannot find the column " + scalarAttribute + " (case insensitive) in the shape file");
            }
            double scalar = Double.NaN;
            // Strings go through Double.parseDouble, so text such as "abc" throws
            // NumberFormatException. Any type not listed here, such as Short, throws below.
            if (scalarValue instanceof String)
            {
                String str = (String) scalarValue;
                scalar = Double.parseDouble(str);
            } else if (scalarValue instanceof Integer)
            {
                scalar = (Integer) scalarValue;
            } else if (scalarValue instanceof Long)
            {
                scalar = (Long) scalarValue;
            } else if (scalarValue instanceof Float)
            {
                scalar = (Float) scalarValue;
            } else if (scalarValue instanceof Double)
            {
                scalar = (Double) scalarValue;
            } else
            {
                throw new Exception("Cannot parse the scalar value associated with column " + scalarAttribute + " for segment " + sCtr);
            }
            // The segment list from the previous shape is passed back in and replaced by the
            // result.
            segs = reader.getShapeCoordsAsLL(shapes.get(sCtr), segs, type == IVectorDataReader.SHAPETYPE.polygon);
            if (segs != null && !segs.isEmpty())
            {

                int segmentCount = segs.size();
                for (int i = 0; i < segmentCount; i++)
                {
                    List<Point2D> p = segs.get(i);

                    //if reqested, drop any polys which do not have at least some area.
                    clipPointsToBox(p, trimmingGrid);
                    // Clipping has already run, so the area test sees the trimmed ring. A polygon
                    // cut down to a line or a single point has zero area and is skipped.
                    if ((type == IVectorDataReader.SHAPETYPE.polygon) && stripOutEmpties)
                    {   //make sure this poly has some area                
                        PolygonAreaAccumulator accumulator = new PolygonAreaAccumulator(conversion);
                        accumulator.addNewSegmentXY(XYPoint.convertP2DListToXYPntList(p));
                        PolygonGeometryData result = accumulator.getResultOfAccumulation(true, true);
                        if (result.getArea()<= 0)
                        {
                            continue;
                        }
                    }
                    // A segment clipped down to nothing adds no points.
                    if (p != null && !p.isEmpty())
                    {
                        for (Point2D pnt : p)
                        {
                            vCopy.add(new TINPoint(pnt.getX(), pnt.getY(), scalar));
                        }
                    }
                }
            }
        }

        // Points arrive in order along each outline. Shuffling removes that ordering before the
        // points reach the grid.
        Collections.shuffle(vCopy);
        ITINGrid grd = new TinGridBase();

        grd.setTinPoints(vCopy, true, true);
        // A ratio is applied only when it lies strictly inside (0, 1). For example, 0.5 is set,
        // while 0, 1.0, negatives and NaN leave the grid default.
        if (!Double.isNaN(external_slender_triangle_ratio) && external_slender_triangle_ratio > 0.0 && external_slender_triangle_ratio < 1.0)
        {
            grd.setExternalSlenderTriangleRatio(external_slender_triangle_ratio);
        }

        if (!Double.isNaN(triangle_size_ratio) && triangle_size_ratio > 0.0 && triangle_size_ratio < 1.0)
        {
            grd.setExternalTriangleSizeRatio(triangle_size_ratio);
        }
        grd.triangulate(false, conversion, null);
        return grd;
    }
    
    private static void clipPointsToBox(List<Point2D> points, MinMaxBoxLL trimmingGrid)
    {
        if (trimmingGrid == null)
        {
            return;
        }

        // Walks backwards so that removing index i does not shift the entries still to be checked.
        // The caller's list is modified in place.
        for (int i = points.size() - 1; i >= 0; --i)
        {
            if (!trimmingGrid.contains(points.get(i).getX(), points.get(i).getY()))
            {
                points.remove(i);
            }
        }
    }

}
