// Stand-in for hec.server.AbstractRmiDataList (HEC client/server library, not served by any registry): a server data list over a DataStorage.
package hec.server;

import hec.io.DataStorage;
import hec.model.DataObject;
import hec.rmi.csinterface.RmiDataList;
import hec.rmi.csinterface.RmiDataListContainer;
import hec.rmi.csinterface.RmiWorkspace;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * A server data list, exported for remote calls, that keeps its objects in the DataStorage a subclass makes.
 */
public abstract class AbstractRmiDataList extends UnicastRemoteObject implements RmiDataList {
    private final RmiDataListContainer _container;
    private String _objectClass;

    protected AbstractRmiDataList(RmiDataListContainer container) throws RemoteException {
        _container = container;
    }

    public abstract DataStorage getDataStorage();

    @Override
    public RmiWorkspace getWorkspace() throws RemoteException {
        return _container.getWorkspace();
    }

    public void setObjectClass(String objectClass) {
        _objectClass = objectClass;
    }

    @Override
    public String getObjectClass() {
        return _objectClass;
    }

    @Override
    public boolean isShown() {
        return true;
    }

    @Override
    public Object[] getObjects() throws RemoteException {
        return getDataStorage().getObjectList(_objectClass);
    }

    @Override
    public DataObject getObject(long id) throws RemoteException {
        return (DataObject) getDataStorage().loadObject(id, _objectClass);
    }

    @Override
    public long addObject(DataObject obj) throws RemoteException {
        return getDataStorage().addNewObject(obj);
    }

    @Override
    public boolean storeObject(DataObject obj) throws RemoteException {
        return getDataStorage().storeObject(obj);
    }

    @Override
    public boolean removeObject(long id) throws RemoteException {
        return getDataStorage().removeObject(id, _objectClass);
    }

    /** Writes what the storage holds. */
    @Override
    public void workspaceClosing() throws RemoteException {
        getDataStorage().save();
    }
}
