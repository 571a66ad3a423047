/*
 * An x,y point that also records its angle from the ellipse's major axis; the angle is fixed once
 * the point is built.
 */
package hec.metvue.util.primitives;

/**
 * A point on an ellipse, in the ellipse's x,y plane, with its angle from the major axis (degrees).
 */
public class EllipsePoint extends XYPoint {
    private static final long serialVersionUID = 1L;

    private final double _angle;

    public EllipsePoint(double x, double y, double angle) {
        super(x, y);
        _angle = angle;
    }

    /** The angle from the major axis, degrees counter-clockwise, 0 to 360. */
    public double getAngle() {
        return _angle;
    }
}
