/*
 * Builds unit vectors for hillshading: one from a light's elevation and azimuth, and one as a
 * triangle's normal from its three TIN points. It also measures the angle between two such
 * vectors. Both factories can fill an instance the caller passes in instead of allocating, and
 * each reuse overwrites the public fields.
 */
package hec.metvue.gui.maplayer;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.Triangle;

/**
 * A unit vector in map coordinates (x east, y north, z up): the direction of a light or the normal
 * of a TIN triangle.
 */
public class SurfaceNormals {

    public double x;
    public double y;
    public double z;

    private SurfaceNormals set(double x, double y, double z) {
        // Dividing by the length gives unit length. A zero vector, such as one from a triangle
        // with coincident points, gives NaN components.
        double length = Math.sqrt(x * x + y * y + z * z);
        this.x = x / length;
        this.y = y / length;
        this.z = z / length;
        return this;
    }

    /** The direction towards a light at the elevation and azimuth (degrees, clockwise from north). */
    public static SurfaceNormals getNormalVector(double elevationDeg, double azimuthDeg, SurfaceNormals reuse) {
        double el = Math.toRadians(elevationDeg);
        double az = Math.toRadians(azimuthDeg);
        // Elevation 0 with azimuth 90 gives (1, 0, 0), due east; elevation 90 gives (0, 0, 1) up
        // to rounding, whatever the azimuth.
        return (reuse == null ? new SurfaceNormals() : reuse).set(Math.cos(el) * Math.sin(az), Math.cos(el) * Math.cos(az), Math.sin(el));
    }

    /** The normal of the triangle, its z values scaled by zMultiplier into map units. */
    public static SurfaceNormals getNormalVector(ITINGrid grid, Triangle triangle, double zMultiplier, ICoordinateConversion cc,
            SurfaceNormals reuse) {
        double[][] p = new double[3][3];
        for (int k = 0; k < 3; k++) {
            ITINPoint point = grid.getTinPoints().get(triangle.getVertexIndex(k));
            IXYPoint xy = point.getXY(cc);
            p[k][0] = xy.getX();
            p[k][1] = xy.getY();
            // zMultiplier brings Z into the units of the converted x and y, so the normal's tilt
            // is measured on one scale.
            p[k][2] = point.getZ() * zMultiplier;
        }
        double ux = p[1][0] - p[0][0], uy = p[1][1] - p[0][1], uz = p[1][2] - p[0][2];
        double vx = p[2][0] - p[0][0], vy = p[2][1] - p[0][1], vz = p[2][2] - p[0][2];
        // The cross product u × v of the two edges from vertex 0. Vertices (0,0,0), (1,0,0) and
        // (0,1,0) give (0, 0, 1). Reversing the vertex order flips the sign, which the angle
        // method ignores.
        return (reuse == null ? new SurfaceNormals() : reuse).set(uy * vz - uz * vy, uz * vx - ux * vz, ux * vy - uy * vx);
    }

    /** The angle between the two directions, folded into 0 to pi/2 (the side a normal faces does not count). */
    public static double getAcuteAngleInRadBetweenVectors(SurfaceNormals a, SurfaceNormals b) {
        // The absolute value folds a downward normal onto an upward one, and min(1, …) stops
        // rounding above 1 from making acos return NaN.
        double cos = Math.min(1, Math.abs(a.x * b.x + a.y * b.y + a.z * b.z));
        return Math.acos(cos);
    }
}
