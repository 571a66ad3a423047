/*
 * Turns the raw shapes of a vector map into lat/lon or projected XY coordinates, leaving the
 * reading of shapes, extents and layers to subclasses. Each conversion takes raw coordinates from
 * the subclass, maps them to lat/lon with the converter from getRawDataCoordinateConverter(), and,
 * for XY results, maps those on with the caller's converter via LLToXY. When the caller's
 * converter equals the raw one, the XY methods that check for it skip both steps and return raw
 * coordinates. Points are overwritten inside the same Point2D objects, and a caller's result list
 * is reused where given. The class also keeps per-layer strings and a few flags, which alone make
 * up equality and hashing.
 */
package hec.metvue.util.geo.io;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IOrderingSupport;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.util.MathUtil;
import hec.metvue.util.util.WorkPool;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

/**
 * Abstract base that implements the derived coordinate methods of IVectorDataReader in terms of
 * the raw accessors a subclass provides, and gives IOrderingSupport an ordering name.
 */
public abstract class AbstractVectorDataReader implements IVectorDataReader, IOrderingSupport {


    /**
     * Public constant holding the column name "TYPE" for callers that need a default
     * attribute-type column.
     */
    public static final String DEFAULTATTRIBUTETYPECOLUMNCOLUMNNAME = "TYPE";

    /**
     * Starts as shapefile until setMediaType or the copy constructor changes it; equals compares
     * it by reference.
     */
    private MEDIATYPE mediaType = MEDIATYPE.shapefile;
    private Object mapContainer = null;
    private boolean active = true, basinAverage = false;

    /**
     * Three per-layer lookups keyed by layer index; a layer never set reads back as null from its
     * getter, and setting a layer again replaces its value.
     */
    private final Map<Integer, String> locationIdentifiers = new HashMap<>(), mapDefaultAttributeTypes = new HashMap<>(),
                                       mapMetaDataAttributeTypeNames = new HashMap<>();
    private int spareIndex;

    public AbstractVectorDataReader() {
    }

    /**
     * Copies the media type, container and both flags from any reader, but the three per-layer
     * maps only when the source is also an AbstractVectorDataReader; for other readers the maps
     * stay empty. The maps get their own entries, so later puts on either reader do not reach the
     * other, while the container object and the string values are shared.
     */
    public AbstractVectorDataReader(IVectorDataReader copy){
        mediaType = copy.getMediaType();
        mapContainer = copy.getMapContainer();
        active = copy.isActive();
        basinAverage = copy.isBasinAverage();
        if (copy instanceof AbstractVectorDataReader) {
            final AbstractVectorDataReader adr = (AbstractVectorDataReader)copy;
            locationIdentifiers.putAll(adr.locationIdentifiers);
            mapDefaultAttributeTypes.putAll(adr.mapDefaultAttributeTypes);
            mapMetaDataAttributeTypeNames.putAll(adr.mapMetaDataAttributeTypeNames);
        }
    }

    /**
     * Always throws IllegalArgumentException; copies are made by a subclass constructor that calls
     * the copy constructor with the source reader.
     */
    @Override
    public IVectorDataReader clone() {
        throw new IllegalArgumentException("don't call. call super(this) in ctor of inheritor");
    }

    /**
     * Same as the two-argument form with no rectangle to reuse, so the rectangle from
     * getMapExtents(null) is returned.
     */
    @Override
    public Rectangle2D getMapExtentsLL() throws Exception{
        return getMapExtentsLL(null);
    }

