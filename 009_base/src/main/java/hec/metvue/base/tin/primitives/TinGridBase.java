/*
 * Holds a TIN as a list of points plus a triangle list and keeps the two in step: triangulate
 * builds Delaunay triangles over the mesh members, linkTriangles joins neighbours across shared
 * edges, and makeContigsFromTriangles takes each point's contiguities and seed triangle from them.
 * Edits (delete, undelete, merge, post-edit recompute) rebuild the mesh only when one already
 * exists, so a grid that was never meshed stays cheap. The z range and lat/lon extent are cached
 * behind _hullExtentIsStale and made again lazily by their getters. Triangles, searches, tags and
 * checksums all name points by their position in the list, so those positions must stay valid.
 */
package hec.metvue.base.tin.primitives;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.triangulate.DelaunayTriangulationBuilder;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.EditTransaction;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.edit.TinTransformer;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.MinMaxRange;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.util.Crc64;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The general ITINGrid: a list of points, the triangles over them (a Delaunay triangulation of the
 * mesh members, in the coordinates of the given lat/lon-to-projection converter), the point
 * contiguities taken from the triangles, and the z range and lat/lon hull extent.
 */
public class TinGridBase implements ITINGrid
{
    /** Lat/lon used as plane coordinates where no converter is given. */
    protected static final ICoordinateConversion GeographicCC = new Geographic();

