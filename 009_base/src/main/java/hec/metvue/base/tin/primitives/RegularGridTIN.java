package hec.metvue.base.tin.primitives;

import hec.metvue.base.tin.spatialUtil.basinAverage.PolygonIntersectionCache;
import hec.metvue.base.tin.spatialUtil.basinAverage.RegularGridBasinAverage;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinTransformer;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ILazyTRNGrid;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.LazyTRNPointList;
import hec.metvue.util.primitives.LazyTriangleList;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.primitives.VolatileLazyTRNPointList;
import hec.metvue.util.primitives.VolatileTriangleList;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.Crc64;
import hec.metvue.util.util.MathUtil;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A TIN over a regular grid. Points and triangles are derived on demand from
 * the grid meta data and the stored z values.
 *
 */
public class RegularGridTIN extends TRNGrid implements ITRNGrid, ILazyTRNGrid {

    private final double[] zValues;

    /**
     * Static, so a transform on any instance makes the per-thread caches of every instance dump
     * their cached boxes on next use. It holds a System.nanoTime() value, so only comparisons
     * between such values mean anything.
     */
    private static long lastTransformTime = 0;

    /**
     * Per-thread scratch objects reused across calls so the per-triangle and per-point tests
     * allocate nothing. Anything handed out from here, such as the Point returned by idxToColRow
     * with a null output, is overwritten by the next call on the same thread.
     */
    private final static class TinScratch {
        int[] vertexIndexes = new int[3];
        Point[] colRows = { new Point(), new Point(), new Point() };
        IXYPoint[] points2D = { new XYPoint(), new XYPoint(), new XYPoint() };
        MinMaxBoxLL lastBounds;
        MinMaxBox triBox = new MinMaxBox();
        MinMaxBox lastBox;
        ILatLonPoint llPoint = new LatLonPoint();
        long lastNanos;
    }
    /**
     * Each thread gets its own scratch on first use through getScratch, so concurrent callers
     * never share these buffers.
     */
    private final ThreadLocal<TinScratch> threadScratch = new ThreadLocal<>();

    /**
     * Construct with given TRN meta data at a given size.
     *
     * @param tinMetaData The TINMetaData associated with this TIN
     * @param numColumns Number of nodes in horizontal direction
     * @param numRows Number of nodes in vertical direction
     */
    public RegularGridTIN(ITRNMetaData tinMetaData, int numColumns, int numRows) {
        // The base class is built without meta data and it is set right after. Any failure here or
        // in building the point and triangle lists becomes an IllegalArgumentException.
        super(null, numColumns, numRows);
        try {
            setTINMetaData(tinMetaData);
        } catch (Exception ex) {
            throw new IllegalArgumentException("Cannot set TinMetaData", ex);
        }
        zValues = new double[numColumns * numRows];
        // Every node starts as NaN, so an unfilled node is left out of the z range and makes any
        // triangle using it report a NaN area.
        Arrays.fill(zValues, Double.NaN);
        LazyTRNPointList tinPointSync = new LazyTRNPointList(this, zValues);
        try {
            super.setTinPoints(tinPointSync, true, true);

            _triangles = new LazyTriangleList(this, numColumns, numRows);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot set Tin Points", e);
        }
    }

