// Stand-in for the HEC server's session (HEC client/server library, not served by any registry): opens the workspaces under one directory.
package hec.server;

import hec.io.Identifier;
import hec.rmi.csinterface.RmiApp;
import hec.rmi.csinterface.RmiWorkspace;

import java.io.File;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * The server's session: the workspaces are the directories under its workspace directory; an open workspace is
 * shared by every client that opens it. The same object serves a local session in the client's process.
 */
public class RmiAppImpl extends UnicastRemoteObject implements RmiApp {
    private final File _workspacesDir;
    private final Properties _listTable;
    private final Map<String, RmiWorkspaceImpl> _open = new HashMap<>();
    private String[] _bindingSites = new String[0];

    public RmiAppImpl(File workspacesDir, Properties listTable) throws RemoteException {
        _workspacesDir = workspacesDir;
        _listTable = listTable;
    }

    @Override
    public Identifier[] getWorkspaceList() {
        File[] dirs = _workspacesDir.listFiles(File::isDirectory);
        if (dirs == null) {
            return new Identifier[0];
        }
        java.util.Arrays.sort(dirs);
        Identifier[] ids = new Identifier[dirs.length];
        for (int i = 0; i < dirs.length; i++) {
            ids[i] = new Identifier(dirs[i].getAbsolutePath());
            ids[i].setName(dirs[i].getName());
        }
        return ids;
    }

    @Override
    public RmiWorkspace openWorkspace(String user, Identifier id, String key, RemoteWrapper wrapper)
            throws RemoteException {
        return open(id);
    }

    @Override
    public RmiWorkspace openWorkspace(String user, Serializable progressHandle, Identifier id, String key)
            throws RemoteException {
        return open(id);
    }

    @Override
    public Serializable createProgressHandle() {
        return UUID.randomUUID().toString();
    }

    @Override
    public String[] getBindingSites() {
        return _bindingSites.clone();
    }

    /** Keeps the names the session is bound under. */
    public void setBindingSites(String... sites) {
        _bindingSites = sites.clone();
    }

    /** The workspace directory named by the identifier's path (absolute, or under the workspace directory). */
    private synchronized RmiWorkspace open(Identifier id) throws RemoteException {
        File dir = new File(id.getPath());
        if (!dir.isAbsolute()) {
            dir = new File(_workspacesDir, id.getPath());
        }
        if (!dir.isDirectory()) {
            throw new RemoteException("no workspace " + dir);
        }
        String key = dir.getAbsolutePath();
        RmiWorkspaceImpl ws = _open.get(key);
        if (ws == null) {
            ws = new RmiWorkspaceImpl(dir, _listTable);
            _open.put(key, ws);
        }
        return ws;
    }
}
