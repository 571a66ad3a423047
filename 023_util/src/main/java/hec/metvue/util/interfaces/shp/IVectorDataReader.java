/*
 * Declares read access to a vector map made of layers. Each layer holds shapes that have one or
 * more segments of points and a row of attributes. A shape is addressed either by layer and shape
 * index or by an Object handle from getShapeForLayer or getShapesForLayer. Each coordinate query
 * comes in three forms: the file's own coordinates, lon/lat (AsLL), or a projection given by an
 * ICoordinateConversion (AsXY). The reader also holds mutable state such as the active and
 * basin-average flags, the map container and the attribute choices for each layer. Most reads
 * throw Exception, so callers must catch or declare it.
 */
package hec.metvue.util.interfaces.shp;

import hec.metvue.util.conversion.ICoordinateConversion;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Reads a vector map (a shapefile or the like): its layers, shapes, their coordinates in the
 * file's system, in lon/lat or in another projection, and their attributes.
 */
public interface IVectorDataReader extends AutoCloseable, Cloneable {

    /** The kinds of shape. */
    enum SHAPETYPE { unknown, point, line, polygon }

    /** Where the map is kept. */
    enum MEDIATYPE { shapefile, shapefileInZip }

    /** The parts of a DSS pathname a map attribute can fill. */
    enum DSSPATHPART { A, B, C, D, E, F }

    /** Attribute names searched for a shape's location name when none is chosen. */
    List<String> DEFAULTLOCATIONCOLUMNNAMES = List.of("NAME", "ID");

    /**
     * close is restated without a throws clause, which narrows AutoCloseable.close, so
     * try-with-resources on this type needs no catch for close.
     */
    @Override
    void close();

    /**
     * Cloneable declares no method, so clone is stated here to make it public and to return this
     * type instead of Object.
     */
    IVectorDataReader clone();

    boolean containsPolygon() throws Exception;

    boolean equalsLaxCheck(Object obj);

    List<List<Point2D>> geShapefileExtentsLL() throws Exception;

    int getChecksum();

    IVectorDataHeader getHeader() throws IOException;

    /**
     * The per-layer methods take plain int layer indexes, and getLayerCount gives the count used
     * to walk them.
     */
    int getLayerCount();

    String getLayerName(int layerId);

    String getLocationIdentifierForLayer(int layerIndex);

    Object getMapContainer();

    String getMapContainerDisplayName();

    String getMapDefaultAttributeTypeForLayer(int layer);

    /**
     * Each extents query has an overload that takes a Rectangle2D result. Callers should use the
     * returned value, because the signature does not promise that it is the argument.
     */
    Rectangle2D getMapExtents() throws Exception;

    Rectangle2D getMapExtents(Rectangle2D result) throws Exception;

    Rectangle2D getMapExtentsLL() throws Exception;

    Rectangle2D getMapExtentsLL(Rectangle2D result) throws Exception;

    Rectangle2D getMapExtentsXY(ICoordinateConversion converter) throws Exception;

    Rectangle2D getMapExtentsXY(ICoordinateConversion converter, Rectangle2D result) throws Exception;

    Object getMapIdentifier();

    String getMapMetaDataAttributeTypeNameForLayer(int layer);

    String getMapName();

    MEDIATYPE getMediaType();

    List<String> getMetadataNamesForLayer(int layerId) throws Exception;

    String getOrderingName();

    /**
     * The raw-data converter is read here and replaced through setRawDataCoordinateConverter, and
     * both calls may throw.
     */
    ICoordinateConversion getRawDataCoordinateConverter() throws Exception;

    Point2D getShapeCoordForPoint(Object shape, Point2D cache) throws Exception;

    Point2D getShapeCoordForPointAsLL(Object shape, Point2D result) throws Exception;

    Point2D getShapeCoordForPointAsXY(ICoordinateConversion converter, Object shape, Point2D result) throws Exception;

