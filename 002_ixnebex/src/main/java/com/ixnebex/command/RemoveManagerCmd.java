/*
 * Takes a manager out of its project and off every map panel. Undo adds it back and puts back the
 * project's unmodified state. The constructor runs the command at once.
 */
package com.ixnebex.command;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;

import hec.map.MapObjectInterface;

import java.util.List;

public class RemoveManagerCmd extends Command {

    private Manager manager;
    private boolean wasModified;

    public RemoveManagerCmd(Manager m) {
        this.manager = m;
        cmdManager.invokeCommand(this);
    }

    @Override
    public boolean doCommand() {
        Project p = manager.getProject();
        // Recorded before removal so undo can clear the modified flag again if the project was
        // clean beforehand.
        wasModified = p.isModified();
        p.removeManager(manager);
        // remove the object from any map on which it is displayed
        if (manager instanceof MapObjectInterface) {
            final List l = Browser.getBrowserFrame().getMapSchematicList();
            for (int i = 0; i < l.size(); i++) {
                final MapSchematic ms = (MapSchematic) l.get(i);
                // Each panel is told to drop the manager without checking for a glyph first, and
                // the panels are not repainted here.
                ms.getMapPanel().removeManagerMap((MapObjectInterface) this.manager);
            }
        }
        return true;
    }

    @Override
    public boolean undoCommand() {
        // Undo finds the project through the manager again and adds the manager back.
        Project p = manager.getProject();
        p.addManager(manager);
        if (!wasModified) {
            p.setModified(false);
        }
        return true;
    }

    @Override
    public String getCommandMessage() {
        return BrowserI18n.getI18n("Manager.RemovedMessage").format(manager);
    }

}
