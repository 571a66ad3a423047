package hec.metvue.util.geometry;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.XYPoint;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * LineSimplifier provides a controlled Ramer-Douglas-Peucker algorithm to simplify polylines.
 * It also provides solution to simplify a polygon.
 * 
 */

public class LineSimplifier {

    /**
     * Simplify a shape description so that it contains only the points necessary to represent the
     * outlined shape.
     *
     * @param points Points the array of points that represent the shape boundary
     * @param tolerance Tolerance the tolerance distance from the actual shape, within which resulting shape must
     * lie
     * @return Array of points representing the remaining components
     */
    public static List<Point2D> simplify(List<Point2D> points, double tolerance) {
        // An empty list throws here. Point2D equality compares coordinates, so a ring closed with
        // an equal but separate point still counts as closed.
        boolean closedFlag = points.get(0).equals(points.get(points.size() - 1));
        // With fewer than 3 points, or 4 for a closed ring whose last point repeats the first,
        // nothing can be dropped. The caller's own list is returned, not a copy.
        if (points.size() < (closedFlag ? 4 : 3))
        {
            return points;
        }

        // All comparisons use squared distances, so no square roots are taken; a negative
        // tolerance acts like its absolute value.
        double toleranceSquared = tolerance * tolerance;

        // The two lists form one explicit stack of [start, end] index ranges in place of
        // recursion. They are always pushed and popped together.
        List<Integer> startIndexStack = new ArrayList<Integer>();
        List<Integer> endIndexStack = new ArrayList<Integer>();

        List<Integer> retainedIndexList = new ArrayList<Integer>();

        startIndexStack.add(0);
        endIndexStack.add(points.size() - 1);

        while (startIndexStack.size() > 0)
        {
            int startIndex = startIndexStack.remove(startIndexStack.size() - 1);
            int endIndex = endIndexStack.remove(endIndexStack.size() - 1);

            // If there are points between the two ends, find the one
            // furthest from the baseline
            if ((endIndex - startIndex) > 1)
            {
                // Set up a simple linear function between the two end vertices
                double deltaLatLon = (points.get(endIndex).getX() - points.get(startIndex).getX());
                double deltaLatLat = (points.get(endIndex).getY() - points.get(startIndex).getY());

                // The squared distance between the two end vertices. This is
                // used in our distance metrics, so we just calculate once.
                double targetDistanceSq = (deltaLatLon * deltaLatLon + deltaLatLat * deltaLatLat);

                // Note the first point, as our accepted point if we don't find
                // anything
                double maxVertexDistance = -1.0f;
                // Starting below any possible distance guarantees the first interior point is
                // accepted. A split therefore always lands strictly inside the range, and each
                // sub-range is shorter.
                int acceptedIndex = startIndex;

                // Test each vertex between the end points
                for (int i = startIndex + 1; i < endIndex; i++)
                {
                    // Squared distance of point to the start vertex
                    double deltaLatA = points.get(i).getX() - points.get(startIndex).getX();
                    double deltaLatB = points.get(i).getY() - points.get(startIndex).getY();
                    double fromStart = deltaLatA * deltaLatA + deltaLatB * deltaLatB;

                    // Squared distance of point to the end vertex
                    double deltaLatAEnd = points.get(i).getX() - points.get(endIndex).getX();
                    double deltaLatBEnd = points.get(i).getY() - points.get(endIndex).getY();
                    double fromEnd = deltaLatAEnd * deltaLatAEnd + deltaLatBEnd * deltaLatBEnd;

                    // Distance of point to baseline
                    double squaredLineDistance;

                    // If the angle to the point is greater than 90 degrees,
                    // then the distance is along a radius
                    // considered from the far vertex, otherwise it is the
                    // distance to a line perpendicular to
                    // the baseline
                    if (fromStart >= targetDistanceSq + fromEnd)
                    {
                        // Also taken when start and end coincide, as in the first range of a
                        // closed ring. There targetDistanceSq is 0 and fromStart equals fromEnd,
                        // so the division below never sees a zero divisor.
                        squaredLineDistance = fromEnd;
                    }
                    else if (fromEnd >= targetDistanceSq + fromStart)
                    {
                        squaredLineDistance = fromStart;
                    }
                    else
                    {
                        // Cross product of start-to-point with the baseline; squared and divided
                        // by the baseline's squared length, it is the squared perpendicular
                        // distance. Baseline (0,0)-(4,0) and point (2,3) give temp -12 and 144 /
                        // 16 = 9, a distance of 3.
                        double temp = deltaLatA * deltaLatLat - deltaLatB * deltaLatLon;
                        squaredLineDistance = (temp * temp) / targetDistanceSq;
                    }

                    // If our distance from the baseline vertex is bigger than
                    // the current
                    // furthest vertex, then set this vertex as the current
                    // furthest vertex
                    if (squaredLineDistance > maxVertexDistance)
                    {
                        maxVertexDistance = squaredLineDistance;
                        acceptedIndex = i;
                    }
                }

                // If the furthest vertex from the end point line is within
                // the desired tolerance, only the start point is retained.
                // Otherwise the line is split at that vertex and both
                // sub-sequences are pushed for processing.
                if (maxVertexDistance < toleranceSquared)
                {
                    // tolerable pt
                    retainedIndexList.add(startIndex);
                }
                else
                {
                    // two segments formed of startIndex-acceptedIndex and
                    // acceptedIndex-endIndex
                    startIndexStack.add(acceptedIndex);
                    // Reached when the farthest distance is not strictly below the tolerance; with
                    // a tolerance of 0 even collinear points are split off and kept.
                    endIndexStack.add(endIndex);

                    // The left half is pushed last so it is popped first. This keeps
                    // retainedIndexList in ascending order without sorting.
                    startIndexStack.add(startIndex);
                    endIndexStack.add(acceptedIndex);
                }
            }
            else
            {
                // There are no points between the ends, so just retain the
                // start point
                retainedIndexList.add(startIndex);
            }
        }

        // Every finished range keeps only its start, so the final index is added once here; for a
        // closed ring this repeats the first point.
        retainedIndexList.add(points.size() - 1);
        List<Point2D> retainedPoints = new ArrayList<Point2D>(retainedIndexList.size());
        for (int index = 0; index < retainedIndexList.size(); index++)
        {
            retainedPoints.add(points.get(retainedIndexList.get(index)));
        }

        // A new list holding the same point objects as the input.
        return retainedPoints;
    }

