/*
 * Holds the objects of one class of a workspace in memory, keyed by object id, and mirrors them to
 * one file under the workspace's study folder as a serialized list. The constructor fixes the
 * file, and init or reload fills the map from it. Every add, store or remove rewrites the whole
 * file through save. A running highest id lets new objects get the next free number.
 */
package hec.io;

import hec.model.DataObject;
import hec.model.DataStruct;
import hec.rmi.csinterface.RmiDataList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps the data objects of one class of a workspace in the file study/&lt;class name&gt;.dat of the workspace
 * directory (Java serialization of the object list), rewritten on each change.
 */
public class AsciiDBFDataStorage extends AbstractDataStorage {
    private static final Logger LOGGER = Logger.getLogger(AsciiDBFDataStorage.class.getName());
    private final String _objClass;
    /**
     * Keyed by id; a linked map keeps insertion order, so the saved list and getObjectList follow
     * the order in which objects were first added.
     */
    private final Map<Long, DataObject> _objects = new LinkedHashMap<>();
    private File _file;
    /**
     * Highest id seen so far, from the file or from added objects; it is -1 when there are none,
     * so the first new object gets 0.
     */
    private long _lastId = -1;

    public AsciiDBFDataStorage(RmiDataList rmiList, String objClass) {
        super(rmiList);
        _objClass = objClass;
        try {
            File studyDir = new File(rmiList.getWorkspace().getWorkspacePath(), "study");
            // Only the part after the last dot names the file: a class a.b.Basin gives
            // study/Basin.dat, and a name without a dot is used whole.
            _file = new File(studyDir, objClass.substring(objClass.lastIndexOf('.') + 1) + ".dat");
        } catch (RemoteException ex) {
            LOGGER.log(Level.WARNING, "no workspace path for " + objClass, ex);
        }
    }

    public File getFile() {
        return _file;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean init() {
        _objects.clear();
        // A missing file counts as an empty store, not an error.
        if (_file == null || !_file.isFile()) {
            return true;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(_file))) {
            for (DataObject o : (List<DataObject>) in.readObject()) {
                _objects.put(o.getId(), o);
                _lastId = Math.max(_lastId, o.getId());
            }
            return true;
        } catch (IOException | ClassNotFoundException ex) {
            LOGGER.log(Level.WARNING, "cannot read " + _file, ex);
            return false;
        }
    }

    @Override
    public void workspaceClosing() {
        _objects.clear();
    }

    @Override
    public boolean reload() {
        return init();
    }

    @Override
    public boolean save() {
        if (_file == null) {
            return false;
        }
        // Makes the study folder on the first save; its result is not checked, and a failure shows
        // up when the stream opens.
        _file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(_file))) {
            out.writeObject(new ArrayList<>(_objects.values()));
            return true;
        } catch (IOException ex) {
            LOGGER.log(Level.WARNING, "cannot write " + _file, ex);
            return false;
        }
    }

    @Override
    public long addNewObject(Object o) {
        if (!(o instanceof DataObject)) {
            return -1;
        }
        DataObject obj = (DataObject) o;
        // A negative id marks an unsaved object, so with _lastId 4 it gets 5. An object that
        // already has an id keeps it, raises _lastId when higher, and replaces any object with the
        // same id.
        if (obj.getId() < 0) {
            obj.setId(++_lastId);
        }
        _lastId = Math.max(_lastId, obj.getId());
        _objects.put(obj.getId(), obj);
        // The object stays in the map even when the write fails; only the returned id tells the
        // caller, which gets -1 on failure.
        return save() ? obj.getId() : -1;
    }

    @Override
    public boolean storeObject(Object o) {
        // Objects without an id are added as new; anything that is not a DataObject goes the same
        // way and ends as false.
        if (!(o instanceof DataObject) || ((DataObject) o).getId() < 0) {
            return addNewObject(o) >= 0;
        }
        _objects.put(((DataObject) o).getId(), (DataObject) o);
        return save();
    }

    @Override
    public Object loadObject(long oid, String objectClass) {
        return _objects.get(oid);
    }

    @Override
    public boolean removeObject(long oid, String objclass) {
        // An unknown id returns false without rewriting the file.
        return _objects.remove(oid) != null && save();
    }

    @Override
    public int getObjectCount() {
        return _objects.size();
    }

    @Override
    public DataStruct[] getObjectList(String className) {
        // Returns every held object in map order; className is not looked at, since this storage
        // holds only one class.
        return _objects.values().toArray(new DataStruct[0]);
    }
}
