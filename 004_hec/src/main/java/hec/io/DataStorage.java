/*
 * States what a data list's storage must do: read its objects, drop them when the workspace
 * closes, and write them. It must also add, store, load, remove, count and list objects by object
 * id.
 */
package hec.io;

import hec.model.DataStruct;

/**
 * Where a server data list keeps its objects.
 */
public interface DataStorage {
    /** Reads what is stored. */
    boolean init();

    /** Drops what is held in memory when the workspace closes. */
    void workspaceClosing();

    boolean reload();

    /** Writes every object held. */
    boolean save();

    /** Stores a new object; its id, or -1. */
    long addNewObject(Object o);

    boolean storeObject(Object o);

    Object loadObject(long oid, String objectClass);

    boolean removeObject(long oid, String objclass);

    boolean removeObject(long[] oids, String objclass);

    int getObjectCount();

    DataStruct[] getObjectList(String className);
}
