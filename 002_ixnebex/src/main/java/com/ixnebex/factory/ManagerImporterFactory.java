package com.ixnebex.factory;

import com.ixnebex.model.DefaultManagerImporter;
import com.ixnebex.model.ManagerDescriptor;
import com.ixnebex.model.ManagerImporter;

import java.util.HashMap;
import java.util.Map;

/**
 * This class creates/finds/returns ManagerImporter instances. The users
 * may register the ManagerDescriptorClass with it's related ManagerImporterClass
 * and then return an instance for the descriptor.
 *
 */
public class ManagerImporterFactory
{
    /**
     * The importer mapping of classnames to importer classnames. The key is
     * the class type of the manager descriptor, the value is the importer
     * classname.
     */
    private static Map<String,String> importerClassNames = new HashMap<String,String>();

    /**
     * Private Empty ManagerImporterFactory constructor.
     */
    private ManagerImporterFactory()
    {
    }

    /**
     * Returns the instance of the importer which will perform this
     * action. If no mapping is found, then a DefaultManagerImporter is
     * used; null is returned if the importer can't be created.
     *
     * @param desc The descriptor we want an importer for.
     *
     * @return The importer instance for the specified object.
     */
    public static ManagerImporter getImporter( ManagerDescriptor desc )
    {
        // Validate:
        if( desc == null )
        {
            return null;
        }

        // Get the class name for the importer: If it exists then return
        // the related instance, otherwise we create a DefaultManagerImporter
        // to use to import the object.
        String clName = importerClassNames.get( desc.getClassType() );
        // Keys are compared as strings, so the descriptor's class type must match the registered
        // text exactly. Unmapped types use DefaultManagerImporter.
        if( clName == null )
        {
            clName = DefaultManagerImporter.class.getName();
        }

        // See if we can create an instance of this importer, if not, then
        // log it and return null.
        ManagerImporter importer = null;
        Class clazz = null;
        try
        {
            // find the class:
             clazz = Class.forName( clName );
        }
        catch( java.lang.ClassNotFoundException ex )
        {
            System.out.println( "getImporter:failed to create class " + clName + " Error:" + ex );
            return null;
        }
        try
        {
            // init runs before the importer is returned, so callers get one already set up for
            // this descriptor.
            importer = (ManagerImporter) clazz.newInstance();
            // init the ManagerImporter before sending it out to be used
            importer.init(desc);
        }
        catch( InstantiationException ex )
        {
            ex.printStackTrace();
        }
        catch( IllegalAccessException ex )
        {
            ex.printStackTrace();
        }
        // Null if instantiation failed; only the stack trace is printed.
        return importer;
    }

    /**
     * Adds an importer class to be mapped to the Manager Descriptor which
     * describes the type of class it will import.
     *
     * @param managerClass  The class type of the manager descriptor
     *
     * @param importerClassName The class name of the importer to use
     */
    public static void addClassMapping(
        String managerClass,
        String importerClassName )
    {
        // validate the entities being passed in
        if( managerClass == null ||
            managerClass.length() == 0 ||
            importerClassName == null ||
            importerClassName.length() == 0 )
        {
            // Null or empty names are ignored rather than stored.
            return;
        }

        // Add the mapping to the importer class names table
        importerClassNames.put( managerClass, importerClassName );
    }

    /**
     * Removes the importer class from the importer list so it no longer uses it
     *
     * @param managerClass  Manager Class to remove from the importer mapping list
     */
    public void removeClassMapping( String managerClass )
    {
        // remove the class name mapping from the list
        importerClassNames.remove( managerClass );
    }
}
