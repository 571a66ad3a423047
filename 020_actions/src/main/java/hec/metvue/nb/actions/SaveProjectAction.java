/*
 * Saves the current project by storing workstation settings and then flushing the root
 * preferences. The static saveCurrentProject does the work and reports success, and
 * actionPerformed wraps it with the workstation force-save flag. On success it shows a dialog with
 * the project file path.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.prefs.ProjectPreferences;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SaveProjectAction implements ActionListener {

    private static SaveProjectAction instance = null;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized SaveProjectAction getInstance()
    {
    	if (instance==null)
    	{
    		instance = new SaveProjectAction();
    	}
    	return instance;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        WorkstationManager man = WorkstationManager.getWorkstationManager();
        // The force-save flag is set only for this save and cleared after; failures are caught
        // inside saveCurrentProject, so the reset is still reached.
        man.setForceSave(true);
        boolean saveProject = saveCurrentProject();
        if (saveProject) {
            // The dialog is queued on the event thread, so the path it shows is read when it runs,
            // after the flag has been cleared.
            SwingUtilities.invokeLater(()
                    -> JOptionPane.showMessageDialog(WorkstationTreeViewTopComponent.getDefault(), "Project Saved: " + ((ProjectPreferences) Preferences.userRoot()).getProjectFilePath()));
        }
        man.setForceSave(false);
    }

    /**
     * Returns true only when both the settings save and the flush finish; any exception is logged
     * as SEVERE and yields false. It does not set the force-save flag itself.
     */
    public static boolean saveCurrentProject()
    {
    	boolean saveProject = false;
        // flush general preferences
        try {
        	    WorkstationManager.getWorkstationManager().saveSettings();
                Preferences.userRoot().flush();
                saveProject = true;
            } catch (Exception ex) {
                MetVueLogger.log(SaveProjectAction.class.getName(), new LogSourceIdentifier(),
                        Level.SEVERE, "Unable to save project file", ex);
            }
       return saveProject;
    }
    
}
