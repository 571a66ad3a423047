/*
 * Reads a shapefile through the hec.map AiShape library and exposes it as a single-layer vector
 * source of shapes, coordinates, extents, attributes and a projection converter. Loaded maps and
 * converters sit in two static soft caches keyed by the lower-cased absolute file path, so readers
 * of the same file share one AiShapeMap. Nearly every read method goes through getAiShapeMap,
 * which builds or loads the map lazily while holding the lock on the map cache. Coordinate methods
 * fill caller-supplied lists in place when given, so repeated calls can reuse Point2D objects.
 * Per-instance extents and converter are derived lazily and cleared by releaseReferences or when
 * the shared map must be rebuilt.
 */
package hec.metvue.util.geo.io;

import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeMultiPoint;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePoint;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.Attribute;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.shp.IVectorDataHeader;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import rma.util.SoftHashMap;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Scanner;

/**
 * IVectorDataReader implementation for .SHP files. The underlying map engine is hec.map.
 *
 * @deprecated Backed by the hec.map AiShape library.
 */
@SuppressWarnings("deprecation")
@Deprecated
public final class ShapefileReader2 extends AbstractVectorDataReader implements IVectorDataReader
{
    // See default cache size on SoftHashMap object.
    private static final Map<String, AiShapeMap> shapeMapCache = new SoftHashMap<String, AiShapeMap>(true);
    /**
     * Converters built from a file's .prj text, keyed like shapeMapCache so every reader of that
     * file can reuse one converter without rereading the .prj.
     */
    private static final Map<String, ICoordinateConversion> converterCache = new SoftHashMap<String, 
            ICoordinateConversion>(true);

    /**
     * Absolute path in its original case; its lower-cased form is the key into both caches, while
     * equals and hashCode use it as is.
     */
    private final String filePath;

    /**
     * Extents derived from the map on first use by getMapExtents and compared by equals and
     * hashCode.
     */
    private Rectangle2D mapExtents = null;
    /**
     * Set explicitly by setRawDataCoordinateConverter or resolved lazily by
     * getRawDataCoordinateConverter.
     */
    private ICoordinateConversion rawConverter = null;
    /**
     * Per-instance flag set only after this reader's own call to load() succeeds; getLayerCount
     * reports one layer only when it is set.
     */
    private boolean loaded = false;
    
    /**
     * Initializes this ShapefileReader by caching the given map so that it can be loaded on demand.
     *
     * @param map The AiShapeMap object to read from. This AiShapeMap is not loaded until read methods are called.
     */
    public ShapefileReader2(AiShapeMap map) {
        // Passes false, so a map already cached for the same file is kept and the given one is
        // dropped.
        this(map, false);
    }
    
    /**
     * Initializes this ShapefileReader by caching the given map so that it can be loaded on demand.
     *
     * @param map The AiShapeMap object to read from. This AiShapeMap is not loaded until read methods are called.
     * @param overrideExisting Whether to replace a map already cached for the same file.
     */
    public ShapefileReader2(AiShapeMap map, boolean overrideExisting) {
        this.filePath = map.getMapIdentifier().getFile().getAbsolutePath();
        // When not overriding and the file is already cached, the given map is discarded and this
        // reader later uses the cached one.
        if (!overrideExisting && shapeMapCache.containsKey(this.filePath.toLowerCase())) {
            return;
        }
        // The map is cached unloaded; since loaded is still false, the first getAiShapeMap call
        // runs load() on it.
        shapeMapCache.put(this.filePath.toLowerCase(), map);
    }

    /**
     * Initializes a ShapefileReader for the file with the given path. 
     * The file will only be opened when accessed.
     *
     * @param path The file path to the .shp file to open.
     */
    public ShapefileReader2(String path) {
        // Nothing is cached here; the AiShapeMap is created and loaded on first access.
        this.filePath = new File(path).getAbsolutePath();
    }
    
    /**
     * Clones the given shapefile reader.
     * 
     * @param other The shapefile reader to clone from.
     */
    public ShapefileReader2(ShapefileReader2 other) {
        super(other);
        this.filePath = other.filePath;
        // Extents are copied into a separate rectangle rather than shared with the source reader.
        this.mapExtents = other.mapExtents == null ? null : 
                new Rectangle2D.Double(other.mapExtents.getX(), other.mapExtents.getY(), 
                other.mapExtents.getWidth(), other.mapExtents.getHeight());
        this.rawConverter = other.rawConverter;
        // Because the flag is reset, the clone's first getAiShapeMap call runs load() on the
        // shared cached map again.
        this.loaded = false; // a clone starts out not loaded
    }
    
