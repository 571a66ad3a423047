/*
 * Reads a shapefile (geometry with its SHX index, DBF attribute table and PRJ projection) as one
 * vector layer whose shapes are identified by Integer record positions. init opens the shape
 * reader once and builds an array of byte offsets, one per usable record, from the index or by
 * scanning the file. It also records the overall extents, the geometry kind and a coordinate
 * converter, and the reading methods call it first and then look up a geometry by its offset.
 * Geometry reads lock on the shared ShapefileReader, while attribute reads use a separately opened
 * DBF reader. close and resetState release the readers so that a later call reopens them.
 */
package hec.metvue.util.geo.io;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.PrecisionModel;
import com.vividsolutions.jts.precision.GeometryPrecisionReducer;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.shp.IVectorDataHeader;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import rma.util.SoftHashMap;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.BufferUnderflowException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.shapefile.dbf.DbaseFileHeader;
import org.geotools.data.shapefile.dbf.IndexedDbaseFileReader;
import org.geotools.data.shapefile.files.ShpFileType;
import org.geotools.data.shapefile.files.ShpFiles;
import org.geotools.data.shapefile.shp.IndexFile;
import org.geotools.data.shapefile.shp.ShapefileHeader;
import org.geotools.data.shapefile.shp.ShapefileReader;
import org.geotools.geometry.jts.FactoryFinder;
import org.geotools.geometry.jts.Geometries;

import rma.util.RMAIO;

/**
 * Several of the methods that take a layer id reject any id other than 0 with
 * IllegalArgumentException, because a shapefile holds exactly one layer.
 */
public class ShapefileVectorReader extends AbstractVectorDataReader implements IVectorDataReader {

    private final Logger logger = Logger.getLogger(getClass().getName());

    /**
     * The path from which the shape file is read.
     */
    private final String filePath;
    private final String lowerCaseFilePath;

    /**
     * True if the vector data should be read into memory. False if it should be
     * read from disk as needed.
     */
    private final boolean vectorDataInMemory;

    /**
     * Always false; only copied by the copy constructor.
     */
    private final boolean indexDisabled;

    /**
     * Set once an initialization error has been logged, so that it is only
     * logged once.
     */
    private boolean errorLogged = false;

    /**
     * DBF field names in column order, filled once by getMetadataNamesForLayer; position i matches
     * position i of the raw record arrays read in the metadata methods.
     */
    private String[] metadataNames = null;
    /**
     * A non-null value marks a finished init; init sets it back to null on failure so that the
     * next call tries again.
     */
    private ShapefileReader shapeReader = null;
    /**
     * Shared by init, getDfbFileReader and getHeader, and reassigned by each of them through
     * resolveShpFiles.
     */
    private ShpFiles shpFiles = null;
    /**
     * Opened lazily by getDfbFileReader, independently of init, so attributes can be read even
     * when geometry setup has failed.
     */
    private IndexedDbaseFileReader dbfReader = null;

    /**
     * Maps a shape id to the byte offset of its record: the id is the position in this array, not
     * the raw record number in the file.
     */
    private int[] recordOffsets = null;
    /**
     * Set by init from the file header; it also takes part in equals and hashCode.
     */
    private Rectangle2D mapExtents = null;

    private SHAPETYPE shapeType = SHAPETYPE.unknown;

    /**
     * Built from the PRJ text by init, or replaced by setRawDataCoordinateConverter.
     */
    private ICoordinateConversion coordinateConverter = null;

    /**
     * A cache for shape extents
     */
    private final Map<Integer, Rectangle2D> shapeExtentsCache = new SoftHashMap<Integer, Rectangle2D>(false);

    public ShapefileVectorReader(final String filePath, final boolean vectorDataInMemory) {
        // Made absolute so that the same file given by a relative or an absolute path yields the
        // same layer name, map identifier and equality result.
        this.filePath = new File(filePath).getAbsolutePath();
        this.lowerCaseFilePath = this.filePath.toLowerCase();
        this.vectorDataInMemory = vectorDataInMemory;
        this.indexDisabled = false;
    }

    //Copies the file settings only; the readers are opened lazily when first needed.
    public ShapefileVectorReader(final ShapefileVectorReader other) {
        // Offsets, extents, type and readers keep their defaults, so the copy opens its own
        // ShapefileReader and does not share that reader's lock with the source.
        super(other);
        this.filePath = other.filePath;
        this.lowerCaseFilePath = other.lowerCaseFilePath;
        this.vectorDataInMemory = other.vectorDataInMemory;
        this.indexDisabled = other.indexDisabled;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Releases the file handles when an instance is collected without an explicit close.
        close();
    }

    @Override
    public IVectorDataReader clone() {
        // The clone reads the same file through its own handles, so a clone and its source never
        // lock on the same ShapefileReader.
        return new ShapefileVectorReader(this);
    }

