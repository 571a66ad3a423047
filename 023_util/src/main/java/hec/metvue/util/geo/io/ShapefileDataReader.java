/*
 * Adapts a GeoTools DataStore opened on a shapefile to IVectorDataReader, answering layer counts,
 * extents, coordinates and attributes for shapes addressed by LayerFeatureKey handles. Every query
 * gets its store through getDataSource. Shared readers take the store from a static cache keyed by
 * path, which other readers over the same file also use. Unshared readers hold their store in a
 * soft reference and reopen it from filePath once that reference is empty. Feature reads go
 * through one FeatureCursor per thread, made on the first getFeature call and dropped by close().
 * Geometry type names, map extents, shape extents and the coordinate converter are kept in fields
 * after they are first worked out.
 */
package hec.metvue.util.geo.io;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.shp.IVectorDataHeader;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import rma.util.SoftHashMap;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geotools.data.AbstractFeatureStore;
import org.geotools.data.DataStore;
import org.geotools.data.DataStoreFinder;
import org.geotools.data.Query;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.Property;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.Name;

/**
 * Reads vector shapes from a shapefile through a GeoTools DataStore.
 * Sources without any layer are rejected on construction.
 */
public class ShapefileDataReader extends AbstractVectorDataReader implements IVectorDataReader {

    /**
     * Stores of shared readers, keyed by the normalized file path, so readers over one path reuse
     * one DataStore; clearDataStoreCache and releaseStore lock on this map while they dispose
     * entries.
     */
    private static final Map<String, DataStore> dataStoreCache = new SoftHashMap<String, DataStore>(true);

    /**
     * getFeature creates this thread's cursor on its first call and hands every later request in
     * that thread to the same cursor, until close() closes it.
     */
    private final ThreadLocal<FeatureCursor> cachedFeatures = new ThreadLocal<FeatureCursor>(); //one feature cursor per thread

    /**
     * Every softStore reference is registered with this queue, and releaseReferences polls it.
     */
    final ReferenceQueue<DataStore> referenceQueue = new ReferenceQueue<DataStore>();
    /**
     * Starts empty, so the first getDataSource call on an unshared reader opens the file; a new
     * reference replaces it each time a store is opened.
     */
    private SoftReference<DataStore> softStore = new SoftReference<DataStore>(null, referenceQueue);

    /**
     * Path of the shapefile; it is the shared-cache key, the map identifier and the only thing
     * equalsLaxCheck compares.
     */
    private final String filePath;
    /**
     * True puts the store in dataStoreCache, where close() leaves it open; false keeps it in
     * softStore, and close() disposes it.
     */
    private final boolean shared;
    /**
     * Union of every layer's bounds, built on the first getMapExtents call and then reused.
     */
    private Rectangle2D mapExtents = null;
    /**
     * Set by the caller or built lazily from a layer CRS; once set, it answers for every layer.
     */
    private ICoordinateConversion rawCoordConverter = null;
    /**
     * Lower-case geometry type name per layer index, filled by getShapeType so that each schema is
     * read only once.
     */
    private Map<Integer, String> layerTypes = new HashMap<Integer, String>();
    /**
     * Bounding rectangles per feature key, filled by getShapeExtents.
     */
    private Map<LayerFeatureKey, Rectangle2D> shapeExtentsCache = new SoftHashMap<LayerFeatureKey, Rectangle2D>(false);

    /**
     * Opens the store, or takes it from the shared cache, straight away so that a bad path fails
     * here; any failure, including a store that lists no layers, is rethrown as
     * IllegalArgumentException.
     */
    public ShapefileDataReader(String sourcePath, boolean shared) {
        super();
        this.filePath = sourcePath;
        this.shared = shared;
        try {
            // getDataSource returns null instead of throwing, so an unreadable file shows up here
            // as a NullPointerException that the catch below wraps.
            List<Name> names = this.getDataSource().getNames();

            if (names.size() < 1) {
                throw new IllegalArgumentException("Multi-layer shape containers not supported.");
            }

        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create valid data source.", e);
        }
    }

