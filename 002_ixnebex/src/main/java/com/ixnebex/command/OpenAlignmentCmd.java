/*
 * Reads a stream alignment from a file into a new container, adds it to the current project and
 * displays it. Undo removes it from the project and the maps, and saves it first if it was
 * changed.
 */
package com.ixnebex.command;

import com.ixnebex.client.Browser;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;

public class OpenAlignmentCmd extends Command{
    private RmaFile _file;
    private StreamAlignmentContainer _container;
    private Project _project;

    public OpenAlignmentCmd(RmaFile file) {
        _file = file;
        cmdManager.invokeCommand(this);
    }

    @Override
    public boolean doCommand() {
        _container = new StreamAlignmentContainer();
        _container.setFile(_file);
        _container.readData();
        // The project is kept so undo works on the same project even if another one becomes
        // current.
        _project = Project.getCurrentProject();
        _project.addManager(_container);
        Browser.getBrowserFrame().displayManager(_container);
        return true;
    }

    @Override
    public boolean undoCommand() {
        if (_project.removeManager(_container)) {
            Browser.getBrowserFrame().removeManagerFromAllMaps(_container);
        }
        // Saving here keeps edits made while the alignment was open.
        if (_container.isModified()) {
            _container.saveData();
        }
        return true;
    }

    @Override
    public String getCommandMessage() {
        System.out.println("getCommandMessage: TODO Implement me");
        return null;
    }
    
    

}
