/*
 * Writes a manager's data to a new file, then creates a second manager of the same class in the
 * project. The new manager reads that file, takes the new name and description, and is saved. The
 * original manager keeps its old file. The constructor does not call invokeCommand.
 */
package com.ixnebex.command;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;

public class SaveManagerAsCmd extends Command{

    protected Manager _manager;
    protected String _newName;
    protected String _newDescription;
    protected RmaFile _newFile;    
    protected boolean _savedSuccessfully;
    protected Manager _newManager;

    public SaveManagerAsCmd(Manager manager, String newName, String newDescription, RmaFile newFile) {
        this._manager = manager;
        this._newName = newName;
        this._newDescription = newDescription;
        this._newFile = newFile;
    }

    @Override
    public boolean doCommand() {
        // If writing the copy fails, no new manager is created.
        boolean saved = _manager.saveData(_newFile);
        if (saved) {
            String className = this._manager.getClass().getName();
            // createManager may return null, and then the project gets nothing new.
            _newManager= _manager.getProject().createManager(className,_newName, _newDescription);
            if (_newManager != null) {
                _newManager.setFile(_newFile);
                _newManager.readData();
                // Name and description are set after readData so the values read from the file do
                // not replace them.
                _newManager.setName(_newName);
                _newManager.setDescription(_newDescription);
                _manager.getProject().addManager(_newManager);
                boolean saveAsSucess = _newManager.saveData();
                if (saveAsSucess) {
                    // Set only when the final save worked; otherwise getCommandMessage returns
                    // null.
                    _savedSuccessfully = true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean undoCommand() {
        // No undo: the new manager and its file remain.
        return false;
    }

    @Override
    public String getCommandMessage() {
        Object[] args = {_manager.getName(),_newName};
        if (_savedSuccessfully) {
            return BrowserI18n.getI18n("Manager.SaveAsSuccessful").format(args);
        }
        return null;
    }

}
