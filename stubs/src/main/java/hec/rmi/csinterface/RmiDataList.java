// Stand-in for hec.rmi.csinterface.RmiDataList (HEC client/server library, not served by any registry): a server's list of one class of data objects.
package hec.rmi.csinterface;

import hec.model.DataObject;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The server side of a workspace data list: it keeps and stores the objects of one class.
 */
public interface RmiDataList extends Remote {
    RmiWorkspace getWorkspace() throws RemoteException;

    String getObjectClass() throws RemoteException;

    boolean isShown() throws RemoteException;

    /** The objects, or DataObjectProxy entries standing for them. */
    Object[] getObjects() throws RemoteException;

    DataObject getObject(long id) throws RemoteException;

    /** Stores a new object; its new id, or -1. */
    long addObject(DataObject obj) throws RemoteException;

    /** Stores a changed object. */
    boolean storeObject(DataObject obj) throws RemoteException;

    boolean removeObject(long id) throws RemoteException;

    void workspaceClosing() throws RemoteException;
}
