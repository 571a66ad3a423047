/*
 * A reach maps between three ways of naming a place on it: coord, river station and map location.
 * Stations go through a linear formula between the end stations, and locations go through the
 * polyline, so station-to-location goes by way of the coord. addNode keeps the nodes sorted by
 * coord, which getUpstreamNode, getDownstreamNode and reverseDirection rely on.
 */
package hec.model;

import hec.map.WorldLine;
import hec.map.WorldPt;

import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

/**
 * A reach of a stream alignment: a named polyline with a river station at each end. A coord is a place along the
 * line as a fraction of its length (0 upstream, 1 downstream); stations vary linearly with the coord.
 */
public class StreamElement extends NamedType {
    private int _index;
    private StreamPolyLine _line = new StreamPolyLine();
    private double _upstreamStation;
    private double _downstreamStation;
    /** The reach's nodes (at junctions and inserted), by coord. */
    private final List<StreamNode> _nodes = new ArrayList<>();

    public StreamElement(String name, int index, StreamPolyLine line, double upstreamStation,
            double downstreamStation) {
        super(name);
        _index = index;
        _line = line;
        _upstreamStation = upstreamStation;
        _downstreamStation = downstreamStation;
    }

    public int getIndex() {
        return _index;
    }

    public WorldLine getLine() {
        return _line;
    }

    public double getStationByCoord(double coord) {
        // Example: upstream 100, downstream 200, coord 0.25 gives 125; coords outside 0 to 1
        // extrapolate.
        return _upstreamStation + coord * (_downstreamStation - _upstreamStation);
    }

    public double getCoordByStation(double station) {
        double range = _downstreamStation - _upstreamStation;
        // The inverse of getStationByCoord: station 125 between 100 and 200 gives 0.25; equal end
        // stations give 0 rather than dividing by zero.
        return range == 0 ? 0 : (station - _upstreamStation) / range;
    }

    public WorldPt getLocationByCoord(double coord) {
        return _line.getLocationAtCoord(coord);
    }

    public double getCoordByLocation(WorldPt wp) {
        return _line.getCoordAtLocation(wp);
    }

    public WorldPt getLocationByStation(double station) {
        return getLocationByCoord(getCoordByStation(station));
    }

    public double getStationByLocation(WorldPt wp) {
        return getStationByCoord(getCoordByLocation(wp));
    }

    /** The part of the reach between two coords. */
    public WorldLine getLineSegment(double startCoord, double endCoord) {
        return _line.getLineSegment(startCoord, endCoord);
    }

    /** Adds the node, in the order of the coords. */
    public void addNode(StreamNode node) {
        int i = 0;
        // The new node goes after every node with an equal or smaller coord, so nodes with equal
        // coords keep the order they were added in.
        while (i < _nodes.size() && _nodes.get(i).getStreamCoord() <= node.getStreamCoord()) {
            i++;
        }
        _nodes.add(i, node);
    }

    public List<StreamNode> getNodes() {
        return _nodes;
    }

    /** @return the node at the upstream end (coord 0), or null if it has none (no junction there) */
    public StreamNode getUpstreamNode() {
        // Only a node exactly at coord 0 counts; since the list is sorted, the first entry is the
        // only one that can be.
        return !_nodes.isEmpty() && _nodes.get(0).getStreamCoord() == 0 ? _nodes.get(0) : null;
    }

    /** @return the node at the downstream end (coord 1), or null if it has none */
    public StreamNode getDownstreamNode() {
        StreamNode last = _nodes.isEmpty() ? null : _nodes.get(_nodes.size() - 1);
        return last != null && last.getStreamCoord() == 1 ? last : null;
    }

    /** Turns the reach round: its line (and its nodes) run from the other end, its stations stay at their coords. */
    public void reverseDirection() {
        // Reverses, in place, the same point list that getLine hands out.
        java.util.Collections.reverse(_line.pts);
        java.util.Collections.reverse(_nodes);
        for (StreamNode n : _nodes) {
            // Flipping each coord after reversing the list keeps it sorted: coords 0, 0.3, 1
            // become 0, 0.7, 1, with the old downstream node now first.
            n.setStreamCoord(1 - n.getStreamCoord());
        }
    }

    @Override
    public String toString() {
        return _name;
    }
}
