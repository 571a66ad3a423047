/*
 * Lets the user choose a project XML file and opens it. All map windows are closed, the
 * file-backed preferences root is switched to that file, and the WorkstationManager singleton is
 * discarded and rebuilt so it reads from the new store. createChooser is shared with
 * NewProjectAction, so both dialogs start in the current project directory and filter on .xml.
 * openProject logs failures and returns false instead of throwing, which lets callers such as
 * NewProjectAction stop early.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.prefs.FilePreferencesFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * "Open Project": makes a project file the store of the program's preferences and shows its
 * workstation.
 */
public class OpenProjectAction extends AbstractAction {

    private static OpenProjectAction instance;

    public OpenProjectAction() {
        putValue(Action.NAME, "Open Project...");
        putValue(Action.SHORT_DESCRIPTION, "Open a project file");
    }

    public static synchronized OpenProjectAction getInstance() {
        if (instance == null) {
            instance = new OpenProjectAction();
        }
        return instance;
    }

    /** A chooser of project files (XML preference documents). */
    static JFileChooser createChooser() {
        // Starts in the project directory of the workstation manager that is current when the
        // chooser is made.
        JFileChooser chooser = new JFileChooser(WorkstationManager.getWorkstationManager().getProjectDirectory());
        chooser.setFileFilter(new FileNameExtensionFilter("MetVue project (*.xml)", "xml"));
        return chooser;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = createChooser();
        if (chooser.showOpenDialog(WorkstationTreeViewTopComponent.getDefault()) == JFileChooser.APPROVE_OPTION) {
            openProject(chooser.getSelectedFile());
        }
    }

    /**
     * Closes the map windows, points the preferences at the file (a missing file starts empty)
     * and reads the workstation from it.
     */
    public static boolean openProject(File file) {
        try {
            // Map windows are closed first, before the current workstation is cleared.
            MapPanel.closeAll();
            FilePreferencesFactory.userRoot(file);
            // Clearing and then getting the manager forces a fresh one after userRoot has switched
            // files. Reversing these steps would build the manager over the previous file.
            WorkstationManager.clearWorkstationManager();
            WorkstationManager.getWorkstationManager();
            WorkstationTreeViewTopComponent.getDefault().refresh();
            MetVueLogger.log(OpenProjectAction.class.getName(), new LogSourceIdentifier(), Level.INFO, "Project opened: " + file);
            return true;
        } catch (Exception ex) {
            MetVueLogger.log(OpenProjectAction.class.getName(), new LogSourceIdentifier(), Level.SEVERE, "Unable to open project " + file, ex);
            return false;
        }
    }
}
