/*
 * Keeps the study's computation points and, when a project is removed, takes it off every point
 * that lists it. Each point changed by that removal is saved back through the list, and the others
 * are left alone.
 */
package hec.watershed.model;

import hec.model.DataListContainer;
import hec.model.DataObject;
import hec.rmi.csinterface.RmiDataList;

/**
 * The list of computation points; it takes a removed project off the points.
 */
public class ComputationPointDataList extends WatershedDataList {
    public ComputationPointDataList(RmiDataList parent, DataListContainer container, String className) {
        super(parent, container, className);
    }

    /** Takes the project off every computation point that lists it and stores the points changed. */
    public void projectRemoved(DataObject project) {
        for (DataObject o : getObjects()) {
            ComputationPoint cp = (ComputationPoint) o;
            // A project matches when it has the same class and id, not only the same object, so a
            // copy of a removed project is also dropped. removeIf returns true only when something
            // was taken out, so only points that changed are saved.
            if (cp.getProjects().removeIf(p -> p.getClass() == project.getClass() && p.getId() == project.getId())) {
                saveObject(cp);
            }
        }
    }
}
