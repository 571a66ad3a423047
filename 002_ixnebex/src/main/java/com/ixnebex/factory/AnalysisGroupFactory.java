/*
 * Builds analysis groups from the generic new-object panel. createNewObjectPanel fills the panel
 * with the names of the project's existing analysis groups and sets its directory to the folder
 * holding the project file. createObject turns the chosen name, description and directory into a
 * file path and a CreateAnalysisGroupCmd. Opening existing groups is not supported.
 */
package com.ixnebex.factory;

import com.ixnebex.client.Browser;
import com.ixnebex.command.CreateAnalysisGroupCmd;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.ui.GenericNewObjectPanel;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import rma.util.RMAIO;

public class AnalysisGroupFactory extends BaseNewObjectFactory {

    public AnalysisGroupFactory() {
        super(ProjectI18n.getI18n("AnalysisTab.AnalysisGroupInformation"));
    }

    public JComponent createNewObjectPanel() {
        GenericNewObjectPanel panel = new GenericNewObjectPanel();
        Project project = Project.getCurrentProject();
        panel.setExistingNamesList(project.getManagerListForType(
                    Browser.getBrowserFrame().getAnalysisGroupClass()));
        panel.setDirectory(project.getProjectFile().getParent());
        return panel;
    }

    public Object createObject(JComponent panel) {
        if (panel instanceof GenericNewObjectPanel) {
            GenericNewObjectPanel p = (GenericNewObjectPanel)panel;
            // The selected file is the target directory; the group's file path is built from it
            // below.
            RmaFile file = p.getSelectedFile();

            String ext = ProjectI18n.getI18n("AnalysisGroup.FileExtension").getText();
            String name = p.getSelectedName();
            String fileBaseName = RMAIO.userNameToFileName(name);

            String fileName = file.getAbsolutePath()+File.separator+fileBaseName;
            // The extension text is compared without a leading dot but appended with one. For
            // example, base name grp and extension xyz give <dir>/grp.xyz, while a path already
            // ending in xyz is used unchanged.
            if (!fileName.endsWith(ext)) {
                file = FileManagerImpl2.getFileManager().getFile(fileName+"."+ext);
            }
            else {
                file = FileManagerImpl2.getFileManager().getFile(fileName);
            }

            boolean overwrite = false;
            // An existing but empty file is treated like a missing one and gets no prompt. Yes
            // sets overwrite, Cancel aborts with null, and No or closing the dialog continues with
            // overwrite left false.
            if (file.exists() && file.length() > 0) {
                int overwriteOption = JOptionPane.showConfirmDialog(
                    Browser.getBrowserFrame(),
                    ProjectI18n.getI18n("Manager.OnNewFileExistsMessage").format(file.getPath()),
                    ProjectI18n.getI18n("Manager.OnNewFileExistsMessage.Title").getText(),
                    JOptionPane.YES_NO_CANCEL_OPTION);
                if (overwriteOption == JOptionPane.YES_OPTION) {
                    overwrite = true;
                }
                else if (overwriteOption == JOptionPane.CANCEL_OPTION) {
                    return null;
                }
            }

            CreateAnalysisGroupCmd cmd =
                new CreateAnalysisGroupCmd(name, p.getSelectedDescription(), file, overwrite);
            return cmd.getAnalysisGroup();
        }
        return null;
    }

    public void openObject(JComponent panel) {
        // Do nothing.
    }

    /**
     * Returns null, there is no open panel for analysis groups.
     * @return null.
    */
    public JComponent createOpenObjectPanel() {
        return null;
    }


    public boolean isAvailable() {
        // The base checks need a current browser project that is writable and is not the
        // no-project placeholder. This adds that Project's own current project is set and is not
        // the no-project instance.
        if (!super.isAvailable()) {
            return false;
        }
        Project currentProject = Project.getCurrentProject();
        return currentProject != null && currentProject != Project.getNoProject();
    }
}