    /**
     * Bounds the raw map extents in lat/lon. All four corners of the raw rectangle are converted
     * and the smallest and largest longitude and latitude are taken, because a projected rectangle
     * need not stay axis-aligned once mapped to lat/lon, and two corners alone could clip the box.
     * The rectangle from getMapExtents(result) is overwritten and returned, so a caller-supplied
     * result is reused.
     */
    @Override
    public Rectangle2D getMapExtentsLL(Rectangle2D result) throws Exception{
        final ICoordinateConversion ras = getRawDataCoordinateConverter();
        Rectangle2D extents;
        try {
            extents = getMapExtents(result);
            // With no raw converter the raw extents are returned untouched, so the raw coordinates
            // are taken to be lat/lon already.
            if (ras == null) {
                return extents;
            }
            final ILatLonPoint p1 = ras.XYToLL(extents.getMinX(), extents.getMinY());
            final ILatLonPoint p2 = ras.XYToLL(extents.getMaxX(), extents.getMaxY());
            final ILatLonPoint p3 = ras.XYToLL(extents.getMaxX(), extents.getMinY());
            final ILatLonPoint p4 = ras.XYToLL(extents.getMinX(), extents.getMaxY());
            // Example: corners mapping to longitudes -100.2, -99.8, -99.7 and -100.3 give minX
            // -100.3 and maxX -99.7, a width of 0.6.
            final double minX = MathUtil.min(p1.getLon(), p2.getLon(), p3.getLon(), p4.getLon());
            final double maxX = MathUtil.max(p1.getLon(), p2.getLon(), p3.getLon(), p4.getLon());
            final double minY = MathUtil.min(p1.getLat(), p2.getLat(), p3.getLat(), p4.getLat());
            final double maxY = MathUtil.max(p1.getLat(), p2.getLat(), p3.getLat(), p4.getLat());
            // setRect takes a width and height, hence max minus min for each axis.
            extents.setRect(minX, minY, maxX - minX, maxY - minY);
        } catch (Exception e) {
            throw wrapException(e);
        }
        return extents;
    }

    @Override
    public Rectangle2D getShapeExtentsLL(Object shape) throws Exception{
        return getShapeExtentsLL(shape, null);
    }

    /**
     * Works exactly like getMapExtentsLL but starts from one shape's raw extents from
     * getShapeExtents(shape, result).
     */
    @Override
    public Rectangle2D getShapeExtentsLL(Object shape, Rectangle2D result) throws Exception{
        final ICoordinateConversion ras = getRawDataCoordinateConverter();
        Rectangle2D extents;
        try {
            extents = getShapeExtents(shape, result);
            if (ras == null) {
                return extents;
            }
            final ILatLonPoint p1 = ras.XYToLL(extents.getMinX(), extents.getMinY());
            final ILatLonPoint p2 = ras.XYToLL(extents.getMaxX(), extents.getMaxY());
            final ILatLonPoint p3 = ras.XYToLL(extents.getMaxX(), extents.getMinY());
            final ILatLonPoint p4 = ras.XYToLL(extents.getMinX(), extents.getMaxY());
            final double minX = MathUtil.min(p1.getLon(), p2.getLon(), p3.getLon(), p4.getLon());
            final double maxX = MathUtil.max(p1.getLon(), p2.getLon(), p3.getLon(), p4.getLon());
            final double minY = MathUtil.min(p1.getLat(), p2.getLat(), p3.getLat(), p4.getLat());
            final double maxY = MathUtil.max(p1.getLat(), p2.getLat(), p3.getLat(), p4.getLat());

            extents.setRect(minX, minY, maxX - minX, maxY - minY);
        } catch (Exception e) {
            throw wrapException(e);
        }
        return extents;
    }

    @Override
    public Rectangle2D getMapExtentsXY(ICoordinateConversion converter) throws Exception{
        return getMapExtentsXY(converter, null);
    }

    /**
     * Goes raw to lat/lon first through getMapExtentsLL, then maps the four lat/lon corners with
     * the caller's converter and bounds them again, so the result encloses the corners of both
     * passes. The converter must not be null. Unlike the shape-coordinate methods there is no
     * shortcut when the converter equals the raw one.
     */
    @Override
    public Rectangle2D getMapExtentsXY(ICoordinateConversion converter, Rectangle2D result) throws Exception{
        Rectangle2D extents = getMapExtentsLL(result);
        IXYPoint p1 = converter.LLToXY(extents.getMinX(), extents.getMinY());
        IXYPoint p2 = converter.LLToXY(extents.getMaxX(), extents.getMaxY());
        IXYPoint p3 = converter.LLToXY(extents.getMaxX(), extents.getMinY());
        IXYPoint p4 = converter.LLToXY(extents.getMinX(), extents.getMaxY());
        double minX = MathUtil.min(p1.getX(), p2.getX(), p3.getX(), p4.getX());
        double maxX = MathUtil.max(p1.getX(), p2.getX(), p3.getX(), p4.getX());
        double minY = MathUtil.min(p1.getY(), p2.getY(), p3.getY(), p4.getY());
        double maxY = MathUtil.max(p1.getY(), p2.getY(), p3.getY(), p4.getY());
        extents.setRect(minX, minY, maxX - minX, maxY - minY);
        return extents;
    }

