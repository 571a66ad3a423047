/*
 * Sets up the program when the module starts, in a fixed order: the project file store, then the
 * provider container, then the remote-control server, and finally the windows once the UI is
 * ready. A failure in either of the first two guarded steps is logged, and the start goes on.
 */
package hec.metvue.nb;

import hec.metvue.gui.prefs.FilePreferencesFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.actions.NewProjectAction;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.util.ioprovider.TinProviderContainer;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.modules.ModuleInstall;
import org.openide.modules.Places;
import org.openide.windows.WindowManager;

/**
 * Installer of the main module. Before anything reads the preferences it makes the project file
 * store the preferences of the program (FilePreferencesFactory), on an untitled project in the
 * user directory until a project is opened; it readies the TIN provider container, so that the
 * provider modules' installers, which run after this one, can register their providers; and it
 * opens the workstation tree and the first map panel when the main window shows (an untitled
 * project gets a session with one map panel). It binds the remote-control server (MetVueServer)
 * on this machine's loopback address, which answers commands once the windows are up.
 */
public class Installer extends ModuleInstall {

    private static final Logger LOG = Logger.getLogger(Installer.class.getName());

    /** The project a session starts with. */
    static File getUntitledProjectFile() {
        // The untitled project lives in a metvue folder under the NetBeans user directory.
        return new File(new File(Places.getUserDirectory(), "metvue"), "Untitled.xml");
    }

    @Override
    public void restored() {
        try {
            File project = getUntitledProjectFile();
            // The folder must exist before the file store can be opened on it.
            project.getParentFile().mkdirs();
            FilePreferencesFactory.userRoot(project);
            LOG.log(Level.INFO, "Project file store opened on {0}", project);
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "The project file store could not be opened", e);
        }
        TinProviderContainer.Initialize();
        try {
            // If the server cannot be bound, the program still runs, just without remote control.
            MetVueServer.start();
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "The remote-control server could not be bound", e);
        }
        WindowManager.getDefault().invokeWhenUIReady(() -> {
            LOG.log(Level.INFO, "TIN providers registered: {0}", TinProviderContainer.getProviderNames());
            // A default session is added only when the project has none; a failure here leaves the
            // tree empty but still opens it.
            if (WorkstationManager.getWorkstationManager().getWorkSessions().isEmpty()) {
                try {
                    NewProjectAction.addDefaultSession();
                } catch (Exception e) {
                    LOG.log(Level.WARNING, "No session could be added to the untitled project", e);
                }
            }
            WorkstationTreeViewTopComponent tree = WorkstationTreeViewTopComponent.getDefault();
            tree.refresh();
            tree.open();
            tree.openSelectedMapPanel();
            // Commands are accepted only after the tree and the first map panel are open, so
            // commands that look up map windows find them.
            if (MetVueServer.getServer() != null) {
                MetVueServer.getServer().setReady(true);
            }
        });
    }

    /** Unbinds the remote-control server. */
    @Override
    public void close() {
        MetVueServer.stop();
    }
}