    @Override
    public IVectorDataReader clone() {
        return new ShapefileReader2(this);
    }

    static void clearCaches() {
        // Uses the same lock as getAiShapeMap, so a clear cannot interleave with a map being built
        // and cached.
        synchronized (shapeMapCache) {
            shapeMapCache.clear();
            converterCache.clear();
        }
    }

    /**
     * Removes this shapefile reader from the cache.
     */
    static void evictCached(ShapefileReader2 reader) {
        synchronized (shapeMapCache) {
            try {
                // Rebuilds the key the same way the constructors and getAiShapeMap do: absolute
                // path, lower-cased.
                String curFilePath = new File(reader.filePath).getAbsolutePath().toLowerCase();
                if (shapeMapCache.containsKey(curFilePath)) {
                    shapeMapCache.remove(curFilePath);
                }
                if (converterCache.containsKey(curFilePath)) {
                    converterCache.remove(curFilePath);
                }
            } catch (Exception ex) { // ignore, that's okay 
            }
        }
    }

    /**
     * Loads the AiShapeMap, if not already loaded.
     *
     * <p>
     * Note that this calls AiShapeMap.load() only once if successful. If unsuccessful the file will continue to be
     * attempted until the call succeeds.
     *
     *
     * @return AiShapeMap instance
     */
    public AiShapeMap getAiShapeMap() {
        // Holding the cache lock for the whole load serializes loading across all readers, so two
        // readers of one file do not both build and cache a map.
        synchronized (shapeMapCache) {
            AiShapeMap shapeMap = shapeMapCache.get(this.filePath.toLowerCase());
            if (shapeMap == null) {
                // A missing cache entry means the map was never built or was evicted, so extents
                // and converter derived from an earlier map are dropped.
                mapExtents = null;
                rawConverter = null;
                try {
                    shapeMap = new AiShapeMap(filePath);
                    // The opener is handed this reader before load() so the map opens its files
                    // through it.
                    shapeMap.setFileOpener(new ShapeFileOpener(this, null));
                    shapeMap.load();
                    loaded = true;
                    // The map is cached only after load() succeeds; on failure the exception is
                    // swallowed, null is returned and the next call tries again.
                    shapeMapCache.put(this.filePath.toLowerCase(), shapeMap);
                } catch (Exception ignored) {
                }
            } else if (!loaded) {
                // The map was cached by a constructor or another reader but this instance has not
                // loaded it yet; on failure the unloaded map is still returned.
                try {
                    shapeMap.load();
                    loaded = true;
                } catch (Exception ignored) {
                }
            }
            return shapeMap;
        }
    }

    @Override public void close() {
    }
    
    @Override
    public int getLayerCount()  {
        getAiShapeMap();
        // Reports one layer when this instance's load succeeded and zero otherwise, since
        // getAiShapeMap swallows load errors.
        return (loaded ? 1 : 0);
    }

    @Override
    public String getLayerName(int layerId) {
        // layerId is not checked; there is only one layer.
        return getAiShapeMap().getName();
    }

    @Override
    public int getShapeCountForLayer(int layerId) {
        return getAiShapeMap().getShapes().size();
    }

    @Override
    public int getShapeIdForShape(Object shape) throws Exception {
        // Linear search with equals, so the returned index is the one getShapeForLayer accepts; a
        // non-AiShapeObject fails the cast and an unmatched shape throws.
        AiShapeObject aishape = (AiShapeObject) shape;
        List<? extends Object> shapes = getAiShapeMap().getShapes();
        for (int i = 0; i < shapes.size(); i++) {
            if (aishape.equals(shapes.get(i))) {
                return i;
            }
        }
        throw new Exception("Shape not found");
    }

    @Override
    public List<? extends Object> getShapesForLayer(int layerId) throws Exception {
        return getAiShapeMap().getShapes();
    }

    @Override
    public List<Integer> getShapeIdsForLayer(int layerId) throws Exception {
        // Only layer 0 exists in this reader.
        if (layerId != 0) {
            throw new Exception("This implementation only supports a single layer with a layer ID of 0");
        }
        // Shape ids are list positions, so a map with three shapes yields [0, 1, 2].
        int shapeCount = getShapeCountForLayer(layerId);
        List<Integer> shapeIds = new ArrayList<Integer>(shapeCount);
        for (int i = 0; i < shapeCount; i++) {
            shapeIds.add(i);
        }
        return shapeIds;
    }