    @Override
    public Rectangle2D getShapeExtentsXY(ICoordinateConversion converter, Object shape) throws Exception{
        return getShapeExtentsXY(converter, shape, null);
    }

    /**
     * Shape counterpart of getMapExtentsXY, built on getShapeExtentsLL; the same rectangle object
     * passes through both conversions and is returned.
     */
    @Override
    public Rectangle2D getShapeExtentsXY(ICoordinateConversion converter, Object shape, Rectangle2D result) throws Exception{
        Rectangle2D extents = getShapeExtentsLL(shape, result);
        IXYPoint p1 = converter.LLToXY(extents.getMinX(), extents.getMinY());
        IXYPoint p2 = converter.LLToXY(extents.getMaxX(), extents.getMaxY());
        IXYPoint p3 = converter.LLToXY(extents.getMaxX(), extents.getMinY());
        IXYPoint p4 = converter.LLToXY(extents.getMinX(), extents.getMaxY());
        double minX = MathUtil.min(p1.getX(), p2.getX(), p3.getX(), p4.getX());
        double maxX = MathUtil.max(p1.getX(), p2.getX(), p3.getX(), p4.getX());
        double minY = MathUtil.min(p1.getY(), p2.getY(), p3.getY(), p4.getY());
        double maxY = MathUtil.max(p1.getY(), p2.getY(), p3.getY(), p4.getY());
        extents.setRect(minX, minY, maxX - minX, maxY - minY);
        return extents;
    }

        /**
         * Fills a layer, shape, part, point structure in raw coordinates, reusing resultIn when
         * given. Layers past getLayerCount() are dropped from the end, existing layer entries are
         * refilled in place and missing ones are appended. Example: a result holding 5 layers for
         * a map that now has 3 loses entries 4 and 3, then entries 0 to 2 are refilled; a result
         * holding 1 refills entry 0 and appends new lists for layers 1 and 2.
         */
        @Override
        public List<List<List<List<Point2D>>>> getShapeCoords(final List<List<List<List<Point2D>>>> resultIn, boolean collapseMultiLines) throws Exception {
            List<List<List<List<Point2D>>>> result = resultIn;
            final int numLayers = getLayerCount();
            if (result == null) {
                result = new ArrayList<>(numLayers);
            } else {
                try {
                    // Trimming from the end keeps the earlier layer lists where they are so they
                    // can be reused; a list that cannot shrink throws here and the error is passed
                    // on through wrapException.
                    while (result.size() > numLayers) {
                        result.remove(result.size() - 1);
                    }
                } catch (Exception e) {
                    throw wrapException(e);
                }
            }
            for (int layer = 0; layer < numLayers; layer++) {
                try {
                // Refilling relies on the per-layer call writing into the given list, since its
                // return value is dropped here.
                if (result.size() >= layer + 1) {
                    getShapeCoords(layer, result.get(layer), collapseMultiLines);
                } else {
                    result.add(getShapeCoords(layer, null, collapseMultiLines));
                }
                } catch (Exception e) {
                    throw wrapException(e);
                }
            }
            return result;
        }

        /**
         * Same reuse scheme one level down: the list is trimmed to the number of ids from
         * getShapeIdsForLayer(layer), and position i is filled from the shape whose id is the i-th
         * entry of that list, not from shape i directly.
         */
        @Override
        public List<List<List<Point2D>>> getShapeCoords(int layer, List<List<List<Point2D>>> resultIn, boolean collapseMultiLines) throws Exception {
            List<List<List<Point2D>>> result = resultIn;
            final List<Integer> layerShapeIndexes = getShapeIdsForLayer(layer);
            if (result == null) {
                result = new ArrayList<>(layerShapeIndexes.size());
            } else {
                try {while (result.size() > layerShapeIndexes.size()) {
                    result.remove(result.size() - 1);
                }
            } catch (Exception e) {
                throw wrapException(e);
            }
            }
            for (int shapeIndex = 0; shapeIndex < layerShapeIndexes.size(); shapeIndex++) {
                try {
                // Existing entries are handed to the per-shape overload to be filled in place, and
                // its return value is not stored.
                if (result.size() >= shapeIndex + 1) {
                    getShapeCoords(layer, layerShapeIndexes.get(shapeIndex), result.get(shapeIndex), collapseMultiLines);
                } else {
                    result.add(getShapeCoords(layer, layerShapeIndexes.get(shapeIndex), null, collapseMultiLines));
                }
                } catch (Exception e) {
                    throw wrapException(e);
                }
            }
            return result;
        }

