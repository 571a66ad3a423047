/*
 * Stores a TIN triangle as three point indexes and three neighbour indexes, and works out its
 * geometry from the grid's points, converted through an ICoordinateConversion to a planar x,y.
 * fillXY gathers the vertex coordinates that the containment test, statistics, extents,
 * interpolation and threshold-area methods all start from, so every result is in the converter's
 * units. Vertexes and neighbours are looked up in the grid's lists by index on each call, and no
 * geometry is stored.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.util.CentroidRecord;

import java.io.Serializable;
import java.util.Map;

/**
 * A triangle of a TIN: the indexes of its three vertexes (A, B, C) in the grid's point list and
 * of the triangles across its three sides. Side j runs from vertex j to vertex j+1 (AB, BC, CA);
 * -1 marks a side with no neighbour.
 */
public class Triangle implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The vertexes, in order. */
    public enum TRIANGLEVERTEX { PointA, PointB, PointC }

    /** The sides, in order: side j runs from vertex j to vertex j+1. */
    public enum TRIANGLESIDE { SideAB, SideBC, SideCA }

    /**
     * Indexes into the grid's point list, -1 until set.
     */
    protected final int[] _vertexIndexes = {-1, -1, -1};
    /**
     * Entry j holds the neighbour across side j, so [4, -1, 9] means triangle 4 across AB, none
     * across BC and triangle 9 across CA.
     */
    protected final int[] _adjacentTriangleIndexes = {-1, -1, -1};

    public Triangle() {
    }

    public Triangle(int a, int b, int c) {
        setVertexIndexes(a, b, c);
    }

    public void setVertexIndexes(int a, int b, int c) {
        _vertexIndexes[0] = a;
        _vertexIndexes[1] = b;
        _vertexIndexes[2] = c;
    }

    public int getVertexIndex(int vertex) {
        // vertex is 0 to 2, the TRIANGLEVERTEX ordinal; any other value throws
        // ArrayIndexOutOfBoundsException.
        return _vertexIndexes[vertex];
    }

    public void setVertexIndex(int vertex, int pointIndex) {
        _vertexIndexes[vertex] = pointIndex;
    }

    public void setVertexIndex(TRIANGLEVERTEX vertex, int pointIndex) {
        setVertexIndex(vertex.ordinal(), pointIndex);
    }

    public int getAdjacentTriangleIndex(int side) {
        return _adjacentTriangleIndexes[side];
    }

    public void setAdjacentTriangleIndex(int side, int triangleIndex) {
        _adjacentTriangleIndexes[side] = triangleIndex;
    }

    public void setAdjacentTriangleIndex(TRIANGLESIDE side, int triangleIndex) {
        setAdjacentTriangleIndex(side.ordinal(), triangleIndex);
    }

    /** The triangle across the side, or null when there is none. */
    public Triangle getAdjacentTriangle(int side, ITINGrid grid) {
        int index = _adjacentTriangleIndexes[side];
        return index < 0 ? null : grid.getTriangles().get(index);
    }

    /** The grid point at the vertex. */
    public ITINPoint getVertex(int vertex, ITINGrid grid) {
        return grid.getTinPoints().get(_vertexIndexes[vertex]);
    }

    /**
     * True when the point lies inside the triangle or within epsilon of its sides, tested in the
     * converter's x,y plane.
     */
    public boolean isPointInTriangle(ILatLonPoint point, ITINGrid grid, ICoordinateConversion conversion, double epsilon) {
        IXYPoint p = point.getXY(conversion);
        double[] x = new double[3];
        double[] y = new double[3];
        fillXY(grid, conversion, x, y);
        // Twice the signed area; zero means the vertexes are collinear, and then no point counts
        // as inside.
        double area2 = (x[1] - x[0]) * (y[2] - y[0]) - (x[2] - x[0]) * (y[1] - y[0]);
        if (area2 == 0) {
            return false;
        }
        // The sign lets the test work for either winding: an inside point gives a positive cross
        // product on every side of a counter-clockwise triangle and a negative one on a clockwise
        // triangle.
        double sign = Math.signum(area2);
        for (int j = 0; j < 3; j++) {
            int k = (j + 1) % 3;
            // cross / sideLength is the signed distance from side j to the point, so up to epsilon
            // outside is allowed; for side (0,0)-(2,0) of a counter-clockwise triangle and point
            // (1, -0.1), cross = -0.2 and sideLength = 2, which passes with epsilon 0.1.
            double cross = (x[k] - x[j]) * (p.getY() - y[j]) - (p.getX() - x[j]) * (y[k] - y[j]);
            double sideLength = Math.hypot(x[k] - x[j], y[k] - y[j]);
            if (sign * cross < -epsilon * sideLength) {
                return false;
            }
        }
        return true;
    }

    private void fillXY(ITINGrid grid, ICoordinateConversion conversion, double[] x, double[] y) {
        // The previous result is handed back to getXY, so each coordinate is copied into the
        // arrays before the next call.
        IXYPoint xy = null;
        for (int j = 0; j < 3; j++) {
            xy = getVertex(j, grid).getXY(conversion, xy);
            x[j] = xy.getX();
            y[j] = xy.getY();
        }
    }

    /**
     * The area, centroid and mean z of the triangle in the converter's x,y plane, stored in
     * statistics when it is not null. The cache is not consulted.
     */
    public TriangleStatistics getTriangleGeometry(ITINGrid grid, ICoordinateConversion conversion,
            TriangleStatistics statistics, Map<?, ?> cache) {
        TriangleStatistics result = statistics == null ? new TriangleStatistics() : statistics;
        double[] x = new double[3];
        double[] y = new double[3];
        fillXY(grid, conversion, x, y);
        // Vertexes (0,0), (4,0), (0,3) give |4·3 − 0·0| / 2 = 6.
        result.setArea(Math.abs((x[1] - x[0]) * (y[2] - y[0]) - (x[2] - x[0]) * (y[1] - y[0])) / 2d);
        result.setCentroid((x[0] + x[1] + x[2]) / 3d, (y[0] + y[1] + y[2]) / 3d);
        // A plain mean of the three vertex z values, not weighted by area.
        result.setAvgZ((getVertex(0, grid).getZ() + getVertex(1, grid).getZ() + getVertex(2, grid).getZ()) / 3d);
        return result;
    }

    /**
     * The area, centroid and mean z (the weighted z) of the triangle in the converter's x,y
     * plane, stored in record when it is not null. The z is only read when useForCM.
     */
    public CentroidRecord getWeightedGeometryData(ITINGrid grid, CentroidRecord record, boolean useForCM,
            ICoordinateConversion conversion) {
        TriangleStatistics statistics = getTriangleGeometry(grid, conversion, null, null);
        CentroidRecord result = record == null ? new CentroidRecord() : record;
        result.setArea(statistics.getArea());
        result.setCentroid(statistics.getCentroidX(), statistics.getCentroidY());
        // When useForCM is false the weighted z is NaN.
        result.setWeightedZ(useForCM ? statistics.getAvgZ() : Double.NaN);
        return result;
    }

    /** The lon/lat box of the vertexes, stored in storeIn when it is not null. */
    public MinMaxBoxLL getTriangleLLExtents(ITINGrid grid, MinMaxBoxLL storeIn) {
        MinMaxBoxLL box = storeIn == null ? new MinMaxBoxLL() : storeIn;
        ITINPoint a = getVertex(0, grid);
        // Seeding the box with vertex A alone means the result covers just the three vertexes,
        // whatever storeIn held before.
        box.setRect(new MinMaxBoxLL(new LatLonPoint(a), new LatLonPoint(a)));
        box.include(getVertex(1, grid));
        box.include(getVertex(2, grid));
        return box;
    }

    /** The x,y box of the vertexes in the converter's plane, stored in storeIn when it is not null. */
    public MinMaxBox getTriangleXYExtents(ITINGrid grid, MinMaxBox storeIn, ICoordinateConversion conversion) {
        MinMaxBox box = storeIn == null ? new MinMaxBox() : storeIn;
        double[] x = new double[3];
        double[] y = new double[3];
        fillXY(grid, conversion, x, y);
        // As with the lon/lat box, seeding with vertex A drops whatever storeIn held.
        box.setRect(new MinMaxBox(new XYPoint(x[0], y[0]), new XYPoint(x[0], y[0])));
        box.include(x[1], y[1]);
        box.include(x[2], y[2]);
        return box;
    }

    /** The signed area of the triangle a, b, c: positive when they turn counter-clockwise. */
    public static double getArea(IXYPoint a, IXYPoint b, IXYPoint c) {
        // (0,0), (1,0), (0,1) give 0.5; swapping b and c gives -0.5.
        return ((b.getX() - a.getX()) * (c.getY() - a.getY()) - (c.getX() - a.getX()) * (b.getY() - a.getY())) / 2d;
    }

    /** The z of the triangle's plane at the x,y point (in the converter's plane); a vertex of weight 0 adds nothing. */
    public double calculateZValue(ITINGrid grid, IXYPoint point, ICoordinateConversion conversion) {
        double[] x = new double[3];
        double[] y = new double[3];
        fillXY(grid, conversion, x, y);
        // Twice the signed area; collinear vertexes make it zero, and the divisions below then
        // give infinite or NaN weights.
        double area = (x[1] - x[0]) * (y[2] - y[0]) - (x[2] - x[0]) * (y[1] - y[0]);
        // w1 and w2 are B's and C's barycentric weights; with A (0,0), B (2,0), C (0,2) and point
        // (1,1), area = 4, w1 = 0.5, w2 = 0.5 and w0 = 0, so z is the mean of B's and C's z.
        double w1 = ((point.getX() - x[0]) * (y[2] - y[0]) - (x[2] - x[0]) * (point.getY() - y[0])) / area;
        double w2 = ((x[1] - x[0]) * (point.getY() - y[0]) - (point.getX() - x[0]) * (y[1] - y[0])) / area;
        double w0 = 1 - w1 - w2;
        // Skipping zero weights keeps a NaN or infinite z at a vertex with no weight out of the
        // sum; with w0 = 0, a NaN z at A does not make the result NaN.
        return (w0 == 0 ? 0 : w0 * getVertex(0, grid).getZ()) + (w1 == 0 ? 0 : w1 * getVertex(1, grid).getZ())
                + (w2 == 0 ? 0 : w2 * getVertex(2, grid).getZ());
    }

    /**
     * The x,y area of the part of the triangle whose linearly interpolated z exceeds zThreshold.
     */
    public double getTriangleAreaExceedingZ(double zThreshold, ITINGrid grid, ICoordinateConversion conversion) {
        double[] x = new double[3];
        double[] y = new double[3];
        fillXY(grid, conversion, x, y);
        double[] z = {getVertex(0, grid).getZ(), getVertex(1, grid).getZ(), getVertex(2, grid).getZ()};
        // Clip the triangle to the half-plane z > zThreshold (Sutherland-Hodgman on one edge).
        double[] px = new double[4];
        double[] py = new double[4];
        int n = 0;
        // Each side adds its start vertex when that vertex is above the threshold, and its
        // crossing point when its two ends lie on opposite sides of the threshold; a vertex
        // exactly at the threshold counts as below, and a clipped triangle has at most four
        // corners.
        for (int j = 0; j < 3; j++) {
            int k = (j + 1) % 3;
            boolean inJ = z[j] > zThreshold;
            boolean inK = z[k] > zThreshold;
            if (inJ) {
                px[n] = x[j];
                py[n++] = y[j];
            }
            if (inJ != inK) {
                // inJ != inK ensures z[k] != z[j], so there is no division by zero; z from 0 to 10
                // with threshold 4 gives t = 0.4.
                double t = (zThreshold - z[j]) / (z[k] - z[j]);
                px[n] = x[j] + t * (x[k] - x[j]);
                py[n++] = y[j] + t * (y[k] - y[j]);
            }
        }
        // Shoelace sum over the clipped polygon; when every vertex is at or below the threshold, n
        // is 0 and the area is 0, and when all are above, n is 3 and the whole triangle's area
        // results.
        double area2 = 0;
        for (int j = 0; j < n; j++) {
            int k = (j + 1) % n;
            area2 += px[j] * py[k] - px[k] * py[j];
        }
        return Math.abs(area2) / 2d;
    }
}