    /**
     * Positions in this list are the point identities used by triangles, contiguities and tags;
     * the constructor keeps the given list itself, so the caller's later changes show here.
     */
    protected List<ITINPoint> _tinPoints;
    protected List<Triangle> _triangles = new ArrayList<>();
    /**
     * Starts empty, as +infinity to -infinity, so the first value included sets both ends.
     */
    protected MinMaxRange _zRange = new MinMaxRange(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
    protected MinMaxBoxLL _hullExtentLL = new MinMaxBoxLL();
    /**
     * True until computeHullExtent has run over a non-empty list.
     */
    protected boolean _hullExtentIsStale = true;
    protected boolean _areContigsMade = false;
    protected boolean _areTrianglesMade = false;
    /**
     * Set by every change made here; only setModified clears it.
     */
    protected boolean _modified = false;
    /** The metadata, whose storage converter places the points. */
    protected ITINMetaData metaData;
    /** Cached by subclasses that checksum their layout; cleared when points or metadata change. */
    protected Long _tinGridChecksum;
    /** Smallest spacing of contiguous points and the centre, cached by subclasses; NaN when stale. */
    protected double _minContigDistInLatLon = Double.NaN;
    protected double _avgLon = Double.NaN;
    protected double _avgLat = Double.NaN;
    /** The next coarser grid for point searches (its points tagged with their index here). */
    protected TinGridBase _sparseTinGrid;
    protected int _sparseGridLevel;
    protected String _gridZUnits;
    protected double _externalSlenderTriangleRatio = Double.NaN;
    protected double _externalTriangleSizeRatio = Double.NaN;
    /**
     * The spatial edits applied to the grid as affine transforms: for each coordinate system in
     * turn, the transforms taken in its x,y plane, in order.
     */
    protected final List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> _transformChain = new ArrayList<>();

    public TinGridBase()
    {
        _tinPoints = new ArrayList<>();
    }

    public TinGridBase(List<ITINPoint> points)
    {
        _tinPoints = points;
    }

    @Override
    public ITINMetaData getTINMetaData()
    {
        return metaData;
    }

    @Override
    public void setTINMetaData(ITINMetaData tinMetaData) throws Exception
    {
        metaData = tinMetaData;
        _tinGridChecksum = null;
    }

    @Override
    public List<ITINPoint> getTinPoints()
    {
        return _tinPoints;
    }

    /**
     * Takes the list as this grid's points and drops the mesh and cached values; subclasses build
     * their mesh after this (the flags say whether contiguities and triangles are wanted).
     */
    @Override
    public void setTinPoints(List<ITINPoint> tinPoints, boolean computeContiguity, boolean computeMesh) throws Exception
    {
        // The flags are not acted on here. The sparse grid is dropped because its tags name
        // positions in the old list.
        _tinPoints = tinPoints;
        _triangles = new ArrayList<>();
        _areTrianglesMade = false;
        _areContigsMade = false;
        _hullExtentIsStale = true;
        _modified = true;
        _tinGridChecksum = null;
        _minContigDistInLatLon = Double.NaN;
        _sparseTinGrid = null;
    }

    /**
     * Sets the points (the layout counts are for gridded subclasses) and triangulates them in the
     * converter's plane when computeMesh is set.
     */
    public void setTinPoints(List<ITINPoint> pointsInGridLayout, int columns, int rows, boolean computeContiguity,
            boolean computeMesh, ICoordinateConversion llToProjConverter) throws Exception
    {
        setTinPoints(pointsInGridLayout, computeContiguity, computeMesh);
        // Contiguities come only from triangulate, so computeContiguity without computeMesh leaves
        // none here.
        if (computeMesh)
        {
            triangulate(false, llToProjConverter, null);
        }
    }

    private ICoordinateConversion getStorageConverter()
    {
        // Without metadata, or metadata without a converter, lat/lon serves as the plane.
        ICoordinateConversion c = metaData == null ? null : metaData.getStorageToLLConverter();
        return c == null ? GeographicCC : c;
    }

    @Override
    public List<Triangle> getTriangles()
    {
        return _triangles;
    }

    @Override
    public void setTriangles(List<Triangle> triangles)
    {
        _triangles = triangles;
        // A null or empty list counts as no mesh; for null, makeContigsFromTriangles returns at
        // once and the points keep their old contiguities.
        _areTrianglesMade = triangles != null && !triangles.isEmpty();
        makeContigsFromTriangles();
    }

    @Override
    public String getGridZUnits()
    {
        return _gridZUnits;
    }

    @Override
    public void setGridZUnits(String units)
    {
        _gridZUnits = units;
    }

    @Override
    public MinMaxRange getZRange()
    {
        // Recomputes first when the cache is stale.
        computeHullExtent(false, false);
        return _zRange;
    }

    @Override
    public void setZRange(double minZ, double maxZ)
    {
        _zRange.setMin(minZ);
        _zRange.setMax(maxZ);
    }

    /**
     * The lat/lon extent of all points and the z range of the non-NaN z values.
     */
    @Override
    public void computeHullExtent(boolean tinIsChanged, boolean recomputeOnlyZ)
    {
        // A fresh cache is kept unless the caller says the TIN changed.
        if (!_hullExtentIsStale && !tinIsChanged)
        {
            return;
        }
        // The z range is always reset; the lat/lon box only on a full pass.
        _zRange.setMin(Double.POSITIVE_INFINITY);
        _zRange.setMax(Double.NEGATIVE_INFINITY);
        if (!recomputeOnlyZ)
        {
            _hullExtentLL.min().setLonLat(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
            _hullExtentLL.max().setLonLat(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
        }
        // With no list the ranges stay reset to their empty infinite values and the stale flag is
        // left as it was.
        if (_tinPoints == null)
        {
            return;
        }
        for (ITINPoint p : _tinPoints)
        {
            if (!recomputeOnlyZ)
            {
                _hullExtentLL.include(p);
            }
            if (!Double.isNaN(p.getZ()))
            {
                _zRange.include(p.getZ());
            }
        }
        // An empty list stays stale so the next call tries again; a z-only pass does not refresh
        // the lat/lon box, so it leaves the flag as it found it: stale true stays true, false
        // stays false.
        _hullExtentIsStale = _tinPoints.isEmpty() || (recomputeOnlyZ && _hullExtentIsStale);
    }

    @Override
    public MinMaxBoxLL getHullExtentLL()
    {
        computeHullExtent(false, false);
        return _hullExtentLL;
    }

    @Override
    public MinMaxBox getHullExtentXY(ICoordinateConversion conversion)
    {
        // Taken from the lat/lon box through the box's own conversion, not from the points'
        // projected positions.
        return getHullExtentLL().getMinMaxBoxInGivenCoordSystem(conversion);
    }

    @Override
    public double getTinPointZForPoint(int index)
    {
        return _tinPoints.get(index).getZ();
    }

    @Override
    public void setTinPointZForPoint(int index, double value)
    {
        _tinPoints.get(index).setZ(value);
        _modified = true;
        // Marks the cache stale so the next getZRange sees the new value.
        _hullExtentIsStale = true;
    }

    @Override
    public void setTinPointZForPoint(int index, double value, ITINPoint.POINTSTATUS status)
    {
        setTinPointZForPoint(index, value);
        setTinPointStatusForPoint(index, status);
    }

    @Override
    public ITINPoint.POINTSTATUS getTinPointStatusForPoint(int index)
    {
        return _tinPoints.get(index).getPointStatus();
    }

    @Override
    public void setTinPointStatusForPoint(int index, ITINPoint.POINTSTATUS status)
    {
        _tinPoints.get(index).setPointStatus(status);
        // The extent is not marked stale, since both the box and the z range ignore status.
        _modified = true;
    }

    @Override
    public boolean isPointDeleted(int index)
    {
        return _tinPoints.get(index).isDeleted();
    }

    @Override
    public int getTriangleSeedIndexForPoint(int index)
    {
        return _tinPoints.get(index).getTriangleSeedIndex();
    }

    /**
     * Marks the point with the given status and, when triangles exist, triangulates again
     * without it.
     */
    @Override
    public void deletePoint(int index, ITINPoint.POINTSTATUS pointStatus, boolean beConservativeWrtMem,
            ICoordinateConversion llToProjConverter) throws Exception
    {
        // The status is stored as given; triangulate skips points that are not mesh members, so
        // that status decides whether the point leaves the mesh.
        _tinPoints.get(index).setPointStatus(pointStatus);
        _modified = true;
        if (_areTrianglesMade)
        {
            triangulate(beConservativeWrtMem, llToProjConverter, null);
        }
    }

    @Override
    public boolean undeletePoint(int index, boolean beConservativeWrtMem, ICoordinateConversion llToProjConverter) throws Exception
    {
        if (!isPointDeleted(index))
        {
            // A point that is not deleted is left alone and false comes back.
            return false;
        }
        _tinPoints.get(index).setPointStatus(ITINPoint.POINTSTATUS.Active);
        _modified = true;
        if (_areTrianglesMade)
        {
            triangulate(beConservativeWrtMem, llToProjConverter, null);
        }
        return true;
    }

    /**
     * Appends the points; an existing mesh is made again over all points. Returns the new count.
     */
    @Override
    public int mergeGrid(List<ITINPoint> additionalPoints, ICoordinateConversion llToProjConverter) throws Exception
    {
        // Appended at the end, so existing positions, and the triangles naming them, stay valid.
        _tinPoints.addAll(additionalPoints);
        _modified = true;
        _hullExtentIsStale = true;
        if (_areTrianglesMade)
        {
            triangulate(false, llToProjConverter, null);
        }
        // The extent is made again at once rather than left stale.
        computeHullExtent(true, false);
        return _tinPoints.size();
    }

    /**
     * Delaunay triangulation of the mesh members in the converter's plane. Of points with the same
     * XY only the first is meshed; the others are marked DeletedDuplicateXY.
     */
    @Override
    public void triangulate(boolean beConservativeWrtMem, ICoordinateConversion llToProjConverter, AtomicBoolean abortFlag) throws Exception
    {
        // A null converter uses lat/lon as the plane.
        ICoordinateConversion conversion = llToProjConverter == null ? GeographicCC : llToProjConverter;
        // JTS Coordinate equality and hashing use x and y only, so this map finds exact XY
        // repeats; points differing by the least amount are both kept.
        Map<Coordinate, Integer> indexOf = new HashMap<>();
        List<Coordinate> coordinates = new ArrayList<>();
        for (int i = 0; i < _tinPoints.size(); i++)
        {
            ITINPoint p = _tinPoints.get(i);
            if (!p.isMeshMember())
            {
                continue;
            }
            IXYPoint xy = p.getXY(conversion);
            Coordinate c = new Coordinate(xy.getX(), xy.getY());
            if (indexOf.containsKey(c))
            {
                // The status is written on the point, so it stays after this call.
                p.setPointStatus(ITINPoint.POINTSTATUS.DeletedDuplicateXY);
                continue;
            }
            indexOf.put(c, i);
            coordinates.add(c);
        }
        List<Triangle> triangles = new ArrayList<>();
        // Fewer than three distinct sites give no triangles: the mesh counts as not made and every
        // contiguity is cleared.
        if (coordinates.size() >= 3)
        {
            DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
            builder.setSites(coordinates);
            Geometry all = builder.getTriangles(new GeometryFactory());
            for (int g = 0; g < all.getNumGeometries(); g++)
            {
                if (abortFlag != null && abortFlag.get())
                {
                    // Returning here leaves the previous triangles and flags untouched, since they
                    // are replaced only after the loop.
                    return;
                }
                Coordinate[] c = all.getGeometryN(g).getCoordinates();
                // The builder's vertices equal the input sites by x and y, so the map turns them
                // back into point positions.
                int a = indexOf.get(c[0]), b = indexOf.get(c[1]), d = indexOf.get(c[2]);
                // Twice the signed area. For (0,0), (1,0), (0,1) it is 1*1 - 0*0 = 1, kept as a,
                // b, d; the order (0,0), (0,1), (1,0) gives 0*0 - 1*1 = -1 and is stored as a, d,
                // b, so every triangle runs counter-clockwise.
                double area2 = (c[1].x - c[0].x) * (c[2].y - c[0].y) - (c[2].x - c[0].x) * (c[1].y - c[0].y);
                triangles.add(area2 >= 0 ? new Triangle(a, b, d) : new Triangle(a, d, b));
            }
        }
        // Neighbours are linked before the list is published, so the contiguity pass and hull
        // queries see them.
        linkTriangles(triangles);
        _triangles = triangles;
        _areTrianglesMade = !triangles.isEmpty();
        makeContigsFromTriangles();
    }

    /** Sets each side's adjacent triangle (-1 on the hull) from the shared edges. */
    private static void linkTriangles(List<Triangle> triangles)
    {
        // Maps each edge to the first triangle and side seen with it; the second triangle with
        // that edge pairs both and removes the entry, and sides never paired keep -1 on the hull.
        // Side s runs from vertex s to vertex s + 1.
        Map<Long, int[]> edges = new HashMap<>();
        for (int t = 0; t < triangles.size(); t++)
        {
            Triangle tri = triangles.get(t);
            for (int side = 0; side < 3; side++)
            {
                tri.setAdjacentTriangleIndex(side, -1);
                long key = edgeKey(tri.getVertexIndex(side), tri.getVertexIndex((side + 1) % 3));
                int[] other = edges.remove(key);
                if (other == null)
                {
                    edges.put(key, new int[]{t, side});
                }
                else
                {
                    tri.setAdjacentTriangleIndex(side, other[0]);
                    triangles.get(other[0]).setAdjacentTriangleIndex(other[1], t);
                }
            }
        }
    }

    private static long edgeKey(int a, int b)
    {
        // The smaller index goes to the high 32 bits, so (7, 3) and (3, 7) both give (3 << 32) |
        // 7.
        return ((long) Math.min(a, b) << 32) | Math.max(a, b);
    }

    /** Contiguities and triangle seeds of the points from the triangles' edges. */
    protected void makeContigsFromTriangles()
    {
        if (_tinPoints == null || _triangles == null)
        {
            return;
        }
        // Everything is cleared first so points left out of the mesh keep no old neighbours or
        // seed.
        for (ITINPoint p : _tinPoints)
        {
            p.contigClear();
            p.setTriangleSeedIndex(-1);
        }
        for (int t = 0; t < _triangles.size(); t++)
        {
            Triangle tri = _triangles.get(t);
            for (int v = 0; v < 3; v++)
            {
                int i = tri.getVertexIndex(v), j = tri.getVertexIndex((v + 1) % 3);
                // The seed is the first triangle, by index, that has the point as a vertex.
                if (_tinPoints.get(i).getTriangleSeedIndex() < 0)
                {
                    _tinPoints.get(i).setTriangleSeedIndex(t);
                }
                // A shared edge is seen from both of its triangles; the check adds it once.
                if (!TINPoint.isContiguous(_tinPoints, i, j))
                {
                    TINPoint.contigAdd(_tinPoints, i, j);
                }
            }
        }
        _areContigsMade = !_triangles.isEmpty();
    }

    @Override
    public boolean areTrianglesMade()
    {
        return _areTrianglesMade;
    }

    /** The contiguities come from the mesh, which is made if needed (again when points it joins were taken off). */
    @Override
    public void makeContigs(ICoordinateConversion llToProjConverter, AtomicBoolean abortFlag) throws Exception
    {
        // Also rebuilt when a triangle names a position past the end of the list: with 100 points
        // left and a triangle still naming point 120, the mesh is made again.
        if (!_areTrianglesMade || _triangles.stream().anyMatch(t -> Math.max(t.getVertexIndex(0),
                Math.max(t.getVertexIndex(1), t.getVertexIndex(2))) >= _tinPoints.size()))
        {
            triangulate(false, llToProjConverter, abortFlag);
        }
        else
        {
            makeContigsFromTriangles();
        }
    }

    @Override
    public boolean areContigsMade()
    {
        return _areContigsMade;
    }

    @Override
    public void computeMesh(ICoordinateConversion llToProjConverter, AtomicBoolean abortFlag) throws Exception
    {
        // An existing mesh is kept as it is, even if points moved since.
        if (!_areTrianglesMade)
        {
            triangulate(false, llToProjConverter, abortFlag);
        }
    }

    /**
     * Applies the transform to every point in the plane of the conversion (lat/lon where it is
     * null).
     */
    @Override
    public void applySpatialTransform(TinTransformer transformer, AffineTransform transform, boolean convertPointsAsNeeded,
            ICoordinateConversion projToLatLonConversion)
    {
        ICoordinateConversion conversion = projToLatLonConversion == null ? GeographicCC : projToLatLonConversion;
        Point2D.Double pt = new Point2D.Double();
        for (ITINPoint p : _tinPoints)
        {
            IXYPoint xy = p.getXY(conversion);
            pt.setLocation(xy.getX(), xy.getY());
            // The point serves as both source and destination, which AffineTransform allows.
            transform.transform(pt, pt);
            ILatLonPoint ll = conversion.XYToLL(pt.getX(), pt.getY());
            // The same conversion takes the point out to XY and back to lat/lon; the triangles and
            // _transformChain stay as they are.
            p.setLonLat(ll.getLon(), ll.getLat());
        }
        _modified = true;
        computeHullExtent(true, false);
    }

    @Override
    public void postTransactionExecute(TinTransformer transformer, EditTransaction transaction,
            TinEditor.TransactionExecutionType status)
    {
        // Only the flag and the extent are refreshed here; the mesh is left alone.
        _modified = true;
        computeHullExtent(true, false);
    }

    /** After an edit, a mesh that exists is made again over the edited points. */
    protected void checkGridRecompute(TinTransformer transformer, EditTransaction transaction,
            TinEditor.TransactionExecutionType status)
    {
        if (_areTrianglesMade)
        {
            try
            {
                // Rebuilt in the storage converter's plane, not a caller's.
                triangulate(false, getStorageConverter(), null);
            }
            catch (Exception e)
            {
                // Wrapped because this method declares no checked exceptions.
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void setModified(boolean modified)
    {
        _modified = modified;
    }

    public boolean getModified()
    {
        return _modified;
    }

    /** The chain of the spatial edits applied to the grid (live). */
    public List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> getEquivalentAffineTransformChain()
    {
        return _transformChain;
    }

    /**
     * The chain that undoes the spatial edits: the systems in reverse order, each with the inverses
     * of its transforms in reverse order.
     */
    public List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> getEquivalentInverseAffineTransformChain()
    {
        List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> inverse = new ArrayList<>(_transformChain.size());
        // A chain [(P, [T1, T2]), (Q, [T3])] gives [(Q, [T3⁻¹]), (P, [T2⁻¹, T1⁻¹])].
        for (int i = _transformChain.size() - 1; i >= 0; i--)
        {
            List<AffineTransform> transforms = _transformChain.get(i).getValue();
            List<AffineTransform> inverted = new ArrayList<>(transforms.size());
            for (int j = transforms.size() - 1; j >= 0; j--)
            {
                try
                {
                    inverted.add(transforms.get(j).createInverse());
                }
                catch (java.awt.geom.NoninvertibleTransformException e)
                {
                    // A transform that cannot be inverted, such as a scale of zero, stops the
                    // whole inversion.
                    throw new IllegalStateException("A spatial edit of the grid cannot be undone", e);
                }
            }
            inverse.add(new java.util.AbstractMap.SimpleEntry<>(_transformChain.get(i).getKey(), inverted));
        }
        return inverse;
    }

    /** Takes the chain of the editor's spatial edits as the grid's chain. */
    protected void reviseTransformChain(TinTransformer transformer)
    {
        // Any other transformer leaves the chain as it was.
        if (transformer instanceof TinEditor)
        {
            _transformChain.clear();
            _transformChain.addAll(((TinEditor) transformer).getResultantTransformChain(true));
        }
    }

    /** A CRC-64 over the points' positions, z values and statuses. */
    @Override
    public long getTinChecksum()
    {
        // Covers position, z and status in list order, so reordering points changes the result;
        // triangles and tags are not included, and reordering the POINTSTATUS constants would
        // change every checksum.
        long crc = 0;
        for (ITINPoint p : _tinPoints)
        {
            crc = Crc64.getCrc64(crc, p.getLon());
            crc = Crc64.getCrc64(crc, p.getLat());
            crc = Crc64.getCrc64(crc, p.getZ());
            crc = Crc64.getCrc64(crc, p.getPointStatus().ordinal());
        }
        return crc;
    }

    @Override
    public double getRelativizedEpsilonForTin(double desiredResolutionEpsilon)
    {
        // Scaled in the lat/lon plane.
        return getRelativizedEpsilonForTin(desiredResolutionEpsilon, GeographicCC);
    }

    /** The epsilon scaled by the larger side of the hull extent in the conversion's plane. */
    @Override
    public double getRelativizedEpsilonForTin(double desiredResolutionEpsilon, ICoordinateConversion conversion)
    {
        MinMaxBox box = getHullExtentXY(conversion == null ? GeographicCC : conversion);
        double size = Math.max(box.max().getX() - box.min().getX(), box.max().getY() - box.min().getY());
        // An extent of 2 by 0.5 with epsilon 1e-6 gives 2e-6; no points (an infinite box) or a
        // single point (size 0) give epsilon unscaled.
        return desiredResolutionEpsilon * (Double.isFinite(size) && size > 0 ? size : 1.0);
    }

    @Override
    public double getTriangleAreaExceedingZ(int triIndex, double zThreshold, ICoordinateConversion sourceCoordinates)
    {
        return _triangles.get(triIndex).getTriangleAreaExceedingZ(zThreshold, this, sourceCoordinates);
    }

    /** The indexes of the triangles that are degenerate or turned clockwise. */
    @Override
    public List<Integer> validateGrid(ICoordinateConversion llToProjConverter)
    {
        ICoordinateConversion conversion = llToProjConverter == null ? GeographicCC : llToProjConverter;
        List<Integer> bad = new ArrayList<>();
        for (int t = 0; t < _triangles.size(); t++)
        {
            IXYPoint a = _triangles.get(t).getVertex(0, this).getXY(conversion);
            IXYPoint b = _triangles.get(t).getVertex(1, this).getXY(conversion);
            IXYPoint c = _triangles.get(t).getVertex(2, this).getXY(conversion);
            // Compare in the plane the mesh was built in; triangulate stores each triangle
            // counter-clockwise in its own plane.
            if (Triangle.getArea(a, b, c) <= 0)
            {
                bad.add(t);
            }
        }
        return bad;
    }

    @Override
    public boolean validateGridQuickCheck(ICoordinateConversion llToProjConverter)
    {
        // Runs the full check over every triangle.
        return validateGrid(llToProjConverter).isEmpty();
    }

    @Override
    public double getExternalSlenderTriangleRatio()
    {
        return _externalSlenderTriangleRatio;
    }

    @Override
    public void setExternalSlenderTriangleRatio(double slenderTriangleRatio)
    {
        _externalSlenderTriangleRatio = slenderTriangleRatio;
    }

    @Override
    public double getExternalTriangleSizeRatio()
    {
        return _externalTriangleSizeRatio;
    }

    @Override
    public void setExternalTriangleSizeRatio(double externalTriangleSizeRatio)
    {
        _externalTriangleSizeRatio = externalTriangleSizeRatio;
    }

    /** The enclosing triangle of each point, -1 outside the mesh. */
    @Override
    public int[] getTriangleIndexesForPoints(List<ITINPoint> points, AtomicBoolean abortFlag) throws Exception
    {
        int[] result = new int[points.size()];
        for (int i = 0; i < result.length; i++)
        {
            if (abortFlag != null && abortFlag.get())
            {
                // Abort gives null rather than a partial array.
                return null;
            }
            // A linear scan of all triangles for every point.
            result[i] = getEnclosingTriangleIndex(points.get(i), 0.0);
        }
        return result;
    }

    /**
     * Puts the z value of each of the given points on the point of this grid named in pointsIn
     * (negative: none); points landing on the same grid point are combined by the action.
     */
    @Override
    public void projectTinPointsOntoThisGrid(List<ITINPoint> points, int[] pointsIn, COINCIDENTPOINTACTION action,
            ICoordinateConversion conversion, AtomicBoolean cancelFlag) throws Exception
    {
        Map<Integer, double[]> sums = new HashMap<>();
        for (int i = 0; i < pointsIn.length; i++)
        {
            if (cancelFlag != null && cancelFlag.get())
            {
                return;
            }
            double z = points.get(i).getZ();
            if (pointsIn[i] < 0 || Double.isNaN(z) || (action == COINCIDENTPOINTACTION.AverageButIgnoreZero && z == 0))
            {
                continue;
            }
            // Per target point: sum, count, minimum and maximum.
            double[] s = sums.computeIfAbsent(pointsIn[i], k -> new double[]{0, 0, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY});
            s[0] += z;
            s[1]++;
            s[2] = Math.min(s[2], z);
            s[3] = Math.max(s[3], z);
        }
        for (Map.Entry<Integer, double[]> e : sums.entrySet())
        {
            double[] s = e.getValue();
            double z;
            switch (action)
            {
                case Aggregate:
                    z = s[0];
                    break;
                case UseMin:
                    z = s[2];
                    break;
                case UseMax:
                    z = s[3];
                    break;
                // Average, AverageButIgnoreZero and any other action take the mean. Inputs 2, 4
                // and 0 on one point give 3 under AverageButIgnoreZero (the 0 skipped), 2 under
                // Average, 6 under Aggregate and 0 under UseMin.
                default:
                    z = s[0] / s[1];
                    break;
            }
            // Only points that received a value change; each is set Active.
            setTinPointZForPoint(e.getKey(), z, ITINPoint.POINTSTATUS.Active);
        }
        // Positions did not change, so only the z range is recomputed; a cancel returns before any
        // z value is written.
        computeHullExtent(true, true);
    }

    @Override
    public int getEnclosingTriangleIndex(ILatLonPoint point, double epsilon)
    {
        ICoordinateConversion conversion = getStorageConverter();
        for (int t = 0; t < _triangles.size(); t++)
        {
            // The first match wins, so a point on an edge shared by two triangles gets the lower
            // index.
            if (_triangles.get(t).isPointInTriangle(point, this, conversion, epsilon))
            {
                return t;
            }
        }
        return -1;
    }

    /** The indexes of the points inside (with inclusive, also on the border of) any polygon. */
    @Override
    public Set<Integer> getPointsInPolygon(Set<GeoreferencedPolygon<ILatLonPoint>> polygons, boolean inclusive) throws Exception
    {
        Set<Integer> result = new HashSet<>();
        for (GeoreferencedPolygon<ILatLonPoint> polygon : polygons)
        {
            Path2D.Double path = new Path2D.Double();
            for (int i = 0; i < polygon.size(); i++)
            {
                if (i == 0)
                {
                    path.moveTo(polygon.get(i).getLon(), polygon.get(i).getLat());
                }
                else
                {
                    path.lineTo(polygon.get(i).getLon(), polygon.get(i).getLat());
                }
            }
            path.closePath();
            for (int i = 0; i < _tinPoints.size(); i++)
            {
                ITINPoint p = _tinPoints.get(i);
                if (path.contains(p.getLon(), p.getLat())
                        || (inclusive && path.intersects(p.getLon() - 1e-9, p.getLat() - 1e-9, 2e-9, 2e-9)))
                {
                    result.add(i);
                }
            }
        }
        return result;
    }

    @Override
    public List<Triangle> getEdgeTriangles()
    {
        List<Triangle> result = new ArrayList<>();
        for (int t : getEdgeTriangleIndexes())
        {
            result.add(_triangles.get(t));
        }
        return result;
    }

    /** The triangles with a side on the hull. */
    @Override
    public List<Integer> getEdgeTriangleIndexes()
    {
        List<Integer> result = new ArrayList<>();
        for (int t = 0; t < _triangles.size(); t++)
        {
            for (int side = 0; side < 3; side++)
            {
                if (_triangles.get(t).getAdjacentTriangleIndex(side) < 0)
                {
                    result.add(t);
                    // Listed once even with more than one hull side.
                    break;
                }
            }
        }
        return result;
    }

    /** The points on the hull: the ends of the triangle sides that have no neighbour. */
    public List<Integer> getEdgeCellIndexes()
    {
        // Each hull vertex ends two hull sides; the linked set keeps it once, in first-seen order.
        Set<Integer> result = new java.util.LinkedHashSet<>();
        for (int t : getEdgeTriangleIndexes())
        {
            Triangle tri = _triangles.get(t);
            for (int side = 0; side < 3; side++)
            {
                if (tri.getAdjacentTriangleIndex(side) < 0)
                {
                    result.add(tri.getVertexIndex(side));
                    result.add(tri.getVertexIndex((side + 1) % 3));
                }
            }
        }
        return new ArrayList<>(result);
    }

    /**
     * A grid of every n-th point (n the square root of the count), tagged with its index here, for
     * a first coarse search; null below 32 points.
     */
    protected TinGridBase getSparseSearchGrid(int level, Set<Integer> tagsTempStackToAvoidInfinitLoop) throws Exception
    {
        if (_tinPoints.size() < 32)
        {
            return null;
        }
        // 100 points give step 10 and the points 0, 10, ..., 90; 1000 points give step 31 and 33
        // points, 0 to 992.
        int step = (int) Math.sqrt(_tinPoints.size());
        List<ITINPoint> sparsePoints = new ArrayList<>();
        for (int i = 0; i < _tinPoints.size(); i += step)
        {
            // Each chosen point is cloned and its tag set to its position here; the sparse grid
            // has no triangles or metadata.
            ITINPoint copy = _tinPoints.get(i).clone();
            copy.setTag(i);
            sparsePoints.add(copy);
        }
        TinGridBase sparse = new TinGridBase(sparsePoints);
        sparse._sparseGridLevel = level;
        return sparse;
    }

    protected void setSparseTinGrid(TinGridBase sparseGrid)
    {
        _sparseTinGrid = sparseGrid;
    }

    /**
     * The index of the point nearest to the given one in lat/lon, skipping those in avoid (and,
     * with activeOnly, those not active); searchStart is the first candidate. -1 when none is left.
     */
    public int getClosestPointOnTin(ILatLonPoint point, boolean activeOnly, int searchStart, Set<Integer> avoid)
    {
        return getClosestPointIndexOnTin(point, activeOnly, GeographicCC, avoid);
    }

    /** As getClosestPointOnTin, with distances in the plane of the conversion. */
    public int getClosestPointIndexOnTin(ILatLonPoint point, boolean activeOnly, ICoordinateConversion conversion, Set<Integer> avoid)
    {
        ICoordinateConversion c = conversion == null ? GeographicCC : conversion;
        IXYPoint target = point.getXY(c);
        int best = -1;
        double bestDist = Double.POSITIVE_INFINITY;
        for (int i = 0; i < _tinPoints.size(); i++)
        {
            ITINPoint p = _tinPoints.get(i);
            if ((avoid != null && avoid.contains(i)) || (activeOnly && p.getPointStatus() != ITINPoint.POINTSTATUS.Active))
            {
                continue;
            }
            IXYPoint xy = p.getXY(c);
            double d = Math.hypot(xy.getX() - target.getX(), xy.getY() - target.getY());
            if (d < bestDist)
            {
                bestDist = d;
                best = i;
            }
        }
        return best;
    }

    @Override
    public boolean isPointInBox(MinMaxBoxLL llBounds, int point)
    {
        return llBounds.contains(_tinPoints.get(point));
    }

        /** Copies of the points (position, status, type, tag; z when copyZ, else NaN). */
    protected List<ITINPoint> duplicatePointsForNewGrid(boolean copyZ, ICoordinateConversion llToProjConverter)
    {
        List<ITINPoint> points = new ArrayList<>(_tinPoints.size());
        for (ITINPoint p : _tinPoints)
        {
            // New TINPoint objects, so the new grid shares no point objects with this one;
            // contiguities and seeds are not copied.
            TINPoint copy = new TINPoint(p.getLon(), p.getLat(), copyZ ? p.getZ() : Double.NaN);
            copy.setPointStatus(p.getPointStatus());
            copy.setPointType(p.getPointType());
            copy.setTag(p.getTag());
            points.add(copy);
        }
        return points;
    }

    /**
     * Copies the points (z values only with copyZ) into a new TinGridBase; a given result keeps
     * the points its caller placed (TRNGrid's copy from metadata, or a lazy grid that takes none).
     * Metadata and units are copied, then the mesh is made when asked.
     */
    @Override
    public ITINGrid clone(ITINGrid result, int tag, boolean copyZ, boolean computeMesh, boolean beConservativeWrtMem,
            ICoordinateConversion llToProjConverter) throws Exception
    {
        if (result == null)
        {
            TinGridBase grid = new TinGridBase(duplicatePointsForNewGrid(copyZ, llToProjConverter));
            grid._externalSlenderTriangleRatio = _externalSlenderTriangleRatio;
            grid._externalTriangleSizeRatio = _externalTriangleSizeRatio;
            if (_areTrianglesMade)
            {
                List<Triangle> triangles = new ArrayList<>(_triangles.size());
                for (Triangle t : _triangles)
                {
                    Triangle c = new Triangle(t.getVertexIndex(0), t.getVertexIndex(1), t.getVertexIndex(2));
                    for (int side = 0; side < 3; side++)
                    {
                        c.setAdjacentTriangleIndex(side, t.getAdjacentTriangleIndex(side));
                    }
                    triangles.add(c);
                }
                // setTriangles also builds the new grid's contiguities from the copied triangles.
                grid.setTriangles(triangles);
            }
            result = grid;
        }
        if (result.getTINMetaData() == null && metaData != null)
        {
            // A result that already has metadata keeps its own.
            result.setTINMetaData(metaData.clone());
        }
        result.setGridZUnits(_gridZUnits);
        // An existing mesh in the result is not made again.
        if (computeMesh && !result.areTrianglesMade())
        {
            result.triangulate(beConservativeWrtMem, llToProjConverter, null);
        }
        // The result's extent and z range are made fresh before it is returned.
        result.computeHullExtent(true, false);
        return result;
    }
}
