/*
 * Asks for a new project file name, then builds the project: the preferences are pointed at the
 * new file, the workstation gets a default session holding one map panel, the tree view is
 * refreshed and the project is saved. From the menu the path is actionPerformed, then
 * createProject, which calls OpenProjectAction.openProject, then addDefaultSession, then
 * SaveProjectAction.saveCurrentProject. The order matters because addDefaultSession works on
 * whichever workstation manager openProject has just loaded. Every failure is logged and returned
 * as false rather than thrown.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.prefs.workspace.WorkspaceFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.util.ErrorMessage;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * "New Project": starts a project in a new file with one work session holding one map panel, and
 * saves it.
 */
public class NewProjectAction extends AbstractAction {

    private static NewProjectAction instance;

    public NewProjectAction() {
        putValue(Action.NAME, "New Project...");
        putValue(Action.SHORT_DESCRIPTION, "Create a project file");
    }

    /**
     * Synchronized so that concurrent first calls build only one shared instance; the public
     * constructor still allows other instances.
     */
    public static synchronized NewProjectAction getInstance() {
        if (instance == null) {
            instance = new NewProjectAction();
        }
        return instance;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = OpenProjectAction.createChooser();
        if (chooser.showSaveDialog(WorkstationTreeViewTopComponent.getDefault()) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            // A name with no dot gets ".xml" added, so "rain" becomes "rain.xml"; a name such as
            // "rain.v2" is kept as typed, with no xml extension added.
            if (!file.getName().contains(".")) {
                file = new File(file.getPath() + ".xml");
            }
            // Checked here as well as in createProject so that the user sees a dialog rather than
            // only a log entry.
            if (file.exists()) {
                JOptionPane.showMessageDialog(WorkstationTreeViewTopComponent.getDefault(), "Project file " + file
                        + " already exists: open it, or choose another name.", "New Project", JOptionPane.ERROR_MESSAGE);
                return;
            }
            createProject(file);
        }
    }

    /** Gives the open project's workstation a session "Session 1" holding a map panel "Map 1". */
    public static void addDefaultSession() throws Exception {
        // Works on whatever workstation manager is current, so openProject must have run before
        // this is called.
        WorkstationManager wm = WorkstationManager.getWorkstationManager();
        List<ErrorMessage> errors = new ArrayList<>();
        IWorkSession session = WorkspaceFactory.createWorkSession(wm, "Session 1", errors);
        wm.addWorkSession(session);
        session.addMapPanel(WorkspaceFactory.createMapPanel(session, "Map 1", errors));
    }

    /** Creates the project in the file (which must not exist yet) and opens it. */
    public static boolean createProject(File file) {
        if (file.exists()) {
            MetVueLogger.log(NewProjectAction.class.getName(), new LogSourceIdentifier(), Level.SEVERE, "Project file " + file + " already exists");
            return false;
        }
        // A missing file opens as an empty project, which is why the existence check has to come
        // first.
        if (!OpenProjectAction.openProject(file)) {
            return false;
        }
        try {
            addDefaultSession();
            WorkstationTreeViewTopComponent.getDefault().refresh();
            // The save result becomes the creation result; if the save fails, the project stays
            // open and unsaved.
            return SaveProjectAction.saveCurrentProject();
        } catch (Exception ex) {
            MetVueLogger.log(NewProjectAction.class.getName(), new LogSourceIdentifier(), Level.SEVERE, "Unable to create project " + file, ex);
            return false;
        }
    }
}
