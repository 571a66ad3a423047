/*
 * Holds a computation point's reference location, its stream placement (id, name, coordinate and
 * station), its label position and the projects at it; every setter marks the object modified.
 * addProject skips duplicates, and updateProjects prunes projects that the workspace's data lists
 * no longer hold. getDataList reaches the workspace's computation-point list, which the importer
 * uses to save a point after setting its stream fields.
 */
package hec.watershed.model;

import hec.client.ClientApp;
import hec.map.WorldPt;
import hec.model.AbstractDataObject;
import hec.model.DataObject;
import hec.model.DefaultDataList;

import java.util.Vector;

/**
 * A point on a stream where results are computed, with the projects that lie at it.
 */
public class ComputationPoint extends AbstractDataObject {
    private static final long serialVersionUID = 1L;
    private WorldPt _referencePt = new WorldPt();
    private boolean _snapToStream;
    /**
     * -1 until setStreamId is called.
     */
    private int _streamId = -1;
    private double _streamCoord;
    private double _streamStation;
    private int _labelPosition = 3;
    private String _streamName;
    private final Vector<DataObject> _projects = new Vector<>();

    public WorldPt getReferencePt() {
        return _referencePt;
    }

    public void setReferencePt(WorldPt pt) {
        _referencePt = new WorldPt(pt);
        setModified(true);
    }

    public boolean getSnapToStream() {
        return _snapToStream;
    }

    public void setSnapToStream(boolean snap) {
        _snapToStream = snap;
        setModified(true);
    }

    public int getStreamId() {
        return _streamId;
    }

    public void setStreamId(int streamId) {
        _streamId = streamId;
        setModified(true);
    }

    public double getStreamCoord() {
        return _streamCoord;
    }

    public void setStreamCoord(double coord) {
        _streamCoord = coord;
        setModified(true);
    }

    public double getStreamStation() {
        return _streamStation;
    }

    public void setStreamStation(double station) {
        _streamStation = station;
        setModified(true);
    }

    public String getStreamName() {
        return _streamName;
    }

    public void setStreamName(String name) {
        _streamName = name;
        setModified(true);
    }

    public int getLabelPosition() {
        return _labelPosition;
    }

    public void setLabelPosition(int position) {
        _labelPosition = position;
        setModified(true);
    }

    /** The projects at this point. */
    public Vector<DataObject> getProjects() {
        // Returns the live vector, so callers who change it directly bypass the duplicate check
        // and the modified flag.
        return _projects;
    }

    public void addProject(DataObject project) {
        // Duplicates are judged by equals through contains; the point is marked modified only when
        // a project is actually added.
        if (!_projects.contains(project)) {
            _projects.add(project);
            setModified(true);
        }
    }

    public boolean hasReservoirProject() {
        // True when any project at this point is a Reservoir.
        return _projects.stream().anyMatch(p -> p instanceof Reservoir);
    }

    /** Drops the projects that are no longer in the workspace's lists. */
    public void updateProjects() {
        _projects.removeIf(p -> {
            // Each project is checked against the data list named after its class. With no
            // workspace, or no list for that class, the project is kept; it is dropped only when
            // the list exists and has no object with its id. Pruning does not mark the point
            // modified.
            DefaultDataList list = ClientApp.Workspace() == null ? null
                    : ClientApp.Workspace().getDataListContainer().getDataList(p.getClass().getName());
            return list != null && list.getObject(p.getId()) == null;
        });
    }

    /** The workspace's list of computation points. */
    public DefaultDataList getDataList() {
        // Looks up the list by this class's name in the current workspace.
        return ClientApp.Workspace().getDataListContainer().getDataList(ComputationPoint.class.getName());
    }

    @Override
    public String toString() {
        // Lists and combos that render items with toString show the point's name.
        return getName();
    }
}
