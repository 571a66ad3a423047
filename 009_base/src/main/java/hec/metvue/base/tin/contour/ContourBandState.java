/*
 * Holds reusable working state for contouring one band across triangle and quad cells. The
 * constructor fills every point array with its own XYPoint, so later code can change coordinates
 * in place instead of allocating new points. resetArrays and resetContourIntersections mark points
 * as unset with NaN coordinates. The side indices start at -1, and toString reads any negative
 * value as "no side chosen". The nonSolid flag sets how large the triangle arrays are, and the
 * static isNonSolid gives package code access to that flag.
 */
package hec.metvue.base.tin.contour;

import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.XYPoint;

import java.util.ArrayList;

class ContourBandState {

    /**
     * Fixed number of points in each side array, whether the band is solid or non-solid.
     */
    final static int SIDE_POINT_COUNT = 5;
    double bandLevel;
    int bandLevelIndex;
    IXYPoint[] side1Points;
    IXYPoint[] side2Points;
    IXYPoint[] triPoints;
    IXYPoint[] triPointsAux;
    IXYPoint[] quadPoints;

    int sideContourBegin;

    int sideContourEnd;

    ArrayList<IXYPoint> contourPointList;

    boolean wrapped;
    boolean reversed;

    IXYPoint[] contourPoints;

    final Contour contour;

    private final int extraPoints;

    private boolean nonSolid;

    public ContourBandState(Contour contour, boolean nonSolid, int extraPoints) {
        super();
        this.contour = contour;

        // Negative indices and negative infinity mean "not yet assigned"; toString relies on a
        // negative side index to print N/A.
        this.bandLevelIndex = -1;
        this.bandLevel = Double.NEGATIVE_INFINITY;
        this.sideContourBegin = -1;
        this.sideContourEnd = -1;

        this.contourPointList = new ArrayList<>();
        this.nonSolid = nonSolid;

        // Extra points count only for non-solid bands; a solid band always stores zero whatever
        // the caller passes.
        this.extraPoints = this.nonSolid ? extraPoints : 0;

        this.side1Points = new XYPoint[SIDE_POINT_COUNT];
        this.side2Points = new XYPoint[SIDE_POINT_COUNT];
        // Non-solid bands get room for four points plus the extras, so extraPoints 2 gives arrays
        // of 6; solid bands always get arrays of 3 and ignore extraPoints.
        if (this.nonSolid) {
            this.triPoints = new XYPoint[4 + this.extraPoints];
            this.triPointsAux = new XYPoint[4 + this.extraPoints];

        } else {
            this.triPoints = new XYPoint[3];
            this.triPointsAux = new XYPoint[3];
        }

        this.quadPoints = new XYPoint[4];

        // The three intersection points are not cleared by resetArrays; resetContourIntersections
        // clears them on their own.
        this.contourPoints = new XYPoint[3];

        for (int idx = 0; idx < side1Points.length; ++idx) {
            side1Points[idx] = new XYPoint();
        }

        for (int idx = 0; idx < side2Points.length; ++idx) {
            side2Points[idx] = new XYPoint();
        }

        for (int idx = 0; idx < triPoints.length; ++idx) {
            triPoints[idx] = new XYPoint();
        }

        for (int idx = 0; idx < triPointsAux.length; ++idx) {
            triPointsAux[idx] = new XYPoint();
        }

        for (int idx = 0; idx < quadPoints.length; ++idx) {
            quadPoints[idx] = new XYPoint();
        }

        for (int idx = 0; idx < contourPoints.length; ++idx) {
            contourPoints[idx] = new XYPoint();
        }
    }

    /**
     * Sets every side, triangle, auxiliary and quad point to NaN in place, so it never allocates
     * and never replaces the point objects.
     */
    public void resetArrays() {
        for (int idx = 0; idx < side1Points.length; ++idx) {
            side1Points[idx].setX(Double.NaN);
            side1Points[idx].setY(Double.NaN);
        }

        for (int idx = 0; idx < side2Points.length; ++idx) {
            side2Points[idx].setX(Double.NaN);
            side2Points[idx].setY(Double.NaN);
        }

        for (int idx = 0; idx < triPoints.length; ++idx) {
            triPoints[idx].setX(Double.NaN);
            triPoints[idx].setY(Double.NaN);
        }

        for (int idx = 0; idx < triPointsAux.length; ++idx) {
            triPointsAux[idx].setX(Double.NaN);
            triPointsAux[idx].setY(Double.NaN);
        }

        for (int idx = 0; idx < quadPoints.length; ++idx) {
            quadPoints[idx].setX(Double.NaN);
            quadPoints[idx].setY(Double.NaN);
        }
    }

    public void resetContourIntersections() {
        for (int idx = 0; idx < contourPoints.length; ++idx) {
            contourPoints[idx].setX(Double.NaN);
            contourPoints[idx].setY(Double.NaN);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ContourBandLevel:").
                append(bandLevel).
                append("\t").
                append("TriangleSideContourBeg:").
                append(sideContourBegin).
                append("\t").
                append("TriangleSideContourEnd:").
                append(sideContourEnd);
        sb.
                append("\r\n").
                append("\tControl Points side 1 (warning: may be stale from previous computations):");
        // Side point values are printed only when the matching index is not negative; otherwise
        // N/A is printed, and the points may still hold values from an earlier computation.
        if (sideContourBegin >= 0) {
            for (int idx = 0; idx < side1Points.length; ++idx) {
                sb.append("\t").
                        append(side1Points[idx]);
            }
        } else {
            sb.append("N/A");
        }
        sb.
                append("\r\n").
                append("\tControl Points side 2 (warning: may be stale from previous computations):");
        if (sideContourEnd >= 0) {
            for (int idx = 0; idx < side2Points.length; ++idx) {
                sb.append("\t").
                        append(side2Points[idx]);
            }
        } else {
            sb.append("N/A");
        }

        return sb.toString();
    }

    /**
     * Static accessor that lets package code read the private nonSolid flag of a given state.
     */
    static boolean isNonSolid(ContourBandState s) {
        return s.nonSolid;
    }

}
