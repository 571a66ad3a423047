package com.ixnebex.client;

import com.ixnebex.model.Manager;

import hec.map.MapObjectInterface;

import java.util.List;

import javax.swing.JOptionPane;

/**
 * Shows a manager and its dependents on map windows, and remembers the last manager passed to
 * displayManager.
 */
public class DisplayManager
{
    private Manager manager;
    private boolean saveLayout = false;

    public void setShouldSaveLayout(boolean val)
    {
        saveLayout = val;
    }
    public boolean shouldSaveLayout()
    {
        return saveLayout;
    }

    /**
     * The active window is used when it is compatible. If the manager is already shown there, the
     * user is asked; yes opens a new map window. With no compatible window, the selection dialog
     * decides; a cancelled or empty choice shows nothing.
     */
    public void displayManager(Manager manager)
    {
        setManager(manager);
        BrowserFrame browserFrame = Browser.getBrowserFrame();
        MapSchematic[] mapFrames = null;
        MapSchematic activeMapSchematic = browserFrame.getActiveMapWindow();
        // Check for active MapSchematic and see if it can be used.
        if(activeMapSchematic != null && activeMapSchematic.isManagerCompatible(manager, manager.getDependentManagers()))
        {
            mapFrames = new MapSchematic[]{activeMapSchematic};
        }
        // check to see if alread in displayed manager
        if(mapFrames != null && mapFrames[0].containsMapObject((MapObjectInterface) manager))
        {

            int option = JOptionPane.showConfirmDialog(browserFrame, BrowserI18n.getI18n("ManagerNode" +
                    ".MgrAlreadyDisplayed.Msg").format(manager), BrowserI18n.getI18n("ManagerNode.MgrAlreadyDisplayed"
                    + ".Title").getText(), JOptionPane.YES_NO_OPTION);
            if(option != JOptionPane.YES_OPTION)
            {
                return;
            }
            else
            {
                mapFrames = new MapSchematic[1];
                mapFrames[0] = browserFrame.createMapSchematic(null);

                // The new window inherits this manager's layout-saving flag.
                mapFrames[0].setShouldSaveLayout(saveLayout);
            }
        }
        // If don't have map window that is compatible ask user.
        if (mapFrames == null)
        {
            mapFrames = displaySelectMapDialog();
            // even if have mapPanel must open select map dialog if project doens't have any mapPanel frames
            if(mapFrames == null || mapFrames.length == 0)
            {
                return;
            }
        }
        displayManager(mapFrames, manager);
    }

    protected void setManager(Manager manager)
    {
        this.manager = manager;
    }
    public void displayManager(MapSchematic[] mapFrames, Manager manager)
    {
        if(manager == null) return;
        try
        {
            Browser.getBrowserFrame().setWaitCursor();
            /**
             * Before we put the objects up we need to remove the old glyphs.
             * Remove any of the glyphs that are to be replaced
             */
            List dependentManagers = manager.getDependentManagers();
            // For each window, the glyphs of the manager and of every dependent Manager are
            // removed first. Then dependents are added in list order and the manager last, so the
            // manager is drawn on top.
            for(int i = 0; i < mapFrames.length; i++)
            {
                mapFrames[i].cleanGlyphs(manager);
                if(dependentManagers != null)
                {
                    for(int j = 0; j < dependentManagers.size(); j++)
                    {

                        Object obj = dependentManagers.get(j);
                        if(obj instanceof Manager)
                        {
                            mapFrames[i].cleanGlyphs((Manager) obj);
                        }
                    }
                }
                /*
                 * Display managers on top of each other, first dependents in order then manager itself
                 */
                if(dependentManagers != null)
                {
                    for(int j = 0; j < dependentManagers.size(); j++)
                    {
                        Object obj = dependentManagers.get(j);
                        if(obj instanceof MapObjectInterface)
                        {
                            mapFrames[i].addManagerMap((MapObjectInterface) obj, true);
                        }
                    }
                }
                // The manager must implement MapObjectInterface, or this cast throws
                // ClassCastException.
                mapFrames[i].addManagerMap((MapObjectInterface) manager);

                // We may have changed the layer names
                mapFrames[i].getMapPanel().buildGlyphList();
                Browser.getBrowserFrame().updateActiveNodes(mapFrames[i]);
                mapFrames[i].paintMap();

            }
            // Precondition: mapFrames is non-empty. The last window is left active.
            mapFrames[mapFrames.length - 1].activate();
        }
        finally
        {
            // The default cursor comes back even when a step above throws.
            Browser.getBrowserFrame().setDefaultCursor();
        }
    }

    protected MapSchematic[] displaySelectMapDialog()
    {
        // Depends on the manager stored by setManager.
        if(!isMapDisplayable()) return null;
        BrowserFrame browserFrame = Browser.getBrowserFrame();
        return browserFrame.displaySelectMapDialog();
    }

    public boolean isMapDisplayable()
    {
        if(getManager() instanceof MapObjectInterface)
        {
            return true;
        }
        return false;
    }

    public Manager getManager()
    {
        return manager;
    }

}
