/*
 * Removes maps from a project and from every open map schematic panel. It records which maps the
 * project actually removed, and undo, the message and allMapsRemoved all work on that subset. The
 * constructor only stores its arguments and does not call invokeCommand.
 */
package com.ixnebex.command;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.Project;

import hec.map.MapIdentifier;

import java.util.ArrayList;
import java.util.List;

public class RemoveMapsCmd extends Command {
    
    private MapIdentifier[] maps;
    /**
     * Stays null until doCommand runs with both maps and project non-null; undo returns false in
     * that case.
     */
    private MapIdentifier[] removedMaps;
    private Project project;
    
    public RemoveMapsCmd(MapIdentifier[] maps, Project project) {
        this.maps = maps;
        this.project = project;
    }

    @Override
    public boolean doCommand() {
        if (maps!=null && project!=null) {
            List mapSchematics = Browser.getBrowserFrame().getMapSchematicList();
            //remove the maps from the project
            int cnt = 0;
            List l = new ArrayList();
            for (int i=0; i<maps.length; i++) {
                // Panels are changed only for maps the project removed; a failure is printed and
                // that map is skipped.
                if (project.removeMap(maps[i])) {
                    for (int j = 0; j < mapSchematics.size(); j++) {
                        MapSchematic schematic = (MapSchematic) mapSchematics.get(j);
                        schematic.getMapPanel().removeMap(maps[i]);
                    }
                        
                    l.add(maps[i]);
                        
                }
                else {
                    System.out.println("removeMap:failed to remove map "+maps[i]+" from Project");
                }
            }
            // With 3 maps requested and 1 failing, removedMaps has length 2 and allMapsRemoved
            // returns false.
            removedMaps = new MapIdentifier[l.size()];
            l.toArray(removedMaps);
            return true;
        }   
        return true;
    }

    @Override
    public boolean undoCommand() {
        if (removedMaps==null)
            return false;
        for (int i=0; i<removedMaps.length; i++) {
            // Undo puts maps back into the project only; the panels are not given them back here.
            if (removedMaps[i]!=null)
                project.addMap(removedMaps[i]);
        }
        return true;
    }

    @Override
    public String getCommandMessage() {
        // One map gives a message naming the map and the project; any other count gives a message
        // with just the number.
        if (removedMaps.length==1) {
            Object[] args = {removedMaps[0],project.getName()};
            return BrowserI18n.getI18n("Browser.MapRemovedMessage").format(args);
        }
        else {
            return BrowserI18n.getI18n("Browser.MapsRemovedMessage").format(
                String.valueOf(removedMaps.length));
        }
    }
    
    /**
     * True when every requested map was removed from the project.
     */
    public boolean allMapsRemoved() {
        return (removedMaps.length == maps.length);
    }
}
