/*
 * Holds the set of projects in place for one condition, plus this condition's text notes for each
 * impact area. The condition named "Study" is treated specially: it counts every project as its
 * own, and while a workspace is open it lists the projects from the workspace's data lists instead
 * of its own. Two projects are taken as the same when their class and id match.
 */
package hec.watershed.model;

import hec.model.AbstractDataObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A set of the study's projects in place at one time; the "Study" condition is the study as it stands.
 */
public class Condition extends AbstractDataObject {
    private static final long serialVersionUID = 1L;
    private final Vector<Project> _projects = new Vector<>();
    /** The notes of this condition on each impact area, by the area's id. */
    private HashMap<Long, String> _impactAreaNotes = new HashMap<>();

    /** The projects of this condition; those of every kind the workspace holds for the Study condition. */
    public Vector<Project> getProjects() {
        // Without an open workspace, even the Study condition falls back to its own stored list.
        if (!isStudyCondition() || hec.client.ClientApp.Workspace() == null) {
            return _projects;
        }
        // For the Study condition a fresh vector is built on every call, so adding to it does not
        // change the condition. A project type that has no data list adds nothing.
        Vector<Project> all = new Vector<>();
        for (String cls : Project.KNOWN_PROJECT_TYPES) {
            hec.model.DefaultDataList list = hec.client.ClientApp.Workspace().getDataListContainer().getDataList(cls);
            for (hec.model.DataObject o : list == null ? new hec.model.DataObject[0] : list.getObjects()) {
                all.add((Project) o);
            }
        }
        return all;
    }

    public void addProject(Project p) {
        // hasProject is always true for the Study condition, so adding a project to it stores
        // nothing.
        if (!hasProject(p)) {
            _projects.add(p);
            setModified(true);
        }
    }

    public void removeProject(Project p) {
        if (_projects.removeIf(q -> same(q, p))) {
            setModified(true);
        }
    }

    /** True when the project is in this condition (the same class and id); the Study condition has them all. */
    public boolean hasProject(Project p) {
        // A null project is never in any condition, not even the Study condition.
        return p != null && (isStudyCondition() || _projects.stream().anyMatch(q -> same(q, p)));
    }

    /**
     * These overloads cast to Project so that the one rule in hasProject(Project) applies to every
     * kind.
     */
    public boolean hasProject(Reservoir p) {
        return hasProject((Project) p);
    }

    public boolean hasProject(Levee p) {
        return hasProject((Project) p);
    }

    public boolean hasProject(ChannelMod p) {
        return hasProject((Project) p);
    }

    public boolean hasProject(Diversion p) {
        return hasProject((Project) p);
    }

    public boolean hasProject(OtherProject p) {
        return hasProject((Project) p);
    }

    /** The notes of this condition on the impact area; empty when there are none. */
    public String getNotes(ImpactArea area) {
        // A null notes map is read as empty, so a condition that has none still returns "" and
        // does not fail.
        Map<Long, String> notes = _impactAreaNotes == null ? new HashMap<>() : _impactAreaNotes;
        return area == null ? "" : notes.getOrDefault(area.getId(), "");
    }

    public void setNotes(ImpactArea area, String notes) {
        if (_impactAreaNotes == null) {
            _impactAreaNotes = new HashMap<>();
        }
        // Only a change marks the condition modified: setting "x" when the stored text is already
        // "x" does nothing. An area with no notes counts as "", so setting "" for it is not a
        // change either.
        if (!notes.equals(getNotes(area))) {
            _impactAreaNotes.put(area.getId(), notes);
            setModified(true);
        }
    }

    public boolean isStudyCondition() {
        // The match is exact and case-sensitive, so a condition named "study" is ordinary.
        return "Study".equals(getName());
    }

    private static boolean same(Project a, Project b) {
        return a.getClass() == b.getClass() && a.getId() == b.getId();
    }
}
