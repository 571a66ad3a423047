// Stand-in for hec.rmi.csinterface.RmiDataListContainer (HEC client/server library, not served by any registry).
package hec.rmi.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** What holds a server's data lists: the workspace they belong to. */
public interface RmiDataListContainer extends Remote {
    RmiWorkspace getWorkspace() throws RemoteException;
}
