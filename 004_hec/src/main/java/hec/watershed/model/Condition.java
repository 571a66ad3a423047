package hec.watershed.model;

import hec.model.AbstractDataObject;

import java.util.Vector;

/**
 * A set of the study's projects in place at one time; the "Study" condition is the study as it stands.
 */
public class Condition extends AbstractDataObject {
    private static final long serialVersionUID = 1L;
    private final Vector<Project> _projects = new Vector<>();

    public Vector<Project> getProjects() {
        return _projects;
    }

    public void addProject(Project p) {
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
        return p != null && (isStudyCondition() || _projects.stream().anyMatch(q -> same(q, p)));
    }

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

    public boolean isStudyCondition() {
        return "Study".equals(getName());
    }

    private static boolean same(Project a, Project b) {
        return a.getClass() == b.getClass() && a.getId() == b.getId();
    }
}
