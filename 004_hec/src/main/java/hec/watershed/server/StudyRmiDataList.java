/*
 * Server-side RMI list for studies, persisted through an AsciiDBFDataStorage keyed by the object
 * class given at construction.
 */
package hec.watershed.server;

import hec.io.AsciiDBFDataStorage;
import hec.io.AsciiSplitDataStorageConverter;
import hec.io.DataStorage;
import hec.rmi.csinterface.RmiDataList;
import hec.rmi.csinterface.RmiDataListContainer;
import hec.server.AbstractRmiDataList;

import java.rmi.RemoteException;

public class StudyRmiDataList extends AbstractRmiDataList implements RmiDataList {

    AsciiDBFDataStorage _dataStorage;

    public StudyRmiDataList(RmiDataListContainer rdlc, String objClass) throws RemoteException {
        super(rdlc);
        setObjectClass(objClass);
        _dataStorage = new AsciiDBFDataStorage(this, objClass);
        // The converter receives both this list and the new storage, so the storage must exist
        // before it runs.
        AsciiSplitDataStorageConverter.convert(this, _dataStorage);
    }

    public DataStorage getDataStorage() {
        return _dataStorage;
    }
}