    /**
     * The nesting depth of the returned lists follows the scope of the query. The whole map gives
     * layers of shapes of segments of points. One layer drops the outer level. One shape gives
     * segments of points, and one segment gives a flat list of points.
     */
    List<List<List<List<Point2D>>>> getShapeCoords(List<List<List<List<Point2D>>>> resultIn, boolean collapseMultiLines) throws Exception;

    List<List<Point2D>> getShapeCoords(Object shape, List<List<Point2D>> cache, boolean sizeToFit) throws Exception;

    List<List<List<Point2D>>> getShapeCoords(int layer, List<List<List<Point2D>>> resultIn, boolean collapseMultiLines) throws Exception;

    List<List<Point2D>> getShapeCoords(int layerId, int shapeId, List<List<Point2D>> cache, boolean sizeToFit) throws Exception;

    List<List<Point2D>> getShapeCoordsAsLL(Object shape, List<List<Point2D>> result, boolean collapseMultiLines) throws Exception;

    List<List<List<List<Point2D>>>> getShapeCoordsAsLL(boolean collapseMultiLines) throws Exception;

    List<List<List<Point2D>>> getShapeCoordsAsLL(int layer, boolean collapseMultiLines) throws Exception;

    List<List<Point2D>> getShapeCoordsAsLL(int layer, int shapeIndex, List<List<Point2D>> result, boolean collapseMultiLines) throws Exception;

    List<List<Point2D>> getShapeCoordsAsXY(ICoordinateConversion converter, Object shape, List<List<Point2D>> result, boolean collapseMultiLines) throws Exception;

    List<List<List<List<Point2D>>>> getShapeCoordsAsXY(ICoordinateConversion converter, boolean collapseMultiLines) throws Exception;

    List<List<List<Point2D>>> getShapeCoordsAsXY(ICoordinateConversion converter, int layer, boolean collapseMultiLines) throws Exception;

    List<List<Point2D>> getShapeCoordsAsXY(ICoordinateConversion converter, int layer, int shapeIndex, List<List<Point2D>> result, boolean collapseMultiLines) throws Exception;

    /**
     * In the raw per-shape forms the container argument is named cache, and in the projected forms
     * it is named result. Only the projected polygon forms take an outer flag.
     */
    List<Point2D> getShapeCoordsForLine(Object shape, List<Point2D> cache) throws Exception;

    List<Point2D> getShapeCoordsForLineAsLL(Object shape, List<Point2D> result) throws Exception;

    List<Point2D> getShapeCoordsForLineAsXY(ICoordinateConversion converter, Object shape, List<Point2D> result) throws Exception;

    List<Point2D> getShapeCoordsForMultiLineSegment(Object shape, int segment, List<Point2D> cache) throws Exception;

    List<Point2D> getShapeCoordsForMultiLineSegmentAsLL(Object shape, int segmentIndex, List<Point2D> result) throws Exception;

    List<Point2D> getShapeCoordsForMultiLineSegmentAsXY(ICoordinateConversion converter, Object shape, int segmentIndex, List<Point2D> result) throws Exception;

    List<Point2D> getShapeCoordsForMultiPolygonSegment(Object shape, int segment, List<Point2D> cache, boolean sizeToFit) throws Exception;

    List<Point2D> getShapeCoordsForMultiPolygonSegmentAsLL(Object shape, int segmentIndex, List<Point2D> result, boolean outer) throws Exception;

    List<Point2D> getShapeCoordsForMultiPolygonSegmentAsXY(ICoordinateConversion converter, Object shape, int segmentIndex, List<Point2D> result, boolean outer) throws Exception;

    List<Point2D> getShapeCoordsForPolygon(Object shape, List<Point2D> cache, boolean sizeToFit) throws Exception;

    List<Point2D> getShapeCoordsForPolygonAsLL(Object shape, List<Point2D> result, boolean outer) throws Exception;

