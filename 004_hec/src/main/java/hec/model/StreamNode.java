package hec.model;

import java.io.Serializable;

/**
 * The end of a stream element at a junction: the element and the coord and station there.
 */
public class StreamNode implements Serializable {
    private final StreamElement _stream;
    private final double _streamCoord;

    public StreamNode(StreamElement stream, double streamCoord) {
        _stream = stream;
        _streamCoord = streamCoord;
    }

    public StreamElement getStream() {
        return _stream;
    }

    public double getStreamCoord() {
        return _streamCoord;
    }

    public double getStation() {
        return _stream.getStationByCoord(_streamCoord);
    }
}