    /**
     * Always builds fresh lists, one per layer; getLayerCount() is read again on each pass of the
     * loop.
     */
    @Override
    public List<List<List<List<Point2D>>>> getShapeCoordsAsLL(boolean collapseMultiLines) throws Exception {
        List<List<List<List<Point2D>>>> result = new ArrayList<>();
        for (int layer = 0; layer < getLayerCount(); layer++) {
            try {
            result.add(getShapeCoordsAsLL(layer, collapseMultiLines));
            } catch (Exception e) {
                throw wrapException(e);
            }
        }
        return result;
    }

    /**
     * Takes the extent polygons from getShapefileExtents() and, when a raw converter exists,
     * rewrites each point to lat/lon inside the same Point2D objects, so the returned lists are
     * the ones getShapefileExtents() gave. Without a raw converter they come back unchanged.
     */
    @Override
    public List<List<Point2D>> geShapefileExtentsLL() throws Exception {
        List<List<Point2D>> extentPolyLls = getShapefileExtents();
        ICoordinateConversion ras = getRawDataCoordinateConverter();
        if (ras == null) {
            return extentPolyLls;
        }
        for (List<Point2D> subList : extentPolyLls) {
            for (Point2D point : subList) {
                ras.XYToLL(point.getX(), point.getY(), point, -999);
            }
        }
        return extentPolyLls;
    }

    /**
     * Collects each shape of the layer in lat/lon into a new list, in the order of
     * getShapeIdsForLayer(layer), with a fresh list per shape.
     */
    @Override
    public List<List<List<Point2D>>> getShapeCoordsAsLL(int layer, boolean collapseMultiLines) throws Exception {
        List<List<List<Point2D>>> result = new ArrayList<>();
        final List<Integer> layerShapeIndexes = getShapeIdsForLayer(layer);
        for (int shapeIndex = 0; shapeIndex < layerShapeIndexes.size(); shapeIndex++) {
            try {
            result.add(getShapeCoordsAsLL(layer, layerShapeIndexes.get(shapeIndex), null, collapseMultiLines));
            } catch (Exception e) {
                throw wrapException(e);
            }
        }
        return result;
    }

    @Override
    public List<List<Point2D>> getShapeCoordsAsLL(int layer, int shapeIndex, List<List<Point2D>> result, boolean collapseMultiLines) throws Exception{
        return getShapeCoordsAsLL(getShapeForLayer(layer, shapeIndex), result, collapseMultiLines);
    }

    /**
     * Reads the shape's raw parts, possibly into result, then converts every part to lat/lon in
     * place, so any raw values left in result are overwritten.
     */
    @Override
    public List<List<Point2D>> getShapeCoordsAsLL(Object shape, List<List<Point2D>> result, boolean collapseMultiLines) throws Exception{
        result = getShapeCoords(shape, result, collapseMultiLines);
        for (List<Point2D> points : result) {
            convertToLLInPlace(points);
        }
        return result;
    }

    /**
     * Rewrites every point of the list from raw XY to lat/lon, and does nothing when no raw
     * converter exists. The work runs as a parallel stream inside a WorkPool task, and get()
     * blocks until it finishes, so callers see converted values on return. Each point is written
     * only by its own conversion, so the order in which points are handled does not matter.
     */
    private void convertToLLInPlace(final List<Point2D> points) throws InterruptedException, ExecutionException, Exception{
        final ICoordinateConversion ras = getRawDataCoordinateConverter();
        if (ras == null) {
            return;
        }
        WorkPool.submit(() -> {
            points.parallelStream().forEach((final Point2D t) -> {
                ras.XYToLL(t.getX(), t.getY(), t, -999);
            });
        }).get();
    }

