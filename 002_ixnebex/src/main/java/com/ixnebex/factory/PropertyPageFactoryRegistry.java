package com.ixnebex.factory;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple class which will store a list of PropertyPageFactory instances,
 * which will be used to create properties pages when requested.
 */
public class PropertyPageFactoryRegistry
{

    /**
     * We'll store the PropertyPageFactoryInstances in this array.
     */
    private static ArrayList pageFactories;

    /**
     * Static block to set up the mapping on load time
     */
    static
    {
        // Create the list.
        pageFactories = new ArrayList();

    }

    /**
     * A private constructor
     */
    private PropertyPageFactoryRegistry()
    {
    }

    /**
     * This method will return the pages to be placed in the properties
     * dialog, one for each registered factory that creates a page.
     *
     * @param cmdManager The manager to use to execute any commands on this page.
     *
     * @return
     *      The list of pages to place in the properties dialog.
     */
    public static List getPages( CommandManager cmdManager )
    {
        // create a List to house the results from the creation process
        List pages = new ArrayList( pageFactories.size() );

        // For each of the PropertyPageFactory instances, in the order they
        // were added, create and add the page if it is not null.
        for( int i = 0; i < pageFactories.size(); i++ )
        {
            // If a page is created, add it to the list
            PropertiesPage page = ((PropertyPageFactory)pageFactories.get( i )).createPropertyPage( cmdManager );
            {
                // A factory may return null to add no page for this manager.
                if( page != null )
                {
                    pages.add( page );
                }
            }
        }
        return pages;
    }

    /**
     * Adds a new property page factory to the list unless it is null or
     * already present.
     *
     * @param ppFactory The factory which will create the instances we want to store
     *
     */
    @SuppressWarnings( "unchecked" )
    public static void addPropertyPageFactory( PropertyPageFactory ppFactory )
    {
        // Add it or return if one exists.
        if( ppFactory == null )
        {
            return;
        }
        // contains uses equals, so a factory equal to one already registered is skipped and the
        // first one stays.
        if( pageFactories.contains( ppFactory ) )
        {
            return;
        }
        // Registration order is the order in which getPages returns the pages.
        pageFactories.add( ppFactory );
    }

    /**
     * Removes the specified property page factory from the list.
     *
     * @param factory   The factory to remove.
     */
    public static void removePropertyPageFactory( PropertyPageFactory factory )
    {
        // This also matches by equals; removing a factory that isn't registered does nothing.
        pageFactories.remove( factory );
    }

}
