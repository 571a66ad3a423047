package hec.model;

import hec.map.WorldPt;

import java.io.Serializable;
import java.util.Vector;

/**
 * A place where stream elements meet, with the StreamNode of each element there.
 */
public class StreamJunction implements Serializable {
    private final WorldPt _location;
    private final Vector<StreamNode> _nodes = new Vector<>();

    public StreamJunction(WorldPt location) {
        _location = location;
    }

    public WorldPt getLocation() {
        return _location;
    }

    public Vector<StreamNode> getNodeVector() {
        return _nodes;
    }
}
