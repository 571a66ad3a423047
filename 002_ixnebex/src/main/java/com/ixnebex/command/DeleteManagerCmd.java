/*
 * Deletes a manager for good. It removes the manager from its project, falling back to the current
 * project. It takes the manager off every map panel that shows it and, when the project says so,
 * deletes its file and backup. Subclasses can veto the deletion in okToDeleteManager and add work
 * in postDeleteCleanup. The constructor runs the command at once through the command manager.
 */
package com.ixnebex.command;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;

import hec.map.MapObjectInterface;

import java.io.File;
import java.util.List;

public class DeleteManagerCmd extends Command {
    protected Manager _mgr;
    /**
     * Set once doCommand gets past the null and veto checks, whether or not a file was deleted;
     * getCommandMessage only reports a deletion when it is true.
     */
    protected boolean _deleted;

    public DeleteManagerCmd(final Manager m) {
        _mgr = m;
        cmdManager.invokeCommand(this);
    }

    @Override
    public boolean doCommand() {
        if (_mgr == null) {
            return false;
        }
        // The veto hook runs before anything is changed, so a refusal leaves project, maps and
        // files untouched.
        if (!okToDeleteManager()) {
            return false;
        }
        Project prj = _mgr.getProject();
        if (prj == null) {
            prj = Project.getCurrentProject();
        }
        if (prj != null) {
            prj.removeManager(_mgr);
        }
        // remove the object from any map on which it is displayed
        if (_mgr instanceof MapObjectInterface) {
            final List l = Browser.getBrowserFrame().getMapSchematicList();
            for (int i = 0; i < l.size(); i++) {
                final MapSchematic ms = (MapSchematic) l.get(i);
                // Only panels that have a glyph for the manager are changed and repainted.
                if (ms.getMapPanel().findGlyphForMapObject((MapObjectInterface) _mgr) != null) {
                    ms.getMapPanel().removeManagerMap((MapObjectInterface) _mgr);
                    ms.getMapPanel().paintMap();
                }
            }
        }
        boolean deleted = false;
        // The file is removed only when the project allows it; a backup file at getBackupPath is
        // removed too if present.
        if (prj != null && prj.removeFileOnDelete(_mgr)) {
            RmaFile f = _mgr.getFile();
            if (f != null) {
                deleted = f.delete();
                final File file = new File(f.getBackupPath());
                if (file.exists()) {
                	file.delete();
                }
            }
        }
        _deleted = true;
        // The project is saved only when the manager's file was actually deleted.
        if (prj != null && deleted) {
            prj.saveProject();
        }
        postDeleteCleanup();
        return false;
    }

    @Override
    public boolean undoCommand() {
        // Nothing is restored, so a deletion cannot be undone.
        return false;
    }

    @Override
    public String getCommandMessage() {
        if (_deleted) {
            return BrowserI18n.getI18n("Manager.DeletedMessage").format(_mgr);
        }
        return "";
    }

    /**
     * Default allows every deletion; DeleteAlignmentCmd overrides it.
     */
    protected boolean okToDeleteManager() {
        return true;
    }

    protected void postDeleteCleanup() {

    }
}
