// Stand-in for hec.rmi.csinterface.RmiApp (HEC client/server library, not served by any registry): the server's session that opens workspaces.
package hec.rmi.csinterface;

import hec.io.Identifier;
import hec.server.RemoteWrapper;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A session of the workspace server: lists and opens workspaces.
 */
public interface RmiApp extends Remote {
    /** The workspaces under the server's workspace directory. */
    Identifier[] getWorkspaceList() throws RemoteException;

    /** Opens a workspace in this process (a local session); the wrapper carries nothing the server needs. */
    RmiWorkspace openWorkspace(String user, Identifier id, String key, RemoteWrapper wrapper) throws RemoteException;

    /** Opens a workspace, reporting progress to the client's callback registered under the handle. */
    RmiWorkspace openWorkspace(String user, Serializable progressHandle, Identifier id, String key)
            throws RemoteException;

    /** A new handle under which a client registers its progress callback. */
    Serializable createProgressHandle() throws RemoteException;

    /** The names the session is bound under in its registries ("//host:port/name"); none for a local one. */
    String[] getBindingSites() throws RemoteException;
}
