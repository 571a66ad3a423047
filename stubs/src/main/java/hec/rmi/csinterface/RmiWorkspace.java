// Stand-in for hec.rmi.csinterface.RmiWorkspace (HEC client/server library, not served by any registry): a workspace opened by the server.
package hec.rmi.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A workspace the server opened: a directory with its data lists.
 */
public interface RmiWorkspace extends Remote {
    String getName() throws RemoteException;

    String getDescription() throws RemoteException;

    /** Keeps the description in the workspace's settings. */
    void setDescription(String description) throws RemoteException;

    /** The workspace directory on the server. */
    String getWorkspacePath() throws RemoteException;

    /** The full class names of the objects the workspace keeps lists of. */
    String[] getDataListClasses() throws RemoteException;

    /** The client list class for the objects' class. */
    String getClientDataListClass(String objectClass) throws RemoteException;

    RmiDataList getDataList(String objectClass) throws RemoteException;

    /** Tells each data list that the workspace closes. */
    void close() throws RemoteException;
}
