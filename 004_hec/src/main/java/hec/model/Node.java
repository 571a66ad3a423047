/*
 * A project point tied to a stream: its map location plus, once placed, the stream index, coord
 * and station there. _streamIndex starts at -1 so a node not yet on any stream can be told from
 * one on stream 0, while coord and station start at 0.
 */
package hec.model;

import hec.map.WorldPt;

import java.io.Serializable;

/**
 * A point of a project on a stream: its location, the stream's index and the coord and station there.
 */
public class Node implements Serializable {
    private WorldPt _location;
    private int _streamIndex = -1;
    private double _streamCoord;
    private double _streamStation;

    public Node(WorldPt location) {
        _location = location;
    }

    public WorldPt getLocation() {
        return _location;
    }

    public void setLocation(WorldPt location) {
        _location = location;
    }

    public int getStreamIndex() {
        return _streamIndex;
    }

    public void setStreamIndex(int streamIndex) {
        _streamIndex = streamIndex;
    }

    public double getStreamCoord() {
        return _streamCoord;
    }

    public void setStreamCoord(double streamCoord) {
        _streamCoord = streamCoord;
    }

    public double getStreamStation() {
        return _streamStation;
    }

    public void setStreamStation(double streamStation) {
        _streamStation = streamStation;
    }
}
