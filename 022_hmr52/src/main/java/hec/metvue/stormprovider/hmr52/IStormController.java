package hec.metvue.stormprovider.hmr52;

import java.util.logging.Logger;

/**
 * Hands computation points to the storm-analysis tasks and takes their results.
 */
public interface IStormController
{
    /** The next point to compute after the one given (null at first), or null when there is none. */
    ComputationPoint getComputationPoint(ComputationPoint previous, Logger logger);

    /** The best angle (azimuth), storm volume (ac-ft) and storm size (sq mi) found at the point. */
    void setComputationPointResults(ComputationPoint point, double angleAzimuth, double volume, double stormSize, Logger logger);
}
