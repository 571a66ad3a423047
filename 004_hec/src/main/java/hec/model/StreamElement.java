package hec.model;

import hec.map.WorldLine;
import hec.map.WorldPt;

import java.io.Serializable;

/**
 * A reach of a stream alignment: a named polyline with a river station at each end. A coord is a place along the
 * line as a fraction of its length (0 upstream, 1 downstream); stations vary linearly with the coord.
 */
public class StreamElement implements Serializable {
    private String _name;
    private int _index;
    private StreamPolyLine _line = new StreamPolyLine();
    private double _upstreamStation;
    private double _downstreamStation;

    public StreamElement(String name, int index, StreamPolyLine line, double upstreamStation,
            double downstreamStation) {
        _name = name;
        _index = index;
        _line = line;
        _upstreamStation = upstreamStation;
        _downstreamStation = downstreamStation;
    }

    public String getName() {
        return _name;
    }

    public int getIndex() {
        return _index;
    }

    public WorldLine getLine() {
        return _line;
    }

    public double getStationByCoord(double coord) {
        return _upstreamStation + coord * (_downstreamStation - _upstreamStation);
    }

    public double getCoordByStation(double station) {
        double range = _downstreamStation - _upstreamStation;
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

    /** Turns the reach round: its line runs from the other end, its stations stay at their coords. */
    public void reverseDirection() {
        java.util.Collections.reverse(_line.pts);
    }

    @Override
    public String toString() {
        return _name;
    }
}
