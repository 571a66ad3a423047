/*
 * Imports a manager by reading it from a user-chosen file and then saving it as a new file inside
 * the current project. Subclasses supply createManager to build a manager of the right type, and
 * may override getImportManagerPath to change where the copy goes.
 */
package com.ixnebex.factory;

import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;

import rma.util.RMAIO;

public abstract class ManagerImportFactory extends BaseImportFactory implements ImportObjectFactory {
    public Object importObject() {
        RmaFile importFile = getImportFile();
        if (importFile == null) {
            return null;
        }
        importFile = FileManagerImpl2.getFileManager().getFile(importFile.getAbsolutePath());

        Manager manager = createManager(importFile);
        manager.setFile(importFile);

        manager.readData();

        // give the imported manager a file in the project directory.

        Project project = Project.getCurrentProject();
        String newFileName = project.getManagerFileName(getImportManagerPath(manager.getName()),
                                                        manager.getName(),
                                                        RMAIO.getFileExtension(importFile.getPath()));

        // Switching the manager's file before saveData makes the save target the project copy, so
        // the imported source file is only read.
        manager.setFile(FileManagerImpl2.getFileManager().getFile(newFileName));

        project.addManager(manager);
        manager.saveData();

        return manager;
     }

     protected String getImportManagerPath(String name) {
         return Project.getCurrentProject().getProjectDirectory().concat(RmaFile.separator).concat(
             RMAIO.userNameToFileName(name));
     }

    public abstract Manager createManager(RmaFile importFile);
}
