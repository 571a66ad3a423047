/*
 * Computes how a closed lat/lon polygon overlaps a triangulated (TIN) surface or a regular grid of
 * cells, giving the covered area, an area-weighted average z and a complex-polygon flag, plus a
 * set of covered point or cell indices. The constructor checks that the ring is closed, then
 * projects every vertex once to build the XY and lat/lon extents used by the even-odd point test.
 * computePolygonTinUnion picks the triangle or the cell path from the type of the first polygon
 * point. Each path groups intersection points by the element holding them and classifies that
 * element's corners as inside or outside. It then clips every boundary element by walking its
 * edges between those points, and flood-fills whole elements inward from the boundary, feeding one
 * CentroidAccumulator. getPolygonGeometry separately computes and caches the geometry of the ring
 * itself.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINPoint.POINTSTATUS;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.primitives.GridCell;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.primitives.TriangleStatistics;
import hec.metvue.util.primitives.Util;
import hec.metvue.util.primitives.Util.LINECROSSING;

import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Per-call state lives in pointsWithinPolygon, which every union call adds to, so one instance
 * accumulates the covered indices of each grid it is combined with.
 */
public class PolygonGeometry {
    /**
     * For computePolygonTinUnion every element must be a PolygonIntersectionPoint subtype;
     * getPolygonGeometry and the extents only need plain ILatLonPoint values.
     */
    private final List<? extends ILatLonPoint> points; // must include all points length + 1
    /**
     * Projected copies of points, in the same order and of the same size, built by init so the
     * point-in-polygon test does not reconvert each vertex.
     */
    private final List<IXYPoint> xyPoints;
    private final ICoordinateConversion conversion;
    /**
     * Both extents are filled by init and returned as live objects by their getters.
     */
    private MinMaxBoxLL extentLL;
    private MinMaxBox extentXY;
    /**
     * Cache for getPolygonGeometry; it stays null until the first call.
     */
    private PolygonGeometryData polygonGeometry = null;
    /**
     * Read only by the fill methods for screen projection; the two-argument constructor leaves it
     * null, so those methods need the four-argument one.
     */
    private IMapPanel mapPanel = null;
    private static final int ZERO_INDEX = 0;
    /**
     * Indices collected during union computations; nothing here clears it, so successive calls on
     * one instance add to the same set.
     */
    private Set<Integer> pointsWithinPolygon = new HashSet<>();
    /**
     * When true, classifyBoundingPoints lets each intersection point add its own associated
     * indices instead of adding inside triangle vertices.
     */
    private final boolean useAssociatedPoints;

    /**
     * Shorthand with no associated-point collection and no map panel.
     */
    public PolygonGeometry(List<? extends ILatLonPoint> points, ICoordinateConversion conversion) throws Exception {
        this(points, conversion, false, null);
    }