    /**
     * Same algorithm as the Point2D version. List<Point2D> and List<IXYPoint> erase to the same
     * type, so the extra int is what lets this overload exist; callers may pass any value.
     */
    public static List<IXYPoint> simplify(List<IXYPoint> points, double tolerance, int indent) {
        // An empty list throws here.
        boolean closedFlag = points.get(0).equals(points.get(points.size() - 1));
        if (points.size() < (closedFlag ? 4 : 3))
        {
            return points;
        }

        double toleranceSquared = tolerance * tolerance;

        List<Integer> startIndexStack = new ArrayList<Integer>();
        List<Integer> endIndexStack = new ArrayList<Integer>();

        List<Integer> retainedIndexList = new ArrayList<Integer>();

        startIndexStack.add(0);
        endIndexStack.add(points.size() - 1);

        while (startIndexStack.size() > 0)
        {
            int startIndex = startIndexStack.remove(startIndexStack.size() - 1);
            int endIndex = endIndexStack.remove(endIndexStack.size() - 1);

            // If there are points between the two ends, find the one
            // furthest from the baseline
            if ((endIndex - startIndex) > 1)
            {
                // Set up a simple linear function between the two end points
                double deltaLatLon = (points.get(endIndex).getX() - points.get(startIndex).getX());
                double deltaLatLat = (points.get(endIndex).getY() - points.get(startIndex).getY());

                // The squared distance between the two end vertices. This is
                // used in our distance metrics, so we just calculate once.
                double targetDistanceSq = (deltaLatLon * deltaLatLon + deltaLatLat * deltaLatLat);

                // Note the first point, as our accepted point if we don't find
                // anything
                double maxVertexDistance = -1.0f;
                int acceptedIndex = startIndex;

                // Test each vertex between the end points
                for (int i = startIndex + 1; i < endIndex; i++)
                {
                    // Squared distance of point to the start point
                    double deltaLatA = points.get(i).getX() - points.get(startIndex).getX();
                    double deltaLatB = points.get(i).getY() - points.get(startIndex).getY();
                    double fromStart = deltaLatA * deltaLatA + deltaLatB * deltaLatB;

                    // Squared distance of point to the end point
                    double deltaLatAEnd = points.get(i).getX() - points.get(endIndex).getX();
                    double deltaLatBEnd = points.get(i).getY() - points.get(endIndex).getY();
                    double fromEnd = deltaLatAEnd * deltaLatAEnd + deltaLatBEnd * deltaLatBEnd;

                    // Distance of point to baseline
                    double squaredLineDistance;

                    // If the angle to the point is greater than 90 degrees,
                    // then the distance is along a radius
                    // considered from the far vertex, otherwise it is the
                    // distance to a line perpendicular to
                    // the baseline
                    if (fromStart >= targetDistanceSq + fromEnd)
                    {
                        squaredLineDistance = fromEnd;
                    }
                    else if (fromEnd >= targetDistanceSq + fromStart)
                    {
                        squaredLineDistance = fromStart;
                    }
                    else
                    {
                        double temp = deltaLatA * deltaLatLat - deltaLatB * deltaLatLon;
                        squaredLineDistance = (temp * temp) / targetDistanceSq;
                    }

                    // If our distance from the baseline vertex is bigger than
                    // the current
                    // furthest vertex, then set this vertex as the current
                    // furthest vertex
                    if (squaredLineDistance > maxVertexDistance)
                    {
                        maxVertexDistance = squaredLineDistance;
                        acceptedIndex = i;
                    }
                }

                // If the furthest vertex from the end point line is within
                // the desired tolerance, only the start point is retained.
                // Otherwise the line is split at that vertex and both
                // sub-sequences are pushed for processing.
                if (maxVertexDistance < toleranceSquared)
                {
                    // tolerable pt
                    retainedIndexList.add(startIndex);
                }
                else
                {
                    // two segments formed of startIndex-acceptedIndex and
                    // acceptedIndex-endIndex
                    startIndexStack.add(acceptedIndex);
                    endIndexStack.add(endIndex);

                    // As above, the left half goes last so retained indices stay ascending.
                    startIndexStack.add(startIndex);
                    endIndexStack.add(acceptedIndex);
                }
            }
            else
            {
                // There are no points between the ends, so just retain the
                // start point
                retainedIndexList.add(startIndex);
            }
        }

        // Adds the last index once, since each range keeps only its start.
        retainedIndexList.add(points.size() - 1);
        List<IXYPoint> retainedPoints = new ArrayList<IXYPoint>(retainedIndexList.size());
        for (int index = 0; index < retainedIndexList.size(); index++)
        {
            retainedPoints.add(points.get(retainedIndexList.get(index)));
        }

        return retainedPoints;
    }