    /**
     * Wraps a store that is already open; the path comes from the store's source URI, not from a
     * caller argument.
     */
    public ShapefileDataReader(DataStore dataStore, boolean shared) {
        super();
        try {
            // Drops the slash before a drive letter in the URI path, e.g. "/C:/maps/a.shp" becomes
            // "C:/maps/a.shp"; other paths are kept as they are. The result is both the cache key
            // and the file reopened by getDataSource.
            String sourceUriPath = dataStore.getInfo().getSource().getPath();
            this.filePath = sourceUriPath.matches("/[A-Za-z]:.*") ? sourceUriPath.substring(1) : sourceUriPath;
            List<Name> names = dataStore.getNames();

            if (names.size() < 1) {
                throw new IllegalArgumentException("Multi-layer shape containers not supported.");
            }

            // A caller's true always wins; otherwise the reader is shared only when the first
            // layer's source is not an AbstractFeatureStore. For example, shared=false with an
            // AbstractFeatureStore source gives an unshared reader that holds the store in
            // softStore.
            this.shared = shared ? true : !(dataStore.getFeatureSource(names.get(0)) instanceof AbstractFeatureStore);//share read-only sources by default
            if (this.shared == false) {
                softStore = new SoftReference<DataStore>(dataStore, referenceQueue);
            } else {
                // A store already cached under the same path is overwritten by this one.
                dataStoreCache.put(filePath, dataStore);
            }

        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create valid data source.", e);
        }
    }

    /**
     * Returns this reader's store and reopens the shapefile through DataStoreFinder, with a single
     * "url" parameter, when the soft reference or the cache is empty. It is synchronized so that
     * two threads of one reader do not open a store at the same moment. Any exception gives null,
     * which callers either catch or meet as a NullPointerException.
     */
    protected final synchronized DataStore getDataSource() {
        DataStore dataStore = null;
        try {
            if (shared == false) {
                dataStore = softStore.get();
                if (dataStore == null) {
                    Map<String, URL> shapeFileUrl = new HashMap<String, URL>();
                    shapeFileUrl.put("url", (new File(filePath)).toURI().toURL());
                    dataStore = DataStoreFinder.getDataStore(shapeFileUrl);
                    // A fresh reference is needed because a cleared SoftReference cannot be
                    // refilled.
                    softStore = new SoftReference<DataStore>(dataStore, referenceQueue);
                }
            } else {
                // A store cached by any other shared reader over the same path is reused here.
                dataStore = dataStoreCache.get(filePath);
                if (dataStore == null) {
                    Map<String, URL> shapeFileUrl = new HashMap<String, URL>();
                    shapeFileUrl.put("url", (new File(filePath)).toURI().toURL());
                    dataStore = DataStoreFinder.getDataStore(shapeFileUrl);
                    dataStoreCache.put(filePath, dataStore);
                }
            }
        } catch (Exception ex) {
        }

        return dataStore;
    }

    @Override
    public synchronized void close() {
        // This thread's cursor closes its feature iterator; the next getFeature opens a new one.
        FeatureCursor cursor = cachedFeatures.get();
        if (cursor != null) {
            cursor.close();
            cachedFeatures.remove();
        }
        // Shared stores are disposed only by clearDataStoreCache or releaseStore, because other
        // readers over the same path may still be using them.
        if (this.shared) {
            return;
        }
        DataStore store = softStore.get();
        // Clearing before dispose makes the next getDataSource reopen the file rather than hand
        // back the disposed store.
        softStore.clear();
        if (store != null) {
            store.dispose();
        }
    }

    /**
     * Disposes every cached shared store and empties the cache; a shared reader that is used
     * afterwards reopens its file on its next getDataSource call.
     */
    static void clearDataStoreCache() {
        synchronized (dataStoreCache) {
            for (Map.Entry<String, DataStore> entry : dataStoreCache.entrySet()) {
                entry.getValue().dispose();
            }
            dataStoreCache.clear();
        }
    }

    /**
     * Disposes and drops the cached store for one reader's path; every shared reader of that path
     * loses it too and reopens it on demand.
     */
    static void releaseStore(ShapefileDataReader reader) {
        synchronized (dataStoreCache) {
            DataStore store = dataStoreCache.get(reader.filePath);
            if (store != null) {
                dataStoreCache.remove(reader.filePath);
                store.dispose();
            }
        }
    }