    /**
     * Same blocking, parallel in-place scheme from lat/lon to the caller's XY projection; there is
     * no null guard, so converter must be set.
     */
    private void convertToXYInPlace(final List<Point2D> points, ICoordinateConversion converter) throws InterruptedException, ExecutionException, Exception{
        WorkPool.submit(() -> {
            points.parallelStream().forEach((final Point2D t) -> {
                converter.LLToXY(t.getX(), t.getY(), t, -999);
            });
        }).get();
    }


    /**
     * Segment variants read the raw points of one part of a shape, then convert that list in place
     * to lat/lon.
     */
    @Override
    public List<Point2D> getShapeSegmentCoordsAsLL(int layer, int sindex, int segment, List<Point2D> result, boolean collapseMultiLines) throws Exception {
        result = getShapeSegmentCoords(layer, sindex, segment, result, collapseMultiLines);
        convertToLLInPlace(result);
        return result;
    }

    @Override
    public List<Point2D> getShapeSegmentCoordsAsLL(Object shape, int segment, List<Point2D> result, boolean collapseMultiLines) throws Exception {
        result = getShapeSegmentCoords(shape, segment, result, collapseMultiLines);
        convertToLLInPlace(result);
        return result;
    }

    /**
     * Converts a single point directly on the calling thread rather than through WorkPool; with no
     * raw converter the raw point is returned.
     */
    @Override
    public Point2D getShapeCoordForPointAsLL(Object shape, Point2D result) throws Exception{
        result = getShapeCoordForPoint(shape, result);
        final ICoordinateConversion ras = getRawDataCoordinateConverter();
        if (ras != null) {
            ras.XYToLL(result.getX(), result.getY(), result, -999);
        }
        return result;
    }

    @Override
    public List<Point2D> getShapeCoordsForLineAsLL(Object shape, List<Point2D> result) throws Exception {
        result = getShapeCoordsForLine(shape, result);
        convertToLLInPlace(result);
        return result;
    }

