/*
 * Describes a reservoir through its outline, the nodes where it meets its streams, and the stream
 * segments it covers. addNode keeps the node list and the direction list in step, one entry each,
 * so index i in one matches index i in the other.
 */
package hec.watershed.model;

import hec.client.ClientApp;
import hec.map.WorldRegion;
import hec.model.DefaultDataList;
import hec.model.Node;
import hec.model.StreamSegment;

import java.util.Vector;

/**
 * A reservoir: the nodes where it meets its streams (with the direction of each, 1 downstream, 0 upstream), the
 * stream segments it covers and its outline.
 */
public class Reservoir extends StudyRegion {
    private static final long serialVersionUID = 1L;
    private final Vector<Node> _nodes = new Vector<>();
    private final Vector<Integer> _nodeDirs = new Vector<>();
    private Vector<StreamSegment> _streamSegments;

    /**
     * Both vectors are returned as they are; anyone adding to them directly must add to both to
     * keep the indices matched.
     */
    public Vector<Node> getNodeVector() {
        return _nodes;
    }

    public Vector<Integer> getNodeDirVector() {
        return _nodeDirs;
    }

    public void addNode(Node node, int dir) {
        _nodes.add(node);
        _nodeDirs.add(dir);
        setModified(true);
    }

    /** The dam's node: the first node whose direction is downstream, else the first node; null if none. */
    public Node getDownstreamNode() {
        // For example, with directions [0, 1, 0] the second node is returned, and with [0, 0] the
        // first one is.
        for (int i = 0; i < _nodes.size(); i++) {
            if (_nodeDirs.get(i) == 1) {
                return _nodes.get(i);
            }
        }
        return _nodes.isEmpty() ? null : _nodes.get(0);
    }

    public Vector<StreamSegment> getStreamSegmentVector() {
        return _streamSegments;
    }

    public void setStreamSegmentVector(Vector<StreamSegment> segments) {
        _streamSegments = segments;
        setModified(true);
    }

    /** The segment on the stream with the index, or null. */
    public StreamSegment getStreamSegment(int streamIndex) {
        // Until segments are set the vector is null, and every lookup returns null. When several
        // segments share an index, the first one wins.
        if (_streamSegments != null) {
            for (StreamSegment s : _streamSegments) {
                if (s.streamIndex == streamIndex) {
                    return s;
                }
            }
        }
        return null;
    }

    @Override
    public void setRegion(WorldRegion region) {
        // Unlike StudyRegion.setRegion, this does not move the reference point to the centre of
        // the outline.
        _region = region;
        setModified(true);
    }

    /** Nothing to update: the reservoir is found at its computation point through the point's projects. */
    public void updateComputationPoint() {
    }

    public DefaultDataList getDataList() {
        return ClientApp.Workspace().getDataListContainer().getDataList(Reservoir.class.getName());
    }

    @Override
    public String getUserDisplayedType() {
        return "Reservoir";
    }
}
