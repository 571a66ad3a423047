/*
 * Represents a project placed by one point, drawn as an icon beside the computation point it
 * belongs to. It stores only the point's id and looks the point up in the workspace each time it
 * is needed. It keeps the point's project list in step: it takes itself off the old point and adds
 * itself to the new one.
 */
package hec.watershed.model;

import hec.client.ClientApp;

/**
 * A project of another kind, drawn as an icon beside its computation point.
 */
public class OtherProject extends Project implements ComputationPointHolder {
    private static final long serialVersionUID = 1L;
    private int _iconPosition;
    /**
     * -1 means the project is on no computation point.
     */
    private long _computationPointId = -1;

    /** Where the icon stands around the computation point: 0 to 8, see StudySystemGlyph.getOtherProjectIconPosition. */
    public int getIconPosition() {
        return _iconPosition;
    }

    public void setIconPosition(int iconPosition) {
        _iconPosition = iconPosition;
        setModified(true);
    }

    /** The computation point the project is on, or null. */
    public ComputationPoint getComputationPoint() {
        // Finding the point needs an open workspace, so with none this returns null even when an
        // id is stored.
        if (_computationPointId < 0 || ClientApp.Workspace() == null) {
            return null;
        }
        return (ComputationPoint) ClientApp.Workspace().getDataListContainer()
                .getDataList(ComputationPoint.class.getName()).getObject(_computationPointId);
    }

    public void setComputationPoint(ComputationPoint cp) {
        ComputationPoint old = getComputationPoint();
        // The project is taken off the old point first, so it is never listed on two points.
        // Setting the same point again leaves that point's list as it is.
        if (old != null && old != cp) {
            old.getProjects().remove(this);
        }
        _computationPointId = cp == null ? -1 : cp.getId();
        // Adds the project to the new point's list; it runs after the id is stored because it
        // finds the point through that id.
        updateComputationPoint();
        setModified(true);
    }

    /** Adds the project to its computation point's projects. */
    public void updateComputationPoint() {
        ComputationPoint cp = getComputationPoint();
        // The contains check keeps the project from being added twice when this runs more than
        // once.
        if (cp != null && !cp.getProjects().contains(this)) {
            cp.addProject(this);
        }
    }

    @Override
    public boolean hasComputationPoint() {
        // Tests only the stored id, so it can be true even when no workspace is open to look the
        // point up.
        return _computationPointId >= 0;
    }

    @Override
    public void removeFromComputationPoint() {
        ComputationPoint cp = getComputationPoint();
        if (cp != null) {
            cp.getProjects().remove(this);
        }
        _computationPointId = -1;
        setModified(true);
    }

    @Override
    public String getUserDisplayedType() {
        return "Other Project";
    }

    @Override
    public String getLabelName() {
        return getUserDisplayedType() + " " + getName();
    }
}
