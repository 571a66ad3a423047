/*
 * Serves station sets over RMI, backed by a StationSetDataStorage created and initialized in the
 * constructor. If the study directory yields no sets, it saves one default set, so clients find at
 * least one after startup when that save succeeds.
 */
package hec.watershed.server;

import hec.io.DataStorage;
import hec.rmi.csinterface.RmiDataListContainer;
import hec.server.AbstractRmiDataList;
import hec.watershed.model.StationSet;
import hec.watershed.model.StationSetDataObject;

import java.rmi.RemoteException;

public class StationSetRmiDataListImpl extends AbstractRmiDataList
{

    DataStorage _datastorage;

    public StationSetRmiDataListImpl(RmiDataListContainer container, String objClass)
            throws RemoteException
    {
        super(container);
        setObjectClass(objClass);
        // This list is passed both as owner and as the RMI list the storage asks for the workspace
        // path; init must run before the count check so files on disk are counted.
        _datastorage = new StationSetDataStorage(this, this);
        _datastorage.init();
        // if no station sets were found, create a default one.
        if (_datastorage.getObjectCount() == 0)
        {
            // If the new object has no id, saveObject assigns lastId + 1 and writes it as
            // StationSet.stationset in the study directory.
            StationSet stations = new StationSet();
            stations.setName("StationSet");
            StationSetDataObject obj = new StationSetDataObject();
            obj.setStationSet(stations);
            obj.setName(stations.getName());
            _datastorage.addNewObject(obj);
        }

    }

    @Override
    public void workspaceClosing() throws RemoteException
    {
        super.workspaceClosing();
        // Clears the storage's caches after the base class has done its own closing.
        _datastorage.workspaceClosing();
    }

    public DataStorage getDataStorage()
    {
        return _datastorage;
    }

    /**
     * Note, id is currently ignored and instead the "global" objects are all
     * returned.
     *
     * @param id
     */
    public Object[] getObjects(long id)
            throws RemoteException
    {
        // Returns cached objects or reads files on demand through the storage.
        return _datastorage.getObjectList(getObjectClass());
    }
}
