/*
 * An immutable value that a controller hands to storm-analysis tasks. It has no equals or
 * hashCode, so maps keyed by it match by identity. For example, start 0, increment 15 and count 4
 * give azimuths 0, 15, 30 and 45.
 */
package hec.metvue.stormprovider.hmr52;

import hec.metvue.util.interfaces.IXYPoint;

/**
 * One storm centre to compute and the storm angles to try there: angleCount azimuths from
 * startAngleAzimuth by angleIncrement degrees.
 */
public class ComputationPoint
{
    public final IXYPoint centerPoint;
    public final double startAngleAzimuth;
    public final double angleIncrement;
    public final int angleCount;

    public ComputationPoint(IXYPoint centerPoint, double startAngleAzimuth, double angleIncrement, int angleCount)
    {
        this.centerPoint = centerPoint;
        this.startAngleAzimuth = startAngleAzimuth;
        this.angleIncrement = angleIncrement;
        this.angleCount = angleCount;
    }
}
