/*
 * Marks a stretch of one stream from a start station to an end station. Its fields are public and
 * can be changed directly.
 */
package hec.watershed.model;

import java.io.Serializable;

/**
 * A stretch of one stream between two stations.
 */
public class StreamSegmentIdentifier implements Serializable {
    public int streamId;
    public double startStation;
    public double endStation;

    public StreamSegmentIdentifier(int streamId, double startStation, double endStation) {
        this.streamId = streamId;
        this.startStation = startStation;
        this.endStation = endStation;
    }
}