    /**
     * Lazily opens the shape file and reads the record offsets, the map
     * extents, the shape type and the projection. Returns false if the shape
     * file could not be processed.
     */
    protected final synchronized boolean init() {
        // Later calls return at once; after a failure shapeReader is null again, so every call
        // retries the full setup while the error is logged only once.
        if (shapeReader != null) {
            return true;
        }
        try {
            shpFiles = resolveShpFiles();
            // The third argument carries vectorDataInMemory and selects how the reader accesses
            // the file; strict mode is off.
            shapeReader = new ShapefileReader(shpFiles, false,
                    vectorDataInMemory, new GeometryFactory());
            List<Integer> record_offsets = null;
            IndexFile index = null;
            try {
                index = new IndexFile(shpFiles, false);
                int count = index.getRecordCount();
                record_offsets = new ArrayList<Integer>(count);
                for (int i = 0; i < count; i++) {
                    // SHX content lengths count 16-bit words, so a length of 2 is only the 4-byte
                    // shape type of a null shape; such records get no id and later ids shift down
                    // by one.
                    if (index.getContentLength(i) > 2) {
                        record_offsets.add(index.getOffsetInBytes(i));
                    }
                }
                index.close();
            } catch (Exception e) {
                //The SHX file is corrupt or missing, so scan the shape file for records instead.
                Logger.getLogger(getClass().getName()).log(Level.INFO, "Index file (.SHX) for shape file " + filePath + " is corrupt or missing. Shape file scanned for records.");
                // Without a usable index, every record is visited in order and its offset taken
                // from the record itself.
                record_offsets = new ArrayList<Integer>();
                while (shapeReader.hasNext()) {
                    final ShapefileReader.Record r = shapeReader.nextRecord();
                    record_offsets.add(r.offset());
                }
                //Nothing to clean up for an empty shape file.
                if (!record_offsets.isEmpty()) {
                    //Drop records too short to hold shape data.
                    for (int i = 0; i < record_offsets.size() - 1; i++) {
                        // A gap of 12 bytes fits only the 8-byte record header plus the 4-byte
                        // shape type, so record i holds no geometry; for offsets 100, 112, 200 the
                        // gap 112 - 100 = 12 drops offset 100.
                        if (record_offsets.get(i + 1) - record_offsets.get(i) <= 12) {
                            record_offsets.remove(i);
                        }
                    }
                    try {
                        // The last record has no following offset to measure against, so it is
                        // read directly and dropped when it yields no geometry.
                        final Object test = shapeReader.shapeAt(record_offsets.get(record_offsets.size() - 1));
                        if (test == null) {
                            record_offsets.remove(record_offsets.size() - 1);
                        }
                    } catch (Exception e2) {
                        // A failure reading the last record is logged and the offset kept.
                        Logger.getLogger(getClass().getName()).log(Level.INFO, "Index file (.SHX) for shape file " + filePath + " is corrupt or missing. Shape file scanned for records.");
                    }
                }
            } finally {
                // Runs on both paths once the offsets are known, so later shapeAt calls use these
                // offsets without the reader consulting the SHX file.
                shapeReader.disableShxUsage();
                if (index != null) {
                    index.close();
                }
            }
            if (record_offsets != null) {
                // Copied into a primitive array so that every later lookup is a plain array
                // access.
                recordOffsets = new int[record_offsets.size()];
                for (int i = 0; i < record_offsets.size(); i++) {
                    recordOffsets[i] = record_offsets.get(i);
                }
            } else {
                recordOffsets = new int[0];
            }

            //Get the map extents
            ShapefileHeader header = shapeReader.getHeader();
            // Rectangle2D takes a corner, a width and a height, so the sizes are max minus min;
            // minX 10 and maxX 25 give x 10 and width 15.
            mapExtents = new Rectangle2D.Double(header.minX(), header.minY(), header.maxX()
                    - header.minX(), header.maxY() - header.minY());

            //Get the shape type.
            if (header.getShapeType().isPolygonType()) {
                shapeType = SHAPETYPE.polygon;
            } else if (header.getShapeType().isLineType()) {
                shapeType = SHAPETYPE.line;
            } else if (header.getShapeType().isPointType()) {
                shapeType = SHAPETYPE.point;
            } else {
                throw new Exception("Can't tell what type of data this is.");
            }

            // The PRJ entry comes back as a URL string, so it is turned into a plain file path
            // before opening.
            String prjFile = shpFiles.get(ShpFileType.PRJ);
            //If it starts with "file:", strip it off, so we get a plain path.
            if (prjFile.startsWith("file:")) {
                // For example "file:/data/a%20b.prj" becomes "/data/a%20b.prj" here and "/data/a
                // b.prj" after the next step.
                prjFile = prjFile.replaceFirst("file:", "");
            }
            //Replace any %20 with blank spaces.
            prjFile = prjFile.replace("%20", " ");
            File file = new File(prjFile);

            // Existence is only logged; if the file is missing, the Scanner below throws, the
            // catch runs and init returns false.
            if (file.exists()) {
                logger.log(Level.INFO, "Found Project File");
            } else {
                logger.log(Level.SEVERE, "Could not find project file at location:{0}", prjFile);
            }
            // The "\\Z" delimiter matches only at the end of input, so next() returns the whole
            // file as one string; an empty file makes next() throw.
            Scanner s = new Scanner((new File(prjFile))).useDelimiter("\\Z");
            String test = s.next();
            // The converter is built from the projection text just read.
            coordinateConverter = GeotoolsCoordinateConverter.getCoordinateConverter(test);

            //Finished
            return true;
        } catch (final Exception e) {
            // The half-opened reader is closed and cleared so the next init call starts over
            // instead of seeing a finished setup.
            if (shapeReader != null) {
                try {
                    shapeReader.close();
                } catch (final Exception e2) {
                }
                shapeReader = null;
            }
            // Later failures of the same instance return false silently.
            if (!errorLogged) {
                errorLogged = true;
                logger.log(Level.WARNING, "Shape file " + filePath + " could not be processed. Error: " + e.getMessage(), e);
            }
            return false;
        }
    }

    /**
     * Returns null when init fails.
     */
    private ShapefileReader getShapeReader() {
        init();
        return shapeReader;
    }