    /**
     * Deep clone constructor
     *
     * @param original
     */
    private RegularGridTIN(RegularGridTIN original) {
        // The size comes from the original's meta data. The meta data is cloned, so later changes
        // to the clone's grid description don't reach the original.
        super(null, ((ITRNMetaData) original.getTINMetaData()).getNumberOfColumns(),
                ((ITRNMetaData) original.getTINMetaData()).getNumberOfRows());
        try {
            setTINMetaData(original.getTINMetaData().clone());
        } catch (Exception ex) {
            throw new IllegalArgumentException("Cannot set TinMetaData", ex);
        }
        // Not NaN-filled like the public constructor, because the loop below writes every index
        // from the original, which has the same column and row count.
        zValues = new double[getNumberOfRows() * getNumberOfColumns()];

        LazyTRNPointList tinPointSync = new LazyTRNPointList(this, zValues);
        try {
            super.setTinPoints(tinPointSync, true, true);

            _triangles = new LazyTriangleList(this, getNumberOfColumns(), getNumberOfRows());
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot set Tin Points", e);
        }

        // Sync in z values and statuses
        for (int i = 0; i < original.getTinPoints().size(); i++) {
            // The status is copied along with z, so deleted points stay deleted in the clone.
            setTinPointZForPoint(i, original.getTinPointZForPoint(i), original.getTinPointStatusForPoint(i));
        }

        // Make a deep copy of the original transformation chain so that future
        // updates (e.g. this is being transformed instead of the "original") are not
        // propagated to the original
        List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> originalTransformChain
                = original.getEquivalentAffineTransformChain();
        // Cleared first so the chain holds only the copied entries. The conversion keys are shared
        // with the original; only the AffineTransform objects are copied.
        _transformChain.clear();
        for (Map.Entry<ICoordinateConversion, List<AffineTransform>> mapping : originalTransformChain) {
            List<AffineTransform> inverseTransformList = new ArrayList<>(mapping.getValue().size());
            _transformChain.add(new AbstractMap.SimpleEntry<>(mapping.getKey(), inverseTransformList));

            for (AffineTransform transform : mapping.getValue()) {
                // Add copies of all of the transforms into the new list
                inverseTransformList.add(new AffineTransform(transform));
            }
        }

        // Push the modified time
        setModified(original.getModified());
    }

    /**
     * Does nothing; triangles and points are generated on-demand
     *
     * @param forceComputation does nothing
     * @param sourceCoordinates does nothing
     * @param stopSignal does nothing
     * @throws Exception does nothing
     */
    @Override
    public void triangulate(boolean forceComputation, ICoordinateConversion sourceCoordinates, AtomicBoolean stopSignal) throws Exception {
    }

    /**
     * Does nothing; triangles and points are generated on-demand
     *
     * @param sourceCoordinates does nothing
     * @param stopSignal does nothing
     * @throws Exception does nothing
     */
    @Override
    public void computeMesh(ICoordinateConversion sourceCoordinates, AtomicBoolean stopSignal) throws Exception {
    }

    /**
     * Unsupported.
     * @return 0.0
     */
    @Override
    public double getExternalSlenderTriangleRatio() {
        return 0.0;
    }

    /**
     * Unsupported; does nothing.
     * @param slenderTriangleRatio unused
     */
    @Override
    public void setExternalSlenderTriangleRatio(double slenderTriangleRatio) {
    }

    /**
     * Unsupported.
     * @return 0.0
     */
    @Override
    public double getExternalTriangleSizeRatio() {
        return 0.0;
    }

    /**
     * Unsupported; does nothing.
     * @param externalTriangleSizeRatio unused
     */
    @Override
    public void setExternalTriangleSizeRatio(double externalTriangleSizeRatio) {
    }

    /**
     * Does nothing; spatial contiguity is inherent in the grid
     *
     * @param sourceCoordinates
     * @param stopSignal
     * @throws Exception
     */
    @Override
    public void makeContigs(ICoordinateConversion sourceCoordinates, AtomicBoolean stopSignal) throws Exception {
    }

    @Override
    public List<Triangle> getVolatileTriangles() {
        return new VolatileTriangleList(this, getNumberOfColumns(), getNumberOfRows());
    }

    @Override
    public List<ITINPoint> getVolatileTinPoints() {
        return new VolatileLazyTRNPointList(this, zValues);
    }

