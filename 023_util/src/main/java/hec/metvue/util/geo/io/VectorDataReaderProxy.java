/*
 * Wraps a ShapefileVectorReader built from the map path and forwards every reader call to it
 * unchanged. The settings inherited from AbstractVectorDataReader, such as the map container, are
 * kept in the proxy itself. The copy constructor copies both the inherited settings and the
 * wrapped reader, and clone uses it. Lax equality unwraps a proxy argument, so proxies compare by
 * the shapefile readers beneath them.
 */
package hec.metvue.util.geo.io;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.shp.IVectorDataHeader;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Stands for a vector map by its path before the map can be opened (a saved map whose file is
 * missing, or not unpacked yet): it keeps the map's settings, and reads the shapefile at that path
 * once it is there. Until then the map has no layers.
 */
public class VectorDataReaderProxy extends AbstractVectorDataReader implements IVectorDataReader {

    /**
     * The only delegate; it is set in both constructors and is final, so every forwarded call
     * reaches the same object.
     */
    private final ShapefileVectorReader reader;

    public VectorDataReaderProxy(String mapId, boolean vectorDataInMemory) {
        // The path is passed on as given; nothing here checks that the file exists.
        reader = new ShapefileVectorReader(mapId, vectorDataInMemory);
    }

    public VectorDataReaderProxy(VectorDataReaderProxy other) {
        // Copies the inherited settings first, then builds a new ShapefileVectorReader from the
        // other proxy's one, so the two proxies never share a delegate object.
        super(other);
        reader = new ShapefileVectorReader(other.reader);
    }

    @Override
    public IVectorDataReader clone() {
        // Returns a proxy, not a bare reader, so the copy keeps forwarding and keeps its inherited
        // settings.
        return new VectorDataReaderProxy(this);
    }

    @Override
    public void close() {
        // Closes only the wrapped reader; the inherited settings, such as the container, are not
        // touched.
        reader.close();
    }

    @Override
    public int getLayerCount() {
        return reader.getLayerCount();
    }

    @Override
    public int getShapeCountForLayer(int layerId) {
        return reader.getShapeCountForLayer(layerId);
    }

    /**
     * The shape objects this proxy hands out are the wrapped reader's own, so they can be passed
     * back to any shape method here.
     */
    @Override
    public int getShapeIdForShape(Object shape) throws Exception {
        return reader.getShapeIdForShape(shape);
    }

    @Override
    public List<? extends Object> getShapesForLayer(int layerId) throws Exception {
        return reader.getShapesForLayer(layerId);
    }

    @Override
    public List<Integer> getShapeIdsForLayer(int layerId) throws Exception {
        return reader.getShapeIdsForLayer(layerId);
    }

    @Override
    public Object getShapeForLayer(int layerId, int shapeId) throws Exception {
        return reader.getShapeForLayer(layerId, shapeId);
    }

    @Override
    public SHAPETYPE getShapeType(Object shape) throws Exception {
        return reader.getShapeType(shape);
    }

    @Override
    public int getShapeSegmentCount(Object shape) {
        return reader.getShapeSegmentCount(shape);
    }

    @Override
    public void setRawDataCoordinateConverter(ICoordinateConversion converter) {
        // The converter is stored on the wrapped reader, not among the proxy's inherited settings,
        // so it travels with that reader.
        reader.setRawDataCoordinateConverter(converter);
    }

    @Override
    public ICoordinateConversion getRawDataCoordinateConverter() throws Exception {
        return reader.getRawDataCoordinateConverter();
    }

    @Override
    public Rectangle2D getMapExtents() throws Exception {
        return reader.getMapExtents();
    }

    @Override
    public Rectangle2D getMapExtents(Rectangle2D result) throws Exception {
        return reader.getMapExtents(result);
    }

    @Override
    public Rectangle2D getShapeExtents(Object shape) throws Exception {
        return reader.getShapeExtents(shape);
    }

    @Override
    public Rectangle2D getShapeExtents(Object shape, Rectangle2D result) throws Exception {
        return reader.getShapeExtents(shape, result);
    }

    @Override
    public List<List<Point2D>> getShapeCoords(int layerId, int shapeId, List<List<Point2D>> cache, boolean sizeToFit) throws Exception {
        // The cache list and sizeToFit pass through untouched; the proxy adds no copying or
        // conversion to coordinate results.
        return reader.getShapeCoords(layerId, shapeId, cache, sizeToFit);
    }

