package com.ixnebex.factory;

import com.ixnebex.map.AbstractDrawPropData;
import com.ixnebex.ui.DrawPropPanel;

import java.util.HashMap;
import java.util.Map;

/**
 * A factory to retrieve the DrawPropPanel which will be used to edit the
 * draw properties of data of the given type.
 *
 */
public class DrawPropPanelFactory
{

    /**
     * A map containing a data class as a key, and as the value a class object
     * which will return an instance of DrawPropPanel for the data of the
     * specified class.
     */
    private static Map panelMapping;

    /**
     * Static block to set up the mapping on load time
     */
    static
    {
        // Create the list.
        panelMapping = new HashMap();
    }

    /**
     * For the specified data object, return the DrawPropPanel which will draw
     * it. If nothing is found, then the method returns null and indicates
     * that there is no panel to allow users to choose the draw properties of
     * the data object.
     *
     * @param dataClass The data object to check.
     *
     * @return The Panel which will allow users to change the draw properties
     *         of objects of that class; or null if nothing can be found..
     */
    public static DrawPropPanel getPanel( AbstractDrawPropData dataClass )
    {
        // Check the passed in data class:
        if( dataClass == null )
        {
            return null;
        }

        // Retrieve the object which will be used to
        // create the panel for the specified class.
        Object tableObj = panelMapping.get( dataClass.getClass() );
        // The lookup uses the exact runtime class, so a subclass is not matched to its parent's
        // mapping.
        if( tableObj == null )
        {
            // Couldn't be found, so return null.
            return null;
        }

        // see if we can cast it as a Class instance, if so, create it.
        if( tableObj instanceof Class )
        {

            Class dpClass = (Class) tableObj;
            // Get a new instance :
            Object dpObj = null;
            try
            {
                // The panel class needs an accessible no-argument constructor, and a new panel is
                // made on every call.
                dpObj = dpClass.newInstance();
            }
            catch( InstantiationException ex )
            {
                System.out.println( "getPanel:InstantiationException " + ex );
                return null;
            }
            catch( IllegalAccessException ex )
            {
                System.out.println( "getPanel:IllegalAccessException " + ex );
                return null;
            }

            // Test and return the instance as a draw prop panel if available
            // otherwise return null

            if( dpObj instanceof DrawPropPanel )
            {
                return (DrawPropPanel) dpObj;
            }
        }
        // Also reached when the created object is not a DrawPropPanel.
        return null;
    }

    /**
     * This method allows us to add mappings of data classes to the panel
     * classes used to edit their draw properties.
     *
     * @param dataClass The class to create a mapping for.
     * @param panelClass The class of the panel to use.
     */
    public static void addPanelMapping( Class dataClass, Class panelClass )
    {
        // Nothing is checked here: a class that isn't a panel is stored and only shows up as null
        // from getPanel. A null data class is never matched, because lookups use a real runtime
        // class.
        panelMapping.put( dataClass, panelClass );
    }
}
