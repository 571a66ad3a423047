/*
 * Renames a manager, changes its description and file, keeps the project's proxy for it in step,
 * and moves its data file on disk. doCommand records the original name, description and path
 * first, and undoCommand uses them to reverse each step. startCommand and finishCommand wrap
 * doCommand, and finishUndoCommand ends undoCommand; all are empty here for subclasses to fill.
 */
package com.ixnebex.command;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;

public class RenameManagerCmd extends Command {

    protected Manager _manager;
    protected String _newName;
    protected String _newDesc;
    /**
     * A path string; it becomes an RmaFile through the file manager.
     */
    protected String _newFile;
    protected String _origName;
    protected String _origDesc;
    /**
     * Filled at the start of every doCommand, so undo always goes back to the state just before
     * the latest rename.
     */
    protected String _origFile;

    public RenameManagerCmd(Manager manager, String newName, String newDesc, String newFile) {
        this._manager = manager;
        this._newName = newName;
        this._newDesc = newDesc;
        this._newFile = newFile;
        cmdManager.invokeCommand(this);
    }

    @Override
    public boolean doCommand() {
        // Runs before any original value is read.
        startCommand();
        _origName = _manager.getName();
        _origDesc = _manager.getDescription();
        _origFile = _manager.getFile().getAbsolutePath();
        // The old file is kept so it can be moved to the new name after the manager points at it.
        RmaFile oldFile = _manager.getFile();

        _manager.setName(this._newName);
        _manager.setDescription(this._newDesc);
        RmaFile rmaFile = FileManagerImpl2.getFileManager().getFile(_newFile);
        _manager.setFile(rmaFile);

        // The proxy may be missing; then only the manager itself is updated.
        ManagerProxy mp = _manager.getProject().getManagerProxy(_manager);
        if (mp != null) {
            mp.setName(this._newName);
            mp.setDescription(this._newDesc);
            mp.setFile(rmaFile);
        }
        // Moved to the new name after the switch, unless it is the new file, so the saved data
        // goes with the manager. Undo moves it back.
        if (!oldFile.equals(rmaFile)) {
            oldFile.renameTo(rmaFile);
        }
        // Unsaved changes are not written here. The modified flags leave that to a later save.
        _manager.setModified(true);
        _manager.getProject().setModified(true);
        Object args[] = { _origName, _manager.getName() };
        // The message pairs the old name with the new one.
        Browser.getBrowserFrame().addMessage(BrowserI18n.getI18n("Manager.RenamedMessage").format(args));
        finishCommand();
        return true;
    }

    protected void startCommand() {

    }

    protected void finishCommand() {

    }

    @Override
    public boolean undoCommand() {
        // The current values are stored back into the _new fields, so a later doCommand repeats
        // the same rename.
        this._newName = _manager.getName();
        this._newDesc = _manager.getDescription();
        this._newFile = _manager.getFile().getAbsolutePath();
        _manager.setName(this._origName);
        _manager.setDescription(this._origDesc);
        RmaFile rmaFile = FileManagerImpl2.getFileManager().getFile(_origFile);
        // The file is moved back only when the paths differ. renameTo is called on the manager's
        // current file before setFile switches it, since afterwards getFile would return the
        // target.
        if (!rmaFile.equals(_manager.getFile())) {
            _manager.getFile().renameTo(rmaFile);
        }
        _manager.setFile(rmaFile);
        _manager.setModified(true);
        ManagerProxy mp = _manager.getProject().getManagerProxy(_manager);
        if (mp != null) {
            mp.setName(this._origName);
            mp.setDescription(this._origDesc);
            mp.setFile(rmaFile);
        }
        // After undo the message lists the name being left first and the restored name second.
        Object args[] = { _newName, _manager.getName() };
        Browser.getBrowserFrame().addMessage(BrowserI18n.getI18n("Manager.RenamedMessage").format(args));
        finishUndoCommand();
        return true;
    }

    protected void startUndoCommand() {

    }

    protected void finishUndoCommand() {

    }

    @Override
    public String getCommandMessage() {
        System.out.println("getCommandMessage: TODO Implement me");
        return null;
    }
}