    @Override
    public List<List<Point2D>> getShapefileExtents() throws Exception {
        return reader.getShapefileExtents();
    }

    @Override
    public List<List<Point2D>> getShapeCoords(Object shape, List<List<Point2D>> cache, boolean sizeToFit) throws Exception {
        return reader.getShapeCoords(shape, cache, sizeToFit);
    }

    @Override
    public List<Point2D> getShapeSegmentCoords(int layerId, int shapeId, int segmentId, List<Point2D> cache, boolean sizeToFit) throws Exception {
        return reader.getShapeSegmentCoords(layerId, shapeId, segmentId, cache, sizeToFit);
    }

    @Override
    public List<Point2D> getShapeSegmentCoords(Object shape, int segmentId, List<Point2D> cache, boolean sizeToFit) throws Exception {
        return reader.getShapeSegmentCoords(shape, segmentId, cache, sizeToFit);
    }

    @Override
    public Point2D getShapeCoordForPoint(Object shape, Point2D cache) throws Exception {
        return reader.getShapeCoordForPoint(shape, cache);
    }

    @Override
    public List<Point2D> getShapeCoordsForLine(Object shape, List<Point2D> cache) throws Exception {
        return reader.getShapeCoordsForLine(shape, cache);
    }

    @Override
    public List<Point2D> getShapeCoordsForPolygon(Object shape, List<Point2D> cache, boolean sizeToFit) throws Exception {
        return reader.getShapeCoordsForPolygon(shape, cache, sizeToFit);
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiPolygonSegment(Object shape, int segment, List<Point2D> cache, boolean sizeToFit) throws Exception {
        return reader.getShapeCoordsForMultiPolygonSegment(shape, segment, cache, sizeToFit);
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiLineSegment(Object shape, int segment, List<Point2D> cache) throws Exception {
        return reader.getShapeCoordsForMultiLineSegment(shape, segment, cache);
    }

    @Override
    public Map<String, Object> getShapeMetadataAsMap(Object shape) throws Exception {
        // Metadata maps and entry lists, whether given or returned, pass straight through to the
        // wrapped reader.
        return reader.getShapeMetadataAsMap(shape);
    }

    @Override
    public Map<String, Object> getShapeMetadataAsMap(Object shape, Map<String, Object> metaData) throws Exception {
        return reader.getShapeMetadataAsMap(shape, metaData);
    }

    @Override
    public List<Entry<String, Object>> getShapeMetadataAsArray(Object shape) throws Exception {
        return reader.getShapeMetadataAsArray(shape);
    }

    @Override
    public List<Entry<String, Object>> getShapeMetadataAsArray(Object shape, List<Entry<String, Object>> metaData) throws Exception {
        return reader.getShapeMetadataAsArray(shape, metaData);
    }

    @Override
    public void releaseReferences() {
        // The proxy itself holds no shape data, so releasing references only concerns the wrapped
        // reader.
        reader.releaseReferences();
    }

    @Override
    public String getLayerName(int layerId) {
        return reader.getLayerName(layerId);
    }

    @Override
    public Object getMapIdentifier() {
        return reader.getMapIdentifier();
    }

    @Override
    public String getMapName() {
        return reader.getMapName();
    }

    @Override
    public List<String> getMetadataNamesForLayer(int layerId) throws Exception {
        return reader.getMetadataNamesForLayer(layerId);
    }

    @Override
    public String getMapContainerDisplayName() {
        // Shows only the container's last path component, e.g. "/data/maps.zip" gives "maps.zip";
        // with no container set the result is null.
        return getMapContainer() == null ? null : new File(getMapContainer().toString()).getName();
    }

    @Override
    public boolean equalsLaxCheck(Object obj) {
        // A proxy argument is replaced by its wrapped reader before the test, and anything else is
        // passed as is; removeMapFromCache relies on this to match cached readers.
        return reader.equalsLaxCheck(obj instanceof VectorDataReaderProxy ? ((VectorDataReaderProxy) obj).reader : obj);
    }

    @Override
    public int getChecksum() {
        // The checksum is the wrapped reader's, so a proxy and its reader report the same value.
        return reader.getChecksum();
    }

    @Override
    public void minimizeMemoryFootprint() {
        reader.minimizeMemoryFootprint();
    }

    @Override
    public boolean isVectorDataInMemory() {
        return reader.isVectorDataInMemory();
    }

    @Override
    public IVectorDataHeader getHeader() throws IOException {
        // IOException from reading the header passes through unchanged.
        return reader.getHeader();
    }
}
