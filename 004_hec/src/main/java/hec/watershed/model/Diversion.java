/*
 * Describes a diversion between an upstream and a downstream node, with the line it is drawn
 * along. It can also record a reservoir id and an offset for where the diversion starts. Each
 * setter marks the diversion modified. The computation point at either end is not stored; it is
 * looked up from the workspace's computation points on each call.
 */
package hec.watershed.model;

import hec.client.ClientApp;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.model.Node;

/**
 * A diversion: water taken at an upstream node (possibly from a reservoir) and put back at a downstream node,
 * along a drawn line.
 */
public class Diversion extends Project {
    private static final long serialVersionUID = 1L;
    private Node _upstreamNode;
    private Node _downstreamNode;
    private WorldLine _line = new WorldLine();
    /**
     * -1 means the diversion is not taken from a reservoir.
     */
    private long _reservoirId = -1;
    private double _reservoirOffset;

    public Node getUpstreamNode() {
        return _upstreamNode;
    }

    public Node getDownstreamNode() {
        return _downstreamNode;
    }

    public void setNodes(Node upstream, Node downstream) {
        _upstreamNode = upstream;
        _downstreamNode = downstream;
        setModified(true);
    }

    public WorldLine getLine() {
        return _line;
    }

    public void setLine(WorldLine line) {
        _line = line;
        setModified(true);
    }

    /** The reservoir the water is taken from, -1 for none. */
    public long getReservoirId() {
        return _reservoirId;
    }

    public void setReservoirId(long id) {
        _reservoirId = id;
        setModified(true);
    }

    /** Where on the reservoir's stream segment the diversion starts, as a fraction. */
    public double getReservoirOffset() {
        return _reservoirOffset;
    }

    public void setReservoirOffset(double offset) {
        _reservoirOffset = offset;
        setModified(true);
    }

    /** The computation point at the upstream (true) or downstream node, or null. */
    public ComputationPoint getComputationPoint(boolean upstream) {
        // Picks the end node; there is no point to find when that node is unset or no workspace is
        // open.
        Node node = upstream ? _upstreamNode : _downstreamNode;
        if (node == null || ClientApp.Workspace() == null) {
            return null;
        }
        // Of the points on the node's stream index that have a valid reference point, the one
        // nearest the node's location wins, at any distance. For example, with points on the same
        // stream 50 and 20 units away and a closer one on another stream, the 20-unit point is
        // returned. A later point only replaces the current one when it is strictly nearer, so on
        // a tie the first one in the list is kept.
        ComputationPoint best = null;
        for (Object o : ClientApp.Workspace().getDataListContainer()
                .getDataList(ComputationPoint.class.getName()).getObjects()) {
            ComputationPoint cp = (ComputationPoint) o;
            WorldPt p = cp.getReferencePt();
            if (cp.getStreamId() == node.getStreamIndex() && p.isValid()
                    && (best == null || p.distance(node.getLocation()) < best.getReferencePt().distance(node.getLocation()))) {
                best = cp;
            }
        }
        return best;
    }

    @Override
    public String getUserDisplayedType() {
        return "Diversion";
    }

    @Override
    public String getLabelName() {
        return getUserDisplayedType() + " " + getName();
    }
}
