/*
 * Ties a point on one stream element, given as a coord along it, to a station, a map location and
 * an optional junction. The station is worked out from the element on every call. Unless a
 * location was set, so is the location, so changing the coord moves both.
 */
package hec.model;

import hec.lang.NamedType;
import hec.map.WorldPt;

/**
 * A place on a stream element (its ends at junctions, or one inserted): the element and the coord and station
 * there, and the junction it belongs to, if any.
 */
public class StreamNode extends NamedType {
    private final StreamElement _stream;
    private double _streamCoord;
    /**
     * Null unless set. A set location overrides the one computed from the coord, and the override
     * stays in place when the coord changes later.
     */
    private WorldPt _location;
    /**
     * Null for a node not at a junction. Setting it does not add the node to that junction's node
     * vector; the two are kept separately.
     */
    private StreamJunction _junction;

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

    public void setStreamCoord(double streamCoord) {
        _streamCoord = streamCoord;
    }

    public double getStation() {
        return _stream.getStationByCoord(_streamCoord);
    }

    /** @return where the node is: the location set, else the place of its coord on the element */
    public WorldPt getLocation() {
        return _location != null ? _location : _stream.getLocationByCoord(_streamCoord);
    }

    public void setLocation(WorldPt location) {
        _location = location;
    }

    /** @return the junction of the node, or null */
    public StreamJunction getJunction() {
        return _junction;
    }

    public void setJunction(StreamJunction junction) {
        _junction = junction;
    }
}
