/*
 * Declares a triangulated grid of points with z values. It covers the points and triangles, units
 * and z range, the status and deletion of each point, building the triangulation, contiguity and
 * mesh, spatial edits, and queries that find points or triangles by location. Building steps take
 * an llToProjConverter for lon/lat to projected coordinates and an AtomicBoolean that another
 * thread can set to abort. Edits go through TinEditor transactions, and postTransactionExecute is
 * called after each one.
 */
package hec.metvue.util.interfaces.tin;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.EditTransaction;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.edit.TinTransformer;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.MinMaxRange;
import hec.metvue.util.primitives.Triangle;

import java.awt.geom.AffineTransform;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A triangulated irregular network: points with z values, the triangles between them, their
 * metadata and the edits made to them.
 */
public interface ITINGrid {

    /** How the points of a grid are laid out. */
    enum GridType { UnGridded, RegularXYGrid, RegularGrid, IrregularGrid, EllipticalGrid, EllipticalGridDiscrete }

    /** What to do with points that fall on the same place. */
    enum COINCIDENTPOINTACTION { Aggregate, Average, AverageButIgnoreZero, UseMax, UseMin }

    ITINMetaData getTINMetaData();

    void setTINMetaData(ITINMetaData tinMetaData) throws Exception;

    List<ITINPoint> getTinPoints();

    /**
     * The two flags choose whether contiguity is computed and whether intersections are removed
     * when the points are replaced, and the call may throw.
     */
    void setTinPoints(List<ITINPoint> tinPoints, boolean computeContiguity, boolean removeIntersections) throws Exception;

    List<Triangle> getTriangles();

    void setTriangles(List<Triangle> triangles);

    String getGridZUnits();

    void setGridZUnits(String units);

    MinMaxRange getZRange();

    /**
     * The z range can be set directly here or recomputed through computeHullExtent.
     */
    void setZRange(double minZ, double maxZ);

    /** Recomputes the hull extents and z range. */
    void computeHullExtent(boolean tinIsChanged, boolean recomputeOnlyZ);

    MinMaxBoxLL getHullExtentLL();

    MinMaxBox getHullExtentXY(ICoordinateConversion conversion);

    double getTinPointZForPoint(int index);

    void setTinPointZForPoint(int index, double value);

    /**
     * The three-argument form sets the z value and the point status in one call.
     */
    void setTinPointZForPoint(int index, double value, ITINPoint.POINTSTATUS status);

    ITINPoint.POINTSTATUS getTinPointStatusForPoint(int index);

    void setTinPointStatusForPoint(int index, ITINPoint.POINTSTATUS status);

    boolean isPointDeleted(int index);

    int getTriangleSeedIndexForPoint(int index);

    /**
     * Deletion records a point status and takes the converter, and undeletePoint reports its
     * outcome as a boolean.
     */
    void deletePoint(int index, ITINPoint.POINTSTATUS pointStatus, boolean beConservativeWrtMem,
            ICoordinateConversion llToProjConverter) throws Exception;

    boolean undeletePoint(int index, boolean beConservativeWrtMem, ICoordinateConversion llToProjConverter) throws Exception;

    /** Adds points to the grid; returns the count of new triangles. */
    int mergeGrid(List<ITINPoint> additionalPoints, ICoordinateConversion llToProjConverter) throws Exception;

    void triangulate(boolean beConservativeWrtMem, ICoordinateConversion llToProjConverter, AtomicBoolean abortFlag) throws Exception;

    /**
     * areTrianglesMade and areContigsMade report on the triangulate and makeContigs steps, so
     * callers can test them before calling those steps.
     */
    boolean areTrianglesMade();

    void makeContigs(ICoordinateConversion llToProjConverter, AtomicBoolean abortFlag) throws Exception;

    boolean areContigsMade();

    void computeMesh(ICoordinateConversion llToProjConverter, AtomicBoolean abortFlag) throws Exception;

    /** Applies an x,y transform to the points, in the coordinates of the converter. */
    void applySpatialTransform(TinTransformer transformer, AffineTransform transform, boolean convertPointsAsNeeded,
            ICoordinateConversion projToLatLonConversion);

    /** Called by the editor after an edit, an undo or a redo. */
    void postTransactionExecute(TinTransformer transformer, EditTransaction transaction,
            TinEditor.TransactionExecutionType status);

    void setModified(boolean modified);

    long getTinChecksum();

    double getRelativizedEpsilonForTin(double desiredResolutionEpsilon);

    double getRelativizedEpsilonForTin(double desiredResolutionEpsilon, ICoordinateConversion conversion);

    double getTriangleAreaExceedingZ(int triIndex, double zThreshold, ICoordinateConversion sourceCoordinates);

    /**
     * validateGrid returns a list of integers, while validateGridQuickCheck answers only with a
     * boolean.
     */
    List<Integer> validateGrid(ICoordinateConversion llToProjConverter);

    boolean validateGridQuickCheck(ICoordinateConversion llToProjConverter);

    double getExternalSlenderTriangleRatio();

    void setExternalSlenderTriangleRatio(double slenderTriangleRatio);

    double getExternalTriangleSizeRatio();

    void setExternalTriangleSizeRatio(double externalTriangleSizeRatio);

    /** The index of the triangle holding each point, -1 for none. */
    int[] getTriangleIndexesForPoints(List<ITINPoint> points, AtomicBoolean abortFlag) throws Exception;

    /**
     * Projection takes a COINCIDENTPOINTACTION for points that land on the same place, a
     * converter, and a cancel flag.
     */
    void projectTinPointsOntoThisGrid(List<ITINPoint> points, int[] pointsIn, COINCIDENTPOINTACTION action,
            ICoordinateConversion conversion, AtomicBoolean cancelFlag) throws Exception;

    int getEnclosingTriangleIndex(ILatLonPoint point, double epsilon);


    /** The indexes of the points inside (inclusive) or outside the polygons. */
    Set<Integer> getPointsInPolygon(Set<GeoreferencedPolygon<ILatLonPoint>> polygons, boolean inclusive) throws Exception;

    List<Triangle> getEdgeTriangles();

    /** The indexes of the triangles with a side on the TIN's border. */
    List<Integer> getEdgeTriangleIndexes();

    boolean isPointInBox(MinMaxBoxLL llBounds, int point);

    /**
     * clone takes a result grid argument, a tag, and flags for copying z values, computing the
     * mesh and memory use, and it may throw.
     */
    ITINGrid clone(ITINGrid result, int tag, boolean copyZ, boolean computeMesh, boolean beConservativeWrtMem,
            ICoordinateConversion llToProjConverter) throws Exception;
}
