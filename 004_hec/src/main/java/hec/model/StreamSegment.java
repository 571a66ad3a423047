/*
 * A plain holder for one stretch: an element index, the relative end coords, and the matching
 * stations.
 */
package hec.model;

import java.io.Serializable;

/**
 * The part of one stream element between two places, as coords and stations.
 */
public class StreamSegment implements Serializable {
    public int streamIndex;
    public double upstreamCoord;
    public double downstreamCoord;
    public double upstreamStation;
    public double downstreamStation;
}
