package com.ixnebex.factory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a registry for the new object factories so we can
 * ask the registry what's out there to use
 *
 */
public class NewObjectFactoryRegistry
{
    /**
     * Stores the new object factories keyed by their toString() value
     */
    private static Map factoryMap;

    /**
     * Static block to set up the mapping on load time
     */
    static
    {
        // A LinkedHashMap keeps the order in which factories were first registered, and replacing
        // a key keeps its original position.
        factoryMap = new LinkedHashMap();
    }

    /**
     * Returns a list containing the available New Object Factory instances.
     *
     * @return
     *      The collection of new object factories.
     */
    @SuppressWarnings( "unchecked" )
    public static List getNewObjectFactoryList()
    {
        // get the existing factories from the collection
        Collection existingFactories = factoryMap.values();

        // create an array for the new factories based upon the collection size
        List factories = new ArrayList( existingFactories.size() );

        // Availability is checked on every call, so the returned list can differ between calls.
        for(Iterator iFactory = existingFactories.iterator(); iFactory.hasNext();)
        {
            NewObjectFactory factory = (NewObjectFactory)iFactory.next();
            if( factory.isAvailable() )
            {
                // now populate the list, with the values
                factories.add( factory );
            }
        }

        // return the actual object
        return factories;
    }

    /**
     * Adds the specified factory to the factory list, replacing any factory
     * with the same key.
     *
     * @param factory   The factory to add.
     */
    @SuppressWarnings( "unchecked" )
    public static void addNewObjectFactory( NewObjectFactory factory )
    {
        // Null factories are ignored. A factory whose toString() matches an existing key replaces
        // that entry.
        if( factory == null )
        {
            return;
        }

        // add the factory into the hashtable using the toString()
        // method as the key
        factoryMap.put( factory.toString(), factory );
    }

    /**
     * Removes the specified factory from the factory list.
     *
     * @param factory   The factory to remove.
     */
    public static void removeNewObjectFactory( NewObjectFactory factory )
    {
        // Remove it from the list if it exists :
        if( factory == null )
        {
            // Removal is by toString(), so any registered factory with the same text is removed.
            return;
        }

        // remove the factory from the hashtable
        factoryMap.remove( factory.toString() );

    }

    /**
     * Returns the factory instance associated with the specified key.
     *
     * @param key   The key to retrieve.
     *
     * @return  The factory associated with the key or null if not found.
     */
    public static NewObjectFactory getFactoryFor( String key )
    {
        // Keys are the factories' toString() values, as stored by addNewObjectFactory.
        if( key == null )
        {
            return null;
        }
        return (NewObjectFactory)factoryMap.get( key );
    }
}
