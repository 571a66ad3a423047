/*
 * Groups the StreamNodes of the stream elements that meet at one location. A node whose coord is
 * exactly 0 marks an element that begins here, and that is how getOutflowingStreams picks out the
 * outflowing elements.
 */
package hec.model;

import hec.map.WorldPt;

import java.io.Serializable;
import java.util.Vector;

/**
 * A place where stream elements meet, with the StreamNode of each element there.
 */
public class StreamJunction implements Serializable {
    private final WorldPt _location;
    /**
     * getNodeVector hands out this vector itself, so callers add and remove nodes through it.
     */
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

    /** Puts into the vector the stream elements that start (flow out) at this junction. */
    public void getOutflowingStreams(Vector<StreamElement> outs) {
        for (StreamNode node : _nodes) {
            // This is an exact comparison, so only nodes at coord 0, the upstream end, count. The
            // outs vector is appended to and never cleared.
            if (node.getStreamCoord() == 0) {
                outs.add(node.getStream());
            }
        }
    }
}