    /**
     * Get the DBF file reader
     */
    protected final synchronized IndexedDbaseFileReader getDfbFileReader() {
        // A reader without a header cannot seek or read, so it is discarded and a new one opened
        // below.
        if (dbfReader == null || dbfReader.getHeader() == null) {
            dbfReader = null;
        }
        if (dbfReader == null) {
            try {
                shpFiles = resolveShpFiles();
                // Strings are decoded with the shapefile data store's default charset.
                dbfReader = new IndexedDbaseFileReader(shpFiles, false, ShapefileDataStore.DEFAULT_STRING_CHARSET);
            } catch (final Exception e) {
                // On failure the method returns null, so callers must check the result before use.
                Logger.getLogger(getClass().getName()).log(Level.INFO, "DBF file could not be opened. Error: " + e.getMessage(), e);
            }
        }
        return dbfReader;
    }

    @Override
    public synchronized void close() {
        // Each reader is closed in its own try so that a failure on one still lets the other
        // close.
        try {
            if (shapeReader != null) {
                shapeReader.close();
            }
        } catch (final IOException e) {
            Logger.getLogger(ShapefileVectorReader.class.getName()).log(Level.WARNING, "Unable to close shape reader for file: " + filePath, e);
        } catch (final IllegalArgumentException e) {
            // An IllegalArgumentException raised while closing is logged at FINE as a lock problem
            // rather than passed on.
            Logger.getLogger(ShapefileVectorReader.class.getName()).log(Level.FINE, "Incorrect lock on file: " + filePath, e);
        }
        try {
            if (dbfReader != null) {
                dbfReader.close();
            }
        } catch (final IOException e) {
            Logger.getLogger(ShapefileVectorReader.class.getName()).log(Level.WARNING, "Unable to close dbf reader for file: " + filePath, e);
        } catch (final IllegalArgumentException e) {
            Logger.getLogger(ShapefileVectorReader.class.getName()).log(Level.FINE, "Incorrect lock on file: " + filePath, e);
        }
        // Both fields are cleared even after a failed close; offsets and extents stay, and the
        // next init call rebuilds them.
        shapeReader = null;
        dbfReader = null;
    }

    static void noOp() {
    }

    /**
     * Locks on the reader instance, the same monitor its synchronized methods use, so it cannot
     * interleave with init or the metadata calls.
     */
    static void resetState(final ShapefileVectorReader reader) {
        synchronized (reader) {
            if (reader.shapeReader != null) {
                try {
                    reader.shapeReader.close();
                } catch (final Exception e) {//Swallow exception to ensure we release file.
                } finally {
                    reader.shapeReader = null;
                }
            }
            if (reader.dbfReader != null) {
                try {
                    reader.dbfReader.close();
                } catch (final Exception e) {
                } finally {
                    reader.dbfReader = null;
                }
            }
            //Drop all cached state
            reader.metadataNames = null;
            reader.recordOffsets = null;
            reader.mapExtents = null;
            reader.shapeType = SHAPETYPE.unknown;
            reader.coordinateConverter = null;
            reader.shapeExtentsCache.clear();
        }
    }

    @Override
    public int getLayerCount() {
        // Gives 1 when init succeeds and 0 otherwise, so callers that loop over layers skip a file
        // that cannot be read.
        return init() ? 1 : 0;
    }

    @Override
    public int getShapeCountForLayer(final int layerId) {
        // init runs before the layer check; if it failed, recordOffsets is null, reading its
        // length throws and the method returns -1.
        init();
        if (layerId != 0) {
            throw new IllegalArgumentException("Layer ID must be 0 for shape files.");
        }
        try {
            return recordOffsets.length;
        } catch (final Exception e) {
        }
        return -1;
    }

    @Override
    public int getShapeIdForShape(final Object shape) throws Exception {
        // Shape objects handed out by this reader are the Integer ids themselves.
        return (Integer) shape;
    }

    @Override
    public List<? extends Object> getShapesForLayer(final int layerId) throws Exception {
        // Shapes and ids are the same objects here, so the id list serves as the shape list.
        return getShapeIdsForLayer(layerId);
    }

    @Override
    public List<Integer> getShapeIdsForLayer(final int layerId) throws Exception {
        init();
        if (layerId != 0) {
            throw new IllegalArgumentException("Layer ID must be 0 for shape files.");
        }
        try {
            final int cnt = recordOffsets.length;
            // When recordOffsets is null because init failed, the length read throws and an empty
            // list is returned instead.
            return new ImmutableIntList(this, cnt);
        } catch (final Exception e) {
        }
        return new ArrayList<Integer>();
    }

    @Override
    public Object getShapeForLayer(final int layerId, final int shapeId) throws Exception {
        if (layerId != 0) {
            throw new IllegalArgumentException("Layer ID must be 0 for shape files.");
        }
        try {
            // Neither init nor a range check runs here; an id is only checked when it is later
            // used as an index into recordOffsets.
            return Integer.valueOf(shapeId);
        } catch (final Exception e) {
        }
        return null;
    }

    @Override
    public SHAPETYPE getShapeType(final Object shape) throws Exception {
        // The type applies to the whole file, whatever shape is passed; this method does not call
        // init, so it stays unknown until something else has.
        return shapeType;
    }

    @Override
    public int getShapeSegmentCount(final Object shape) {
        init();
        try {
            final int rindx = (Integer) shape;
            final ShapefileReader shpReader = getShapeReader();
            // shapeAt moves the position of the shared reader, so each seek and read is done under
            // its lock.
            synchronized (shpReader) {
                final Geometry g = (Geometry) shpReader.shapeAt(recordOffsets[rindx]);
                // Any failure, including a shape id outside recordOffsets, ends in the catch and
                // gives -1.
                return countSegments(g);
            }
        } catch (final Exception e) {
        }
        return -1;
    }