    //required impl methods
    @Override
    public int getLayerCount() {
        try {
            // Returns -1 when the store is null or its names cannot be read.
            return getDataSource().getNames().size();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getShapeCountForLayer(int index) {
        try {
            Name name = getDataSource().getNames().get(index);
            // A bad index throws IndexOutOfBoundsException, which this IOException catch does not
            // cover, so it reaches the caller.
            return getDataSource().getFeatureSource(name).getCount(Query.ALL);
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public int getShapeIdForShape(Object shape) throws Exception {
        // Only LayerFeatureKey handles are accepted; any other object throws ClassCastException.
        return ((LayerFeatureKey) shape).getFeatureId();
    }

    @Override
    public List<? extends Object> getShapesForLayer(int index) throws Exception {
        try {
            Name name = getDataSource().getNames().get(index);
            int count = getDataSource().getFeatureSource(name).getCount(Query.ALL);
            // Builds a FeatureRefList from this reader, the layer index and the feature count; any
            // failure, a bad index included, gives null.
            return new FeatureRefList(this, index, count);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<Integer> getShapeIdsForLayer(int index) throws Exception {
        try {
            Name name = getDataSource().getNames().get(index);
            int count = getDataSource().getFeatureSource(name).getCount(Query.ALL);
            // The id range is built from the reader and the count alone, so the ids run over the
            // layer's feature count.
            return new ImmutableIntRange(this, count);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Object getShapeForLayer(int layerIndex, int featureIndex) throws Exception {
        try {
            // Makes a key without checking that either index exists; a bad index shows up only
            // when the key is read.
            return new LayerFeatureKey(this, layerIndex, featureIndex);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public IVectorDataReader.SHAPETYPE getShapeType(Object shape) throws Exception {
        try {
            LayerFeatureKey key = (LayerFeatureKey) shape;
            // On a cache miss, the layer's schema is read once and its geometry type name is
            // lower-cased, e.g. "MultiPolygon" becomes "multipolygon" and maps to polygon, so
            // single and multi variants give the same SHAPETYPE.
            String geometryType = layerTypes.get(key.getLayerId());
            if (geometryType == null) {
                Name name = getDataSource().getNames().get(key.getLayerId());
                SimpleFeatureType sft = getDataSource().getFeatureSource(name).getSchema();
                geometryType = sft.getGeometryDescriptor().getType().getName().getLocalPart().toLowerCase();
                layerTypes.put(key.getLayerId(), geometryType);
            }
            switch (geometryType) {
                case "point":
                    return IVectorDataReader.SHAPETYPE.point;
                case "linestring":
                    return IVectorDataReader.SHAPETYPE.line;
                case "polygon":
                    return IVectorDataReader.SHAPETYPE.polygon;
                case "multipoint":
                    return IVectorDataReader.SHAPETYPE.point;
                case "multilinestring":
                    return IVectorDataReader.SHAPETYPE.line;
                case "multipolygon":
                    return IVectorDataReader.SHAPETYPE.polygon;
                // Any other type name gives unknown, as does any failure above, such as a bad
                // layer index.
                default:
                    return IVectorDataReader.SHAPETYPE.unknown;
            }
        } catch (Exception e) {
        }
        return IVectorDataReader.SHAPETYPE.unknown;
    }

    @Override
    public int getShapeSegmentCount(Object shape) {
        try {
            LayerFeatureKey key = (LayerFeatureKey) shape;
            IVectorDataReader.SHAPETYPE type = getShapeType(shape);
            // A point, multipoint included, counts as one segment; lines and polygons report the
            // part count, e.g. 3 for a multipolygon of three polygons. Unknown types and failures
            // give -1.
            switch (type) {
                case point:
                    return 1;
                case line:
                case polygon:
                    return ((Geometry) getFeature(key.getLayerId(), key.getFeatureId()).getDefaultGeometry()).getNumGeometries();
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public void setRawDataCoordinateConverter(ICoordinateConversion converter) {
        // A converter set here is used as it is, and the lookup from the layer CRS is skipped.
        this.rawCoordConverter = converter;
    }

    @Override
    public ICoordinateConversion getRawDataCoordinateConverter() throws Exception {
        // Always asks for layer 0, so the first layer's projection stands for the whole map.
        return this.getLayerCoordinateConverter(0);
    }

    /**
     * Builds the converter from the given layer's CRS on the first call and keeps it for every
     * later call, whatever layer is asked. A failing store or schema read, or a null converter,
     * ends in an Exception that names the layer and the map.
     */
    private ICoordinateConversion getLayerCoordinateConverter(int layerId) throws Exception {
        if (rawCoordConverter == null) {
            try {
                DataStore ds = this.getDataSource();
                SimpleFeatureType sft = ds.getSchema(ds.getNames().get(layerId));
                rawCoordConverter = GeotoolsCoordinateConverter.getCoordinateConverter(sft.getCoordinateReferenceSystem());
            } catch (Exception e) {
                rawCoordConverter = null;
            }
            if (rawCoordConverter == null) {
                throw new Exception("No valid projection information exists for layer " + layerId + " in " + this.getMapName());
            }
        }
        return rawCoordConverter;
    }

    @Override
    public Rectangle2D getMapExtents() throws Exception {
        return getMapExtents(null);
    }

    @Override
    public Rectangle2D getMapExtents(Rectangle2D target) throws Exception {
        if (mapExtents == null) {
            DataStore ds = getDataSource();
            List<Name> names = ds.getNames();
            Name name;
            //include all extents
            for (int i = 0; i < names.size(); i++) {
                name = names.get(i);
                ReferencedEnvelope envelope = ds.getFeatureSource(name).getBounds();
                if (mapExtents == null) {
                    // The first envelope seeds the rectangle, and each later one widens it by its
                    // min and max corners: bounds (0,0)-(10,5) and (8,-2)-(12,4) give x 0..12 and
                    // y -2..5.
                    mapExtents = new Rectangle2D.Double(envelope.getMinX(), envelope.getMinY(), envelope.getWidth(), envelope.getHeight());
                } else {
                    mapExtents.add(envelope.getMinX(), envelope.getMinY());
                    mapExtents.add(envelope.getMaxX(), envelope.getMaxY());
                }
            }
        }
        // Passing a rectangle saves an allocation; with zero layers mapExtents stays null, and
        // setRect throws a NullPointerException.
        if (target == null) {
            target = new Rectangle2D.Double();
        }
        target.setRect(mapExtents);
        return target;
    }

    @Override
    public Rectangle2D getShapeExtents(Object shape) throws Exception {
        return getShapeExtents(shape, null);
    }

    @Override
    public Rectangle2D getShapeExtents(Object shape, Rectangle2D target) throws Exception {
        LayerFeatureKey key = (LayerFeatureKey) shape;
        Rectangle2D rectangle = shapeExtentsCache.get(key);

        try {
            if (rectangle == null) {
                // Starts a zero-size rectangle at the envelope's first coordinate and adds every
                // coordinate, so the rectangle spans all envelope corners.
                Geometry envelope = ((Geometry) getFeature(key.getLayerId(), key.getFeatureId()).getDefaultGeometry()).getEnvelope();
                rectangle = new Rectangle2D.Double(envelope.getCoordinates()[0].x, envelope.getCoordinates()[0].y, 0, 0);
                for (Coordinate coord : envelope.getCoordinates()) {
                    rectangle.add(coord.x, coord.y);
                }

                // Only successful reads are cached; a failed read is tried again on the next call.
                shapeExtentsCache.put(key, rectangle);
            }
        } catch (Exception ex) {
        }

        // If the feature read failed, rectangle is still null here, and setRect throws a
        // NullPointerException.
        if (target == null) {
            target = new Rectangle2D.Double();
        }
        target.setRect(rectangle);
        return target;
    }

    //NOTE: passing null to 'into' will always produce a new list upon return
    private List<Point2D> toPoints(Coordinate[] coordinates, List<Point2D> into, boolean close) {
        // Reuses the Point2D objects already in into, trims extra entries and appends new ones, so
        // the list ends with one point per coordinate. For example, a 5-point list given 3
        // coordinates keeps its first 3 objects, moved to the new locations.
        if (into == null) {
            into = new ArrayList<Point2D>(coordinates.length + (close ? 1 : 0)); //if closing sequence, add 1
        }
        // Trimming first also removes a closing point left by an earlier call, so closing can be
        // decided again below.
        while (into.size() > coordinates.length) {
            into.remove(into.size() - 1);
        }
        for (int i = 0; i < coordinates.length; i++) {
            if (into.size() < i + 1) {
                into.add(new Point2D.Double(coordinates[i].x, coordinates[i].y));
            } else {
                into.get(i).setLocation(coordinates[i].x, coordinates[i].y);
            }
        }
        // Appends a copy of the first point only when the last point differs: (0,0),(1,0),(1,1)
        // gains (0,0), while (0,0),(1,0),(0,0) is left as it is. An empty coordinate array makes
        // get(0) throw.
        if (close) {
            if (!into.get(0).equals(into.get(into.size() - 1))) {
                into.add(new Point2D.Double(into.get(0).getX(), into.get(0).getY()));
            }
        }
        return into;
    }

    //NOTE: passing null to 'into' will always produce a new list upon return
    @Override
    public List<List<Point2D>> getShapeCoords(int layerId, int featureId, List<List<Point2D>> into, boolean closeMultiPolygonSegments) throws Exception {
        // Wraps the indices in a key so that the handle-based overload does the work.
        return getShapeCoords(new LayerFeatureKey(this, layerId, featureId), into, closeMultiPolygonSegments);
    }

    //NOTE: passing null to 'into' will always produce a new list upon return
    @Override
    public List<List<Point2D>> getShapeCoords(Object shape, List<List<Point2D>> into, boolean closeMultiPolygonSegments) throws Exception {
        LayerFeatureKey key = (LayerFeatureKey) shape;
        Geometry polygon;
        // Reads the feature through the calling thread's cursor; a null feature throws a
        // NullPointerException here.
        polygon = (Geometry) getFeature(key.getLayerId(), key.getFeatureId()).getDefaultGeometry();
        int geometryCount = polygon.getNumGeometries();
        // A geometry with no parts returns into unchanged, which may be null despite the note
        // above.
        if (geometryCount <= 0) {
            return into;
        }
        if (into == null) {
            into = new ArrayList<List<Point2D>>(geometryCount);
        }
        // Lists left over from an earlier, larger shape are dropped, so the result holds exactly
        // one list per part.
        while (into.size() > geometryCount) {
            into.remove(into.size() - 1);
        }
        for (int i = 0; i < geometryCount; i++) {
            Coordinate[] coordinates = polygon.getGeometryN(i).getCoordinates();
            if (into.size() < i + 1) {
                List<Point2D> subsegment = toPoints(coordinates, null, closeMultiPolygonSegments);
                into.add(subsegment);
            } else {
                // An existing inner list is filled in place, so its Point2D objects are reused.
                toPoints(coordinates, into.get(i), closeMultiPolygonSegments);
            }
        }
        return into;
    }

    @Override
    public List<Point2D> getShapeSegmentCoords(int layerId, int featureId, int segmentIndex, List<Point2D> into, boolean closeSegmentBounds) throws Exception {
        return getShapeSegmentCoords(new LayerFeatureKey(this, layerId, featureId), segmentIndex, into, closeSegmentBounds);
    }

    @Override
    public List<Point2D> getShapeSegmentCoords(Object shape, int segmentIndex, List<Point2D> into, boolean closeSegmentBounds) throws Exception {
        LayerFeatureKey key = (LayerFeatureKey) shape;
        Geometry geometry = (Geometry) getFeature(key.getLayerId(), key.getFeatureId()).getDefaultGeometry();
        // segmentIndex must be below the part count; a single polygon or line has only part 0.
        Geometry segment = geometry.getGeometryN(segmentIndex);
        Coordinate[] coordinates = segment.getCoordinates();
        return toPoints(coordinates, into, closeSegmentBounds);
    }

    @Override
    public Point2D getShapeCoordForPoint(Object shape, Point2D into) throws Exception {
        LayerFeatureKey key = (LayerFeatureKey) shape;
        Geometry geometry = (Geometry) getFeature(key.getLayerId(), key.getFeatureId()).getDefaultGeometry();
        // Accepts exactly one point, e.g. a multipoint of two points throws instead of returning
        // the first.
        if (geometry.getNumGeometries() != 1) {
            throw new Exception("Unexpected geometry count for shape. Use more general method which can return a list of points (or a list of list of points for multisegment shapes)");
        }
        Coordinate[] coordinates = geometry.getGeometryN(0).getCoordinates();
        if (coordinates.length != 1) {
            throw new Exception("Unexpected point count for shape. Use more general method which can return a list of points (or a list of list of points for multisegment shapes)");
        }
        if (into == null) {
            into = new Point2D.Double(coordinates[0].x, coordinates[0].y);
        } else {
            into.setLocation(coordinates[0].x, coordinates[0].y);
        }
        return into;
    }

    @Override
    public List<Point2D> getShapeCoordsForLine(Object shape, List<Point2D> into) throws Exception {
        LayerFeatureKey key = (LayerFeatureKey) shape;
        Geometry geometry = (Geometry) getFeature(key.getLayerId(), key.getFeatureId()).getDefaultGeometry();
        // Rejects a multilinestring of more than one part; getShapeCoordsForMultiLineSegment reads
        // such parts one at a time.
        if (geometry.getNumGeometries() != 1) {
            throw new Exception("Unexpected geometry count for shape. Use more general method which can return a list of points (or a list of list of points for multisegment shapes)");
        }
        Coordinate[] coordinates = geometry.getGeometryN(0).getCoordinates();
        return toPoints(coordinates, into, false); //as a rule--lines do not know or assume they are closed
    }

    @Override
    public List<Point2D> getShapeCoordsForPolygon(Object shape, List<Point2D> into, boolean closeBounds) throws Exception {
        LayerFeatureKey key = (LayerFeatureKey) shape;
        Geometry geometry = (Geometry) getFeature(key.getLayerId(), key.getFeatureId()).getDefaultGeometry();
        if (geometry.getNumGeometries() != 1) {
            throw new Exception("Unexpected geometry count for shape. Use more general method which can return a list of points (or a list of list of points for multisegment shapes)");
        }
        // getCoordinates on a polygon yields the shell followed by any holes, all in this one
        // list.
        Coordinate[] coordinates = geometry.getGeometryN(0).getCoordinates();
        return toPoints(coordinates, into, closeBounds);
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiPolygonSegment(Object shape, int segmentIndex, List<Point2D> into, boolean closeSegmentBounds) throws Exception {
        // Same path as getShapeSegmentCoords, with closing left to the caller.
        return getShapeSegmentCoords(shape, segmentIndex, into, closeSegmentBounds);
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiLineSegment(Object shape, int segmentIndex, List<Point2D> into) throws Exception {
        return getShapeSegmentCoords(shape, segmentIndex, into, false); //as a rule--lines do not know or assume they are closed
    }

    @Override
    public Map<String, Object> getShapeMetadataAsMap(Object shape) throws Exception {
        return getShapeMetadataAsMap(shape, null);
    }

    // Note: Reuses the given map instance after clearing it; pass null to have a new map created.
    @Override
    public Map<String, Object> getShapeMetadataAsMap(Object shape, Map<String, Object> into) throws Exception {
        // Skips the geometry column, matched case-insensitively as the_geom, and upper-cases the
        // other names: the_geom, name and Area become NAME and AREA. Names that differ only in
        // case collapse to one key, and the later value wins.
        LayerFeatureKey key = (LayerFeatureKey) shape;
        Collection<Property> properties = getFeature(key.getLayerId(), key.getFeatureId()).getProperties();
        if (into == null) {
            into = new HashMap<String, Object>(properties.size());
        } else {
            into.clear();
        }
        for (Property property : properties) {
            if (property.getName().getLocalPart().compareToIgnoreCase("the_geom") == 0) {
                continue;
            }
            into.put(property.getName().getLocalPart().toUpperCase(), property.getValue());
        }
        return into;
    }

    @Override
    public List<Map.Entry<String, Object>> getShapeMetadataAsArray(Object shape) throws Exception {
        return getShapeMetadataAsArray(shape, null);
    }

    @Override
    public List<Map.Entry<String, Object>> getShapeMetadataAsArray(Object shape, List<Map.Entry<String, Object>> into) throws Exception {
        LayerFeatureKey key = (LayerFeatureKey) shape;
        // Same filtering and upper-casing as the map form, but it keeps the property order and
        // keeps case-only duplicates as separate entries.
        Collection<Property> properties = getFeature(key.getLayerId(), key.getFeatureId()).getProperties();
        if (into == null) {
            into = new ArrayList<Map.Entry<String, Object>>(properties.size());
        } else {
            into.clear();
        }

        for (Property property : properties) {
            if (property.getName().getLocalPart().compareToIgnoreCase("the_geom") == 0) {
                continue;
            }
            into.add(new AbstractMap.SimpleEntry<String, Object>(property.getName().getLocalPart().toUpperCase(), property.getValue()));
        }
        return into;
    }

    /**
     * Each thread's first call builds a cursor from the current store and the requested layer and
     * stores it in cachedFeatures; every later call in that thread, for any layer, goes to that
     * same cursor.
     */
    private SimpleFeature getFeature(int layerId, int featureId) {
        SimpleFeature feature = null;
        FeatureCursor cursor = cachedFeatures.get();
        if (cursor == null) {
            try {
                cursor = new FeatureCursor(this, getDataSource(), layerId, 0);
                cachedFeatures.set(cursor);
                // A failure while building the cursor leaves feature null and stores no cursor, so
                // the next call tries again.
                feature = cursor.getFeature(layerId, featureId);
            } catch (Exception e) {
            }
        } else {
            feature = cursor.getFeature(layerId, featureId);
        }
        return feature;
    }

    @Override
    public void releaseReferences() {
        // Closes this thread's cursor and, for unshared readers, the store.
        close();

        Reference<? extends DataStore> ref;

        // Takes at most one queued reference per call.
        if ((ref = referenceQueue.poll()) != null) {
            DataStore dataStore = ref.get();
            if (dataStore != null) {
                dataStore.dispose();
            }
        }
    }

    @Override
    public String getLayerName(int layerId) {
        try {
            // Gives the layer's Name as text, or null on any failure, a bad index included.
            return getDataSource().getNames().get(layerId).toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Object getMapIdentifier() {
        return filePath;
    }

    @Override
    public String getMapName() {
        File file = new File(filePath);
        // Falls back to the whole path when no file exists there: an existing "maps/a.shp" gives
        // "a.shp", while a missing one gives "maps/a.shp".
        return file.exists() ? file.getName() : filePath;
    }

    @Override
    public List<String> getMetadataNamesForLayer(int layerId) throws Exception {
        Name name = getDataSource().getNames().get(layerId);
        // Names keep their original case here, unlike the upper-cased keys of the metadata map and
        // array.
        List<AttributeDescriptor> descriptors = getDataSource().getFeatureSource(name).getSchema().getAttributeDescriptors();
        List<String> names = new ArrayList<String>(descriptors.size());
        String str;
        for (AttributeDescriptor descriptor : descriptors) {
            str = descriptor.getLocalName();
            if (str.equalsIgnoreCase("the_geom")) {
                continue;
            }
            names.add(str);
        }
        return names;
    }

    @Override
    public String getMapContainerDisplayName() {
        try {
            // Last path element of the superclass's map container, or null when that lookup
            // throws.
            return (new File(this.getMapContainer().toString())).getName();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean equalsLaxCheck(Object obj) {
        if (!(obj instanceof ShapefileDataReader)) {
            // Other types defer to the superclass equals.
            return super.equals(obj);
        }

        ShapefileDataReader dataReader = (ShapefileDataReader) obj;
        try {
            //less thorough -- shape files considered to be equal if paths point to same location 
            if (this.filePath != null) {
                // Exact string comparison, so "C:/a.shp" and "c:/a.shp" count as different.
                return this.filePath.equals(dataReader.filePath);
            } else {
                return dataReader.filePath == null;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getChecksum() {
        // Folds every coordinate of every shape in every layer into a hash with multiplier 11,
        // passing geometryGroup back in so its lists are reused. Any failure stops the walk and
        // returns the hash built so far.
        int hash = 0;
        try {
            long bits;
            List<List<Point2D>> geometryGroup = null;
            for (int layer = 0; layer < this.getLayerCount(); layer++) {
                List<? extends Object> shapeList = this.getShapesForLayer(layer);
                for (Object shape : shapeList) {
                    geometryGroup = this.getShapeCoords(shape, geometryGroup, false);
                    for (List<Point2D> geometry : geometryGroup) {
                        for (Point2D pair : geometry) {
                            // Each point contributes the bits of x+y, so (1,2) and (2,1) both add
                            // the hash of 3.0, and swapping a point's x and y leaves the checksum
                            // unchanged.
                            bits = Double.doubleToLongBits(pair.getX() + pair.getY());
                            hash = 11 * hash + (int) (bits ^ (bits >>> 32));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return hash;
    }

    @Override
    public void minimizeMemoryFootprint() {
        //do nothing
    }

    @Override
    public boolean isVectorDataInMemory() {
        // Reports false; features are fetched from the store on each request.
        return false;
    }

    @Override
    public IVectorDataHeader getHeader() throws IOException {
        // Throws UnsupportedOperationException, not the declared IOException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<List<Point2D>> getShapefileExtents() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
