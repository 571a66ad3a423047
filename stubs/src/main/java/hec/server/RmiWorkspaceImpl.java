// Stand-in for the HEC server's workspace (HEC client/server library, not served by any registry): a workspace directory and its server data lists.
package hec.server;

import hec.rmi.csinterface.RmiDataList;
import hec.rmi.csinterface.RmiDataListContainer;
import hec.rmi.csinterface.RmiWorkspace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A workspace directory opened by the server. Its data lists are made on first use from the list table: for each
 * object class, "server list class,client list class"; a server list class has a (RmiDataListContainer, String)
 * constructor. The workspace's description is the "description" of its workspace.properties, where it is kept.
 */
public class RmiWorkspaceImpl extends UnicastRemoteObject implements RmiWorkspace, RmiDataListContainer {
    private static final Logger LOGGER = Logger.getLogger(RmiWorkspaceImpl.class.getName());
    private final File _dir;
    private final Properties _listTable;
    private final Properties _settings = new Properties();
    private final Map<String, RmiDataList> _lists = new LinkedHashMap<>();

    public RmiWorkspaceImpl(File dir, Properties listTable) throws RemoteException {
        _dir = dir;
        _listTable = listTable;
        File settings = new File(dir, "workspace.properties");
        if (settings.isFile()) {
            try (InputStream in = new FileInputStream(settings)) {
                _settings.load(in);
            } catch (IOException ex) {
                LOGGER.log(Level.WARNING, "cannot read " + settings, ex);
            }
        }
    }

    @Override
    public RmiWorkspace getWorkspace() {
        return this;
    }

    @Override
    public String getName() {
        return _dir.getName();
    }

    @Override
    public String getDescription() {
        return _settings.getProperty("description", "");
    }

    @Override
    public void setDescription(String description) throws RemoteException {
        _settings.setProperty("description", description);
        try (OutputStream out = new FileOutputStream(new File(_dir, "workspace.properties"))) {
            _settings.store(out, "watershed workspace");
        } catch (IOException ex) {
            throw new RemoteException("cannot write the settings of " + _dir, ex);
        }
    }

    @Override
    public String getWorkspacePath() {
        return _dir.getAbsolutePath();
    }

    @Override
    public String[] getDataListClasses() {
        return _listTable.stringPropertyNames().stream().sorted().toArray(String[]::new);
    }

    @Override
    public String getClientDataListClass(String objectClass) {
        String entry = _listTable.getProperty(objectClass);
        return entry == null ? null : entry.split(",")[1].trim();
    }

    @Override
    public synchronized RmiDataList getDataList(String objectClass) throws RemoteException {
        RmiDataList list = _lists.get(objectClass);
        String entry = _listTable.getProperty(objectClass);
        if (list == null && entry != null) {
            try {
                list = (RmiDataList) Class.forName(entry.split(",")[0].trim())
                        .getConstructor(RmiDataListContainer.class, String.class).newInstance(this, objectClass);
                _lists.put(objectClass, list);
            } catch (ReflectiveOperationException ex) {
                throw new RemoteException("cannot make the data list of " + objectClass, ex);
            }
        }
        return list;
    }

    @Override
    public synchronized void close() throws RemoteException {
        for (RmiDataList list : _lists.values()) {
            list.workspaceClosing();
        }
        _lists.clear();
    }
}