    /**
     * Counts lines and rings: a polygon with two holes counts 3, and a multipolygon of that
     * polygon plus one without holes counts 3 + 1 = 4; types not listed in the switch count 0.
     */
    private int countSegments(final Geometry g) {
        init();
        try {
            final Geometries gType = Geometries.get(g);
            int segCnt = 0;
            switch (gType) {
                case MULTILINESTRING:
                    segCnt = g.getNumGeometries();
                    break;
                case MULTIPOLYGON:
                    for (int i = 0; i < g.getNumGeometries(); i++) {
                        segCnt += countSegments(g.getGeometryN(i));
                    }
                    break;
                case POLYGON:
                    // One exterior ring plus each interior ring.
                    segCnt = 1 + ((Polygon) g).getNumInteriorRing();
                    break;
                case LINESTRING:
                    segCnt = 1;
                    break;
                case POINT:
                    segCnt = 1;
                    break;
            }
            return segCnt;
        } catch (final Exception e) {
        }
        return -1;
    }

    @Override
    public void setRawDataCoordinateConverter(final ICoordinateConversion converter) {
        init();
        // init runs first so that its PRJ-derived value cannot later overwrite this one, unless
        // the reader is closed or reset and initialized again.
        coordinateConverter = converter;
    }

    @Override
    public ICoordinateConversion getRawDataCoordinateConverter() throws Exception {
        init();
        // The layer id is not used, because the file holds a single layer.
        return getLayerConverter(0);
    }

    private ICoordinateConversion getLayerConverter(final int layerId) throws Exception {
        init();
        return coordinateConverter;
    }

    @Override
    public Rectangle2D getMapExtents() throws Exception {
        return getMapExtents(null);
    }

    @Override
    public Rectangle2D getMapExtents(Rectangle2D result) throws Exception {
        init();
        // A caller-supplied rectangle is reused to avoid allocation; the stored extents are copied
        // out and never handed out themselves.
        if (result == null) {
            result = new Rectangle2D.Double();
        }
        result.setRect(mapExtents);
        return result;
    }

    @Override
    public Rectangle2D getShapeExtents(final Object shape) throws Exception {
        return getShapeExtents(shape, null);
    }