    /**
     * Updates the z range and, unless excluded, the length and width maximum
     * extents of this TINGrid in Latitude and Longitude
     */
    @Override
    public void computeHullExtent(boolean force, boolean excludeDeletedPoints) {
        // With no points, the z range and hull extent are set to an empty state, with min above
        // max, and stay marked stale.
        if (_tinPoints == null) {
            // If no points, then no bounds
            _hullExtentIsStale = true;
            _zRange.setMin(Double.POSITIVE_INFINITY);
            _zRange.setMax(Double.NEGATIVE_INFINITY);
            _hullExtentLL.min().setLonLat(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
            _hullExtentLL.max().setLonLat(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
            return;
        }

        // True only when a previous pass left the extent current and no recompute is forced.
        boolean hullExtentCalculated = !_hullExtentIsStale && !force;

        // The z range is rescanned on a recompute and also whenever it is not finite. For example,
        // if every z is NaN the range stays at +inf/-inf, and every later call scans all points
        // again.
        if (!hullExtentCalculated || !Double.isFinite(_zRange.getMin()) || !Double.isFinite(_zRange.getMax())) {
            _zRange.setMin(Double.POSITIVE_INFINITY);
            _zRange.setMax(Double.NEGATIVE_INFINITY);
            // The lat/lon extent is rebuilt only when deleted points are not excluded. Otherwise
            // the previous extent is kept and only z is refreshed.
            if (!excludeDeletedPoints && !hullExtentCalculated) {
                _hullExtentLL.min().setLonLat(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
                _hullExtentLL.max().setLonLat(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
                int indexPoint;
                // Only perimeter nodes are visited. A 100 by 50 grid takes 2*(100+50) = 300
                // lookups instead of 5000. Corner nodes are visited twice.
                for (int i = 0; i < getNumberOfColumns(); i++) {
                    indexPoint = colRowToIdx(i, 0);
                    ITINPoint point = getTinPoints().get(indexPoint);
                    double x = point.getLon();
                    _hullExtentLL.include(point);
                    indexPoint = colRowToIdx(i, getNumberOfRows() -1);
                    point = getTinPoints().get(indexPoint);
                    x = point.getLon();
                    _hullExtentLL.include(point);
                }
                for (int i = 0; i < getNumberOfRows(); i++) {
                    indexPoint = colRowToIdx(0, i);
                    ITINPoint point = getTinPoints().get(indexPoint);
                    double x = point.getLon();
                    _hullExtentLL.include(point);
                    indexPoint = colRowToIdx(getNumberOfColumns() - 1, i);
                    point = getTinPoints().get(indexPoint);
                    x = point.getLon();
                    _hullExtentLL.include(point);
                }

            }

            int numPoints = getTinPoints().size();
            // The cast assumes the point list is always the LazyTRNPointList set in the
            // constructor. setTinPoints overrides throw, so nothing else replaces it.
            LazyTRNPointList tinPoints = (LazyTRNPointList)getTinPoints();  // avoid abstraction overhead
            for (int i = 0; i < numPoints; ++i) {
                double z = tinPoints.getTinPointZ(i);
                if (!Double.isNaN(z)) {
                    // NaN values are excluded from the z range
                    _zRange.include(z);
                }
            }
        }

        // Staleness is cleared only when there are points, so an empty grid recomputes on every
        // call.
        if (_tinPoints.size() > 0) {
            _hullExtentIsStale = false;
        }
    }
    
    /**
     * Same as the lat/lon part of computeHullExtent, but leaves the z range untouched. It is used
     * after a spatial transform, where positions change but z values don't.
     */
    private void updateHullExtent(boolean force) {
        if (_tinPoints == null) {
            // If no points, then no bounds
            _hullExtentIsStale = true;
            _hullExtentLL.min().setLonLat(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
            _hullExtentLL.max().setLonLat(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
            return;
        }
        
        boolean hullExtentCalculated = !_hullExtentIsStale && !force;
        if (!hullExtentCalculated) {
            _hullExtentLL.min().setLonLat(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
            _hullExtentLL.max().setLonLat(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
            int indexPoint;
            for (int i = 0; i < getNumberOfColumns(); i++) {
                indexPoint = colRowToIdx(i, 0);
                ITINPoint point = getTinPoints().get(indexPoint);
                double x = point.getLon();
                _hullExtentLL.include(point);
                indexPoint = colRowToIdx(i, getNumberOfRows() -1);
                point = getTinPoints().get(indexPoint);
                x = point.getLon();
                _hullExtentLL.include(point);
            }
            for (int i = 0; i < getNumberOfRows(); i++) {
                // Only the edge points are visited; the interior is skipped
                // We only want the extents
                indexPoint = colRowToIdx(0, i);
                ITINPoint point = getTinPoints().get(indexPoint);
                double x = point.getLon();
                _hullExtentLL.include(point);
                indexPoint = colRowToIdx(getNumberOfColumns() - 1, i);
                point = getTinPoints().get(indexPoint);
                x = point.getLon();
                _hullExtentLL.include(point);
            }

        }


        if (_tinPoints.size() > 0) {
            _hullExtentIsStale = false;
        }
    }

    @Override
    public void setTinPoints(List<ITINPoint> tinPoints, int triangleCacheWidth, int triangleCacheHeight, boolean computeContiguity, boolean removeIntersections, ICoordinateConversion sourceCoordinates) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Unsupported; tin points are computed by this class. Always throws.
     *
     * @param tinPoints
     * @param computeContiguity
     * @param removeIntersections
     * @throws Exception
     */
    @Override
    public void setTinPoints(List<ITINPoint> tinPoints, boolean computeContiguity, boolean removeIntersections) throws Exception {
        throw new UnsupportedOperationException("Not supported. Tin points are computed by this class and never passed in.");
    }

    @Override
    public List<Triangle> getEdgeTriangles() {
        // Each call builds a new list of Triangle objects from the edge indexes, so repeated calls
        // allocate again.
        List<Integer> edgeTriangleIndexes = getEdgeTriangleIndexes();
        List<Triangle> edgeTriangles = new ArrayList<>(edgeTriangleIndexes.size());
        LazyTriangleList triangles = (LazyTriangleList)_triangles;   // avoid abstraction overhead
        for (Integer index : edgeTriangleIndexes) {
            Triangle triangle = triangles.get(index);
            edgeTriangles.add(triangle);
        }
        return edgeTriangles;
    }

    /**
     * Returns a List of {@link Integer} which are the indexes in the {@link LazyTriangleList}
     * that are triangles on the edge of the TIN Grid
     *
     * @return
     */
    @Override
    public List<Integer> getEdgeTriangleIndexes() {
        return ((LazyTriangleList)_triangles).getEdgeTriangleIndexes();
    }

    @Override
    public List<Integer> getEdgeCellIndexes() {
        return ((LazyTriangleList)_triangles).getEdgeCellIndexes();
    }

    /**
     * Unsupported; triangles are computed by this class. Always throws.
     *
     * @param triangles unused
     */
    @Override
    public void setTriangles(List<Triangle> triangles) {
        throw new UnsupportedOperationException("Not supported. Triangles are computed by this class and never passed in.");
    }

    /**
     * Returns a deep clone of this TIN. All arguments are ignored.
     *
     * @param subsetGrid unused
     * @param currTinPixellation unused
     * @param useIrregularityMeasure unused
     * @param addNaPointsToDataExtent unused
     * @param removeIntersectingSegs unused
     * @param coordinateConversion unused
     * @return a deep copy of this TIN
     * @throws Exception
     */
    @Override
    public ITINGrid clone(ITINGrid subsetGrid, int currTinPixellation, boolean useIrregularityMeasure,
                          boolean addNaPointsToDataExtent, boolean removeIntersectingSegs, ICoordinateConversion coordinateConversion)
            throws Exception {
        // Every argument is ignored; the result is always a full-grid deep copy made by the
        // private copy constructor.
        return new RegularGridTIN(this);
    }

    /**
     * Unsupported for a regular grid. Always throws.
     *
     * @param newPoints unused
     * @param sourceCoordinates unused
     * @throws Exception
     * @return never returns
     */
    @Override
    public int mergeGrid(List<ITINPoint> newPoints, ICoordinateConversion sourceCoordinates) throws Exception {
        throw new UnsupportedOperationException("Not supported yet. Converting a large grid to an irregular TIN will consume too much memory and take an excessive amount of time.");
    }

    /**
     * Returns the index of the triangle enclosing the given point, as computed by the base class.
     *
     * @param point The point in question
     * @param sourceCoordinates passed on to the base class
     * @return The index of the of the enclosing triangle
     */
    @Override
    public int getEnclosingTriangleIndex(ILatLonPoint point, double sourceCoordinates) {
        return super.getEnclosingTriangleIndex(point, sourceCoordinates);
    }

    @Override
    public boolean areContigsMade() {
        // A regular grid's adjacency is implied by column and row, so there is nothing to build.
        return true;
    }

    @Override
    public boolean areTrianglesMade() {
        return true;
    }

    /**
     * Applies the given transform: revises the transform chain, transforms the cached points and invalidates
     * the per-thread caches and the sparse grid.
     *
     * @param tinTransformer Used to revise the transform chain
     * @param transform2ID The affine transform
     * @param reduceExtent Whether or not to recompute the hull extent afterwards
     * @param normalize The coordinate conversion used when transforming the cached points
     */
    @Override
    public void applySpatialTransform(TinTransformer tinTransformer, AffineTransform transform2ID, boolean reduceExtent, ICoordinateConversion normalize) {
        // Update the affine transform conversion chain
        reviseTransformChain(tinTransformer);

        // Update the point positions
        ((LazyTRNPointList)getTinPoints()).applySpatialTransformToCachedPoints(transform2ID, normalize);

        // Keep a simple note that a transform took place. That upon visiting a thread-local storage must check
        // if its re-set of points is consistent or not
        lastTransformTime = System.nanoTime();

        // Clear any sparse datagrids
        try {
            // The sparse grid was built from the old positions, so it is dropped; a failure to
            // drop it does not stop the transform.
            setSparseTinGrid(null);
        } catch (Exception ex) {
            // A failure to clear the sparse grid is ignored
        }

        if (reduceExtent) {
            // Forced, because the perimeter positions have moved even when the extent is not
            // marked stale. Without reduceExtent the old extent is left in place.
            updateHullExtent(true);
        }
    }

    // --------------------------------------------------------------
    //
    // Resolving abstract interface of ITINGrid, ITINData, and ITIN

    /**
     * Returns a checksum built from the point count and this instance's hash code. Computed once and cached.
     *
     * @return The checksum of the TIN
     */
    @Override
    public long getTinChecksum() {
        // Built once from the point count and hashCode and then cached. This method never
        // recomputes it while _tinGridChecksum is set, so z or status edits do not change the
        // value it returns.
        if (_tinGridChecksum == null) {
            long crc = Crc64.getCrc64(0, _tinPoints.size());    // The number of points (but NaNs are points)
            crc = Crc64.getCrc64(crc, this.hashCode());
            _tinGridChecksum = crc;
        }

        return _tinGridChecksum;
    }

    /**
     * Returns whether the storage-space bounding box of the triangle at the given index intersects the given
     * bounds (clipped to the hull extent and converted to storage coordinates).
     *
     * @param llBounds The bounds to test against
     * @param trianglePointIndex The index of the triangle
     * @param outputPoint unused
     */
    @Override
    public boolean doesTriangleIntersectBox(MinMaxBoxLL llBounds, int trianglePointIndex, MinMaxBoxLL outputPoint) {
        // The storage-space box is cached per thread for the last bounds seen (identity check)
        TinScratch scratch = getScratch();
        // The cache is keyed on object identity. A caller that changes the same MinMaxBoxLL in
        // place between calls keeps getting the box for its old values until it passes a different
        // object or a transform occurs.
        if (scratch.lastBounds != llBounds) {
            scratch.lastBounds = llBounds;
            scratch.lastBox = toStorageBox(llBounds);
        }
        MinMaxBox box = scratch.lastBox;

        // The triangle's bounding box is built in storage XY. Each vertex is min + col*increment,
        // e.g. min x 100, column 3, increment 2 gives x = 106.
        scratch.vertexIndexes = ((LazyTriangleList)_triangles).getTriangleVertexIndexes(trianglePointIndex, scratch.vertexIndexes);
        ITRNMetaData tinMetaData = (ITRNMetaData) getTINMetaData();
        idxToColRow(scratch.vertexIndexes[0], scratch.colRows[0]);
        double x = tinMetaData.getXYRange().min().getX() + scratch.colRows[0].x * tinMetaData.getXIncrement();
        double y = tinMetaData.getXYRange().min().getY() + scratch.colRows[0].y * tinMetaData.getYIncrement();

        scratch.triBox.min().setXY(x, y);
        scratch.triBox.max().setXY(x, y);

        idxToColRow(scratch.vertexIndexes[1], scratch.colRows[1]);
        x = tinMetaData.getXYRange().min().getX() + scratch.colRows[1].x * tinMetaData.getXIncrement();
        y = tinMetaData.getXYRange().min().getY() + scratch.colRows[1].y * tinMetaData.getYIncrement();
        scratch.triBox.include(x, y);

        idxToColRow(scratch.vertexIndexes[2], scratch.colRows[2]);
        x = tinMetaData.getXYRange().min().getX() + scratch.colRows[2].x * tinMetaData.getXIncrement();
        y = tinMetaData.getXYRange().min().getY() + scratch.colRows[2].y * tinMetaData.getYIncrement();
        scratch.triBox.include(x, y);

        // This is a box-against-box test, so a triangle whose box overlaps the bounds counts as
        // intersecting even if the triangle itself does not.
        return scratch.triBox.intersects(box);

    }

    /**
     * Returns whether or not the point at the given index lies in the given bounding box (clipped to the hull
     * extent and converted to storage coordinates).
     *
     * @param llBounds The bounds to test against
     * @param point The index in the TIN of the node
     * @return Whether or not the index is in the box.
     */
    @Override
    public boolean isPointInBox(MinMaxBoxLL llBounds, int point) {
        // The storage-space box is cached per thread for the last bounds seen (identity check)
        TinScratch scratch = getScratch();
        if (scratch.lastBounds != llBounds) {
            scratch.lastBounds = llBounds;
            scratch.lastBox = toStorageBox(llBounds);
        }
        MinMaxBox box = scratch.lastBox;
        ITRNMetaData tinMetaData = (ITRNMetaData) getTINMetaData();
        idxToColRow(point, scratch.colRows[0]);
        double x = tinMetaData.getXYRange().min().getX() + scratch.colRows[0].x * tinMetaData.getXIncrement();
        double y = tinMetaData.getXYRange().min().getY() + scratch.colRows[0].y * tinMetaData.getYIncrement();
        
        // Uses colRows[0] of the scratch, which overwrites a Point returned earlier on this thread
        // by idxToColRow(index, null).
        return box.contains(x, y);
    }

    /**
     * Returns the z value of the point at the given index
     *
     * @param dataSpaceIndex The index of the point in the TRN grid
     */
    @Override
    public double getTinPointZForPoint(int dataSpaceIndex) {
        return ((LazyTRNPointList)_tinPoints).getTinPointZ(dataSpaceIndex);
    }

    /**
     * Sets the z value AND status for the given index of the native TRN.
     *
     * @param dataSpaceIndex index of the point in the TRN grid space to set
     * @param value The new z-scalar value
     * @param status The new status of the point
     */
    @Override
    public void setTinPointZForPoint(int dataSpaceIndex, double value, ITINPoint.POINTSTATUS status) {
        ((LazyTRNPointList)_tinPoints).setTinPointZ(dataSpaceIndex, value, status);
    }

    /**
     * Sets the z value for the given index of the native TRN.
     *
     * @param dataSpaceIndex index of the point in the TRN grid space to set
     * @param value The new z-scalar value
     */
    @Override
    public void setTinPointZForPoint(int dataSpaceIndex, double value) {
        ((LazyTRNPointList)_tinPoints).setTinPointZ(dataSpaceIndex, value);
    }

    /**
     * Sets the point status of the point in data space.
     *
     * @param dataSpaceIndex index of the point in the TRN grid space to set
     * @param status the new point status
     */
    @Override
    public void setTinPointStatusForPoint(int dataSpaceIndex, ITINPoint.POINTSTATUS status) {
        ((LazyTRNPointList)_tinPoints).setTinPointstatus(dataSpaceIndex, status);
    }

    /**
     * Returns the point status of the node at the given index
     *
     * @param dataSpaceIndex
     * @return The point status of the node
     */
    @Override
    public ITINPoint.POINTSTATUS getTinPointStatusForPoint(int dataSpaceIndex) {
        return ((LazyTRNPointList)_tinPoints).getTinPointstatus(dataSpaceIndex);
    }

    /**
     * Returns whether the point at the given index is deleted from the TIN.
     *
     * @param dataSpaceIndex index of the point in the TRN grid space
     * @return true if the point is deleted from TIN
     */
    @Override
    public boolean isPointDeleted(int dataSpaceIndex) {
        return ((LazyTRNPointList)_tinPoints).isPointDeleted(dataSpaceIndex);
    }

    @Override
    public Set<Integer> getPointsInPolygon(Set<GeoreferencedPolygon<ILatLonPoint>> polygons, boolean inclusive) throws Exception {
        // A new cache and a new stop flag are made per call. The flag is never set, so the search
        // can't be cancelled and nothing is reused between calls.
        return new RegularGridBasinAverage(new PolygonIntersectionCache(),
                new AtomicBoolean(false)).getAllPointsInsidePolygon(this, polygons, inclusive);
    }

    /**
     * Return the area across the given triangle index is above the given z-threshold.
     *
     * @param triIndex The index of the triangle to compute
     * @param zThreshold Any area above this threshold is considered
     * @param sourceCoordinates the coordinate system used for the area when the storage conversion is not equal-area
     * @return As above. NaN (any vertex z is NaN), 0 (maximum z is below the given z),
     * Math.abs(Triangle.getArea) (minimum z is at or above the given z), or the result of
     * Triangle#getTriangleAreaExceedingZ
     * @see Triangle#getTriangleAreaExceedingZ
     */
    @Override
    public double getTriangleAreaExceedingZ(int triIndex, double zThreshold, ICoordinateConversion sourceCoordinates) {
        TinScratch scratch = getScratch();
        
        scratch.vertexIndexes = ((LazyTriangleList)_triangles).getTriangleVertexIndexes(triIndex, scratch.vertexIndexes);
        double zA = getTinPointZForPoint(scratch.vertexIndexes[0]);
        double zB = getTinPointZForPoint(scratch.vertexIndexes[1]);
        double zC = getTinPointZForPoint(scratch.vertexIndexes[2]);
        
        // A NaN at any vertex makes the whole triangle's result NaN.
        if (Double.isNaN(zA)) {
            return Double.NaN;
        }
        if (Double.isNaN(zB)) {
            return Double.NaN;
        }
        if (Double.isNaN(zC)) {
            return Double.NaN;
        }
        
        // Example: with vertex z values 1, 2 and 3, a threshold of 5 gives 0, a threshold of 1
        // gives the full area, and a threshold of 2 falls through to the partial computation at
        // the end.
        if (MathUtil.max(new double[]{zA, zB, zC}) < zThreshold) {
            return 0;
        }

        if (MathUtil.min(new double[]{zA, zB, zC}) >= zThreshold) {
            ITRNMetaData tinMetaData = (ITRNMetaData) getTINMetaData();
            ICoordinateConversion storageToLLConverter = tinMetaData.getStorageToLLConverter();
            boolean equalArea = storageToLLConverter.isEqualArea();
            
            // Compute the vertex positions; convert through lat/lon unless the storage conversion is equal-area
            for (int i = 0; i < 3; ++i) {
                idxToColRow(scratch.vertexIndexes[i], scratch.colRows[i]);
                double x = tinMetaData.getXYRange().min().getX() + scratch.colRows[i].x * tinMetaData.getXIncrement();
                double y = tinMetaData.getXYRange().min().getY() + scratch.colRows[i].y * tinMetaData.getYIncrement();
                
                // With an equal-area storage conversion, storage XY is used directly. Otherwise
                // each vertex goes storage XY to lat/lon, then to XY in sourceCoordinates.
                if (equalArea) {
                    scratch.points2D[i].setXY(x, y);
                } else {
                    storageToLLConverter.XYToLL(x, y, scratch.llPoint);
                    scratch.llPoint.getXY(sourceCoordinates, scratch.points2D[i]);
                }
            }
            
            // Absolute value because the signed area depends on vertex order.
            return Math.abs(Triangle.getArea(scratch.points2D[0], scratch.points2D[1], scratch.points2D[2]));
        }
        // The threshold crosses the triangle; let the triangle compute the partial area
        return getTriangles().get(triIndex).getTriangleAreaExceedingZ(zThreshold, this, sourceCoordinates);
    }

    /**
     * Gets and fills in the column/row given of the index in the TIN. Will mutate the given point and that point can be
     * reused
     *
     * @param indexInTin The enclosing TIN index in which to retrieve the node
     * @param output If supplied, the Point will be changed to be the column and row of index. If null, a thread-local
     * scratch Point is used instead
     * @return As above.
     */
    @Override
    public Point idxToColRow(int indexInTin, Point output) {
        TinScratch scratch = getScratch();
        // A null output means the returned Point is shared thread scratch; callers must copy it
        // before the next call on this thread.
        if (output == null) {
            output = scratch.colRows[0];
        }
        return super.idxToColRow(indexInTin, output);
    }

    private TinScratch getScratch() {
        TinScratch scratch;
        scratch = threadScratch.get();
        // The first use on a thread creates its scratch.
        if (scratch == null) {
            scratch = new TinScratch();
            scratch.lastNanos = System.nanoTime();
            threadScratch.set(scratch);
        } else if (scratch.lastNanos < lastTransformTime) {
            // There has been a transform since the last nano-second update - dump caches
            scratch.lastNanos = System.nanoTime();
            scratch.lastBounds = null;
            scratch.lastBox = null;
        }
        return scratch;
    }
    private MinMaxBox toStorageBox(MinMaxBoxLL llBounds) {
        // The requested bounds are first clipped to the hull extent. Example: bounds lon -100..-90
        // against a hull of -95..-80 becomes -95..-90. Bounds that miss the hull give a box with
        // min above max.
        MinMaxBoxLL hullExtent = getHullExtentLL();
        // Clip the box based on the hull extent
        MinMaxBoxLL realBounds = new MinMaxBoxLL(
                new LatLonPoint(
                        MathUtil.max(llBounds.min().getLon(), hullExtent.min().getLon()),
                        MathUtil.max(llBounds.min().getLat(), hullExtent.min().getLat())),
                new LatLonPoint(
                        MathUtil.min(llBounds.max().getLon(), hullExtent.max().getLon()),
                        MathUtil.min(llBounds.max().getLat(), hullExtent.max().getLat()))
        );
        
        List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> inverseTransforms = getEquivalentInverseAffineTransformChain();
        IXYPoint transformedXY = new XYPoint();
        ILatLonPoint[] originalLLBoxExtents = new ILatLonPoint[4];
        Point2D[] transformedPoints = new Point2D[4];
        for (int i = 0; i < 4; ++i) {
            originalLLBoxExtents[i] = new LatLonPoint();
            transformedPoints[i] = new Point2D.Double();
        }
        // All four corners are carried through, not just min and max, because a rotation in the
        // chain can move any corner to an extreme.
        originalLLBoxExtents[0].setLonLat(realBounds.min().getLon(), realBounds.min().getLat());
        originalLLBoxExtents[1].setLonLat(realBounds.max().getLon(), realBounds.min().getLat());
        originalLLBoxExtents[2].setLonLat(realBounds.max().getLon(), realBounds.max().getLat());
        originalLLBoxExtents[3].setLonLat(realBounds.min().getLon(), realBounds.max().getLat());

        if (!inverseTransforms.isEmpty()) {
            // For each conversion in order, the corners go lat/lon to that conversion's XY, the
            // affine transforms are applied in list order, and the result goes back to lat/lon for
            // the next entry.
            for (Map.Entry<ICoordinateConversion, List<AffineTransform>> coordinateConversionTransformEntry : inverseTransforms) {
                // Transform the real-bounds (or the previous coordinate conversion to change in XY space
                ICoordinateConversion coordinateConversion = coordinateConversionTransformEntry.getKey();
                for (int i = 0; i < 4; ++i) {
                    originalLLBoxExtents[i].getXY(coordinateConversion, transformedXY);
                    transformedPoints[i].setLocation(transformedXY.getX(), transformedXY.getY());
                }

                for (AffineTransform transform : coordinateConversionTransformEntry.getValue()) {
                    for (int i = 0; i < transformedPoints.length; ++i) {
                        transform.transform(transformedPoints[i], transformedPoints[i]);
                    }
                }

                for (int i = 0; i < 4; ++i) {
                    transformedXY.setXY(transformedPoints[i].getX(), transformedPoints[i].getY());
                    transformedXY.getLatLon(coordinateConversion, originalLLBoxExtents[i]);
                }
            }
        }

        // The result is the axis-aligned box around the four corners in storage XY. After a
        // rotation it covers more than the requested area, so the box tests can accept extra nodes
        // but will not miss any inside the bounds.
        MinMaxBox transformedRealBounds = new MinMaxBox();
        for (int i = 0; i < 4; ++i) {
            originalLLBoxExtents[i].getXY(getTINMetaData().getStorageToLLConverter(), transformedXY);
            transformedRealBounds.include(transformedXY);
        }
        
        return transformedRealBounds;
    }

    /**
      * Resets the cached point and triangle coordinates. Does not change the coordinate transform chain.
      */
    @Override
    public void resetCoordinates() {
        ((LazyTRNPointList)getTinPoints()).resetPointCache();
        ((LazyTriangleList)getTriangles()).resetTriangleCache();
    }

}
