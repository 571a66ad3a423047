/*
 * Keeps a stream network's reaches and junctions and the rules for taking them apart. Reaches hold
 * their nodes, and a node on a junction points to it while the junction lists its nodes;
 * leaveJunction undoes both links at once and drops a junction left with fewer than two nodes,
 * also detaching the last node and removing it from its reach. Lookups are linear scans that
 * return the first match. _modified is transient, so it reads false after deserialization.
 */
package hec.model;

import hec.map.streamAlignment.StreamAlignmentIfc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A stream network: its reaches (stream elements) and junctions.
 */
public class StreamAlignment implements StreamAlignmentIfc, Serializable {
    private String _name;
    private final List<StreamElement> _elements = new ArrayList<>();
    private final List<StreamJunction> _junctions = new ArrayList<>();
    private transient boolean _modified;

    public StreamAlignment(String name) {
        _name = name;
    }

    @Override
    public String getName() {
        return _name;
    }

    public List<StreamElement> getStreamElements() {
        return _elements;
    }

    public List<StreamJunction> getJunctions() {
        return _junctions;
    }

    /** The reach with the index, or null. */
    public StreamElement findReach(int index) {
        for (StreamElement e : _elements) {
            if (e.getIndex() == index) {
                return e;
            }
        }
        return null;
    }

    /** The reach with the name, or null. */
    @Override
    public StreamElement findReach(String name) {
        for (StreamElement e : _elements) {
            if (e.getName().equals(name)) {
                return e;
            }
        }
        return null;
    }

    public boolean isModified() {
        return _modified;
    }

    @Override
    public void setModified(boolean modified) {
        _modified = modified;
    }

    @Override
    public List<StreamElement> getElementVector() {
        return _elements;
    }

    /** Takes the reach of the name out, with its nodes off their junctions (a junction left with one node goes). */
    @Override
    public void deleteReach(String name) {
        StreamElement reach = findReach(name);
        if (reach == null) {
            return;
        }
        // The reach leaves the list first, then each of its nodes leaves its junction.
        _elements.remove(reach);
        // The node list is copied because a collapsing junction can remove nodes from reaches,
        // possibly this one, during the loop.
        for (StreamNode n : new ArrayList<>(reach.getNodes())) {
            leaveJunction(n);
        }
    }

    /** @return a new node on the reach (at its upstream end until its coord is set); not yet added to it */
    @Override
    public StreamNode newStreamNode(StreamElement reach) {
        return new StreamNode(reach, 0);
    }

    /** Takes the reach's upstream (or downstream) end node off its junction. */
    @Override
    public void removeReachFromJunction(String name, boolean upstream) {
        StreamElement reach = findReach(name);
        StreamNode n = reach == null ? null : upstream ? reach.getUpstreamNode() : reach.getDownstreamNode();
        // Nothing happens for an unknown reach, no node at that end, or an end node not on a
        // junction; otherwise the node leaves its junction and also this reach's node list.
        if (n != null && n.getJunction() != null) {
            leaveJunction(n);
            reach.getNodes().remove(n);
            _modified = true;
        }
    }

    private void leaveJunction(StreamNode n) {
        StreamJunction j = n.getJunction();
        if (j == null) {
            return;
        }
        j.getNodeVector().remove(n);
        n.setJunction(null);
        // A junction with one node joins nothing: if two reaches meet and one is deleted, the
        // remaining node is detached, removed from its own reach, and the junction is dropped.
        if (j.getNodeVector().size() < 2) {
            for (StreamNode other : new ArrayList<>(j.getNodeVector())) {
                other.setJunction(null);
                other.getStream().getNodes().remove(other);
            }
            j.getNodeVector().clear();
            _junctions.remove(j);
        }
    }
}
