package com.ixnebex.factory;

import com.ixnebex.client.BrowserAction;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Icon;

/**
 * This class creates BrowserAction instances. This allows a different
 * BrowserAction subclass to be used instead of the default.
 *
 */
public class BrowserActionFactory
{

    /**
     * The class of the browser action to use.
     */
    private static Class<? extends BrowserAction> browserActionClass;

    /**
     * The constructor parameter types used when creating the browser action
     * instance.
     */
    private static Class[] constructorParamTypes;

    /**
     * Static initializer used to set up the class to construct and it's
     * constructor
     */
    static
    {
        // Init the class to load :
        browserActionClass = BrowserAction.class;

        // Init the constructor parameters we'll use:
        constructorParamTypes = new Class[ 4 ];
        // This order must match the constructor of any class set through setBrowserActionClass:
        // (String, Icon, Object, String).
        constructorParamTypes[ 0 ] = String.class;
        constructorParamTypes[ 1 ] = Icon.class;
        constructorParamTypes[ 2 ] = Object.class;
        constructorParamTypes[ 3 ] = String.class;

    }

    /**
     * Private Constructor.
     */
    private BrowserActionFactory()
    {
    }

    /**
     * Returns a new instance of the BrowserAction.
     *
     * @param name  The name to display on the menu.
     * @param icon  The icon to display on the toolbar (can be null)
     * @param cmd   The command class to instantiate when this item is clicked.
     * @param accelKey The accelerator (null if none).
     *
     * @return
     *      The new BrowserAction instance or null on error (error goes to
     * stdout).
     */
    public static BrowserAction createBrowserAction(
        String name,
        Icon icon,
        Object cmd,
        String accelKey )
    {
        // Get the constructor of the class which will return an instance to us.
        Constructor baConstr = null;
        try
        {
            // getConstructor finds only a public constructor declared with exactly these types; a
            // constructor taking narrower types is not found.
            baConstr = browserActionClass.getConstructor( constructorParamTypes );
        }
        catch( SecurityException e )
        {
            System.out.println( "createBrowserAction:security exception getting constructor " + e );
            return null;
        }
        catch( NoSuchMethodException e )
        {
            System.out.println(
                "createBrowserAction:failed to find Constructor in class " +
                browserActionClass +
                " with parameters of " +
                constructorParamTypes +
                " Error:" + e );
            return null;
        }

        // create the action instance and return
        BrowserAction ba = null;
        try
        {
            // Arguments go in the same order as constructorParamTypes, and a null icon or
            // accelerator is passed on as null.
            ba = (BrowserAction) baConstr.newInstance( name, icon, cmd, accelKey );
        }
        catch( InvocationTargetException e )
        {
            // The constructor's own exception is unwrapped so that the real cause gets printed.
            Throwable t = e.getTargetException();
            System.out.println( "createBrowserAction:error creating action for " + name + " Error:" + t );
            t.printStackTrace();
        }
        catch( Exception e )
        {
            System.out.println( "createBrowserAction:error creating action for " + name + " Error:" + e );
            e.printStackTrace();
        }

        // Null if construction failed; the error is printed but never thrown to the caller.
        return ba;
    }

    /**
     * Sets the class of the factory to instantiate. This needs to have a
     * constructor which takes a String (name), Icon (icon), Object (command)
     * and String (keyaccelerator) in that order. If set to null then the
     * default BrowserAction is used instead.
     *
     * @param actionClass   The class to instantiate.
     */
    public static void setBrowserActionClass( Class<? extends BrowserAction> actionClass )
    {
        // Null restores the default class, so the factory is never left without a class.
        if( actionClass == null )
        {
            // back to the default.
            browserActionClass = BrowserAction.class;
            return;
        }
        browserActionClass = actionClass;
    }

}