    @Override
    public Object getShapeForLayer(int layerId, int shapeId) throws Exception {
        // An out-of-range shapeId throws IndexOutOfBoundsException from List.get.
        return getShapesForLayer(layerId).get(shapeId);
    }
    
    /*
     * Four types are in the AiShapeMap:
     * AiShapePoint
     * AiShapeMultiPoint
     * AiShapePolygon
     * AiShapeArc
     */
    @Override
    public IVectorDataReader.SHAPETYPE getShapeType(Object shape) throws Exception {
        // Multipoints are reported as points, but getShapeSegmentCoords produces coordinates only
        // for AiShapePoint, so a multipoint yields an empty segment there.
        if (shape instanceof AiShapePolygon) {
            return IVectorDataReader.SHAPETYPE.polygon;
        } else if (shape instanceof AiShapeArc) {
            return IVectorDataReader.SHAPETYPE.line;
        } else if (shape instanceof AiShapePoint || shape instanceof AiShapeMultiPoint) {
            return IVectorDataReader.SHAPETYPE.point;
        }
        return IVectorDataReader.SHAPETYPE.unknown;
    }

   @Override public int getShapeSegmentCount(Object shape) {
        // Polygons count regions and arcs count lines; every other shape, including points and
        // multipoints, counts as one segment.
        if (shape instanceof AiShapePolygon) {
            return ((AiShapePolygon) shape).getRegions().size();
        } else if (shape instanceof AiShapeArc) {
            return ((AiShapeArc) shape).getNumberOfLines();
        } else { 
            return 1;
        }
    }
    
    @Override public Rectangle2D getMapExtents() throws Exception {
        return getMapExtents(null);
    }

    @Override public Rectangle2D getMapExtents(Rectangle2D rect) throws Exception {
        // Computed once from the map's WorldRect: west and south become x and y, east minus west
        // the width, north minus south the height; w=-100, s=30, e=-90, n=40 gives (-100, 30, 10,
        // 10).
        if (mapExtents == null) {
            WorldRect wr = getAiShapeMap().getExtent();
            mapExtents = new Rectangle2D.Double(wr.w, wr.s, wr.e - wr.w, wr.n - wr.s);
        }
        if (rect == null) {
            rect = new Rectangle2D.Double();
        }
        // The cached rectangle is copied into the caller's, so callers never get a reference to
        // mapExtents itself.
        rect.setRect(mapExtents);
        return rect;
    }
    
    @Override public Rectangle2D getShapeExtents(Object shape) throws Exception {
        return getShapeExtents(shape, null);
    }
    
    @Override public Rectangle2D getShapeExtents(Object shape, Rectangle2D r) throws Exception {
        // Same west/south/east/north conversion as getMapExtents, but computed on every call and
        // not cached.
        if (r == null) {
            r = new Rectangle2D.Double();
        }
        AiShapeObject aishape = (AiShapeObject) shape;
        WorldRect wr = aishape.getExtent();
        
        r.setRect(wr.w, wr.s, wr.e - wr.w, wr.n - wr.s);
        return r;
    } 

    @Override public void setRawDataCoordinateConverter(ICoordinateConversion cc) throws Exception {
        // An explicit converter only sets this instance's field; the shared converter cache is
        // left unchanged.
        rawConverter = cc;
    }
    
