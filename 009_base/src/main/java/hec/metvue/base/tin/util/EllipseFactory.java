/*
 * Builds the outline of an ellipse of a given area as a list of points. The spacing overload
 * derives the semi-axes, estimates the perimeter and picks a point count from the distance bounds.
 * It then hands that count to the fixed-count overload, which derives the same axes again and
 * steps the angle evenly.
 */
package hec.metvue.base.tin.util;

import hec.metvue.util.primitives.EllipsePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Points on an ellipse centred on (0, 0) with its major axis along X.
 */
public final class EllipseFactory
{
    private EllipseFactory()
    {
    }

    /**
     * The ellipse of the given area and axis ratio (major over minor), as numberOfPoints points at
     * equal angles from 0 degrees, counter-clockwise.
     */
    public static List<EllipsePoint> ellipseFromArea(double area, double axisRatio, int numberOfPoints)
    {
        double ratio = axisRatio < 1.0 ? 1.0 / axisRatio : axisRatio;
        // This follows from area = PI * major * minor with major = minor * ratio, so an area of
        // 2*PI at ratio 2 gives minor 1 and major 2. A ratio under 1 is inverted, so the long axis
        // always lies on X.
        double minor = Math.sqrt(area / (Math.PI * ratio));
        double major = minor * ratio;
        List<EllipsePoint> points = new ArrayList<>(numberOfPoints);
        for (int i = 0; i < numberOfPoints; i++)
        {
            // The angle is i times 360 over the count, so 4 points sit at 0, 90, 180 and 270, and
            // the start point is never repeated at 360.
            double angle = 360.0 * i / numberOfPoints;
            double rad = Math.toRadians(angle);
            points.add(new EllipsePoint(major * Math.cos(rad), minor * Math.sin(rad), angle));
        }
        return points;
    }

    /**
     * As above, with the point count chosen from the spacing along the perimeter: at least
     * minimumPoints, raised in steps of pointStep until the spacing is at most maxDistance, but not
     * so far that it falls below minDistance.
     */
    public static List<EllipsePoint> ellipseFromArea(double area, double axisRatio, int minimumPoints, int pointStep,
            double minDistance, double maxDistance)
    {
        double ratio = axisRatio < 1.0 ? 1.0 / axisRatio : axisRatio;
        double b = Math.sqrt(area / (Math.PI * ratio));
        double a = b * ratio;
        // Ramanujan's approximation of the perimeter
        double perimeter = Math.PI * (3 * (a + b) - Math.sqrt((3 * a + b) * (a + 3 * b)));
        // The count starts at 3 or more and the step is at least 1, so each pass of the loop
        // raises the count.
        int count = Math.max(minimumPoints, 3);
        int step = Math.max(pointStep, 1);
        // Take perimeter 100, minimum 3, step 2 and spacing 5 to 10. The counts go 3 (33.3), 5
        // (20), 7 (14.3), 9 (11.1) and 11 (9.09), where the spacing is within 10 and the loop
        // ends.
        while (perimeter / count > maxDistance && perimeter / (count + step) >= minDistance)
        {
            count += step;
        }
        return ellipseFromArea(area, axisRatio, count);
    }
}