    /**
     * Bisection on the tolerance. Each pass simplifies, checks the enabled constraints against the
     * original shape, and narrows toward the largest tolerance that still passes; p_maxIndent
     * bounds the number of passes.
     */
    public static List<IXYPoint> simplify(List<IXYPoint> p_points, double p_minTolerance, double p_maxAreaPercentVariation, double p_maxCentroidXYVariation, double p_maxInertiaPercentVariation, int p_maxIndent,
            boolean p_remainClosed)
    {
        // A NaN limit disables that constraint; at least one of area, centroid and inertia must be
        // a number.
        if (Double.isNaN(p_maxAreaPercentVariation) && Double.isNaN(p_maxCentroidXYVariation) && Double.isNaN(p_maxInertiaPercentVariation))
        {
            throw new IllegalArgumentException("At least l constraint must be defined.");
        }

        // Only the IXYPoint path is used, which never reads the converter, so none is supplied.
        PolygonAreaAccumulator extractor = new PolygonAreaAccumulator(null);
        extractor.addNewSegmentXY(p_points);

        boolean closeFlag = p_points.get(0).equals(p_points.get(p_points.size() - 1));

        PolygonGeometryData originalShape = extractor.getResultOfAccumulation(closeFlag, true);
        SectionProperties originalSection = null;
        if (!Double.isNaN(p_maxInertiaPercentVariation))
        {
            originalSection = GeometryUtils.getPolygonInertiaInfo(p_points, new XYPoint(originalShape.getCentroidX(), originalShape.getCentroidY()));
            // A zero moment would make the percentages below divide by zero, so the inertia
            // constraint is turned off instead.
            if (originalSection.getIx() == 0 || originalSection.getIy() == 0)
            {
                p_maxInertiaPercentVariation = Double.NaN;
            }
        }

        // The default start is the fourth root of the area: area 10000 gives 10, with an upper
        // bound of sqrt(10000) = 100.
        if (Double.isNaN(p_minTolerance))
        {
            // default starting tolerance derived from the original area
            p_minTolerance = Math.sqrt(Math.sqrt(originalShape.getArea()));
        }

        // use average side as approximate bound
        double maxTolerance = Math.sqrt(originalShape.getArea());
        // Keeps the search range at least as wide as [min, 2 * min].
        if (maxTolerance < p_minTolerance * 2)
        {
            maxTolerance = p_minTolerance * 2;
        }

        List<IXYPoint> simplifiedPolygon = p_points;

        // The lower bisection bound starts at 1% of the minimum, e.g. 0.1 for a minimum of 10.
        double lowTolerance = 0.01 * p_minTolerance;
        // Math.sqrt of a negative or NaN area gives NaN. In that case no search is made and the
        // input list itself is returned.
        if (Double.isNaN(p_minTolerance))
        {
            return simplifiedPolygon;
        }

        // current test tolerance
        double curTolerance = p_minTolerance;

        List<IXYPoint> tempSimplifiedPolygon;
        PolygonGeometryData curShape;
        for (int iter = 0; iter < p_maxIndent; ++iter)
        {
            // With p_remainClosed each pass works on the last accepted result, otherwise always on
            // the original points. iter only fills the overload-selecting argument.
            tempSimplifiedPolygon = simplify(p_remainClosed ? simplifiedPolygon : p_points, curTolerance, iter);
            // A pass that removes no further points ends the search with the last accepted result.
            if (simplifiedPolygon.size() <= tempSimplifiedPolygon.size())
            {
                // simplifying does not help, stop here with latest valid result
                return simplifiedPolygon;
            }

            // The accumulator is reused, so its sums must be cleared before measuring the
            // candidate.
            extractor.reset();
            extractor.addNewSegmentXY(tempSimplifiedPolygon);
            // Uses the original closeFlag so the candidate is closed the same way as the source.
            curShape = extractor.getResultOfAccumulation(closeFlag, true);

            boolean areaFailed = false;
            boolean centroidFailed = false;
            boolean inertiaFailed = false;
            SectionProperties curSection;
            if (!Double.isNaN(p_maxAreaPercentVariation))
            {
                // Relative change of area in percent: original 200 and candidate 190 give 5.
                double areaPercentVariation = Math.abs((curShape.getArea() - originalShape.getArea()) / originalShape.getArea()) * 100;
                areaFailed = areaPercentVariation > p_maxAreaPercentVariation;
            }

            // Each later test runs only when the earlier ones passed, so the inertia work is
            // skipped once any test fails.
            if (!areaFailed && !Double.isNaN(p_maxCentroidXYVariation))
            {
                // Compares the squared centroid shift with the squared limit. A shift of (3, 4)
                // gives 25, which passes a limit of 5.
                centroidFailed = (curShape.getCentroidX() - originalShape.getCentroidX()) * (curShape.getCentroidX() - originalShape.getCentroidX()) + (curShape.getCentroidY() - originalShape.getCentroidY())
                        * (curShape.getCentroidY() - originalShape.getCentroidY()) > p_maxCentroidXYVariation * p_maxCentroidXYVariation;
            }

            if (!areaFailed && !centroidFailed && !Double.isNaN(p_maxInertiaPercentVariation))
            {
                // Moments are taken about the candidate's own centroid, just as the original's
                // were taken about its own.
                curSection = GeometryUtils.getPolygonInertiaInfo(tempSimplifiedPolygon, new XYPoint(curShape.getCentroidX(), curShape.getCentroidY()));
                double deltaIxPercent = Math.abs((curSection.getIx() - originalSection.getIx()) / originalSection.getIx()) * 100;
                double deltaIyPercent = Math.abs((curSection.getIy() - originalSection.getIy()) / originalSection.getIy()) * 100;
                inertiaFailed = deltaIxPercent > p_maxInertiaPercentVariation || deltaIyPercent > p_maxInertiaPercentVariation;
            }

            // define new test tolerance based on the test results
            if (areaFailed || centroidFailed || inertiaFailed)
            {
                // fails area or centroid or Inertia test, so go lower
                maxTolerance = curTolerance;
                // Failed: the current tolerance becomes the upper bound and the next try is
                // halfway down. With low 10 and current 55, the next is 32.5.
                curTolerance = (lowTolerance + curTolerance) / 2;
            }
            else
            {
                // curve lies within tolerance, go higher
                lowTolerance = curTolerance;
                // Passed: keep this result, raise the lower bound and try halfway up. With current
                // 10 and max 100, the next is 55.
                curTolerance = (lowTolerance + maxTolerance) / 2;
                simplifiedPolygon = tempSimplifiedPolygon;
            }
        }

        // return valid simplified curve
        return simplifiedPolygon;
    }


