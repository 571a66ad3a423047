/*
 * Maps each class name to its data list in a ConcurrentHashMap, so lists can be registered and
 * looked up from several threads.
 */
package hec.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data lists of a workspace, by the full class name of their objects.
 */
public class DataListContainer {
    private final Map<String, DefaultDataList> _lists = new ConcurrentHashMap<>();

    /** The list of the class's objects, or null. */
    public DefaultDataList getDataList(String className) {
        return _lists.get(className);
    }

    /** The same list as getDataList, as a CommonDataList. */
    public CommonDataList getCommonDataList(String className) {
        return getDataList(className);
    }

    public void register(DefaultDataList list) {
        // A second list for the same class name replaces the first; a null class name throws
        // NullPointerException.
        _lists.put(list.getObjectClass(), list);
    }

    public DefaultDataList[] getDataLists() {
        return _lists.values().toArray(new DefaultDataList[0]);
    }
}
