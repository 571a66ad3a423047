package com.ixnebex.factory;

import com.ixnebex.command.DeleteManagerCmd;
import com.ixnebex.model.Manager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to delete a Manager using a delete command.
 * * The command class is looked up by name for the class of the manager,
 *   defaulting to DeleteManagerCmd, and is instantiated through its
 *   constructor which takes the Manager to delete.
 */
public class ManagerDeleter
{
    /**
     * The map containing classes of the manager to the name of the command
     * class used to delete them.
     */
    private static Map<Class, String> classNames = new HashMap< Class, String>();

    /**
     * Private constructor.
     */
    private ManagerDeleter()
    {
    }

    /**
     * Delete the specified instance. Locate the constructor of the command
     * class mapped to the manager's class and use it to create an instance
     * of the command with the manager.
     *
     * @param manager   The manager to use to create a command instance.
     *
     * @return  True if all went well, otherwise false signifying that
     *          the command could not be created.
     */
    @SuppressWarnings( "unchecked" )
    public static boolean deleteManager( Manager manager )
    {
        // Validate
        if( manager == null )
        {
            return false;
        }

        // Get the class name for the manager to be deleted:
        String commandName = classNames.get( manager.getClass() );
        // The lookup uses the exact class, so a subclass of a mapped manager class gets the
        // default command, not its parent's.
        if( commandName == null )
        {
            commandName = DeleteManagerCmd.class.getName();
        }

        // Get the constructor which takes a Manager:
        Constructor constructor = getManagerConstructor( commandName );
        // Null when the class or its Manager constructor can't be found; the reason has already
        // been printed.
        if( constructor == null )
        {
            return false;
        }

        // Create an instance and return.
        Object[] param = new Object[1];
        param[ 0 ] = manager;
        try
        {
            // The command instance is not kept, and true means only that its constructor returned
            // without throwing.
            constructor.newInstance( param );
            return true;
        }
        catch( IllegalArgumentException e )
        {
            System.out.println( "deleteManager: IllegalArgumentException " + e );
            return false;
        }
        catch( InstantiationException e )
        {
            System.out.println( "deleteManager: InstantiationException " + e );
            return false;
        }
        catch( IllegalAccessException e )
        {
            System.out.println( "deleteManager:IllegalAccessException " + e );
            return false;
        }
        catch( InvocationTargetException e )
        {

            // The constructor's own exception is unwrapped so that its cause and stack trace are
            // shown.
            System.out.println( "deleteManager:InvocationTargetException " + e.getTargetException() );
            e.getTargetException().printStackTrace();
            return false;
        }
    }

    /**
     * Adds a command name to the class which will be used during the
     * delete manager process.
     *
     * @param mClass    The class of the manager to be deleted.
     * @param commandName   The name of the class to use as a command.
     */
    public static void addMapping( Class mClass, String commandName )
    {
        // validate
        if( mClass == null ||
            commandName == null )
        {
            return;
        }

        // See if we can find the constructor, if so, add it.
        Constructor constructor = getManagerConstructor( commandName );
        // The name is checked when it is registered, so a bad name throws here rather than making
        // deleteManager return false later. Null arguments are instead ignored without a message.
        if( constructor == null )
        {
            throw new IllegalArgumentException(
                "Unable to find the class or the constructor that takes a Manager in class " +
                commandName );
        }
        // This replaces any command already mapped to the class.
        classNames.put( mClass, commandName );
    }

    /**
     * Removes the command name associated with a certain class.
     *
     * @param mCLass The class of the manager to remove.
     */
    public static void removeMapping( Class mCLass )
    {
        if( mCLass == null )
        {
            return;
        }
        classNames.remove( mCLass );
    }

    /**
     * Private method to get the constructor which takes a manager as a
     * parameter.
     *
     * @param className Name of the class to get constructor from.
     *
     * @return The constructor which takes a manager as a parameter or null
     *         if not found.
     */
    @SuppressWarnings( "unchecked" )
    private static Constructor getManagerConstructor( String className )
    {
        // Try to find the class.
        Class commandClass = null;
        try
        {
            // Class.forName loads through this class's loader, so the command class must be
            // visible to it.
            commandClass = Class.forName( className );
        }
        catch( java.lang.ClassNotFoundException e )
        {
            System.out.println( "getConstructor: ClassNotFoundException " + e );
            return null;
        }

        // get the constructor which accepts a Manager object as an
        // argument and return it.
        Class params[] = new Class[ 1 ];
        params[ 0 ] = Manager.class;
        Constructor cons = null;
        try
        {
            // Only a public constructor declared with exactly Manager matches; one taking a
            // subclass of Manager is not found.
            cons = commandClass.getConstructor( params );
        }
        catch( SecurityException e )
        {
            System.out.println( "getConstructor:SecurityException " + e );
            return null;
        }
        catch( NoSuchMethodException e )
        {
            System.out.println( "getConstructor: NoSuchMethodException " + e );
            return null;
        }
        return cons;
    }
}