    @Override
    public ICoordinateConversion getRawDataCoordinateConverter() throws Exception {
        if (rawConverter == null) {
            // Resolution order: this instance's field, then the shared cache, then the .prj file
            // beside the .shp.
            rawConverter = converterCache.get(this.filePath.toLowerCase());
        
            if (rawConverter == null) {
                String sfPath = this.getAiShapeMap().getMapIdentifier().getPath();
                // Only a path ending in .shp (any case) is handled: the last three characters are
                // replaced, so roads.SHP becomes roads.prj; any other extension leaves the
                // converter null and leads to the exception below.
                if (sfPath.toLowerCase().endsWith(".shp")) {
                    sfPath = sfPath.substring(0, sfPath.length() - 3) + "prj";
                    // The \Z delimiter makes next() return the whole file as one token; a missing
                    // .prj throws FileNotFoundException here.
                    Scanner s = new Scanner(new File(sfPath)).useDelimiter("\\Z");
                    String prj = s.next();
                    if (!prj.isEmpty()) {
                        // strip a leading UTF-8 byte order mark
                        byte[] b = prj.substring(0,1).getBytes();
                        if (b.length == 3 && b[0] == (byte)0xef && b[1] == (byte)0xbb && b[2] == (byte)0xbf) {
                            prj = prj.substring(1);
                        }
                    }
                    // The converter is built from the .prj text and cached under this file's key
                    // for other readers.
                    rawConverter = GeotoolsCoordinateConverter.getCoordinateConverter(prj);
                    converterCache.put(this.filePath.toLowerCase(), rawConverter);
                }
            }
            if (rawConverter == null) {
                throw new Exception("No valid shapefile prj file exists for" + getMapName());
            }
        }
            
        return rawConverter;
    }

    
    @Override
    public List<List<Point2D>> getShapeCoords(
            int layerId, 
            int shapeId, 
            List<List<Point2D>> recycledCoords,
            boolean closePolys) throws Exception {
        // Only layer 0 is accepted; the shape is then looked up by its list position.
        if (layerId != 0) {
            throw new Exception("This implementation only supports a single layer with a layer ID of 0");
        }
        
        Object shape = getAiShapeMap().getShapes().get(shapeId);
        return getShapeCoords(shape, recycledCoords, closePolys);
    }
        
    @Override
    public List<List<Point2D>> getShapeCoords(
            Object shape, 
            List<List<Point2D>> recycledCoords, 
            boolean closePolys) throws Exception {

        if (recycledCoords == null) {
            recycledCoords = new ArrayList<List<Point2D>>();
        }
        // Asks for segments 0, 1, 2, ... until one comes back empty; existing inner lists at the
        // same index are passed in and filled in place, so only new segments need appending.
        int i = 0;
        while (true) {
            List<Point2D> recycledSegmentCoords = recycledCoords.size() > i ? recycledCoords.get(i) : null;
            List<Point2D> segmentCoords = getShapeSegmentCoords(shape, i, recycledSegmentCoords, closePolys);
            // Segment methods return an empty list for a segment id past the end, which is what
            // ends this loop.
            if (segmentCoords == null || segmentCoords.isEmpty()) {
                break;
            }
            if (recycledCoords.size() <= i) {
                recycledCoords.add(segmentCoords);
            }
            i++;
        } 
        // Drops stale trailing segments; a recycled list of three segments reused for a
        // two-segment shape stops at i = 2 and loses its last entry.
        while (recycledCoords.size() > i) {
            recycledCoords.remove(recycledCoords.size() - 1);
        }
        return recycledCoords;
    }    
    
    @Override public List<Point2D> getShapeSegmentCoords(
            int layerId, 
            int shapeId, 
            int segmentId,
            List<Point2D> recycledSegmentCoords,
            boolean closeRings) throws Exception {
        
        if (layerId != 0) {
            throw new Exception("This implementation only supports a single layer with a layer ID of 0");
        }
        
        // Only layer 0 is accepted; the shape is looked up by position and passed to the
        // object-based overload.
        return getShapeSegmentCoords(getAiShapeMap().getShapes().get(shapeId), segmentId, recycledSegmentCoords, closeRings);
    }
    
    @Override public List<Point2D> getShapeSegmentCoords(Object shape, int segmentId, List<Point2D> recycledSegmentCoords, boolean closeRings) throws Exception {
        
        if (!(shape instanceof AiShapeObject)) {
            throw new Exception("Invalid shape object type. Must be an AiShapeObject");
        }
        
        // Allocated here so the terminating empty result also has a list to return.
        if (recycledSegmentCoords == null) {
            recycledSegmentCoords = new ArrayList<Point2D>();
        }
        
        // Both polygon branches read the requested region, since getShapeCoordsForPolygon reads
        // region 0; a segmentId at or past the region count falls through to the empty result.
        if (shape instanceof AiShapePolygon && ((AiShapePolygon)shape).getRegions().size() > segmentId) {
            if (((AiShapePolygon)shape).getRegions().size() == 1) {
                return getShapeCoordsForPolygon(shape, recycledSegmentCoords, closeRings);
            } else {
                return getShapeCoordsForMultiPolygonSegment(shape, segmentId, recycledSegmentCoords, closeRings);
            }
        } else if (shape instanceof AiShapeArc && ((AiShapeArc)shape).getArcLines().size() > segmentId) {
            if (((AiShapeArc)shape).getArcLines().size() == 1) {
                return getShapeCoordsForLine(shape, recycledSegmentCoords);
            } else {
                return getShapeCoordsForMultiLineSegment(shape, segmentId, recycledSegmentCoords);
            }
        } else if (shape instanceof AiShapePoint && segmentId == 0) {
            Point2D recycledPoint = null;
            if (recycledSegmentCoords.size() > 0) {
                recycledPoint = recycledSegmentCoords.get(0);
                recycledSegmentCoords.clear();
            }
            recycledSegmentCoords.add(getShapeCoordForPoint(shape, recycledPoint));
            return recycledSegmentCoords;
        }
        // Out-of-range segments and shapes of other types such as multipoints end up here with a
        // cleared list.
        recycledSegmentCoords.clear();
        return recycledSegmentCoords;
    }

