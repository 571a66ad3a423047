/*
 * Results come in through setAngleAzimuthVolumeStormSize, after which getVolume, getAngleAzimuth
 * and getStormSize report them. PatternSearchTask treats a NaN volume as not yet computed, queues
 * every neighbour from getNextComputationPoint, and reads getDerivedCenterpoint only after the
 * round's tasks have finished.
 */
package hec.metvue.stormprovider.hmr52;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IXYPoint;

/**
 * A place of the storm-centre search with its neighbours at the search spacing: the neighbours are
 * handed out one by one for computing, and the best of the place and its neighbours becomes the
 * next place, at half the spacing.
 */
public interface IBinarySearchPattern extends Comparable<IBinarySearchPattern>
{
    IBinarySearchPattern getDerivedCenterpoint();

    /** The next neighbour to compute, or null when all were handed out. */
    IBinarySearchPattern getNextComputationPoint();

    int getOriginalMaximaIdx();

    int setOriginalMaximaIdx(int maximaIdx);

    void setAngleAzimuthVolumeStormSize(double angleAzimuth, double volume, double stormSize);

    double getAngleAzimuth();

    double getVolume();

    double getStormSize();

    IXYPoint getCenterPoint();

    String toString(ICoordinateConversion conversion);
}
