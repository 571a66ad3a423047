package com.ixnebex.factory;

import com.ixnebex.client.DisplayManager;

/**
 * The class which will create the DisplayManager instance to use by
 * the system. This class will create an instance of a class based on a
 * passed in class name (default is DisplayManager).
 *
 */
public class DisplayManagerFactory
{
    /**
     * The class name of the DisplayManager to create
     */
    private static String displayManagerClassName = DisplayManager.class.getName();

    /**
     * Private constructor
     */
    private DisplayManagerFactory()
    {
    }

    /**
     * Creates a new display manager instance using the internal class name
     * property 'displayManagerClassName'.
     *
     * @return  The new DisplayManager instance to use.
     */
    public static DisplayManager createDisplayManager()
    {
        // Create classType:
        Class cls = null;
        try
        {
            // The name is resolved on every call, so a change made through setDisplayManagerClass
            // applies to the next call.
            cls = Class.forName( displayManagerClassName );
        }
        catch( java.lang.ClassNotFoundException e )
        {
            System.out.println( "createDisplayManager: failed to find class " + displayManagerClassName );
            // An unknown class falls back to the default instead of failing.
            return new DisplayManager();
        }

        // Create a new instance through the no-argument constructor.
        try
        {
            // create a new object using it's constructor
            Object obj = cls.newInstance();

            // cast and return.
            if( obj instanceof DisplayManager )
            {
                // A class that doesn't derive from DisplayManager also ends up with the default
                // below.
                return (DisplayManager) obj;
            }
        }
        catch( IllegalArgumentException e )
        {
            System.out.println( "createDisplayManager: IllegalArgumentException " + e );
        }
        catch( InstantiationException e )
        {
            System.out.println( "createDisplayManager: InstantiationException " + e );
        }
        catch( IllegalAccessException e )
        {
            System.out.println( "createDisplayManager:IllegalAccessException " + e );
        }

        // fall back to the default DisplayManager :
        return new DisplayManager();
    }

    /**
     * Sets the name of the class which will create the DisplayManager instance
     * to use at a later stage.
     *
     * @param className The name of the class, which will have to be a derived
     *                  class from DisplayManager or null (which will remove
     *                  the override to hence revert back to the default).
     */
    public static void setDisplayManagerClass( String className )
    {
        if( className == null )
        {
            // Zap one we have and let it default.
            displayManagerClassName = DisplayManager.class.getName();
            return;
        }
        // The name is not checked here; a bad name only shows up when createDisplayManager falls
        // back to the default.
        displayManagerClassName = className;
    }
}
