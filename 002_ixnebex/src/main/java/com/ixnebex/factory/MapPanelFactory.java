package com.ixnebex.factory;

import com.ixnebex.ui.RmaMapPanel;

/**
 * Factory which will be used to return a map panel; an RmaMapPanel unless
 * another map panel class has been set.
 *
 */
public class MapPanelFactory
{

    /**
     * The class of Map panel to use.
     */
    private static Class mapPanelClass = RmaMapPanel.class;

    /**
     * Private constructor for MapPanelFactory.
     */
    private MapPanelFactory()
    {
    }

    /**
     * Creates and returns a new map panel of the configured class, falling
     * back to a plain RmaMapPanel if it can't be created.
     *
     * @return    The map panel.
     */
    public static RmaMapPanel createMapPanel()
    {
        try
        {
            // A new panel is made on every call; the class needs an accessible no-argument
            // constructor.
            return (RmaMapPanel)mapPanelClass.newInstance();
        }
        catch( InstantiationException ex )
        {
            System.out.println( "InstantiationException creating MapPanel from class " +
                                mapPanelClass + " Error:" + ex.getCause() );
            ex.getCause().printStackTrace();
            // Falls back to a plain RmaMapPanel so that the caller still gets a panel.
            return new RmaMapPanel();
        }
        catch( IllegalAccessException ex )
        {
            System.out.println( "IllegalAccessException creating MapPanel from class " +
                                mapPanelClass + " Error:" + ex );
            ex.printStackTrace();
            return new RmaMapPanel();
        }
    }

    /**
     * Allows the specified class to be set as the class to use
     *
     * @param clazz The class of the map panel to use.
     */
    public static void setMapPanelClass( Class clazz )
    {
        // Not checked here; it takes effect on the next createMapPanel call.
        mapPanelClass = clazz;
    }

}
