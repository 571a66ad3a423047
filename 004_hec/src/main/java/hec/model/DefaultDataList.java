/*
 * Mirrors one class's objects on the server. init copies the server's list once and registers this
 * list with its DataListContainer; add, save and remove call the server first and change the local
 * list only when the server agrees. Remote failures are logged and reported as false, -1 or null
 * rather than thrown. Lookups are linear scans of the local list and never call the server.
 */
package hec.model;

import hec.rmi.csinterface.RmiDataList;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The client's list of the data objects of one class in the open workspace, read from and stored through the
 * server's data list.
 */
public class DefaultDataList implements CommonDataList {
    private static final Logger LOGGER = Logger.getLogger(DefaultDataList.class.getName());

    protected RmiDataList _rmiDataList;
    protected String _objClass;
    protected List<DataObject> _objects = new ArrayList<>();
    /**
     * Set only after a full, successful init, so a failed init is tried again on the next call.
     */
    protected boolean _initd;
    protected boolean _shown = true;
    private final DataListContainer _dataListContainer;
    /**
     * In this class, only setModified sets this flag and only a fully successful saveAll clears
     * it; changes to objects do not touch it.
     */
    private boolean _modified;

    public DefaultDataList(RmiDataList rmiDataList, DataListContainer container, String userClassName) {
        _rmiDataList = rmiDataList;
        _dataListContainer = container;
        _objClass = userClassName;
    }

    /** Reads the server's objects (fetching those it sends as proxies) and registers the list. */
    public boolean init() {
        if (_initd) {
            return true;
        }
        try {
            Object[] objects = _rmiDataList.getObjects();
            _shown = _rmiDataList.isShown();
            // The list is cleared only after the server has answered, so a retry after a failure
            // inside the loop starts from an empty list.
            _objects.clear();
            for (Object o : objects == null ? new Object[0] : objects) {
                // Each proxy costs one more remote call; a null object from the server is dropped
                // by addDataObject.
                addDataObject(o instanceof DataObjectProxy ? _rmiDataList.getObject(((DataObjectProxy) o).id)
                        : (DataObject) o);
            }
        } catch (RemoteException ex) {
            LOGGER.log(Level.WARNING, _objClass + ": cannot read the server's list", ex);
            return false;
        }
        register();
        _initd = true;
        return true;
    }

    /** Makes the list known to its container under its class name. */
    public void register() {
        _dataListContainer.register(this);
    }

    public DataListContainer getDataListContainer() {
        return _dataListContainer;
    }

    /** The container of the workspace's lists. */
    public DataListContainer getCommonDataListContainer() {
        return _dataListContainer;
    }

    public String getObjectClass() {
        return _objClass;
    }

    public boolean isShown() {
        return _shown;
    }

    /** Adds an object to this list only (it is not stored). */
    public void addDataObject(DataObject obj) {
        // There is no duplicate check, so the same object added twice is listed twice.
        if (obj != null) {
            _objects.add(obj);
        }
    }

    /** A new object of the list's class with the name and description, not yet added. */
    public DataObject newDataObject(String name, String description) {
        try {
            // Needs a no-argument constructor reachable by reflection; any
            // ReflectiveOperationException, such as one from an unknown class name, gives null.
            DataObject obj = (DataObject) Class.forName(_objClass).getDeclaredConstructor().newInstance();
            obj.setName(name);
            obj.setDescription(description);
            return obj;
        } catch (ReflectiveOperationException ex) {
            LOGGER.log(Level.WARNING, "cannot create a " + _objClass, ex);
            return null;
        }
    }

    /** Stores a new object on the server and adds it; its id, or -1. */
    public long addNewObject(DataObject obj) {
        try {
            long id = _rmiDataList.addObject(obj);
            // A negative id means the server refused, and the object is neither given an id nor
            // listed.
            if (id < 0) {
                return -1;
            }
            obj.setId(id);
            addDataObject(obj);
            return id;
        } catch (RemoteException ex) {
            LOGGER.log(Level.WARNING, "cannot add " + obj.getName(), ex);
            return -1;
        }
    }

    /** Stores a changed object on the server. */
    public boolean saveObject(DataObject obj) {
        try {
            boolean ok = _rmiDataList.storeObject(obj);
            // The modified flag is cleared only once the server has stored the object.
            if (ok) {
                obj.setModified(false);
            }
            return ok;
        } catch (RemoteException ex) {
            LOGGER.log(Level.WARNING, "cannot store " + obj.getName(), ex);
            return false;
        }
    }

    /** Stores every object on the server for the user. */
    public boolean saveAll(String user) {
        boolean ok = true;
        for (DataObject obj : new ArrayList<>(_objects)) {
            // &= does not short-circuit, so every object is tried even after one fails: with three
            // objects and the second failing, all three are sent and false is returned.
            ok &= saveObject(obj);
        }
        if (ok) {
            _modified = false;
        }
        return ok;
    }

    /** Removes the object here and on the server. */
    public boolean removeObject(long id) {
        // An id not in the local list returns false without asking the server; if the server
        // refuses, the object stays listed.
        DataObject obj = getObject(id);
        if (obj == null) {
            return false;
        }
        try {
            if (!_rmiDataList.removeObject(id)) {
                return false;
            }
        } catch (RemoteException ex) {
            LOGGER.log(Level.WARNING, "cannot remove " + obj.getName(), ex);
            return false;
        }
        _objects.remove(obj);
        return true;
    }

    /** Removes every object; how many were removed. */
    public int removeAll() {
        int n = 0;
        // Walks a snapshot array because removeObject changes _objects while the loop runs.
        for (DataObject obj : getObjects()) {
            if (removeObject(obj.getId())) {
                n++;
            }
        }
        return n;
    }

    @Override
    public DataObject getObject(long id) {
        for (DataObject obj : _objects) {
            // The first match wins; objects built on AbstractDataObject that are not yet stored
            // all have id -1, so getObject(-1) returns the first of them.
            if (obj.getId() == id) {
                return obj;
            }
        }
        return null;
    }

    @Override
    public DataObject getObject(String name) {
        for (DataObject obj : _objects) {
            // A null name finds nothing, and the comparison is case-sensitive.
            if (name != null && name.equals(obj.getName())) {
                return obj;
            }
        }
        return null;
    }

    @Override
    public DataObject[] getObjects() {
        // Returns a new array on each call, so callers may keep it while the list changes.
        return _objects.toArray(new DataObject[0]);
    }

    public DataStruct[] getObjectArray() {
        return getObjects();
    }

    public Vector<String> getNamesVector() {
        Vector<String> names = new Vector<>();
        for (DataObject obj : _objects) {
            names.add(obj.getName());
        }
        return names;
    }

    public boolean isModified() {
        return _modified;
    }

    public void setModified(boolean modified) {
        _modified = modified;
    }
}