    @Override
    public Rectangle2D getShapeExtents(final Object shape, Rectangle2D result)
            throws Exception {
        init();
        final int rindx = (Integer) shape;
        // Extents are cached per id, so the geometry is read from disk only on the first request
        // for each shape.
        Rectangle2D r = shapeExtentsCache.get(rindx);
        if (r == null) {
            final ShapefileReader shpReader = getShapeReader();
            synchronized (shpReader) {
                final Geometry g = (Geometry) shpReader.shapeAt(recordOffsets[rindx]);
                if (g == null) {
                    // A record without geometry gets an all-NaN rectangle, which is cached like
                    // any other result.
                    r = new Rectangle2D.Double(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
                } else if (shapeType == SHAPETYPE.point) {
                    // A point has a zero-size rectangle at its own position.
                    r = new Rectangle2D.Double(g.getCoordinate().x, g.getCoordinate().y, 0, 0);
                } else {
                    // JTS returns the envelope as a polygon of corners, or as a point or line when
                    // it is degenerate.
                    final Coordinate[] coords = g.getEnvelope().getCoordinates();
                    if (coords.length == 0) {
                        r = new Rectangle2D.Double(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
                    } else {
                        // Starting at the first corner and adding each one spans all corners:
                        // (0,0), (0,5), (4,5), (4,0) give x 0, y 0, width 4, height 5.
                        r = new Rectangle2D.Double(coords[0].x, coords[0].y, 0.0, 0.0);

                        for (final Coordinate coord : coords) {
                            r.add(coord.x, coord.y);
                        }
                    }
                }
            }
            // The cached rectangle stays inside the map; callers receive a copy through result.
            shapeExtentsCache.put(rindx, r);
        }
        if (result == null) {
            result = new Rectangle2D.Double();
        }
        result.setRect(r);
        return result;
    }

    /**
     * Copies the coordinates into points, reusing the Point2D objects already
     * in the list where possible. If closeList is set and the first and last
     * points differ, a copy of the first point is appended.
     */
    private List<Point2D> toPoint2DList(final Coordinate[] coords,
            List<Point2D> points, final boolean closeList) {
        // The new list leaves room for the extra closing point when closeList is set.
        if (points == null) {
            points = new ArrayList<Point2D>(coords.length + (closeList ? 1 : 0));
        }
        // Surplus points are trimmed first, so a 5-point list given 3 coordinates loses its last 2
        // and the other 3 are overwritten in place.
        while (points.size() > coords.length) {
            points.remove(points.size() - 1);
        }

        for (int i = 0; i < coords.length; i++) {
            if (points.size() < i + 1) {
                points.add(new Point2D.Double(coords[i].x, coords[i].y));
            } else {
                points.get(i).setLocation(coords[i].x, coords[i].y);
            }
        }
        if (closeList
                && !points.get(0).equals(points.get(points.size() - 1))) {
            points.add(new Point2D.Double(points.get(0).getX(), points.get(0).getY()));
        }
        return points;
    }

    @Override
    public List<List<Point2D>> getShapeCoords(final int layerId, final int shapeId,
            final List<List<Point2D>> cache, final boolean sizeToFit)
            throws Exception {
        if (layerId != 0) {
            throw new IllegalArgumentException("Layer ID must be 0 for shape files.");
        }

        // The id is boxed so that the object-based overload can read it as a shape.
        return getShapeCoords(Integer.valueOf(shapeId), cache, sizeToFit);
    }

    /**
     * Returns the coordinates of the union of all shapes in the file, each
     * shape reduced to a precision of 1/1000 before the union.
     */
    @SuppressWarnings("unchecked")
	@Override
    public List<List<Point2D>> getShapefileExtents() throws Exception {
        final List<List<Point2D>> result = new ArrayList<List<Point2D>>();
        // A scale of 1000 rounds coordinates to the nearest 0.001, so 12.34567 becomes 12.346;
        // rounding helps edges shared by adjacent shapes line up for the union.
        GeometryPrecisionReducer reducer = new GeometryPrecisionReducer(new PrecisionModel(1000.0));

        // collect all features
        final List<Geometry> features = new ArrayList<Geometry>();
        // getLayerCount is 0 or 1, so this loop runs once for a readable file and not at all
        // otherwise.
        for (int layer = 0; layer < getLayerCount(); layer++) {
            final List<? extends Object> shapeList = getShapeIdsForLayer(layer);
            for (Object shape : shapeList) {
                // read
                int rindx = (Integer) shape;
                // The geometry is read unchanged and then reduced in precision before it is
                // collected.
                Geometry g = readGeometry(rindx);
                features.add(reducer.reduce(g));
            }
        }

        // join into a single geometry
        final Geometry union = unionGeometries(features);

        // extract shape coords from result
        return collectShapeCoords(union, new ArrayList<List<Point2D>>(), new ArrayList<List<Point2D>>(), true);
    }

    /**
     * Unions a collection of geometries into a single geometry.
     */
    private static Geometry unionGeometries(Collection<Geometry> geometries) {
        // buildGeometry picks the narrowest type that holds every input, such as a MultiPolygon
        // for several polygons, or the geometry itself when there is only one.
        final Geometry merged = FactoryFinder.getGeometryFactory(null).buildGeometry(geometries);
        // A lone geometry is wrapped so that union can be called on a collection in both cases.
        final GeometryCollection collection = merged instanceof GeometryCollection
                ? (GeometryCollection) merged
                : merged.getFactory().createGeometryCollection(new Geometry[] { merged });
        // The union merges all parts, so the boundaries between adjacent shapes disappear from the
        // result.
        return collection.union();
    }

    private Geometry readGeometry(int recordIndex) throws IOException {
        // init
        init();

        // read
        Geometry g = null;
        final ShapefileReader shpReader = getShapeReader();
        synchronized (shpReader) {
            // The seek and the read stay under the reader's lock, since another thread could move
            // the shared position between them.
            final Geometry candidate = (Geometry) shpReader.shapeAt(recordOffsets[recordIndex]);
            //The header is read but not used.
            getHeader();
            // A record without geometry leaves g null, so callers receive null.
            if (candidate != null) {
                g = candidate;
            }
        }
        return g;
    }

    public Geometry getGeometry(Object shape) throws IOException {
        init();
        int rindx = (Integer) shape;
        Geometry g = null;
        final ShapefileReader shpReader = getShapeReader();
        synchronized (shpReader) {
            // Returns the raw JTS geometry, or null for a record without one.
            g = (Geometry) shpReader.shapeAt(recordOffsets[rindx]);
        }
        return g;
    }

    @Override
    public List<List<Point2D>> getShapeCoords(final Object shape,
            final List<List<Point2D>> cache, final boolean sizeToFit)
            throws Exception {
        init();
        final int rindx = (Integer) shape;
        final ShapefileReader shpReader = getShapeReader();
        synchronized (shpReader) {
            // The record is read under the reader's lock because shapeAt seeks the shared reader.
            final Geometry g = (Geometry) shpReader.shapeAt(recordOffsets[rindx]);
            List<List<Point2D>> rval = cache;
            if (g == null) {
                // For an empty record the cache is cleared and returned itself, or a new empty
                // list is created when there is none.
                if (cache != null) {
                    cache.clear();
                } else {
                    rval = new ArrayList<List<Point2D>>();
                }
            } else {
                int segmentCnt = countSegments(g);
                // The outer list returned is always new here; only the inner lists taken from the
                // front of cache are reused, so a polygon with one hole and a cache of three lists
                // refills two and leaves one in cache.
                rval = collectShapeCoords(g, new ArrayList<List<Point2D>>(segmentCnt), cache, sizeToFit);
            }
            return rval;
        }
    }

    private List<List<Point2D>> collectShapeCoords(
            final Geometry g, final List<List<Point2D>> rval,
            final List<List<Point2D>> cache, final boolean sizeToFit) {
        // Polygons recurse into the exterior ring and then each interior ring, so lines and rings
        // come out in the order countSegments counts them; types not in the switch add nothing.
        final Geometries gType = Geometries.get(g);
        switch (gType) {
            case MULTILINESTRING:
                for (int i = 0; i < g.getNumGeometries(); i++) {
                    collectShapeCoords(g.getGeometryN(i), rval, cache, sizeToFit);
                }
                break;

            case MULTIPOLYGON:
                for (int i = 0; i < g.getNumGeometries(); i++) {
                    collectShapeCoords(g.getGeometryN(i), rval, cache, sizeToFit);
                }
                break;

            case POLYGON:
                final Polygon polygon = (Polygon) g;
                collectShapeCoords(polygon.getExteriorRing(), rval, cache, sizeToFit);
                for (int i = 0; i < polygon.getNumInteriorRing(); i++) {
                    collectShapeCoords(polygon.getInteriorRingN(i), rval, cache, sizeToFit);
                }
                break;
            case LINESTRING:
                final Coordinate[] coords = g.getCoordinates();
                List<Point2D> pc = null;
                // A cached inner list is taken from the front and refilled in place, so the value
                // returned by toPoint2DList can be ignored.
                if (cache != null && !cache.isEmpty()) {
                    pc = cache.remove(0);
                    toPoint2DList(coords, pc, sizeToFit);
                } else {
                    pc = toPoint2DList(coords, null, sizeToFit);
                }
                rval.add(pc);
                break;
            case POINT:
                // A point yields a single-element list that cannot be changed afterwards.
                rval.add(Collections.singletonList(new Point2D.Double(g.getCoordinate().x, g.getCoordinate().y)));
                break;
        }
        return rval;
    }

    @Override
    public List<Point2D> getShapeSegmentCoords(final int layerId,
            final int shapeId, final int segmentId, final List<Point2D> cache,
            final boolean sizeToFit) throws Exception {
        if (layerId != 0) {
            throw new IllegalArgumentException("Layer ID must be 0 for shape files.");
        }
        // The id is boxed so that the object-based overload can read it as a shape.
        return getShapeSegmentCoords(Integer.valueOf(shapeId), segmentId, cache, sizeToFit);
    }

    @Override
    public List<Point2D> getShapeSegmentCoords(final Object shape, final int segmentId,
            final List<Point2D> cache, final boolean sizeToFit)
            throws Exception {
        init();
        final int rindx = (Integer) shape;
        final ShapefileReader shpReader = getShapeReader();
        synchronized (shpReader) {
            // The seek and read run under the shared reader's lock, as in the other readers.
            final Geometry g = (Geometry) shpReader.shapeAt(recordOffsets[rindx]);
            List<Point2D> rval = cache;
            if (g == null) {
                if (cache != null) {
                    cache.clear();
                } else {
                    rval = new ArrayList<Point2D>(1);
                }
                return rval;
            }
            // segmentId numbers the rings and lines in the same order countSegments counts them.
            final Geometry segment = segmentGeometry(g, segmentId);
            // The cache is passed straight through, so when it is given the returned list is the
            // cache itself.
            return toPoint2DList(segment.getCoordinates(), cache, sizeToFit);
        }
    }

    /**
     * Walks the parts in order and spends one id per line or point part and 1 + holes per polygon;
     * for a multipolygon of P0 with two holes and P1 with none, id 2 is P0's second hole and id 3
     * is P1's exterior ring.
     */
    private static Geometry segmentGeometry(final Geometry g, final int segmentId) {
        int remaining = segmentId;
        for (int i = 0; i < g.getNumGeometries(); i++) {
            final Geometry part = g.getGeometryN(i);
            if (part instanceof Polygon) {
                final Polygon p = (Polygon) part;
                if (remaining == 0) {
                    return p.getExteriorRing();
                }
                // Ids 1 to the number of holes pick that hole; interior ring indexes start at 0,
                // hence the minus one.
                if (remaining <= p.getNumInteriorRing()) {
                    return p.getInteriorRingN(remaining - 1);
                }
                remaining -= 1 + p.getNumInteriorRing();
            } else {
                if (remaining == 0) {
                    return part;
                }
                remaining--;
            }
        }
        // An id past the last segment falls through to getGeometryN with the original id.
        return g.getGeometryN(segmentId);
    }

    @Override
    public Point2D getShapeCoordForPoint(final Object shape, final Point2D cache)
            throws Exception {
        init();
        final int rindx = (Integer) shape;
        final ShapefileReader shpReader = getShapeReader();
        synchronized (shpReader) {
            final Geometry g = (Geometry) shpReader.shapeAt(recordOffsets[rindx]);
            Point2D rval = cache;
            if (g == null) {
                if (cache == null) {
                    rval = new Point2D.Double();
                }
                // A record without geometry is reported as a NaN point rather than null.
                rval.setLocation(Double.NaN, Double.NaN);
                return rval;
            }
            if (g.getNumGeometries() != 1) {
                throw new Exception("Unexpected geometry count for shape. Use more general method which can return a list of points (or a list of list of points for multisegment shapes)");
            }
            // A single point geometry is its own only part, with exactly one coordinate.
            final Coordinate[] coords = g.getGeometryN(0).getCoordinates();
            if (coords.length != 1) {
                throw new Exception("Unexpected point count for shape. Use more general method which can return a list of points (or a list of list of points for multisegment shapes)");
            }
            if (cache == null) {
                rval = new Point2D.Double(coords[0].x, coords[0].y);
            } else {
                rval.setLocation(coords[0].x, coords[0].y);
            }
            return rval;
        }
    }

    @Override
    public List<Point2D> getShapeCoordsForLine(final Object shape,
            final List<Point2D> cache) throws Exception {
        init();
        final int rindx = (Integer) shape;
        final ShapefileReader shpReader = getShapeReader();
        synchronized (shpReader) {
            final Geometry g = (Geometry) shpReader.shapeAt(recordOffsets[rindx]);
            List<Point2D> rval = cache;
            if (g == null) {
                if (cache != null) {
                    cache.clear();
                } else {
                    rval = new ArrayList<Point2D>(1);
                }
                return rval;
            }
            if (g.getNumGeometries() != 1) {
                throw new Exception("Unexpected geometry count for shape. Use more general method which can return a list of points (or a list of list of points for multisegment shapes)");
            }
            // Line coordinates are copied as read; a line is never closed here.
            return toPoint2DList(g.getGeometryN(0).getCoordinates(), cache, false);
        }
    }

    @Override
    public List<Point2D> getShapeCoordsForPolygon(final Object shape,
            final List<Point2D> cache, final boolean sizeToFit)
            throws Exception {
        init();
        final int rindx = (Integer) shape;
        final ShapefileReader shpReader = getShapeReader();
        synchronized (shpReader) {
            final Geometry g = (Geometry) shpReader.shapeAt(recordOffsets[rindx]);
            List<Point2D> rval = cache;
            if (g == null) {
                if (cache != null) {
                    cache.clear();
                } else {
                    rval = new ArrayList<Point2D>(1);
                }
                return rval;
            }
            if (g.getNumGeometries() != 1) {
                throw new Exception("Unexpected geometry count for shape. Use more general method which can return a list of points (or a list of list of points for multisegment shapes)");
            }
            // For a polygon with holes, JTS returns the shell's coordinates followed by each
            // hole's, all in one list.
            return toPoint2DList(g.getGeometryN(0).getCoordinates(), cache, sizeToFit);
        }
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiPolygonSegment(
            final Object shape, final int segment,
            final List<Point2D> cache, final boolean sizeToFit)
            throws Exception {
        // Multipolygon segments use the same numbering as getShapeSegmentCoords: exterior and
        // interior rings in order.
        return getShapeSegmentCoords(shape, segment, cache, sizeToFit);
    }

    @Override
    public List<Point2D> getShapeCoordsForMultiLineSegment(
            final Object shape, final int segment,
            final List<Point2D> cache) throws Exception {
        // Line segments are never closed, so sizeToFit is passed as false.
        return getShapeSegmentCoords(shape, segment, cache, false);
    }

    public synchronized DbaseFileHeader getDBFFileHeader() {
        // Uses the same lazily opened DBF reader as the metadata methods.
        return getDfbFileReader().getHeader();
    }

    @Override
    public Map<String, Object> getShapeMetadataAsMap(final Object shape) throws Exception {
        return getShapeMetadataAsMap(shape, null);
    }

    @Override
    public synchronized Map<String, Object> getShapeMetadataAsMap(final Object shape, final Map<String, Object> metaData)
            throws Exception {
        init();
        if (metadataNames == null) {
            // Fills metadataNames so that keys line up with the columns of rawData.
            getMetadataNamesForLayer(0);
        }
        int rindx = (Integer) shape;
        // Without a DBF file a new empty map is returned, and a caller-supplied map is left as it
        // is.
        if (getDfbFileReader() == null) {
            return new HashMap<String, Object>();
        }
        Object[] rawData = new Object[getDfbFileReader().getHeader().getNumFields()];
        //Record numbers in the DBF file are 1 based
        getDfbFileReader().goTo(rindx + 1);
        getDfbFileReader().readEntry(rawData);
        Map<String, Object> rval = metaData;
        if (rval == null) {
            rval = new HashMap<String, Object>(metadataNames.length);
        } else {
            rval.clear();
        }
        for (int i = 0; i < metadataNames.length; i++) {
            // Keys are upper-cased, so field "Name" is found as "NAME".
            rval.put(metadataNames[i].toUpperCase(), rawData[i]);
        }
        return rval;
    }

    @Override
    public List<Entry<String, Object>> getShapeMetadataAsArray(final Object shape) throws Exception {
        return getShapeMetadataAsArray(shape, null);
    }

    @Override
    public synchronized List<Entry<String, Object>> getShapeMetadataAsArray(final Object shape,
            final List<Entry<String, Object>> metaData) throws Exception {
        init();
        if (metadataNames == null) {
            getMetadataNamesForLayer(0);
        }
        int rindx = (Integer) shape;
        Object[] rawData = new Object[getDfbFileReader().getHeader().getNumFields()];
        //Record numbers in the DBF file are 1 based
        getDfbFileReader().goTo(rindx + 1);
        getDfbFileReader().readEntry(rawData);
        List<Entry<String, Object>> rval = metaData;
        if (rval == null) {
            rval = new ArrayList<Entry<String, Object>>(metadataNames.length);
        } else {
            rval.clear();
        }
        for (int i = 0; i < metadataNames.length; i++) {
            // Entries keep the DBF column order, which the map form does not.
            rval.add(new AbstractMap.SimpleEntry<String, Object>(metadataNames[i].toUpperCase(), rawData[i]));
        }
        return rval;
    }

    @Override
    public void releaseReferences() {
    }

    @Override
    public String getLayerName(final int layerId) {
        //The file path serves as the layer name
        try {
            // The full absolute path serves as the layer name.
            return filePath;
        } catch (final Exception e) {
        }
        return null;
    }

    @Override
    public Object getMapIdentifier() {
        // Two readers on the same absolute path share an identifier.
        return filePath;
    }

    @Override
    public String getMapName() {
        try {
            final File f = new File(filePath);
            // Only the last path element is kept, extension included: "/data/rivers.shp" gives
            // "rivers.shp".
            return f.getName();
        } catch (final Exception e) {
        }
        return filePath;
    }

    @Override
    public synchronized List<String> getMetadataNamesForLayer(final int layerId)
            throws Exception {
        // init runs before the layer check, so a bad id still triggers the file setup.
        init();
        if (layerId != 0) {
            throw new IllegalArgumentException("Layer ID must be 0 for shape files.");
        }
        if (metadataNames == null) {
            // Without a DBF reader an empty list is returned and the names stay uncached, so the
            // next call tries again.
            IndexedDbaseFileReader reader = getDfbFileReader();
            if (reader == null) {
                Logger.getLogger(ShapefileVectorReader.class.getName()).log(Level.INFO, "Unable to get metadata names for shapefile: " + filePath);
                return new ArrayList<String>();
            }
            final DbaseFileHeader header = getDfbFileReader().getHeader();
            metadataNames = new String[header.getNumFields()];
            for (int i = 0; i < metadataNames.length; i++) {
                metadataNames[i] = header.getFieldName(i);
            }
        }
        // A copy is returned so that callers cannot alter the cached names.
        ArrayList<String> out = new ArrayList<String>(metadataNames.length);
        out.addAll(Arrays.asList(metadataNames));

        return out;
    }

    @Override
    public String getMapContainerDisplayName() {
        try {
            // Any exception, including one from a null container, makes the method return null.
            final File f = new File(getMapContainer().toString());
            return f.getName();
        } catch (final Exception e) {
        }
        return null;
    }

    @Override
    public boolean equalsLaxCheck(final Object obj) {
        if (!(obj instanceof ShapefileVectorReader)) {
            // Objects that are not shapefile readers are compared by the superclass rule.
            return super.equals(obj);
        }
        try {
            final ShapefileVectorReader other = (ShapefileVectorReader) obj;
            if (this.filePath == null) {
                return other.filePath == null;
            }
            // The lax check compares only the path; extents and superclass state are ignored.
            return this.filePath.equals(other.filePath);
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        try {
            final ShapefileVectorReader other = (ShapefileVectorReader) obj;

            final File f1 = new File(filePath);
            final File f2 = new File(other.filePath);
            // mapExtents is null until init runs, so a reader that has initialized and one that
            // has not are unequal even on the same file.
            return f1.equals(f2) && (this.mapExtents == null
                    ? other.mapExtents == null
                    : this.mapExtents.equals(other.mapExtents));
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Uses the same fields as equals, including mapExtents, which init sets and resetState
        // clears.
        hash = 73 * hash + (filePath != null ? filePath.hashCode() : 0);
        hash = 73 * hash + (mapExtents != null ? mapExtents.hashCode() : 0);
        return hash;
    }

    @Override
    public int getChecksum() {
        int rval = 0;
        try {
            for (int layer = 0; layer < getLayerCount(); layer++) {
                List<? extends Object> shapeList = getShapesForLayer(layer);
                List<List<Point2D>> pointCache = null;
                for (Object shape : shapeList) {
                    pointCache = getShapeCoords(shape, pointCache, false);
                    for (List<Point2D> points : pointCache) {
                        for (int i = 0; i < points.size(); i++) {
                            // x and y are summed before hashing, so (1,2) and (2,1) contribute the
                            // same value: 3.0 has bits 0x4008000000000000, and folding the halves
                            // gives 0x40080000.
                            long v = Double.doubleToLongBits(points.get(i).getX() + points.get(i).getY());
                            // Each value is mixed in with factor 11, in shape, segment and point
                            // order; an exception stops the loop and the sum so far is returned.
                            rval = 11 * rval + (int) (v ^ (v >>> 32));
                        }
                    }
                }
            }
        } catch (final Exception e) {
        }
        return rval;
    }

    @Override
    public void minimizeMemoryFootprint() {
    }

    @Override
    public boolean isVectorDataInMemory() {
        return this.vectorDataInMemory;
    }

    @Override
    public IVectorDataHeader getHeader() throws IOException {
        // Opens its own DBF reader, reads every record into memory and closes that reader together
        // with the ShpFiles it used, leaving dbfReader untouched.
        shpFiles = null;
        IndexedDbaseFileReader reader = null;
        try {
            shpFiles = resolveShpFiles();
            reader = new IndexedDbaseFileReader(shpFiles, false);
            DbaseFileHeader header = reader.getHeader();
            List<List<Object>> data = readRecords(header, reader);
            return new GeotoolsVectorHeader(header, data);
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (shpFiles != null) {
                shpFiles.dispose();
            }
        }
    }

    private List<List<Object>> readRecords(DbaseFileHeader header, IndexedDbaseFileReader reader) 
			throws IOException {
        List<List<Object>> data = new ArrayList<List<Object>>();
        int fieldCnt = header.getNumFields();
		try {
			// Records are read in order; any error other than a buffer underflow propagates to the
			// caller.
			for (int i = 0; i < header.getNumRecords(); i++) {
			    final Object[] rawDataFields = new Object[fieldCnt];
			    //Record numbers in the DBF file are 1 based
			    reader.goTo(i + 1);
			    reader.readEntry(rawDataFields);
			    // Each record is wrapped as a fixed-size list over its array.
			    data.add(Arrays.asList(rawDataFields));
			}
		} catch (final BufferUnderflowException e) {
			// A truncated DBF file stops the loop, and the records read so far are returned.
			Logger.getLogger(ShapefileVectorReader.class.getName()).log(Level.FINE, "Error in reading dbf file.", e);
		}
        return data;
    }

    /**
     * Get the ShpFiles if they do not already exist. Recreate the shpFiles if
     * their SHP path does not belong to the file path.
     */
    private ShpFiles resolveShpFiles() throws MalformedURLException {
        // filePath without its extension must prefix the SHP entry; otherwise a new
        // LoggingShpFiles is built for this reader and stored in the shared field.
        if (shpFiles == null || !shpFiles.get(ShpFileType.SHP).startsWith(RMAIO.getPathNoExtension(filePath))) {
            shpFiles = new LoggingShpFiles(this, filePath);
        }
        return shpFiles;
    }

}
