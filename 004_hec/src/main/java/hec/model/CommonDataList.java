/*
 * Looks up a list's data objects by name or id, or gives them all.
 */
package hec.model;

/**
 * A list of the data objects of one class in a workspace.
 */
public interface CommonDataList {
    DataObject getObject(String name);

    DataObject getObject(long id);

    DataObject[] getObjects();
}