    List<Point2D> getShapeCoordsForPolygonAsXY(ICoordinateConversion converter, Object shape, List<Point2D> result, boolean outer) throws Exception;

    int getShapeCountForLayer(int layerId);

    Rectangle2D getShapeExtents(Object shape) throws Exception;

    Rectangle2D getShapeExtents(Object shape, Rectangle2D result) throws Exception;

    Rectangle2D getShapeExtentsLL(Object shape) throws Exception;

    Rectangle2D getShapeExtentsLL(Object shape, Rectangle2D result) throws Exception;

    Rectangle2D getShapeExtentsXY(ICoordinateConversion converter, Object shape) throws Exception;

    Rectangle2D getShapeExtentsXY(ICoordinateConversion converter, Object shape, Rectangle2D result) throws Exception;

    /**
     * The Object-taking methods expect the handles returned by getShapeForLayer and
     * getShapesForLayer, and getShapeIdForShape maps a handle back to its id.
     */
    Object getShapeForLayer(int layerId, int shapeId) throws Exception;

    int getShapeIdForShape(Object shape) throws Exception;

    List<Integer> getShapeIdsForLayer(int layerId) throws Exception;

    /**
     * Metadata comes either as a List of name/value entries, which keeps an order, or as a Map.
     * Each form has an overload that takes a container argument.
     */
    List<Map.Entry<String, Object>> getShapeMetadataAsArray(Object shape) throws Exception;

    List<Map.Entry<String, Object>> getShapeMetadataAsArray(Object shape, List<Map.Entry<String, Object>> metaData) throws Exception;

    Map<String, Object> getShapeMetadataAsMap(Object shape) throws Exception;

    Map<String, Object> getShapeMetadataAsMap(Object shape, Map<String, Object> metaData) throws Exception;

    List<Point2D> getShapeSegmentCoords(Object shape, int segmentId, List<Point2D> cache, boolean sizeToFit) throws Exception;

    List<Point2D> getShapeSegmentCoords(int layerId, int shapeId, int segmentId, List<Point2D> cache, boolean sizeToFit) throws Exception;

    List<Point2D> getShapeSegmentCoordsAsLL(Object shape, int segment, List<Point2D> result, boolean collapseMultiLines) throws Exception;

    List<Point2D> getShapeSegmentCoordsAsLL(int layer, int sindex, int segment, List<Point2D> result, boolean collapseMultiLines) throws Exception;

    List<Point2D> getShapeSegmentCoordsAsXY(ICoordinateConversion converter, Object shape, int segment, List<Point2D> result, boolean collapseMultiLines) throws Exception;

    List<Point2D> getShapeSegmentCoordsAsXY(ICoordinateConversion converter, int layer, int shapeIndex, int segment, List<Point2D> result, boolean collapseMultiLines) throws Exception;

    int getShapeSegmentCount(Object shape);

    /**
     * getShapeType reports unknown, point, line or polygon for a handle, which matches the Point,
     * Line and Polygon method families.
     */
    SHAPETYPE getShapeType(Object shape) throws Exception;

    List<List<Point2D>> getShapefileExtents() throws Exception;

    List<? extends Object> getShapesForLayer(int layerId) throws Exception;

    boolean isActive();

    boolean isBasinAverage();

    boolean isVectorDataInMemory();

    void minimizeMemoryFootprint();

    void releaseReferences();

    void setActive(boolean active);

    void setIsBasinAverage(boolean average);

    /**
     * The per-layer choices (location identifier, default attribute type and metadata attribute
     * type names) are keyed by layer index and paired with the getters above.
     */
    void setLocationIdentifierForLayer(int layerIndex, String id);

    void setMapContainer(Object container);

    void setMapDefaultAttributeTypeForLayer(int layer, String attributeName);

    void setMapMetaDataAttributeTypeNameForLayer(int layer, String attributeName);

    void setMediaType(MEDIATYPE mediaType);

    void setRawDataCoordinateConverter(ICoordinateConversion cc) throws Exception;
}