    /**
     * Same algorithm on longitude and latitude values, measured directly in those units, so
     * p_minTolerance is in the same units.
     */
    public static <T extends ILatLonPoint> GeoreferencedPolygon<T> simplify(GeoreferencedPolygon<T> p_points, double p_minTolerance, double p_maxAreaPercentVariation) {
        boolean closeFlag = p_points.get(0).equals(p_points.get(p_points.size() - 1));
        // An empty polygon throws here; short inputs are returned as the same object.
        if (p_points.size() < (closeFlag ? 4 : 3)) {
            return p_points;
        }

        double toleranceSquared =p_minTolerance* p_minTolerance;

        List<Integer> startIndexStack = new ArrayList<Integer>();
        List<Integer> endIndexStack = new ArrayList<Integer>();

        List<Integer> retainedIndexList = new ArrayList<Integer>();

        startIndexStack.add(0);
        endIndexStack.add(p_points.size() - 1);

        while (startIndexStack.size() > 0) {
            int startIndex = startIndexStack.remove(startIndexStack.size() - 1);
            int endIndex = endIndexStack.remove(endIndexStack.size() - 1);

            // If there are points between the two ends, find the one furthest from the baseline
            if ((endIndex - startIndex) > 1) {

                // Set up a simple linear function between the two end points
                double deltaLatLon = (p_points.get(endIndex).getLon() - p_points.get(startIndex).getLon());
                double deltaLatLat = (p_points.get(endIndex).getLat() - p_points.get(startIndex).getLat());

                // The squared distance between the two end vertices. This is used in our distance metrics, so we just calculate once.
                double targetDistanceSquare = (deltaLatLon * deltaLatLon + deltaLatLat * deltaLatLat);

                // Note the first point, as our accepted point if we don't find anything
                double maxVertexDistance = -1.0f;
                int acceptedIndex = startIndex;

                // Test each vertex between the end points
                for (int i = startIndex + 1; i < endIndex; i++) {
                    double squaredLineDistance = getSquareDistanceFromLine(p_points.get(startIndex), p_points.get(i),p_points.get(endIndex),targetDistanceSquare,deltaLatLat,deltaLatLon);

                    /* If our distance from the baseline vertex is bigger than the current furthest vertex, then set this vertex as the current furthest vertex */
                    if (squaredLineDistance > maxVertexDistance) {
                        maxVertexDistance = squaredLineDistance;
                        acceptedIndex = i;
                    }
                }

                /*
                If the furthest vertex from the end point line is within the desired tolerance, only the start point is retained.
                Otherwise the line is split at that vertex and both sub-sequences are pushed for processing.
                 */
                if (maxVertexDistance < toleranceSquared) { // tolerable point
                    retainedIndexList.add(startIndex);
                } else {
                    //two segments formed of start index to accepted index and accepted index to end index
                    startIndexStack.add(acceptedIndex);
                    endIndexStack.add(endIndex);

                    // The left half is pushed last so retained indices stay ascending.
                    startIndexStack.add(startIndex);
                    endIndexStack.add(acceptedIndex);
                }
            } else {
                /* There are no points between the ends, so just retain the start point */
                retainedIndexList.add(startIndex);
            }
        }

        // Adds the final index once; a closed ring ends with its first point again.
        retainedIndexList.add(p_points.size() - 1);
        GeoreferencedPolygon<T> retainedPoints = new GeoreferencedPolygon<T>(retainedIndexList.size(),"");
        for (int index = 0; index < retainedIndexList.size(); index++) {
            retainedPoints.add(p_points.get(retainedIndexList.get(index)));
        }

        return retainedPoints;
    }