    @Override
    public Point2D getShapeCoordForPoint(Object shape, final Point2D recycledPoint) throws Exception {
        // Easting maps to x and northing to y.
        WorldPt wp = ((AiShapePoint)shape).getWorldPt();
        Point2D ret;
        if (recycledPoint == null) {
            ret = new Point2D.Double(wp.e, wp.n);
        } else {
            ret = recycledPoint;
            ret.setLocation(wp.e, wp.n);
        }
        
        return ret;
    }
    
    @Override
    public List<Point2D> getShapeCoordsForLine(Object shape, List<Point2D> recycledLineCoords) throws Exception {
        return getShapeCoordsForMultiLineSegment(shape, 0, recycledLineCoords);
    }

    @Override
    public List<Point2D> getShapeCoordsForPolygon(
        Object shape,
        final List<Point2D> recycledPolygonCoords, 
        boolean closeRing) throws Exception {
        return getShapeCoordsForMultiPolygonSegment(shape, 0, recycledPolygonCoords, closeRing);
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiPolygonSegment(
        Object shape, int polygon, final List<Point2D> recycledPolygonCoords, boolean closeRing) throws Exception {
        // elementAt throws ArrayIndexOutOfBoundsException if polygon is not a valid region index.
        WorldRegion region =  ((AiShapePolygon)shape).getRegions().elementAt(polygon);
        int numberOfPoints = region.pts.size();
        List<Point2D> ret;
        if (recycledPolygonCoords == null) {
            ret = new ArrayList<Point2D>(numberOfPoints);
        } else {
            ret = recycledPolygonCoords;
            
            try { // if not an ArrayList the cast fails and the capacity hint is skipped
                ArrayList als = ((ArrayList<Point2D>) ret); 
                als.ensureCapacity(numberOfPoints);
            } catch (Exception ex) {}
            
        }
        
        // Trims the list to the region's point count first, so a closing point added on an earlier
        // call is removed before the points are overwritten.
        while (ret.size() > region.pts.size()) {
            ret.remove(ret.size() - 1);
        }

        // Existing Point2D objects are moved with setLocation, so points a caller kept from an
        // earlier call change too; only missing entries are created.
        for (int i = 0; i < region.pts.size(); i++) {
            WorldPt wp = region.pts.get(i);
            if (ret.size() < (i + 1)) {
                ret.add(new Point2D.Double(wp.e, wp.n));
            } else {
                ret.get(i).setLocation(wp.e, wp.n);
            }
        }
        
        // Closing appends a copy of the first point when there are at least three points and the
        // ring is open; four points A, B, C, D with A unlike D become five, ending in A.
        if (closeRing && ret.size() >= 3 && !ret.get(0).equals(ret.get(ret.size() - 1))) {
            ret.add(new Point2D.Double(ret.get(0).getX(), ret.get(0).getY()));
        }
        
        return ret;
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiLineSegment(
            Object shape, int line, final List<Point2D> recycledLineCoords) throws Exception {        
        // elementAt throws ArrayIndexOutOfBoundsException if line is not a valid line index.
        WorldLine wl = ((AiShapeArc)shape).getArcLines().elementAt(line);
        int numberOfPoints = wl.pts.size();
        List<Point2D> ret;
        if (recycledLineCoords == null) {
            ret = new ArrayList<Point2D>(numberOfPoints);
        } else {
            ret = recycledLineCoords;

            try { // if not an ArrayList the cast fails and the capacity hint is skipped
                ArrayList als = ((ArrayList<Point2D>) ret); 
                als.ensureCapacity(numberOfPoints);
            } catch (Exception ex) {}
        }
        
        // Trims excess points, then overwrites the remaining Point2D objects in place and appends
        // the rest, as the polygon method does; no closing point is ever added.
        while (ret.size() > numberOfPoints) {
                ret.remove(ret.size() - 1);
        }

        for (int i = 0; i < wl.pts.size(); i++) {
            WorldPt wp = wl.pts.get(i);
            if (ret.size() < (i + 1)) {
                ret.add(new Point2D.Double(wp.e, wp.n));
            } else {
                ret.get(i).setLocation(wp.e, wp.n);
            }
        }

        return ret;
    }

    @Override
    public Map<String, Object> getShapeMetadataAsMap(Object shape) throws Exception {
        return getShapeMetadataAsMap(shape, null);
    }
    
    @Override
    public Map<String, Object> getShapeMetadataAsMap(Object shape, Map<String, Object> recycledMetadata) throws Exception {
        if (!(shape instanceof AiShapeObject)) {
            throw new Exception("Invalid shape object type. Must be an AiShapeObject");
        }
        final AiShapeObject aishape = (AiShapeObject) shape;
        
        // Field descriptors come from the shared map and values from the shape, matched by index.
        final List columns = getAiShapeMap().getFieldDescriptors();
        final Attribute attributes = aishape.getAttribute();

        Map<String, Object> m;
        if (recycledMetadata == null) {
            // Ten columns give an initial capacity of 15, which HashMap rounds to 16 with a resize
            // threshold of 12 at the default load factor.
            m = new HashMap<String, Object>(columns.size() * 3/2); // initialize with default load factor to prevent resizing
        } else {
            m = recycledMetadata;
            m.clear();
        }
                
        int columnCount = columns.size();
        // Stops at the shorter of the descriptor and field lists; names that match once
        // upper-cased collapse to one key, with the later column winning.
        for (int idx = 0; idx < columnCount && idx < attributes.getFields().length; idx++) {
            m.put(columns.get(idx).toString().toUpperCase(), attributes.getField(idx).getValue());
        }
        return m;
    }
    
    @Override
    public List<Entry<String, Object>> getShapeMetadataAsArray(Object shape) throws Exception {
        return getShapeMetadataAsArray(shape, null);
    }
    
    @Override
    public List<Entry<String, Object>> getShapeMetadataAsArray(Object shape, List<Entry<String, Object>> recycledMetadata) throws Exception {
        if (!(shape instanceof AiShapeObject)) {
            throw new Exception("Invalid shape object type. Must be an AiShapeObject");
        }
        AiShapeObject aishape = (AiShapeObject) shape;
        
        List columns = getAiShapeMap().getFieldDescriptors();
        Attribute attributes = aishape.getAttribute();

        List<Entry<String, Object>> m;
        if (recycledMetadata == null) {
            m = new ArrayList<Entry<String, Object>>(columns.size());
        } else {
            m = recycledMetadata;
            m.clear();
        }
                
        int columnCount = columns.size();
        // Same pairing as the map form, but every column is kept in order, duplicates included.
        for (int idx = 0; idx < columnCount && idx < attributes.getFields().length; idx++) {
            String key = columns.get(idx).toString().toUpperCase();
            Object value = attributes.getField(idx).getValue();
            m.add(new AbstractMap.SimpleEntry<String, Object>(key, value));
        }
        return m;
    }
    
    @Override public void releaseReferences() {
        // Only per-instance derived values are cleared; the shared caches keep the map and
        // converter, so later calls rebuild the extents and reload the converter from cache.
        this.mapExtents = null;
        this.rawConverter = null;
    }
    
    @Override
    public Object getMapIdentifier() {
        // Taken from the loaded map's identifier, not from filePath, so it reflects the cached
        // map's own file.
        return getAiShapeMap().getMapIdentifier().getFile().getPath();
    }

    @Override
    public String getMapName() {
        String filePath = getAiShapeMap().getMapIdentifier().getFile().getName();
        String ret = null;
        // Strips the last extension: roads.shp gives roads; a name starting with its only dot,
        // such as .shp, is kept whole because extIdx is then 0.
        if (filePath != null && filePath.length() > 0) {
            ret = new File(filePath).getName();
            int extIdx = ret.lastIndexOf('.');
            if (extIdx > 0) {
               ret = ret.substring(0, extIdx);
            }
        } 
        return ret;
    }
            
    @Override public boolean equalsLaxCheck(Object other) {
        if (!(other instanceof ShapefileReader2)) {
            // Any other reader type falls back to the superclass equality.
            return super.equals(other);
        }
        
        try {
            ShapefileReader2 otherSfr = (ShapefileReader2) other;
            File f = new File(this.filePath);
            File of = new File(otherSfr.filePath);
        
            // Same file by File.equals plus an equal map container from the superclass; if only
            // this container is null the call throws and the catch returns false.
            return f.equals(of) && ((this.getMapContainer() == null && otherSfr.getMapContainer() == null) || this.getMapContainer().equals(otherSfr.getMapContainer()));
        } catch (Exception ex) {
            return false;
        }
    }
    
    @Override public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Exact class match, so a subclass instance is never equal to a ShapefileReader2.
        if (getClass() != other.getClass()) {
            return false;
        }
        // Superclass state must also match before file path and extents are compared.
        if (!super.equals(other)) {
            return false;
        }

        try {
            ShapefileReader2 otherSfr = (ShapefileReader2) other;
            File f = new File(this.filePath);
            File of = new File(otherSfr.filePath);
        
            // Equal only with the same file and the same extents state; if this side has no
            // extents but the other does, the call throws and false is returned.
            return f.equals(of) && ((mapExtents == null && otherSfr.mapExtents == null) || mapExtents.equals(otherSfr.mapExtents));
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Uses the same two fields as equals, with filePath hashed in its original case.
        hash = 73 * hash + (this.filePath != null ? this.filePath.hashCode() : 0);
        hash = 73 * hash + (this.mapExtents != null ? this.mapExtents.hashCode() : 0);
        return hash;
    }

    @Override
    public int getChecksum() {
        // Folds every vertex of every shape in order: x + y is turned into long bits, its halves
        // XORed as Double.hashCode does, and combined as 11 * checksum + value; a point (1, 2)
        // contributes the bits of 3.0.
        int checksum = 0;
        try {
            List<? extends Object> shapes = getShapesForLayer(0);
            List<List<Point2D>> coords = null;
            for (Object shape : shapes) {
                // One coordinate list is reused across all shapes; any exception ends the walk and
                // returns the checksum gathered so far.
                coords = getShapeCoords(shape, coords, false);
                for (List<Point2D> segment : coords) {
                    for (Point2D pt : segment) {
                        long l = Double.doubleToLongBits(pt.getX() + pt.getY());
                        checksum = 11 * checksum + (int)(l ^ (l >>> 32));
                    }
                }
            }
        } catch (Exception ex) {}
        return checksum;
    }

    @Override
    public List<String> getMetadataNamesForLayer(int layerId) throws Exception {
        if (layerId != 0) {
            // Unlike the other layer checks, this one throws IndexOutOfBoundsException.
            throw new IndexOutOfBoundsException("Layer Id must be 0 for shape files");
        }
        List fieldDescriptors = getAiShapeMap().getFieldDescriptors();
        List<String> ret = new ArrayList<String>(fieldDescriptors.size());
        for (int i = 0; i < fieldDescriptors.size(); i++) {
            // Upper-cased the same way as the metadata keys, so these names match the map and
            // entry keys.
            ret.add(fieldDescriptors.get(i).toString().toUpperCase());
        }
        return ret;
    }

    @Override
    public String getMapContainerDisplayName() {
        try {
            // The container's string form is treated as a path and only its last component is
            // returned; any exception, such as a null container, yields null.
            String fileName = new File(getMapContainer().toString()).getName();
            return fileName;
        } catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * This implementation does not implement this method.
     * Attempts to minimize the memory footprint or the reader by, for example, clearing
     * the shape cache. For readers that embed the vector data in memory, this request can be ignored.
     */
    @Override
    public void minimizeMemoryFootprint() {
    }

    @Override
    public boolean isVectorDataInMemory() {
        // True because the AiShapeMap is fully loaded into memory.
        return true;
    }

    @Override
    public IVectorDataHeader getHeader() throws IOException {
        // No header is available from this reader; every call throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<List<Point2D>> getShapefileExtents() throws Exception {
        // Every call throws; getMapExtents and getShapeExtents give the bounds this reader
        // provides.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