    /**
     * Rejects an open ring before projecting anything: the first and last points must match
     * exactly in both lon and lat, compared with plain != on doubles, so 10.0 against 10.0000001
     * fails. An empty list makes the first get throw IndexOutOfBoundsException.
     */
    public PolygonGeometry(List<? extends ILatLonPoint> points, ICoordinateConversion conversion, boolean useAssociatedPoints, IMapPanel mapPanel) throws Exception {
        this.points = points;
        this.conversion = conversion;
        xyPoints = new ArrayList<>(this.points.size());
        this.mapPanel = mapPanel;
        this.useAssociatedPoints = useAssociatedPoints;
        try {
            ILatLonPoint pointOne = this.points.get(ZERO_INDEX);
            ILatLonPoint pointTwo = this.points.get(this.points.size() - 1);
            if (pointOne.getLon() != pointTwo.getLon() || pointOne.getLat() != pointTwo.getLat()) {
                throw new Exception("Polygon passed to the PolygonGeometry class must be closed.");
            }
        } catch (Exception e) {
            throw e;
        }
        // init runs only after the closure check, so any instance the constructor returns has its
        // extents and xyPoints.
        try {
            this.init();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Lazily computes the polygon's own geometry on first use and returns the same cached object
     * afterwards; no grid is involved.
     */
    public PolygonGeometryData getPolygonGeometry() {
        if (polygonGeometry == null) {
            computePolygonGeometry();
        }
        return polygonGeometry;
    }

    /**
     * Projects each point once and widens both bounding boxes in the same pass. The constructor
     * calls it; the extents are replaced but xyPoints is appended to, so a further call adds a
     * second set of projected points after the first.
     */
    public void init() {
        extentLL = new MinMaxBoxLL();
        extentXY = new MinMaxBox();
        for (ILatLonPoint point : points) {
            IXYPoint pp = point.getXY(conversion);
            xyPoints.add(pp); // to avoid many repetitive conversion calculations
            // X/Y bounds come from the projected point and lon/lat bounds from the raw point, so
            // the two boxes describe the same ring in both systems.
            if (pp.getX() < extentXY.min().getX()) {
                extentXY.min().setX(pp.getX());
            }
            if (pp.getY() < extentXY.min().getY()) {
                extentXY.min().setY(pp.getY());
            }
            if (pp.getX() > extentXY.max().getX()) {
                extentXY.max().setX(pp.getX());
            }
            if (pp.getY() > extentXY.max().getY()) {
                extentXY.max().setY(pp.getY());
            }

            if (point.getLon() < extentLL.min().getLon()) {
                extentLL.min().setLon(point.getLon());
            }
            if (point.getLat() < extentLL.min().getLat()) {
                extentLL.min().setLat(point.getLat());
            }
            if (point.getLon() > extentLL.max().getLon()) {
                extentLL.max().setLon(point.getLon());
            }
            if (point.getLat() > extentLL.max().getLat()) {
                extentLL.max().setLat(point.getLat());
            }
        }
    }

    public MinMaxBoxLL getPolygonExtentLL() {
        return extentLL;
    }

    public MinMaxBox getPolygonExtentXY() {
        return extentXY;
    }

    /**
     * Even-odd test that first rejects points outside the projected bounding box. It then counts
     * ring edges, as consecutive xyPoints pairs, for which Util.isPointUnderLine is true; the
     * closing edge is included because the ring repeats its first point. For a five-point closed
     * square, edges 0-1 to 3-4 are checked; a count of 1 or 3 returns true, and 0 or 2 returns
     * false.
     */
    @Deprecated
    public boolean isPointInPolygon(ILatLonPoint point) {
        IXYPoint pointXY = point.getXY(conversion);
        if (pointXY.getX() < extentXY.min().getX() || pointXY.getX() > extentXY.max().getX()
                || pointXY.getY() < extentXY.min().getY() || pointXY.getY() > extentXY.max().getY()) {
            return false;
        } else {
            int c = 0;
            for (int i = 1; i < xyPoints.size(); i++) {
                IXYPoint p1 = xyPoints.get(i - 1);
                IXYPoint p2 = xyPoints.get(i);
                if (Util.isPointUnderLine(p1, p2, pointXY)) {
                    c++;
                }
            }
            return (c % 2) == 1;
        }
    }

    /**
     * Validates point2XYMap against the grid, then dispatches on the type of the first polygon
     * point. disablePolygonGeometryComputation skips all area and z work but still fills
     * pointsWithinPolygon.
     */
    public PolygonGeometryData computePolygonTinUnion(ITINGrid grid, Map<Integer, IXYPoint> point2XYMap, boolean disablePolygonGeometryComputation) throws Exception {
        try {
            // Spot-checks the cache: the break fires once cnt was already 4, so at most four
            // entries are compared with freshly converted TIN points. One mismatch, or any
            // exception such as a missing key, drops the whole map, and later geometry calls run
            // without it.
            if (point2XYMap != null) { // quick check of point2XYMap
                int cnt = 0;
                for (Map.Entry<Integer, IXYPoint> entry : point2XYMap.entrySet()) {
                    if (cnt++ > 3) {
                        break;
                    }
                    if (!grid.getTinPoints().get(entry.getKey()).getXY(conversion).isPointEqual(entry.getValue())) {
                        point2XYMap = null;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            point2XYMap = null;
        }
        try {
            // Only the first point's type is inspected here; markBoundaryPoints later casts every
            // point to PolygonIntersectionPoint.
            if (points.get(0) instanceof PolygonTriangleIntersectionPoint) {
                return tinUnion(grid, point2XYMap, disablePolygonGeometryComputation);
            }
        } catch (Exception e) {
            throw e;
        }
        try {
            if (points.get(0) instanceof PolygonGridIntersectionPoint) {
                // The cell path needs the grid as an ITRNGrid; a grid of another type fails the
                // cast with ClassCastException.
                return gridUnion((ITRNGrid) grid, point2XYMap, disablePolygonGeometryComputation);
            }
        } catch (Exception e) {
            throw e;
        }
        // Reached when the first point is neither intersection type.
        throw new Exception("The polygon points used by PolygonGeometry::computePolygonTinUnion() MUST be of type PolygonTriangleIntersectionPoint or PolygonGridIntersectionPoint" +
                " even though the class accepts base class arrays for some" +
                " computations such as area and centroid.");
    }

    /**
     * Triangle path, whose phases must run in this order. Boundary triangles are grouped and their
     * vertices classified before they are clipped. The flood fill in accumulateTriangles runs last
     * because it erases the per-triangle point lists and relies on the inside flags gathered
     * earlier.
     */
    private PolygonGeometryData tinUnion(ITINGrid grid, Map<Integer, IXYPoint> point2XYMap, boolean disablePolygonGeometryComputation) {
        // Capacity guess of n squared over 96; for n = 100 that is 10000/6/16 = 104. n*n overflows
        // int above about 46340 points, so a negative result is clamped to 0, which HashMap
        // accepts, while a negative capacity would throw IllegalArgumentException.
        int approxCnt = points.size() * points.size() / 6 / 16;
        approxCnt = approxCnt < 0 ? 0 : approxCnt;
        Map<Integer, List<PolygonIntersectionPoint>> triangle2IntersectionPoints = new HashMap<>(approxCnt);
        // Vertex index to inside/outside flag, written once per vertex by classifyBoundingPoints.
        Map<Integer, Boolean> point2fromInside = new HashMap<>(approxCnt / 2);
        CentroidAccumulator centroidAccumulator = new CentroidAccumulator(this, null);
        markBoundaryPoints(grid, point2fromInside, triangle2IntersectionPoints, disablePolygonGeometryComputation);
        if (!disablePolygonGeometryComputation) {
            accumulateTrianglePolygons(triangle2IntersectionPoints, grid, point2fromInside, point2XYMap, centroidAccumulator);
        }
        // Covers a polygon that no triangle contains a point of; only then can it still enclose
        // the TIN, which seedFirstTriangle detects and seeds.
        seedFirstTriangle(triangle2IntersectionPoints, grid, point2fromInside, point2XYMap, centroidAccumulator, disablePolygonGeometryComputation);
        accumulateTriangles(triangle2IntersectionPoints, grid, point2fromInside, point2XYMap, centroidAccumulator, disablePolygonGeometryComputation);
        PolygonGeometryData pg = new PolygonGeometryData();
        // The accumulator holds the sums of avgZ times area and of area gathered through
        // addCentroid and addArea; centroidOf turns them into the reported z, and closed reports
        // whether any clipped piece was flagged complex.
        pg.setAvgZ(CentroidAccumulator.centroidOf(centroidAccumulator));
        pg.setArea(centroidAccumulator.area);
        pg.setComplexPolygonDetected(centroidAccumulator.closed);
        return pg;
    }

    /**
     * Flood fill over triangles lying wholly inside the polygon. The map's key set doubles as the
     * visited set: boundary triangles are already keys, and each filled triangle is added with a
     * null value. The fill therefore stops at the boundary and never processes a triangle twice.
     */
    private void accumulateTriangles(Map<Integer, List<PolygonIntersectionPoint>> triangle2IntersectionPoints, ITINGrid grid, Map<Integer, Boolean> point2fromInside, Map<Integer, IXYPoint> point2XYMap, CentroidAccumulator centroidAccumulator, boolean disablePolygonGeometryComputation) {
        // The intersection lists are no longer needed; from here only the keys matter.
        for (Map.Entry<Integer, List<PolygonIntersectionPoint>> entry : triangle2IntersectionPoints.entrySet()) {
            entry.setValue(null);
        }
        Integer[] triangleIndexArray = triangle2IntersectionPoints.keySet().toArray(new Integer[0]); // triangles that contain polygon boundary
        // add appends and remove takes from the head, so triangles are visited first-in first-out.
        ArrayDeque<Integer> triangleStack = new ArrayDeque<>(triangleIndexArray.length / 3); // initialize stack
        boolean fullyInside;
        for (Integer triangleIndex : triangleIndexArray) {
            Triangle t = grid.getTriangles().get(triangleIndex);
            // Side s joins vertices s and (s+1)%3, and the fill crosses it only when both are
            // classified inside. With vertices 4 and 9 both true, the neighbour across side s is
            // queued; an unclassified vertex counts as not inside.
            for (int s = 0; s < 3; s++) {
                fullyInside = point2fromInside.containsKey(t.getVertexIndex(s))
                        && point2fromInside.get(t.getVertexIndex(s))
                        && point2fromInside.containsKey(t.getVertexIndex((s + 1) % 3))
                        && point2fromInside.get(t.getVertexIndex((s + 1) % 3));
                if (fullyInside) {
                    int adjTriangleIndex = t.getAdjacentTriangleIndex(s);
                    // A negative index means there is no neighbour on that side.
                    if ((adjTriangleIndex >= 0) && !triangle2IntersectionPoints.containsKey(adjTriangleIndex)) {
                        triangleStack.add(adjTriangleIndex);
                    }
                }
            }
            TriangleStatistics statistics = null;
            while (!triangleStack.isEmpty()) { // triangles not containing polygon boundary
                Integer adjTriangleIndex = triangleStack.remove();
                // A triangle can be queued more than once before it is processed; the key check
                // skips the repeats.
                if (triangle2IntersectionPoints.containsKey(adjTriangleIndex)) continue;
                triangle2IntersectionPoints.put(adjTriangleIndex, null); // null indicates no polygon boundaries inside triangle
                Triangle tempTriangle = grid.getTriangles().get(adjTriangleIndex);
                // All three vertices of a wholly inside triangle are recorded as inside points.
                pointsWithinPolygon.add(tempTriangle.getVertexIndex(0));
                pointsWithinPolygon.add(tempTriangle.getVertexIndex(1));
                pointsWithinPolygon.add(tempTriangle.getVertexIndex(2));
                if (!disablePolygonGeometryComputation) {
                    // The previous statistics object is passed back in on each step; with geometry
                    // disabled only the point set grows.
                    statistics = tempTriangle.getTriangleGeometry(grid, conversion, statistics, point2XYMap);
                    addStatistics(statistics, centroidAccumulator);
                }
                // Interior triangles queue every neighbour without checking vertices; the fill is
                // bounded only by the triangles already in the map.
                for (int s = 0; s < 3; s++) {
                    int adjtempTriangleIndex = tempTriangle.getAdjacentTriangleIndex(s);
                    if ((adjtempTriangleIndex >= 0) && !triangle2IntersectionPoints.containsKey(adjtempTriangleIndex)) {
                        triangleStack.add(adjtempTriangleIndex);
                    }
                }
            }
        }
    }

    /**
     * Adds one whole element's z times area and its area. An element with NaN average z is left
     * out of both sums, so it changes neither the area nor the mean; avgZ 10 with area 2 adds 20
     * and 2.
     */
    private void addStatistics(TriangleStatistics statistics, CentroidAccumulator centroidAccumulator) {
        if (!Double.isNaN(statistics.getAvgZ())) {
            CentroidAccumulator.addCentroid(centroidAccumulator, statistics.getAvgZ() * statistics.getArea());
            CentroidAccumulator.addArea(centroidAccumulator, statistics.getArea());
        }
    }

    /**
     * Runs only when no polygon point fell in any triangle and the TIN has triangles. The polygon
     * then either misses the TIN or encloses it, and testing vertex 0 of triangle 0 decides which.
     */
    private void seedFirstTriangle(Map<Integer, List<PolygonIntersectionPoint>> triangle2IntersectionPoints, ITINGrid grid, Map<Integer, Boolean> point2fromInside, Map<Integer, IXYPoint> point2XYMap, CentroidAccumulator centroidAccumulator, boolean disablePolygonGeometryComputation) {
        if (triangle2IntersectionPoints.isEmpty() && !grid.getTriangles().isEmpty()) {
            Triangle tempTriangle = grid.getTriangles().get(0);
            if (isPointInPolygon(tempTriangle.getVertex(0, grid))) {
                // The polygon encloses the TIN, so every index from 0 to numpnt-1 is marked, even
                // with geometry disabled.
                for (int i = 0; i < grid.getTINMetaData().getNumpnt(); i++) {
                    pointsWithinPolygon.add(i);
                }
                // polygon fills the entire TIN
                if (!disablePolygonGeometryComputation) {
                    // Triangle 0 becomes the only seed, with all its vertices inside, so
                    // accumulateTriangles spreads from it across the connected triangles.
                    triangle2IntersectionPoints.put(0, null);
                    point2fromInside.put(tempTriangle.getVertexIndex(0), true);
                    point2fromInside.put(tempTriangle.getVertexIndex(1), true);
                    point2fromInside.put(tempTriangle.getVertexIndex(2), true);
                    TriangleStatistics statistics = tempTriangle.getTriangleGeometry(grid, conversion, null, point2XYMap);
                    addStatistics(statistics, centroidAccumulator);
                }
            }
        }
    }

    /**
     * Clips each boundary triangle to the polygon and adds the piece's area and z. A triangle that
     * throws is tried once more; the first attempt may have rotated its list, so the retry can
     * start from another point. If both attempts throw, the triangle adds nothing.
     */
    private void accumulateTrianglePolygons(Map<Integer, List<PolygonIntersectionPoint>> triangle2IntersectionPoints, ITINGrid grid, Map<Integer, Boolean> point2fromInside, Map<Integer, IXYPoint> point2XYMap, CentroidAccumulator centroidAccumulator) {
        // Handed to the clipping code and cleared before each triangle, so nothing carries over
        // between triangles.
        Map<ILatLonPoint, Object> nodeTraverse = new HashMap<>();
        for (Integer triangleIndex : triangle2IntersectionPoints.keySet()) {
            try {
                List<PolygonIntersectionPoint> boundaryPoints = triangle2IntersectionPoints.get(triangleIndex);
                nodeTraverse.clear();
                // Self-intersection is judged on the list before clipping, which may reorder it.
                boolean isComplexPolygon = isSelfIntersecting(boundaryPoints);
                PolygonGeometryData pp = accumulateTriangle(grid.getTriangles().get(triangleIndex), boundaryPoints, point2fromInside, nodeTraverse, grid, point2XYMap);
                try {
                    if (isComplexPolygon) {
                        pp.setComplexPolygonDetected(true);
                    }
                } catch (Exception e) {
                    throw new Exception(e);
                }
                addPolygonStatistics(pp, centroidAccumulator);
            } catch (Exception e) {
                try {
                    List<PolygonIntersectionPoint> boundaryPoints = triangle2IntersectionPoints.get(triangleIndex);
                    boolean isComplexPolygon = isSelfIntersecting(boundaryPoints);
                    nodeTraverse.clear();
                    PolygonGeometryData pp = accumulateTriangle(grid.getTriangles().get(triangleIndex), boundaryPoints, point2fromInside, nodeTraverse, grid, point2XYMap);
                    try {
                        if (isComplexPolygon) {
                            pp.setComplexPolygonDetected(true);
                        }
                    } catch (Exception ee) {
                        throw new Exception(ee);
                    }
                    addPolygonStatistics(pp, centroidAccumulator);
                } catch (Exception ee) {
                    int zz = 10;
                }
            }
        }
    }

    /**
     * Same as addStatistics for a clipped piece, and it also marks the accumulator when the piece
     * reports a complex polygon; the mark becomes complexPolygonDetected of the union.
     */
    private void addPolygonStatistics(PolygonGeometryData pp, CentroidAccumulator centroidAccumulator) {
        if (!Double.isNaN(pp.getAvgZ())) {
            CentroidAccumulator.addCentroid(centroidAccumulator, pp.getAvgZ() * pp.getArea());
            CentroidAccumulator.addArea(centroidAccumulator, pp.getArea());
        }
        if (pp.getComplexPolygonDetected() != null) {
            if (pp.getComplexPolygonDetected() == Boolean.TRUE) {
                CentroidAccumulator.markClosed(centroidAccumulator);
            }
        }
    }

    /**
     * Cell counterpart of tinUnion with the same phase order. One GridCell object is repositioned
     * with setGridCell for each cell instead of allocating one per cell.
     */
    private PolygonGeometryData gridUnion(ITRNGrid grid, Map<Integer, IXYPoint> point2XYMap, boolean disablePolygonGeometryComputation) {
        // Divides before multiplying, so fewer than 96 points give 0; for n = 200, 200/6 = 33,
        // 33/16 = 2, and 2 times 200 = 400. The clamp guards an overflowing product, since HashMap
        // rejects a negative capacity.
        int approxCnt = points.size() / 6 / 16 * points.size();
        approxCnt = approxCnt < 0 ? 0 : approxCnt;
        Map<Integer, List<PolygonIntersectionPoint>> gridCell2IntersectionPoints = new HashMap<>(approxCnt);
        Map<Integer, Boolean> point2fromInside = new HashMap<>(approxCnt * 2);
        CentroidAccumulator centroidAccumulator = new CentroidAccumulator(this, null);
        GridCell gridCell = new GridCell();
        markBoundaryPoints(grid, point2fromInside, gridCell2IntersectionPoints, disablePolygonGeometryComputation);
        if (!disablePolygonGeometryComputation) {
            accumulateCellPolygons(gridCell2IntersectionPoints, gridCell, grid, point2fromInside, point2XYMap, centroidAccumulator);
        }
        seedFirstCell(gridCell2IntersectionPoints, grid, gridCell, point2fromInside, centroidAccumulator, disablePolygonGeometryComputation);
        accumulateCells(gridCell2IntersectionPoints, gridCell, grid, point2fromInside, centroidAccumulator, disablePolygonGeometryComputation);
        PolygonGeometryData pg = new PolygonGeometryData();
        pg.setAvgZ(CentroidAccumulator.centroidOf(centroidAccumulator));
        pg.setArea(centroidAccumulator.area);
        pg.setComplexPolygonDetected(centroidAccumulator.closed);
        return pg;
    }

    /**
     * Returns the live set itself; later union calls on this instance keep adding to it.
     */
    public Set<Integer> getPointsWithinPolygon() {
        return pointsWithinPolygon;
    }

    /**
     * Flood fill over grid cells, mirroring accumulateTriangles with four sides. Corner flags are
     * looked up through cornerIndex, so the fill only starts if point2fromInside is keyed in that
     * corner numbering.
     */
    private void accumulateCells(Map<Integer, List<PolygonIntersectionPoint>> gridCell2IntersectionPoints, GridCell gridCell, ITRNGrid grid, Map<Integer, Boolean> point2fromInside, CentroidAccumulator centroidAccumulator, boolean disableGeometryComp) {
        for (Map.Entry<Integer, List<PolygonIntersectionPoint>> entry : gridCell2IntersectionPoints.entrySet()) {
            entry.setValue(null);
        }
        Integer[] cellIndexArray = gridCell2IntersectionPoints.keySet().toArray(new Integer[0]); // grid cells that contain polygon boundary
        ArrayDeque<Integer> cellStack = new ArrayDeque<>(cellIndexArray.length / 3); // initialize stack
        boolean fullyInside;
        for (Integer cellIndex : cellIndexArray) {
            // Repositions the shared GridCell so getAdjacentGridCellIndex answers for this cell.
            gridCell.setGridCell(cellIndex, grid);
            // Side s runs from corner s to corner (s+1)%4 in the 0-1-2-3 order drawn in
            // cornerIndex, and both corners must be inside to cross it.
            for (int s = 0; s < 4; s++) {
                int index1 = cornerIndex(cellIndex, s, grid);
                int index2 = cornerIndex(cellIndex, (s + 1) % 4, grid);
                fullyInside = point2fromInside.containsKey(index1) && point2fromInside.get(index1)
                        && point2fromInside.containsKey(index2) && point2fromInside.get(index2);
                if (fullyInside) {
                    int adjCellIndex = gridCell.getAdjacentGridCellIndex(s);
                    if ((adjCellIndex >= 0) && !gridCell2IntersectionPoints.containsKey(adjCellIndex)) {
                        cellStack.add(adjCellIndex);
                    }
                }
            }
            TriangleStatistics statistics = null;
            while (!cellStack.isEmpty()) { // grid cells not containing polygon boundary
                Integer adjCellIndex = cellStack.remove();
                // Skips cells that were queued more than once.
                if (gridCell2IntersectionPoints.containsKey(adjCellIndex)) continue;
                gridCell2IntersectionPoints.put(adjCellIndex, null); // null indicates no polygon boundaries inside cell
                gridCell.setGridCell(adjCellIndex, grid);
                // Records the cell's own index rather than its corners.
                pointsWithinPolygon.add(gridCell.getGridCellIndex());
                if (!disableGeometryComp) {
                    // The previous statistics object is passed back in, as in the triangle fill.
                    statistics = gridCell.getGridCellGeometry(conversion, statistics);
                    addStatistics(statistics, centroidAccumulator);
                }
                for (int s = 0; s < 4; s++) {
                    int adjAdjCellIndex = gridCell.getAdjacentGridCellIndex(s);
                    if ((adjAdjCellIndex >= 0) && !gridCell2IntersectionPoints.containsKey(adjAdjCellIndex)) {
                        cellStack.add(adjAdjCellIndex);
                    }
                }
            }
        }
    }

    /**
     * Clips each boundary cell, always starting with forward traversal, and adds the result. As
     * with triangles, a throwing cell gets one more attempt and is otherwise left out.
     */
    private void accumulateCellPolygons(Map<Integer, List<PolygonIntersectionPoint>> gridCell2IntersectionPoints, GridCell gridCell, ITRNGrid grid, Map<Integer, Boolean> point2fromInside, Map<Integer, IXYPoint> point2XYMap, CentroidAccumulator centroidAccumulator) {
        Map<ILatLonPoint, Object> nodeTraverse = new HashMap<>();
        for (Integer cellIndex : gridCell2IntersectionPoints.keySet()) {
            try {
                List<PolygonIntersectionPoint> boundaryPoints = gridCell2IntersectionPoints.get(cellIndex);
                // setGridCell must come before accumulateCell, which reads corners and geometry
                // from the shared GridCell.
                gridCell.setGridCell(cellIndex, grid);
                nodeTraverse.clear();
                boolean isComplexPolygon = isSelfIntersecting(boundaryPoints);
                PolygonGeometryData pp = accumulateCell(gridCell, boundaryPoints, true, point2fromInside, nodeTraverse, grid, point2XYMap);
                try {
                    if (isComplexPolygon) {
                        pp.setComplexPolygonDetected(true);
                    }
                } catch (Exception e) {
                    throw new Exception(e);
                }
                addPolygonStatistics(pp, centroidAccumulator);
            } catch (Exception e) {
                try {
                    List<PolygonIntersectionPoint> boundaryPoints = gridCell2IntersectionPoints.get(cellIndex);
                    gridCell.setGridCell(cellIndex, grid);
                    nodeTraverse.clear();
                    boolean isComplexPolygon = isSelfIntersecting(boundaryPoints);
                    PolygonGeometryData pp = accumulateCell(gridCell, boundaryPoints, true, point2fromInside, nodeTraverse, grid, point2XYMap);
                    try {
                        if (isComplexPolygon) {
                            pp.setComplexPolygonDetected(true);
                        }
                    } catch (Exception ee) {
                        throw new Exception(ee);
                    }
                    addPolygonStatistics(pp, centroidAccumulator);
                } catch (Exception ee) {
                    int zz = 10;
                }
            }
        }
    }

    /**
     * The whole-grid case applies only if no polygon point lies in any cell and both corners of
     * the grid's hull extent test inside the polygon.
     */
    private void seedFirstCell(Map<Integer, List<PolygonIntersectionPoint>> gridCell2IntersectionPoints, ITRNGrid grid, GridCell gridCell, Map<Integer, Boolean> point2fromInside, CentroidAccumulator centroidAccumulator, boolean disablePolygonGeometryComputation) {
        MinMaxBoxLL hullExtent = grid.getHullExtentLL();
        if (gridCell2IntersectionPoints.isEmpty() && isPointInPolygon(hullExtent.min()) && isPointInPolygon(hullExtent.max())) {
            // All numpnt indices are marked whenever that test passes, even with geometry
            // disabled.
            for (int i = 0; i < grid.getTINMetaData().getNumpnt(); i++) {
                pointsWithinPolygon.add(i);
            }
            // polygon fills the entire grid extent
            if (!disablePolygonGeometryComputation) {
                // polygon fills the entire grid
                if (!grid.getTinPoints().isEmpty() && isPointInPolygon(grid.getTinPoints().get(0))) {
                    // Cell 0 is seeded as wholly inside, with its four corner flags set true, so
                    // accumulateCells can spread from it; this also requires the first TIN point
                    // to test inside.
                    gridCell.setGridCell(0, grid);
                    gridCell2IntersectionPoints.put(0, null);
                    cornerIndex(0, 0, grid);
                    point2fromInside.put(cornerIndex(0, 0, grid), true);
                    point2fromInside.put(cornerIndex(0, 1, grid), true);
                    point2fromInside.put(cornerIndex(0, 2, grid), true);
                    point2fromInside.put(cornerIndex(0, 3, grid), true);
                    TriangleStatistics statistics = gridCell.getGridCellGeometry(conversion, null);
                    addStatistics(statistics, centroidAccumulator);
                }
            }
        }
    }

    /**
     * Fills point2fromInside and the per-element lists from the polygon points. Every point is
     * cast to PolygonIntersectionPoint, so a plain ILatLonPoint here throws ClassCastException.
     * Points with a negative bounding object lie in no element and are skipped. The index array
     * from the previous call is passed back to getPointsForBoundingObject.
     */
    private void markBoundaryPoints(ITINGrid grid, Map<Integer, Boolean> point2fromInside, Map<Integer, List<PolygonIntersectionPoint>> triangle2IntersectionPoints, boolean disableTriangleGeometryComputation) {
        int[] pointIndices = null;
        for (int i = 0; i < points.size(); i++) {
            PolygonIntersectionPoint point = (PolygonIntersectionPoint) points.get(i);
            if (point.getBoundingObject() >= 0) {
                pointIndices = point.getPointsForBoundingObject(grid, pointIndices);
                classifyBoundingPoints(pointIndices, point2fromInside, point, grid);
                addToBoundingObject(triangle2IntersectionPoints, point);
            }
        }
    }

    /**
     * Classifies each element vertex the first time it is met, using the polygon test on that
     * vertex's coordinates; later points of the same element reuse the stored flag, so each vertex
     * is tested once per run. The j-th index pairs with the j-th coordinates from
     * getVertexCoordinates.
     */
    private void classifyBoundingPoints(int[] pointIndices, Map<Integer, Boolean> point2fromInside, PolygonIntersectionPoint point, ITINGrid grid) {
        boolean isInsideGeom;
        for (int j = 0; j < pointIndices.length; j++) {
            Integer pointIndex = pointIndices[j];
            if (!containsIndex(point2fromInside, pointIndex)) {
                isInsideGeom = isPointInPolygon(point.getVertexCoordinates(grid, j));
                point2fromInside.put(pointIndex, isInsideGeom);
                // With useAssociatedPoints, the intersection point adds its own indices once per
                // newly classified vertex. Otherwise only inside vertices of triangle points are
                // recorded, and cell points add nothing here.
                if (useAssociatedPoints) {
                    point.addAssociatedPoints(grid, pointsWithinPolygon);
                } else if (isInsideGeom && point instanceof PolygonTriangleIntersectionPoint) {
                    pointsWithinPolygon.add(pointIndex);
                }
            }
        }
    }

    /**
     * The int key is boxed to Integer for the lookup.
     */
    private static boolean containsIndex(Map<Integer, Boolean> point2fromInside, int key) {
        return point2fromInside.containsKey(key);
    }

    /**
     * Points arrive in ring order, so each element's list keeps the order along the polygon; the
     * clipping code pairs entry a with entry (a+1) modulo the size as consecutive polygon points.
     */
    private void addToBoundingObject(Map<Integer, List<PolygonIntersectionPoint>> triangle2IntersectionPoints, PolygonIntersectionPoint point) {
        if (!triangle2IntersectionPoints.containsKey(point.getBoundingObject())) {
            triangle2IntersectionPoints.put(point.getBoundingObject(), new ArrayList<>());
        }
        triangle2IntersectionPoints.get(point.getBoundingObject()).add(point);
    }

    /**
     * Maps a cell and one of its corners to an index in a row-major corner lattice one column
     * wider than the grid. With 4 columns, the cell at column 2, row 1, corner 2 moves to (3, 2),
     * giving 2 times 5 plus 3 = 13. Corner 0 keeps the cell's own column and row.
     */
    private int cornerIndex(int cellIndex, int corner, ITRNGrid grid) {
        //  0 - 1
        //  |   |
        //  3 - 2
        Point p = grid.idxToColRow(cellIndex, null);
        switch (corner) {
            case 1:
                p.x++;
                break;
            case 2:
                p.x++;
                p.y++;
                break;
            case 3:
                p.y++;
                break;
        }
        return p.y * (grid.getNumberOfColumns() + 1) + p.x;
    }

    /**
     * Paints one triangle on the map panel. Vertices are projected through the panel's converter
     * and scale, and the ring is closed by repeating the first vertex; a non-null mapPanel is
     * required.
     */
    private void fillTriangle(Graphics2D g2d, Triangle triangle, ITINGrid grid) {
        int[] xPoints = new int[4];  // triangle closed
        int[] yPoints = new int[4];  // triangle closed
        for (int i = 0; i < 3; i++) {
            ILatLonPoint point = triangle.getVertex(i, grid);
            IXYPoint pointXY = point.getXY(mapPanel.getCoordinateConverter());
            xPoints[i] = mapPanel.getMapScale().e2x(pointXY.getX());
            yPoints[i] = mapPanel.getMapScale().n2y(pointXY.getY());
        }
        xPoints[3] = xPoints[0];  // triangle closed
        yPoints[3] = yPoints[0];  // triangle closed
        g2d.fillPolygon(xPoints, yPoints, 4);  // triangle closed
    }

    /**
     * Paints one cell the same way from its four corners from getGridCellCorners, with a fifth
     * entry repeating the first corner; a non-null mapPanel is required.
     */
    private void fillCell(Graphics2D g2d, GridCell gridCell, ITINGrid grid) {
        int[] xPoints = new int[5];  // grid cell closed
        int[] yPoints = new int[5];  // grid cell closed
        ILatLonPoint[] corners = gridCell.getGridCellCorners();
        for (int i = 0; i < 4; i++) {
            ILatLonPoint currentPoint = corners[i];
            IXYPoint pointXY = currentPoint.getXY(mapPanel.getCoordinateConverter());
            xPoints[i] = mapPanel.getMapScale().e2x(pointXY.getX());
            yPoints[i] = mapPanel.getMapScale().n2y(pointXY.getY());
        }
        xPoints[4] = xPoints[0];  // grid cell closed
        yPoints[4] = yPoints[0];  // grid cell closed
        g2d.fillPolygon(xPoints, yPoints, 5);  // grid cell closed
    }

    /**
     * Starts clipping in phase 0, forward first; accumulateTriangleSegments may call itself once
     * in phase 1.
     */
    private PolygonGeometryData accumulateTriangle(Triangle triangle, List<PolygonIntersectionPoint> intersectionPoints, Map<Integer, Boolean> point2fromInside, Map<ILatLonPoint, Object> nodeTraverse, ITINGrid grid, Map<Integer, IXYPoint> point2XYMap) throws Exception {
        return accumulateTriangleSegments(triangle, intersectionPoints, 0, point2fromInside, nodeTraverse, grid, point2XYMap);
    }

    /**
     * Builds the part of a triangle inside the polygon as a closed path and lets a
     * PolygonAreaAccumulator measure it. Chords of the polygon through the triangle are added as
     * they are. Between an exit and the next entry the path follows the triangle edges in the
     * direction that passes no outside vertex. reversePhase 0 tries forward first and 1 starts
     * backward; triangleSides counts how often each vertex is passed.
     */
    private PolygonGeometryData accumulateTriangleSegments(Triangle triangle, List<PolygonIntersectionPoint> intersectionPoints, int reversePhase, Map<Integer, Boolean> point2fromInside, Map<ILatLonPoint, Object> nodeTraverse, ITINGrid grid, Map<Integer, IXYPoint> point2XYMap) throws Exception {
        PolygonAreaAccumulator accumulator = new PolygonAreaAccumulator(conversion);
        PolygonIntersectionPoint pointOne;
        PolygonIntersectionPoint pointTwo;
        int[] triangleSides = new int[3];
        boolean forward;
        Boolean[] insideCheck = new Boolean[3];
        try {
            // Rotates the list in place, also for the caller, so it starts with a point on a
            // triangle side; for example [in, in, s0, s2] becomes [s0, s2, in, in]. If no point
            // has a defined side, the order is left unchanged.
            for (int a = 0; a < intersectionPoints.size(); a++) { // ensure that first point is defined
                try {
                    if (!intersectionPoints.get(a).isBoundingSideUndefined()) {
                        if (a > 0) { // locate first valid point in list
                            // move the leading undefined points to the end
                            for (int b = 0; b < a; b++) {
                                intersectionPoints.add(intersectionPoints.get(0));
                                intersectionPoints.remove(0);
                            }
                        }
                        break; // found a valid starting point
                    }
                } catch (Exception e) {
                    throw e;
                }
            }

            for (int a = 0; a < 3; a++) {
                insideCheck[a] = point2fromInside.get(triangle.getVertexIndex(a));
            }
        } catch (Exception e) {
            throw e;
        }
        boolean pointsInsideFound = false;
        boolean gotSegmentStart = false;
        // Walks consecutive pairs cyclically, the last point pairing with the first.
        for (int a = 0; a < intersectionPoints.size(); a++) { // traverse through the list of intersection points
            pointOne = intersectionPoints.get(a);
            pointTwo = intersectionPoints.get((a + 1) % intersectionPoints.size());

            if (!pointOne.isBoundingSideUndefined()) {

                // A side point whose successor lies on another side, and that does not end a
                // previous chord, starts a chord across the triangle. The next pair then begins at
                // that chord's end and is routed along the edges.
                if (!gotSegmentStart && pointOne.getBoundingSide() != pointTwo.getBoundingSide()) {
                    // polygon segment completely within one triangle - just add the segment to the accumulator
                    gotSegmentStart = true;
                    accumulator.addNewSegment(pointOne, pointTwo);
                    continue;
                }
                gotSegmentStart = false;

                // An edge walk needs both ends on sides, so a point inside the triangle here
                // throws.
                if (pointTwo.isBoundingSideUndefined()) {
                    throw new Exception("Polygon definition error. Every polygon exit point must have a corresponding polygon entry point (this may happen with a non-convex TIN hull)");
                }

                // This segment start boundary point and end boundary point is on either same or adjacent sides.
                // Traverse the triangle boundary between them; if a vertex outside the polygon is crossed,
                // traverse the other way around.
                List<ILatLonPoint> traversedPoints;
                try {
                    forward = reversePhase == 0;
                } catch (Exception e) {
                    throw e;
                }
                boolean pointsInside;
                // Tries one direction; if it passes a vertex classified outside, it tries the
                // other, and if that fails too, it throws.
                while (true) {
                    pointsInside = false;
                    // updateBy 1 raises the count of each vertex this walk passes.
                    traversedPoints = traceTriangleBoundary(triangle, pointOne, pointTwo, forward, triangleSides, 1, grid);
                    boolean triangleCrossed = false;
                    // Only the corners between the two end points are checked, matched to the
                    // triangle's vertices by object identity with the grid's TIN points.
                    for (int b = 1; b < traversedPoints.size() - 1; b++) {
                        for (int c = 0; c < 3; c++) {
                            int triangleIndex = triangle.getVertexIndex(c);
                            ITINPoint triangleVertex = grid.getTinPoints().get(triangleIndex);
                            if (triangleVertex == traversedPoints.get(b)) {
                                Boolean insideTemp = point2fromInside.get(triangleIndex);
                                try {
                                    if (insideTemp != null) {
                                        if (!insideTemp) {
                                            triangleCrossed = true; // crossed triangle, needs to be discarded
                                        } else {
                                            pointsInside = true; // traversed a vertex inside the polygon
                                        }
                                        break;
                                    } else {
                                        throw new Exception("Polygon definition error. TIN point rncountered which has not been accounted for.");
                                    }
                                } catch (Exception e) {
                                    throw e;
                                }
                            }
                        }
                    }

                    // An accepted path is added edge by edge and ends the retry loop.
                    if (!triangleCrossed) {
                        for (int b = 0; b < traversedPoints.size() - 1; b++) {
                            accumulator.addNewSegment(traversedPoints.get(b), traversedPoints.get(b + 1));
                        }
                        if (pointsInside) {
                            pointsInsideFound = true;
                        }
                        break;
                    }
                    // retraverse side and accumulate inverse of origial geometry if both sides are of the same parity
                    try {
                        // The second direction was already tried: forward false in phase 0, or
                        // forward true in phase 1, means both ways crossed an outside vertex.
                        if ((!forward && reversePhase == 0) || (forward && reversePhase != 0)) {
                            throw new Exception("Polygon definition error. Cannot traverse TIN triangle to accumulate polygon area." + " Possible winding polygon.");
                        }
                    } catch (Exception e) {
                        throw e;
                    }

                    // forward traverse crossed the triangle - trying backward
                    try {
                        forward = !forward;
                    } catch (Exception e) {
                        throw e;
                    }
                }
            } else {
                // A point inside the triangle is joined straight to the next point.
                accumulator.addNewSegment(pointOne, pointTwo);
            }
        }
        // If no accepted path passed an inside vertex although some vertex is inside, the paths
        // went the wrong way round. Phase 0 then redoes the triangle in phase 1 with a fresh
        // accumulator, and phase 1 gives up. The first inside vertex found decides; outside
        // vertices are skipped and unclassified ones throw.
        if (!pointsInsideFound) {
            for (int c = 0; c < 3; c++) {
                Boolean insideTemp = point2fromInside.get(triangle.getVertexIndex(c));
                try {
                    if (insideTemp != null) {
                        if (!insideTemp) {
                            continue;
                        } else {
                            if (reversePhase == 0) {
                                // if this is the first encounter of this (too narrow) polygon, try again
                                return accumulateTriangleSegments(triangle, intersectionPoints, 1, point2fromInside, nodeTraverse, grid, point2XYMap); // try again with different polarity
                            } else {
                                throw new Exception("Polygon definition error. Cannot traverse TIN triangle to accumulate polygon area." + " Possible winding polygon.");
                            }
                        }
                    } else {
                        throw new Exception("Polygon definition error. TIN point rncountered which has not been accounted for.");
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
        }

        PolygonGeometryData poly;
        // Every vertex passed the same number of times, more than once, indicates the path wound
        // round the triangle too often. For up to size plus one passes, while the absolute
        // accumulated area exceeds the triangle's by over 0.01 percent, a full loop from the first
        // point back to itself is appended. Each loop lowers every vertex count by one.
        if ((triangleSides[0] > 1 && triangleSides[0] == triangleSides[1] && triangleSides[1] == triangleSides[2])) {
            int checkAccuracy = 0;
            TriangleStatistics statistics = triangle.getTriangleGeometry(grid, conversion, null, point2XYMap);
            // the traversal passed every triangle corner more than once - the polygon may cross outside of the
            // triangle between intersection points; correct the accumulated area
            forward = true;
            while ((checkAccuracy++ < intersectionPoints.size() + 1)) {
                if (Math.abs(accumulator.getArea()) > Math.abs(statistics.getArea()) * 1.0001) {
                    if (intersectionPoints.get(0).isBoundingSideUndefined()) {
                        throw new Exception("Error computing triangle/polygon union");
                    }
                    double temp = Math.abs(accumulator.getArea() - statistics.getArea());

                    // polygon proxy crossed the triangle boundaries - (re)compute
                    try {
                        pointOne = intersectionPoints.get(0);
                        pointTwo = intersectionPoints.get(0);
                        // With both ends the same point, the corner test compares equal distances
                        // and is false, so the trace goes all the way round through three
                        // vertices.
                        List<ILatLonPoint> traversedPoints = traceTriangleBoundary(triangle, pointOne, pointTwo, forward, triangleSides, -1, grid);
                        for (int b = 0; b < traversedPoints.size() - 1; b++) {
                            accumulator.addNewSegment(traversedPoints.get(b), traversedPoints.get(b + 1));
                        }
                    } catch (Exception e) {
                        throw e;
                    }

                    double temp1 = Math.abs(accumulator.getArea() - statistics.getArea());

                    // Keeps the direction if the loop brought the area closer to the triangle's
                    // and reverses it otherwise. With a triangle area of 10 and an accumulated 25,
                    // a loop giving 15 keeps the direction and one giving 35 flips it.
                    if (temp < temp1) {
                        // if we choose the wrong direction (over bounding the triangle), overcompensate by going the other way around
                        forward = !forward;
                    }
                } else {
                    break;
                }
            }
        }

        poly = accumulator.getResultOfAccumulation(false, false);

        // When the accumulator yields no z, it is interpolated from the triangle at the piece's
        // centroid, converted from XY to lat/lon and back to XY before calculateZValue.
        if (Double.isNaN(poly.getAvgZ())) {
            poly.setAvgZ(triangle.calculateZValue(grid, conversion.XYToLL(poly.getCentroidX(), poly.getCentroidY()).getXY(conversion), conversion));
        }
        return poly;
    }

    /**
     * Cell counterpart of accumulateTriangleSegments without the outside-vertex check. Each
     * exit-to-entry gap follows the cell edges in the current direction. Corner counts, area and
     * inside flags are then used to detect and repair a wrong result. Being called with forward
     * true makes this the first pass (phaseOne), which may call itself once with the opposite
     * direction.
     */
    private PolygonGeometryData accumulateCell(GridCell gridCell, List<PolygonIntersectionPoint> intersectionPoints, boolean forward, Map<Integer, Boolean> point2fromInside, Map<ILatLonPoint, Object> nodeTraverse, ITRNGrid grid, Map<Integer, IXYPoint> point2XYMap) throws Exception {
        boolean phaseOne = forward;
        PolygonAreaAccumulator accumulator = new PolygonAreaAccumulator(conversion);

        PolygonIntersectionPoint pointOne;
        PolygonIntersectionPoint pointTwo;
        int[] cellSides = new int[4];
        try {
            // Same in-place rotation to a side-lying first point as for triangles.
            for (int a = 0; a < intersectionPoints.size(); a++) { // ensure that first point is defined
                try {
                    if (!intersectionPoints.get(a).isBoundingSideUndefined()) {
                        if (a > 0) { // locate first valid point in list
                            // move the leading undefined points to the end
                            for (int b = 0; b < a; b++) {
                                intersectionPoints.add(intersectionPoints.get(0));
                                intersectionPoints.remove(0);
                            }
                        }
                        break; // found a valid starting point
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
        } catch (Exception e) {
            throw e;
        }
        boolean gotSegmentStart = false;
        List<ILatLonPoint> traversedPoints;
        for (int a = 0; a < intersectionPoints.size(); a++) { // traverse through the list of intersection points
            pointOne = intersectionPoints.get(a);
            pointTwo = intersectionPoints.get((a + 1) % intersectionPoints.size());

            if (!pointOne.isBoundingSideUndefined()) {

                if (!gotSegmentStart && pointOne.getBoundingSide() != pointTwo.getBoundingSide()) {
                    // polygon segment completely within one grid cell - just add the segment to the accumulator
                    gotSegmentStart = true;
                    accumulator.addNewSegment(pointOne, pointTwo);
                    continue;
                }
                gotSegmentStart = false;

                if (pointTwo.isBoundingSideUndefined()) {
                    throw new Exception("Polygon definition error. Every polygon exit point must have a corresponding polygon entry point (this may happen with a non-convex TIN hull)");
                }

                // This segment start boundary point and end boundary point is on either same or adjacent sides.
                // Walk the grid cell boundary between them.
                traversedPoints = traceCellBoundary(gridCell, pointOne, pointTwo, forward, accumulator, cellSides, 1, grid);

                for (int b = 0; b < traversedPoints.size() - 1; b++) {
                    accumulator.addNewSegment(traversedPoints.get(b), traversedPoints.get(b + 1));
                }
                if (!nodeTraverse.isEmpty() && nodeTraverse.containsKey(pointTwo)) {
                    try {
                        // end point already traversed - switch direction
                        forward = !forward;
                    } catch (Exception e) {
                        throw e;
                    }
                }

            } else {
                accumulator.addNewSegment(pointOne, pointTwo);
            }
        }

        PolygonGeometryData poly = accumulator.getResultOfAccumulation(false, false);

        // Repeats at most once per intersection point while any corner was passed more than once,
        // or while the area exceeds the cell's by over 0.1 percent; 100.2 against 100 gives 0.002.
        // Each pass appends one full loop round the cell, opposite to forward, and lowers every
        // corner count by one, so counts of 2, 2, 2, 2 drop to 1, 1, 1, 1.
        int checkAccuracy = 0;
        TriangleStatistics cellStats = gridCell.getGridCellGeometry(conversion, null);
        // the traversal passed a grid cell corner more than once or the area exceeds the cell - it is likely that
        // between intersection points the polygon crosses outside of the boundary; correct the accumulated area
        while ((checkAccuracy++ < intersectionPoints.size()) && (cellSides[0] > 1 || cellSides[1] > 1 || cellSides[2] > 1 || cellSides[3] > 1 || ((poly.getArea() - cellStats.getArea()) / cellStats.getArea() > 0.001))) {
            if (intersectionPoints.get(0).isBoundingSideUndefined()) {
                throw new Exception("Error computing grid cell/polygon union");
            }
            double temp = poly.getArea();

            // polygon proxy crossed the grid cell boundaries - (re)compute
            try {
                pointOne = intersectionPoints.get(0);
                pointTwo = intersectionPoints.get(0);
                // Starting and ending at the first point walks all four corners, because the
                // corner test on two equal points is false.
                traversedPoints = traceCellBoundary(gridCell, pointOne, pointTwo, !forward, accumulator, cellSides, -1, grid);
                for (int b = 0; b < traversedPoints.size() - 1; b++) {
                    accumulator.addNewSegment(traversedPoints.get(b), traversedPoints.get(b + 1));
                }
                poly = accumulator.getResultOfAccumulation(false, false);
            } catch (Exception e) {
                throw e;
            }

            // Growth of the area reverses the direction for the next pass.
            if (temp < poly.getArea()) {
                // if the area grew, switch direction for the next pass
                forward = !forward;
            }
        }

        // Two 4-bit masks with bit c for corner c: newSides marks corners classified inside, and
        // newCornersSides marks corners the final path passed. Corners 0 and 1 inside and passed
        // give 3 and 3, which agree.
        int newSides = 0;
        int newCornersSides = 0;
        for (int c = 0; c < 4; c++) {
            Boolean insidePlus = point2fromInside.get(cornerIndex(gridCell.getGridCellIndex(), c, grid));
            if (insidePlus == Boolean.TRUE) {
                newSides |= 1 << c; // bitmask of corners inside the polygon
            }
        }
        boolean multiCross = false;
        for (int c = 0; c < 4; c++) {
            if (cellSides[c] > 0) {
                newCornersSides |= 1 << c; // bitmask of corners passed by the traversal
            }
            if (cellSides[c] > 1) {
                multiCross = true; // corner passed more than once
            }
        }

        // On the second pass the path is trusted when the masks agree. All four corners passed
        // with none inside (mask 15 against 0) counts as empty, and any other mismatch is taken as
        // the whole cell covered.
        if (!phaseOne) {
            if (newSides == newCornersSides) { // cross check - the polygon geometry should match the geometry of the grid cell
                return poly;
            } else if (newSides == 0 && newCornersSides == 15) {
                // no corner inside although all corners were passed
                poly.setArea(0);
                return poly;
            } else {
                poly.setArea(cellStats.getArea());
                return poly;
            }
        }
        PolygonGeometryData anotherPass;
        // On the first pass, a mask disagreement or a corner passed more than once triggers the
        // opposite-direction pass, whose result replaces this one.
        if (newSides != newCornersSides || multiCross) {
            anotherPass = accumulateCell(gridCell, intersectionPoints, !phaseOne, point2fromInside, nodeTraverse, grid, point2XYMap);
            poly = anotherPass;
        }
        try {
            // Keeps a computed z; otherwise, for an Active grid point at the cell's index, the
            // point's own z is used, and an inactive point leaves the z NaN.
            if (!Double.isNaN(poly.getAvgZ()) || !POINTSTATUS.Active.equals(grid.getTinPointStatusForPoint(gridCell.getGridCellIndex()))) {
                return poly;
            }
            // fall back to the value of the grid point
            poly.setAvgZ(grid.getTinPointZForPoint(gridCell.getGridCellIndex()));
        } catch (Exception e) {
            throw e;
        }
        return poly;
    }


    /**
     * Pairs the side-lying points into disjoint chords in list order, skipping inside points: side
     * points d0, d1, d2, d3 give chords d0-d1 and d2-d3. Setting a to b makes the outer loop
     * resume after the second point of each chord, and a pair may wrap to the list's first entry.
     */
    private boolean isSelfIntersecting(List<PolygonIntersectionPoint> intersectionPoints) {
        List<ILatLonPoint> quadSegments = new ArrayList<>();
        for (int a = 0; a < intersectionPoints.size(); a++) {
            PolygonIntersectionPoint pOne = intersectionPoints.get(a);
            if (pOne.isBoundingSideUndefined()) {
                continue; // skip inside point
            }
            for (int b = a + 1; b < intersectionPoints.size() + 1; b++) {
                PolygonIntersectionPoint pTwo = intersectionPoints.get(b % intersectionPoints.size());
                if (pTwo.isBoundingSideUndefined()) {
                    continue; // skip inside point
                }
                quadSegments.add(pOne);
                quadSegments.add(pTwo);
                a = b;
                break;
            }
        }

        return hasCrossingSegments(quadSegments);
    }

    /**
     * Treats the list as consecutive point pairs and tests every pair of segments once with
     * Util.checkIntersection, counting any result other than LINE_A_B_NOT_CROSSED. All pairs are
     * examined, and fewer than two segments returns false.
     */
    private boolean hasCrossingSegments(List<ILatLonPoint> segmentOne) {
        boolean result = false;
        for (int a = 0; a < segmentOne.size() - 1; a += 2) {
            IXYPoint p1 = segmentOne.get(a).getXY(conversion);
            IXYPoint p2 = segmentOne.get(a + 1).getXY(conversion);
            for (int b = a + 2; b < segmentOne.size() - 1; b += 2) {
                IXYPoint p3 = segmentOne.get(b).getXY(conversion);
                IXYPoint p4 = segmentOne.get(b + 1).getXY(conversion);
                LINECROSSING lc = Util.checkIntersection(p1, p2, p3, p4);
                if (Util.LINECROSSING.LINE_A_B_NOT_CROSSED != lc) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Returns the path from pOne to pTwo along the triangle, adding updateBy to sideCount for each
     * vertex passed. Side k runs from vertex k to vertex (k+1)%3: forward reaches vertex k+1
     * first, backward reaches vertex k. With pOne on side 0 and pTwo on side 2 the path is pOne,
     * v1, v2, pTwo forward and pOne, v0, pTwo backward.
     */
    private List<ILatLonPoint> traceTriangleBoundary(Triangle triangle, PolygonIntersectionPoint pOne, PolygonIntersectionPoint pTwo, boolean forward, int[] sideCount, int updateBy, ITINGrid grid) throws Exception {
        List<ILatLonPoint> traversedPoints = new ArrayList<>();
        traversedPoints.add(pOne);
        int a = 0;

        boolean sameSidePointsCrossed = false;

        if (forward) {
            a = pOne.getBoundingSide();
            try {
                // Both on one side: if the corner ahead is nearer pTwo than pOne, pTwo lies before
                // it, so only the direct segment is returned.
                if (a == pTwo.getBoundingSide() &&
                        // check if points crossed the triangle corner
                        isCornerFarther(pOne, pTwo, triangle.getVertex((a + 1) % 3, grid))) {
                    sameSidePointsCrossed = true; // points on the same side of a triangle crossed it's corner when traversed the shortest way
                }
            } catch (Exception e) {
                throw e;
            }
            try {
                if (sameSidePointsCrossed) {
                    // points on the same side of a triangle crossed it's corner when traversed the shortest way
                    traversedPoints.add(pTwo);
                    return traversedPoints;
                }
            } catch (Exception e) {
                throw e;
            }
            int waypoint = 0;
            // Steps to each next vertex until reaching the vertex that starts pTwo's side; with
            // both points on one side and pTwo behind, this is a full round of three vertices.
            do {
                a = (a + 1) % 3;
                traversedPoints.add(triangle.getVertex(a, grid));
                sideCount[a] += updateBy;
                waypoint++;
            } while (!(waypoint != 0 && a == pTwo.getBoundingSide()));
        } else {
            a = pOne.getBoundingSide();
            try {
                if (a == pTwo.getBoundingSide() &&
                        // check if points crossed the triangle corner
                        isCornerFarther(pOne, pTwo, triangle.getVertex(a, grid))) {
                    sameSidePointsCrossed = true; // points on the same side of a triangle crossed it's corner when traversed the shortest way
                }
            } catch (Exception e) {
                throw e;
            }
            // Walks backward, adding each vertex and stopping once the current side is pTwo's, so
            // the vertex that starts that side is not added.
            if (!sameSidePointsCrossed) {
                while (true) {
                    traversedPoints.add(triangle.getVertex(a, grid));
                    sideCount[a] += updateBy;
                    a = (a + 2) % 3; // step backwards around the triangle
                    try {
                        if (a == pTwo.getBoundingSide()) {
                            break;
                        }
                    } catch (Exception e) {
                        throw e;
                    }

                }
            }
        }
        try {
            traversedPoints.add(pTwo);
        } catch (Exception e) {
            throw e;
        }
        return traversedPoints;

    }


    /**
     * Four-corner version of traceTriangleBoundary using getGridCellCorners. Side k runs from
     * corner k to corner (k+1)%4, and (a+3)%4 steps backward. From side 1 to side 3 the walk
     * passes corners 2, 3 forward and 1, 0 backward.
     */
    private List<ILatLonPoint> traceCellBoundary(GridCell gridCell, PolygonIntersectionPoint pOne, PolygonIntersectionPoint pTwo, boolean forward, PolygonAreaAccumulator accumulator, int[] sideCount, int updateBy, ITINGrid grid) throws Exception {
        List<ILatLonPoint> traversedPoints = new ArrayList<>();
        traversedPoints.add(pOne);
        int a = 0;

        boolean insideCGRange = false;

        if (forward) {
            a = pOne.getBoundingSide();
            try {
                if (a == pTwo.getBoundingSide() &&
                        // check if points crossed the grid cell corner
                        isCornerFarther(pOne, pTwo, gridCell.getGridCellCorners()[(a + 1) % 4])) {
                    insideCGRange = true; // points on the same side of a grid cell crossed it's corner when traversed the shortest way
                }
            } catch (Exception e) {
                throw e;
            }
            try {
                if (insideCGRange) {
                    // Points on the same side belonging to an adjacent or the same grid cell crossed it's corner when traversed the shortest way.
                    // This means, the shorter path cuts outside of the grid cell
                    traversedPoints.add(pTwo);
                    return traversedPoints;
                }
            } catch (Exception e) {
                throw e;
            }
            int waypoint = 0;
            do {
                a = (a + 1) % 4;
                traversedPoints.add(gridCell.getGridCellCorners()[a]);
                sideCount[a] += updateBy;
                waypoint++;
            } while (!(waypoint != 0 && a == pTwo.getBoundingSide()));
        } else {
            a = pOne.getBoundingSide();
            try {
                if (a == pTwo.getBoundingSide() &&
                        // check if points crossed the grid cell corner
                        isCornerFarther(pOne, pTwo, gridCell.getGridCellCorners()[a])) {
                    insideCGRange = true; // points on the same side of a grid cell crossed it's corner when traversed the shortest way
                }
            } catch (Exception e) {
                throw e;
            }
            if (!insideCGRange) {
                while (true) {
                    traversedPoints.add(gridCell.getGridCellCorners()[a]);
                    sideCount[a] += updateBy;
                    a = (a + 3) % 4; // step backwards around the grid cell
                    try {
                        if (a == pTwo.getBoundingSide()) {
                            break;
                        }
                    } catch (Exception e) {
                        throw e;
                    }

                }
            }
        }
        try {
            traversedPoints.add(pTwo);
        } catch (Exception e) {
            throw e;
        }
        return traversedPoints;

    }


    /**
     * Compares squared XY distances, skipping square roots since only the order matters, and
     * returns false on a tie. Corner (0,0), pOne (3,0), pTwo (1,0): 9 > 1, so true.
     */
    private boolean isCornerFarther(ILatLonPoint pointOne, ILatLonPoint pointTwo, ILatLonPoint corner) {
        IXYPoint intPointOneXY = pointOne.getXY(conversion);
        IXYPoint intPointTwoXY = pointTwo.getXY(conversion);
        IXYPoint cornerXY = corner.getXY(conversion);
        double distFromPointOne = (cornerXY.getX() - intPointOneXY.getX()) * (cornerXY.getX() - intPointOneXY.getX()) + (cornerXY.getY() - intPointOneXY.getY()) * (cornerXY.getY() - intPointOneXY.getY());
        double distFromPointTwo = (cornerXY.getX() - intPointTwoXY.getX()) * (cornerXY.getX() - intPointTwoXY.getX()) + (cornerXY.getY() - intPointTwoXY.getY()) * (cornerXY.getY() - intPointTwoXY.getY());
        return distFromPointOne > distFromPointTwo;
    }

    /**
     * Feeds the whole closed lat/lon ring to a fresh accumulator in one call and stores the result
     * in the field that getPolygonGeometry returns.
     */
    private void computePolygonGeometry() {
        PolygonAreaAccumulator accumulator = new PolygonAreaAccumulator(conversion);
        accumulator.addNewSegmentLL(points);
        polygonGeometry = accumulator.getResultOfAccumulation(true, true);
    }


}