    /**
     * Precondition: deltaLatLat and deltaLatLon are end minus start in latitude and longitude, and
     * p_targetDistanceSquare is their squared sum; none is recomputed here. Latitude comes before
     * longitude in the argument order.
     */
    public static double getSquareDistanceFromLine(
            ILatLonPoint p_startIndexPoint,ILatLonPoint p_middlePoint,ILatLonPoint p_endIndexPoint,
            double p_targetDistanceSquare,double deltaLatLat,double deltaLatLon
    ){

        double deltaLatA = p_middlePoint.getLon() - p_startIndexPoint.getLon();
        double deltaLatB = p_middlePoint.getLat() - p_startIndexPoint.getLat();
        double fromStart = deltaLatA * deltaLatA + deltaLatB * deltaLatB;

        double deltaLatAEnd = p_middlePoint.getLon() - p_endIndexPoint.getLon();
        double deltaLatBEnd = p_middlePoint.getLat() - p_endIndexPoint.getLat();
        double fromEnd = deltaLatAEnd * deltaLatAEnd + deltaLatBEnd * deltaLatBEnd;

        double squaredLineDistance;

        /* If the angle to the point is greater than 90 degrees, then the distance is along a radius considered from the far vertex, otherwise it is the distance to a line perpendicular to the baseline*/
        if (fromStart >= p_targetDistanceSquare + fromEnd) {
            // Also taken for a zero-length baseline, where fromStart equals fromEnd, so the
            // division below never sees zero.
            squaredLineDistance = fromEnd;
        } else if (fromEnd >= p_targetDistanceSquare + fromStart) {
            squaredLineDistance = fromStart;
        } else {
            double temp = deltaLatA * deltaLatLat - deltaLatB * deltaLatLon;
            squaredLineDistance = (temp * temp) / p_targetDistanceSquare;
        }
        return squaredLineDistance;
    }
}
