/*
 * Creates a stream alignment container in a project and ties it to a file. It then either loads
 * that file or writes the new container to it, registers the container with the project, and can
 * show it in the browser frame. Both constructors hand the command to the command manager at once,
 * so doCommand has set _alignment by the time the constructor returns. getAlignment returns null
 * until then.
 */
package com.ixnebex.command;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;

public class CreateAlignmentCmd extends Command {
    private String _name, _desc;
    private RmaFile _file;
    private StreamAlignmentContainer _alignment;
    private Project _project;
    /**
     * _display only starts as true; both constructors overwrite it, and the four-argument form
     * always passes true.
     */
    private boolean _loadExisting, _display = true;

    public CreateAlignmentCmd(final Project project, final String name, final String desc, final RmaFile file, final boolean loadExisting, boolean display) {
        _project = project;
        _name = name;
        _desc = desc;
        _file = file;
        _loadExisting = loadExisting;
        _display = display;
        cmdManager.invokeCommand(this);
    }

    public CreateAlignmentCmd(final String name, final String desc, final RmaFile file, final boolean loadExisting) {
        // The target project is whichever one the browser frame has current when the command is
        // built.
        this(Browser.getBrowserFrame().getCurrentProject(), name, desc, file, loadExisting, true);
    }
    
    @Override
    public boolean doCommand() {
        _alignment =
                (StreamAlignmentContainer) _project.createManager(StreamAlignmentContainer.class.getName(), _name, _desc);
        _alignment.setFile(_file);
        _alignment.setMessageTaker(Browser.getBrowserFrame());
        // Existing data is read only when the caller asks for it and the file is present; in every
        // other case saveData writes the new container to the file.
        if (_loadExisting && _file.exists()) {
            _alignment.readData();
        }
        else {
            // else create alignment
            _alignment.saveData();
        }
        _project.addManager(_alignment);
        if (_display) {
            Browser.getBrowserFrame().displayManager(_alignment);
        }
        return true;
    }

    @Override
    public boolean undoCommand() {
        // Undo does nothing if doCommand never set _alignment. Maps are cleared only when the
        // project really held the container, and the file written by doCommand stays on disk.
        if (_project != null && _alignment != null) {
            if (_project.removeManager(_alignment)) {
                Browser.getBrowserFrame().removeManagerFromAllMaps(_alignment);
            }
        }
        return false;
    }

    @Override
    public String getCommandMessage() {
        Object[] args = { _name, _file.getParent() };
        return BrowserI18n.getI18n("StreamAlignment.CreatedMessage").format(args);
    }
    public StreamAlignmentContainer getAlignment() {
    	return _alignment;
    }
}
