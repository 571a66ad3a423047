/*
 * Lets the user pick a new project file and saves the current project into it. actionPerformed
 * shows a save chooser built by OpenProjectAction, gives a name without a dot the ".xml" extension
 * and passes the file to saveProjectAs. saveProjectAs turns on the workstation manager's
 * force-save flag, points the project's preferences at the new file and saves through
 * SaveProjectAction. On success it rebuilds the workstation tree and logs the new file, and the
 * flag is turned off again in every case.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.prefs.FilePreferencesFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;

/**
 * "Save Project As": writes the project to another file, which then becomes the project's file.
 */
public class SaveProjectAsAction extends AbstractAction {

    /**
     * Shared instance, made on the first getInstance call; the public constructor still lets other
     * code make separate instances.
     */
    private static SaveProjectAsAction instance;

    public SaveProjectAsAction() {
        putValue(Action.NAME, "Save Project As...");
        putValue(Action.SHORT_DESCRIPTION, "Save the project to another file");
    }

    public static synchronized SaveProjectAsAction getInstance() {
        if (instance == null) {
            instance = new SaveProjectAsAction();
        }
        return instance;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = OpenProjectAction.createChooser();
        if (chooser.showSaveDialog(WorkstationTreeViewTopComponent.getDefault()) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            // Any dot counts as an extension: "storm" becomes "storm.xml", while "storm.v2" is
            // kept as it was typed.
            if (!file.getName().contains(".")) {
                file = new File(file.getPath() + ".xml");
            }
            saveProjectAs(file);
        }
    }

    /** Switches the project to the file and writes every setting into it. */
    public static boolean saveProjectAs(File file) {
        WorkstationManager wm = WorkstationManager.getWorkstationManager();
        // The flag stays on for both the switch and the save, and the finally block turns it off
        // even when either throws, so later ordinary saves are not forced.
        wm.setForceSave(true);
        try {
            FilePreferencesFactory.switchProjectFileForSaveAsFunctionality(file);
            boolean saved = SaveProjectAction.saveCurrentProject();
            if (saved) {
                WorkstationTreeViewTopComponent.getDefault().refresh();
                MetVueLogger.log(SaveProjectAsAction.class.getName(), new LogSourceIdentifier(), Level.INFO, "Project Saved: " + file);
            }
            return saved;
        } catch (Exception ex) {
            MetVueLogger.log(SaveProjectAsAction.class.getName(), new LogSourceIdentifier(), Level.SEVERE, "Unable to save project as " + file, ex);
            return false;
        } finally {
            wm.setForceSave(false);
        }
    }
}
