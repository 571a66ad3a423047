package hec.client;

import hec.appInterface.AppWorkspace;
import hec.model.DataListContainer;
import hec.model.DefaultDataList;
import hec.rmi.csinterface.RmiDataList;
import hec.rmi.csinterface.RmiWorkspace;

import java.rmi.RemoteException;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The client's side of an open workspace: its name, description and the data lists made for the server's lists
 * (each of the client list class the server names). The lists are read on first use.
 */
public class ClientWorkspace implements AppWorkspace {
    private static final Logger LOGGER = Logger.getLogger(ClientWorkspace.class.getName());
    private final ClientApp _app;
    private final RmiWorkspace _rmiWorkspace;
    private final DataListContainer _container = new DataListContainer();
    private String _name;
    private String _description;
    private String _path;
    private boolean _listsRead;
    private boolean _modified;

    public ClientWorkspace(ClientApp app, RmiWorkspace rmiWorkspace) throws RemoteException {
        _app = app;
        _rmiWorkspace = rmiWorkspace;
        _name = rmiWorkspace.getName();
        _description = rmiWorkspace.getDescription();
        _path = rmiWorkspace.getWorkspacePath();
        for (String cls : rmiWorkspace.getDataListClasses()) {
            try {
                RmiDataList rmiList = rmiWorkspace.getDataList(cls);
                DefaultDataList list = (DefaultDataList) Class.forName(rmiWorkspace.getClientDataListClass(cls))
                        .getConstructor(RmiDataList.class, DataListContainer.class, String.class)
                        .newInstance(rmiList, _container, cls);
                list.register();
            } catch (ReflectiveOperationException ex) {
                LOGGER.log(Level.WARNING, "no client list for " + cls, ex);
            }
        }
    }

    public RmiWorkspace getRmiWorkspace() {
        return _rmiWorkspace;
    }

    /** The workspace's data lists, read from the server on the first call. */
    public DataListContainer getDataListContainer() {
        if (!_listsRead) {
            _listsRead = true;
            for (DefaultDataList list : _container.getDataLists()) {
                list.init();
            }
        }
        return _container;
    }

    /** The manager of the name kept in the workspace; this workspace format keeps none. */
    public Object openManager(String name) {
        return null;
    }

    @Override
    public String getTitleName() {
        return _name;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
        setModified(true);
    }

    public String getWorkspacePath() {
        return _path;
    }

    /** 1 for English units, 2 for SI. */
    public int getUnitSystem() {
        return 1;
    }

    public TimeZone getWatershedTimeZone() {
        return TimeZone.getDefault();
    }

    @Override
    public void setModified(boolean modified) {
        _modified = modified;
    }

    public boolean isModified() {
        return _modified;
    }

    /** Stores every list's objects on the server. */
    public boolean save() {
        boolean ok = true;
        if (_listsRead) {
            for (DefaultDataList list : _container.getDataLists()) {
                ok &= list.saveAll(_app.getUser());
            }
        }
        _modified = !ok;
        return ok;
    }

    /** Saves and tells the server the workspace closes. */
    public void close() {
        save();
        try {
            _rmiWorkspace.close();
        } catch (RemoteException ex) {
            LOGGER.log(Level.WARNING, "closing " + _name, ex);
        }
    }
}
