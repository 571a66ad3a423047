/*
 * Gives import factories a shared file-selection step. getImportFile opens the browser's file
 * chooser at the current project's directory, adds the subclass's filter from getObjectFileFilter
 * when there is one, and converts the user's choice into an RmaFile through the file manager.
 */
package com.ixnebex.factory;

import com.ixnebex.client.Browser;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public abstract class BaseImportFactory implements ImportObjectFactory {

    protected RmaFile getImportFile() {
        Project project = Browser.getBrowserFrame().getCurrentProject();
        JFileChooser fileChooser = Browser.getBrowserFrame().getFileChooser(project.getProjectDirectory());

        fileChooser.setDialogTitle("Select File to Import");
        fileChooser.setApproveButtonText("Import");

        FileFilter objectFileFilter = getObjectFileFilter();
        // With no subclass filter, the accept-all filter is enabled so any file can be picked.
        if (objectFileFilter != null) {
            fileChooser.addChoosableFileFilter(objectFileFilter);
        }
        else {
            fileChooser.setAcceptAllFileFilterUsed(true);
        }

        // Cancel, closing the dialog or an empty selection all return null, meaning nothing is
        // imported.
        if (fileChooser.showOpenDialog(Browser.getBrowserFrame()) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = fileChooser.getSelectedFile();
        if (file == null) {
            return null;
        }

        return FileManagerImpl2.getFileManager().getFile(file.getAbsolutePath());
    }



    /**
     * Return a fileFilter to be used by the Import file chooser.
     */
    public abstract FileFilter getObjectFileFilter();


}
