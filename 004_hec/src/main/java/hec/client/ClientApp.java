/*
 * Runs the client. main builds the app and the frame on the Swing event thread, registers them
 * through setApp, adds the watershed setup mode, and can open a workspace named by the arguments.
 * Every open goes through open, which records whether the workspace is local, keeps the session,
 * shows a progress dialog and starts a daemon WorkspaceOpener thread. The frame and workspace are
 * static fields that are also handed to AppDaddy, so setApp must run before anything asks for the
 * frame.
 */
package hec.client;

import hec.appInterface.AppDaddy;
import hec.io.Identifier;
import hec.lang.UserId;
import hec.properties.HECGlobalProperties;
import hec.msgsystem.Msg;
import hec.rmi.csinterface.RmiApp;
import hec.server.RemoteWrapper;
import hec.server.RmiAppImpl;
import hec.watershed.server.WatershedServer;

import java.io.File;
import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import rma.util.RMAIO;

/**
 * The watershed client application: the one frame, the open workspace, and the sessions that open workspaces,
 * in this process (local) or on the workspace server named by server.properties.
 */
public class ClientApp {
    private static final Logger LOGGER = Logger.getLogger(ClientApp.class.getName());
    /**
     * Static so any class can reach the running app, frame and workspace. All three are null until
     * setApp and setWorkspace are called.
     */
    private static ClientApp _app;
    private static HecClientFrame _frame;
    private static ClientWorkspace _workspace;

    /**
     * After an open it is always the opposite of _local; before any open it is false.
     */
    public boolean networked;
    private boolean _local = true;
    private RMIProgressDisplay _progress;
    private RmiApp _session;
    private final Map<String, Action[]> _modeActions = new HashMap<>();
    private final HECGlobalProperties _globalProperties = new HECGlobalProperties();

    public static ClientApp app() {
        return _app;
    }

    public static HecClientFrame frame() {
        return _frame;
    }

    /** The open workspace, or null. */
    public static ClientWorkspace Workspace() {
        return _workspace;
    }

    public static void setWorkspace(ClientWorkspace ws) {
        // Kept in step with AppDaddy so code that reads the workspace from there sees the same
        // one.
        _workspace = ws;
        AppDaddy.setWorkspace(ws);
    }

    /** Makes the application the running one. */
    public static void setApp(ClientApp app, HecClientFrame frame) {
        _app = app;
        _frame = frame;
        AppDaddy.setFrame(frame);
    }

    /** The client's named settings. */
    public HECGlobalProperties getGlobalProperties() {
        return _globalProperties;
    }

    public String getUser() {
        return UserId.getUserId();
    }

    /** The directory the program started in. */
    public String getAppStartDir() {
        return System.getProperty("user.dir");
    }

    /** True when the open workspace was opened in this process, false when from the server. */
    public boolean isLocal() {
        return _local;
    }

    /** The actions added to a mode's Tools menu, or null. */
    public Action[] getModeToolBarActions(String modeClassName) {
        return _modeActions.get(modeClassName);
    }

    public void setModeToolBarActions(String modeClassName, Action[] actions) {
        _modeActions.put(modeClassName, actions);
    }

    public void errMsgBox(Msg msg) {
        postError(msg.getText(), "Error");
    }

    public void postError(String message, String title) {
        // The error is both logged and shown. The title appears only in the log; the dialog gets
        // the message alone.
        LOGGER.warning(title + ": " + message);
        RMAIO.postError(_frame, message);
    }

    /** Passes workspace-open progress to the display of the open under way. */
    public void setProgress(int percent) {
        // Ignored when no open has started, since _progress is set only in open.
        if (_progress != null) {
            _progress.setProgress(percent);
        }
    }

    /** The session the open workspace came from (the server's, or the local one), or null. */
    public RmiApp getAppServer() {
        return _session;
    }

    /** The session of the workspace server at server.host and server.port. */
    public RmiApp serverSession() throws RemoteException, NotBoundException {
        // The settings come from WatershedServer.settings. A read failure is rethrown as a
        // RemoteException, so callers handle one remote failure type. A missing or non-numeric
        // server.port makes parseInt throw NumberFormatException.
        Properties s;
        try {
            s = WatershedServer.settings();
        } catch (IOException ex) {
            throw new RemoteException("no server settings", ex);
        }
        return (RmiApp) LocateRegistry.getRegistry(s.getProperty("server.host"),
                Integer.parseInt(s.getProperty("server.port"))).lookup(s.getProperty("server.name"));
    }

    /** Opens the workspace directory in this process. */
    public void openLocalWorkspace(File dir) {
        try {
            // The local session is given the directory's parent and WatershedServer's list table.
            // The identifier carries the full path, and open gives it the directory's name.
            RmiApp session = new RmiAppImpl(dir.getAbsoluteFile().getParentFile(), WatershedServer.listTable());
            open(new Identifier(dir.getAbsolutePath()), dir.getName(), true, session);
        } catch (IOException ex) {
            postError("Cannot open " + dir + ": " + ex, "Open Workspace");
        }
    }

    /** Opens the server's workspace of the name. */
    public void openServerWorkspace(String name) {
        try {
            // Both failures of serverSession, including unreadable settings, end in the same error
            // dialog.
            open(new Identifier(name), name, false, serverSession());
        } catch (RemoteException | NotBoundException ex) {
            postError("Cannot reach the workspace server: " + ex, "Open Workspace");
        }
    }

    /**
     * The fields are set before the thread starts, so isLocal and getAppServer already describe
     * the workspace being opened.
     */
    private void open(Identifier id, String name, boolean local, RmiApp session) {
        id.setName(name);
        _local = local;
        networked = !local;
        _session = session;
        RMIProgressDialog dialog = new RMIProgressDialog(_frame);
        _progress = dialog;
        dialog.setVisible(true);
        WorkspaceOpener opener = new WorkspaceOpener(new RmiProgressImpl(dialog));
        opener.setOpenWorkspace(id, null, local, session, new RemoteWrapper());
        Thread t = new Thread(opener, "WorkspaceOpener");
        // A daemon thread does not keep the JVM running if the frame is closed during an open.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Starts the client: the frame with the watershed setup mode. Arguments: "-local DIR" opens the workspace
     * directory in this process, "-server NAME" opens the server's workspace NAME.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            ClientApp app = new ClientApp();
            HecClientFrame frame = new HecClientFrame(app);
            // Runs before addMode and before any open, because open uses the static frame as the
            // owner of the progress dialog.
            setApp(app, frame);
            frame.addMode(new hec.watershed.client.WatershedSetupMode(frame));
            frame.setVisible(true);
            // Any other argument list, e.g. a lone "-local", opens nothing and just shows the
            // frame.
            if (args.length == 2 && "-local".equals(args[0])) {
                app.openLocalWorkspace(new File(args[1]));
            } else if (args.length == 2 && "-server".equals(args[0])) {
                app.openServerWorkspace(args[1]);
            }
        });
    }
}