    @Override
    public List<Point2D> getShapeCoordsForPolygonAsLL(Object shape, List<Point2D> result, boolean outer) throws Exception {
        result = getShapeCoordsForPolygon(shape, result, outer);
        convertToLLInPlace(result);
        return result;
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiPolygonSegmentAsLL(Object shape, int segmentIndex, List<Point2D> result, boolean outer) throws Exception {
        result = getShapeCoordsForMultiPolygonSegment(shape, segmentIndex, result, outer);
        convertToLLInPlace(result);
        return result;
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiLineSegmentAsLL(Object shape, int segmentIndex, List<Point2D> result) throws Exception {
        result = getShapeCoordsForMultiLineSegment(shape, segmentIndex, result);
        convertToLLInPlace(result);
        return result;
    }

    /**
     * When the target converter equals the raw one, raw coordinates are already in the target
     * projection, so they are read directly and both conversions are skipped. Otherwise every part
     * of every shape goes raw to lat/lon and then to XY in place. The converter must not be null,
     * since equals is called on it.
     */
    @Override
    public List<List<List<List<Point2D>>>> getShapeCoordsAsXY(ICoordinateConversion converter, boolean collapseMultiLines) throws Exception {
        List<List<List<List<Point2D>>>> shp;
        if (converter.equals(getRawDataCoordinateConverter())) {
            shp = getShapeCoords(null, collapseMultiLines);
        } else {
            // Fresh lists are built on this path, and the XY pass rewrites the very Point2D
            // objects the lat/lon pass produced.
            shp = getShapeCoordsAsLL(collapseMultiLines);
            for (List<List<List<Point2D>>> shpL : shp) {
                for (List<List<Point2D>> shpLS : shpL) {
                    for (List<Point2D> shpLSS : shpLS) {
                        convertToXYInPlace(shpLSS, converter);
                    }
                }
            }
        }
        return shp;

    }

    /**
     * Single-layer form of the same shortcut and lat/lon-then-XY path.
     */
    @Override
    public List<List<List<Point2D>>> getShapeCoordsAsXY(ICoordinateConversion converter, int layer, boolean collapseMultiLines) throws Exception {
        List<List<List<Point2D>>> shp;
        if (converter.equals(getRawDataCoordinateConverter())) {
            shp = getShapeCoords(layer, null, collapseMultiLines);
        } else {
            shp = getShapeCoordsAsLL(layer, collapseMultiLines);
            for (List<List<Point2D>> shpLS : shp) {
                for (List<Point2D> shpLSS : shpLS) {
                    convertToXYInPlace(shpLSS, converter);
                }
            }
        }
        return shp;
    }

    @Override
    public List<List<Point2D>> getShapeCoordsAsXY(ICoordinateConversion converter, int layer, int shapeIndex, List<List<Point2D>> result, boolean collapseMultiLines) throws Exception{
        return getShapeCoordsAsXY(converter, getShapeForLayer(layer, shapeIndex), result, collapseMultiLines);
    }

    /**
     * Shape-level form of the shortcut; in both branches result may be reused and its points
     * overwritten.
     */
    @Override
    public List<List<Point2D>> getShapeCoordsAsXY(ICoordinateConversion converter, Object shape, List<List<Point2D>> result, boolean collapseMultiLines) throws Exception{
        List<List<Point2D>> pnts;
        if (converter.equals(getRawDataCoordinateConverter())) {
            pnts = getShapeCoords(shape, result, collapseMultiLines);
        } else {
            pnts = getShapeCoordsAsLL(shape, result, collapseMultiLines);
            for (List<Point2D> points : pnts) {
                convertToXYInPlace(points,converter);
            }
        }
        return pnts;
    }

    /**
     * Segment XY methods have no equal-converter shortcut: they always go through lat/lon, even
     * when the target converter is the raw one.
     */
    @Override
    public List<Point2D> getShapeSegmentCoordsAsXY(ICoordinateConversion converter, int layer, int shapeIndex, int segment, List<Point2D> result, boolean collapseMultiLines) throws Exception {
        result = getShapeSegmentCoordsAsLL(layer, shapeIndex, segment, result, collapseMultiLines);
        convertToXYInPlace(result, converter);
        return result;
    }

    @Override
    public List<Point2D> getShapeSegmentCoordsAsXY(ICoordinateConversion converter, Object shape, int segment, List<Point2D> result, boolean collapseMultiLines) throws Exception {
        result = getShapeSegmentCoordsAsLL(shape, segment, result, collapseMultiLines);
        convertToXYInPlace(result, converter);
        return result;
    }

    /**
     * Like the segment methods, always passes through lat/lon, converting the one point twice on
     * the calling thread.
     */
    @Override
    public Point2D getShapeCoordForPointAsXY(ICoordinateConversion converter, Object shape, Point2D result) throws Exception{
        result = getShapeCoordForPointAsLL(shape, result);
        converter.LLToXY(result.getX(), result.getY(), result, -999);
        return result;
    }

    @Override
    public List<Point2D> getShapeCoordsForLineAsXY(ICoordinateConversion converter, Object shape, List<Point2D> result) throws Exception {
        if (converter.equals(getRawDataCoordinateConverter())) {
            result = getShapeCoordsForLine(shape, result);
        } else {
            result = getShapeCoordsForLineAsLL(shape, result);
            convertToXYInPlace(result, converter);
        }
        return result;
    }

    @Override
    public List<Point2D> getShapeCoordsForPolygonAsXY(ICoordinateConversion converter, Object shape, List<Point2D> result, boolean outer) throws Exception {
        if (converter.equals(getRawDataCoordinateConverter())) {
            result = getShapeCoordsForPolygon(shape, result, outer);
        } else {
            result = getShapeCoordsForPolygonAsLL(shape, result, outer);
            convertToXYInPlace(result, converter);
        }
        return result;
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiPolygonSegmentAsXY(ICoordinateConversion converter, Object shape, int segmentIndex, List<Point2D> result, boolean outer) throws Exception{
        if (converter.equals(getRawDataCoordinateConverter())) {
            result = getShapeCoordsForMultiPolygonSegment(shape, segmentIndex, result, outer);
        } else {
            result = getShapeCoordsForMultiPolygonSegmentAsLL(shape, segmentIndex, result, outer);
            // Converted one by one on the calling thread instead of through convertToXYInPlace;
            // the multi-line variant below does the same.
            for (Point2D p2d : result) {
                converter.LLToXY(p2d.getX(), p2d.getY(), p2d, -999);
            }
        }
        return result;
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiLineSegmentAsXY(ICoordinateConversion converter, Object shape, int segmentIndex, List<Point2D> result) throws Exception{
        if (converter.equals(getRawDataCoordinateConverter())) {
            result = getShapeCoordsForMultiLineSegment(shape, segmentIndex, result);
        } else {
            result = getShapeCoordsForMultiLineSegmentAsLL(shape, segmentIndex, result);
            for (Point2D p2d : result) {
                converter.LLToXY(p2d.getX(), p2d.getY(), p2d, -999);
            }
        }
        return result;
    }

    @Override
    public MEDIATYPE getMediaType() {
        return mediaType;
    }

    @Override
    public void setMediaType(MEDIATYPE mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public Object getMapContainer() {
        return mapContainer;
    }

    @Override
    public void setMapContainer(Object container) {
        mapContainer = container;
    }

    /**
     * Readers are ordered by their map name.
     */
    @Override
    public String getOrderingName() {
        return getMapName();
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isBasinAverage() {
        return basinAverage;
    }

    @Override
    public void setIsBasinAverage(boolean average) {
        basinAverage = average;
    }

    @Override
    public String getLocationIdentifierForLayer(int layerIndex) {
        return locationIdentifiers.get(layerIndex);
    }

    @Override
    public void setLocationIdentifierForLayer(int layerIndex, String id) {
        locationIdentifiers.put(layerIndex, id);
    }

    @Override
    public String getMapDefaultAttributeTypeForLayer(int layer) {
        return mapDefaultAttributeTypes.get(layer);
    }

    @Override
    public void setMapDefaultAttributeTypeForLayer(int layer, String attributeName) {
        mapDefaultAttributeTypes.put(layer, attributeName);
    }

    @Override
    public String getMapMetaDataAttributeTypeNameForLayer(int layer) {
        return mapMetaDataAttributeTypeNames.get(layer);
    }

    @Override
    public void setMapMetaDataAttributeTypeNameForLayer(int layer, String attributeName) {
        mapMetaDataAttributeTypeNames.put(layer, attributeName);
    }

    /**
     * Uses the same seven fields as equals, so equal readers hash alike; state held only in
     * subclasses is not included.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 31 * hash + Objects.hashCode(this.mediaType);
        hash = 31 * hash + Objects.hashCode(this.mapContainer);
        hash = 31 * hash + (this.active ? 1 : 0);
        hash = 31 * hash + (this.basinAverage ? 1 : 0);
        hash = 31 * hash + Objects.hashCode(this.locationIdentifiers);
        hash = 31 * hash + Objects.hashCode(this.mapDefaultAttributeTypes);
        hash = 31 * hash + Objects.hashCode(this.mapMetaDataAttributeTypeNames);
        return hash;
    }

    /**
     * Readers of different runtime classes are never equal; within one class only the two flags,
     * media type, container and three per-layer maps are compared, and subclass fields are not.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AbstractVectorDataReader other = (AbstractVectorDataReader) obj;
        if (this.active != other.active) {
            return false;
        }
        if (this.basinAverage != other.basinAverage) {
            return false;
        }
        // Media types are compared by reference, unlike the container and the maps, which use
        // equals.
        if (this.mediaType != other.mediaType) {
            return false;
        }
        if (!Objects.equals(this.mapContainer, other.mapContainer)) {
            return false;
        }
        if (!Objects.equals(this.locationIdentifiers, other.locationIdentifiers)) {
            return false;
        }
        if (!Objects.equals(this.mapDefaultAttributeTypes, other.mapDefaultAttributeTypes)) {
            return false;
        }
        if (!Objects.equals(this.mapMetaDataAttributeTypeNames, other.mapMetaDataAttributeTypeNames)) {
            return false;
        }
        return true;
    }

    /**
     * Looks only at the shapes of layer 0 and stops at the first polygon; an empty layer 0 gives
     * false, and polygons in later layers are not seen.
     */
    @Override
    public boolean containsPolygon() throws Exception{
        final List<? extends Object> shapesForLayer0 = getShapesForLayer(0);
        for (int i=0, n=shapesForLayer0.size();i<n;++i) {
            try {
                if (IVectorDataReader.SHAPETYPE.polygon==getShapeType(shapesForLayer0.get(i))) return true;
            } catch (Exception e) {
                throw wrapException(e);
            }
        }
        return false;
    }

    /**
     * Shows the text of the map identifier.
     */
    @Override
    public String toString() {
        return getMapIdentifier().toString();
    }

    // Passes the exception through unchanged.
    private static Exception wrapException(Exception e) {
        return e;
    }

}
