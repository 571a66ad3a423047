/*
 * Server-side RMI list for a watershed object class, persisted through an AsciiDBFDataStorage and
 * exposing the WatershedRmiDataList lookup that clients call with a study id.
 */
package hec.watershed.server;

import hec.io.AsciiDBFDataStorage;
import hec.io.AsciiSplitDataStorageConverter;
import hec.io.DataStorage;
import hec.rmi.csinterface.RmiDataListContainer;
import hec.server.AbstractRmiDataList;
import hec.watershed.WatershedRmiDataList;

import java.rmi.RemoteException;

public class WatershedRmiDataListImpl extends AbstractRmiDataList
        implements WatershedRmiDataList
{

    AsciiDBFDataStorage _dataStorage;

    public WatershedRmiDataListImpl(RmiDataListContainer rdlc, String objClass)
            throws RemoteException
    {
        super(rdlc);
        setObjectClass(objClass);
        // The object class must be set first because the storage is created for that class name.
        _dataStorage = new AsciiDBFDataStorage(this, objClass);
        // Runs after the storage is built, since the converter needs both this list and its
        // storage.
        AsciiSplitDataStorageConverter.convert(this, _dataStorage);
    }

    public DataStorage getDataStorage()
    {
        return _dataStorage;
    }

    /**
     * Note, id is currently ignored and instead the "global" objects are all
     * returned.
     * @param id
     */
    @Override
    public Object[] getObjects(long id)
            throws RemoteException
    {
        // Lists the objects of this list's class from the storage, whatever study id the client
        // sends.
        return _dataStorage.getObjectList(getObjectClass());
    }
}
