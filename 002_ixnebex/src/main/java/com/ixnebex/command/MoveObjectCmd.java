package com.ixnebex.command;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.Manager;

import hec.map.WorldPt;

import java.util.List;

/**
 * Move GV Objects
 */
public class MoveObjectCmd extends Command {

    // GV object to move
    private WorldPt target = null;
    // New location for gv object (target.x, target.y)
    private WorldPt newPoint = new WorldPt();
    // Current location for gv object
    private WorldPt oldPoint = new WorldPt();
    
    private Manager manager = null;
    
    /**
     * The first doCommand only marks the manager modified. The target is expected to already be at
     * newPt by then. Later runs, such as a redo, move it there.
     */
    private boolean firstRun = true;

    /**
     * 
     * @param m Manager used to set modified
     * @param target GV object
     * @param oldPt Current location for GV object
     * @param newPt New location for gv object
     */
    public MoveObjectCmd(Manager m, WorldPt target, WorldPt oldPt, WorldPt newPt) {
        this.manager = m;
        this.target = target;
        // These are this command's own WorldPt objects, not the caller's references.
        this.newPoint.init(newPt);
        this.oldPoint.init(oldPt);
    }

    @Override
    public boolean undoCommand() {
        target.init(oldPoint);
        manager.setModified(true);
        // Undo repaints every map containing the manager. doCommand does not repaint.
        List maps = Browser.getBrowserFrame().getMapSchematicsContainingManager(manager);
        for (int i = 0 ; i < maps.size() ; i++) {
            MapSchematic map = (MapSchematic) maps.get(i);
            map.paintMap();
        }
        return true;
    }

    @Override
    public String getCommandMessage() {
        return "";
    }
    
    @Override
    public boolean doCommand(){
        if (firstRun) {
            /*
             * don't move the point on the first run; only mark the
             * manager as modified
             */
            manager.setModified(true);
            firstRun = false;
            return true;
        }
        target.init(newPoint);
        manager.setModified(true);
        return true;
    }
}
