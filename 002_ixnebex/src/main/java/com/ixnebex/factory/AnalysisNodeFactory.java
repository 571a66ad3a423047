package com.ixnebex.factory;

import com.ixnebex.model.ManagerProxy;
import com.ixnebex.ui.AnalysisNode;
import com.ixnebex.ui.FileAnalysisNode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This class is used to retrieve a MutableTreeNode which is used to display
 * a specified object in an jTree which will serve as the table of contents.
 * This will allow the user to see the hierarchy of documents, overlays etc.
 *
 */
public class AnalysisNodeFactory
{

    /**
     * A map from the classes of displayed objects to the classes of the
     * nodes which display them.
     */
    private static Map nodeClassMapping;

    /**
     * Static block to set up the mapping on load time
     */
    static
    {
        // Create the list.
        nodeClassMapping = new HashMap();

        // Add some basic key : node(value) mappings in.
        nodeClassMapping.put( File.class, FileAnalysisNode.class );
    }

    /**
     * Returns a MutableTreeNode which will display the specified object.
     * We do this via a mapping table which is populated through
     * addObjectToNodeMapping.
     *
     * @param obj   The object we wish to display.
     * @param parent    The parent of the hierarchy (unused).
     *
     * @return
     *      A MutableTreeNode which will display the object or null if there
     * is none.
     */
    public static MutableTreeNode getAnalysisNode( Object obj, TreeNode parent )
    {
        Class objClass = null;

        // validate
        if( obj == null )
        {
            // Null objects get no node.
            return null;
        }

        // see if this is a ManagerProxy instance, if so; then get the
        // class of the object from that class name and use that to find a
        // mapping otherwise we deal with the passed in object.
        if( obj instanceof ManagerProxy )
        {
            // use the name to get the class
            String className = ((ManagerProxy)obj).getClassName();
            // A proxy with no class name can't be matched to any mapping.
            if( className == null )
            {
                return null;
            }
            try
            {
                // A proxy is looked up by the class it names, not by its own class, so that named
                // class must be loadable here.
                objClass = Class.forName( className );
            }
            catch( ClassNotFoundException e )
            {
                System.out.println( "getProjectNode: ClassNotFoundException " + e );
                return null;
            }
        }
        else
        {
            objClass = obj.getClass();
        }

        // walk up the class hierarchy until a mapping is found
        Class iClass = objClass;
        Object tableObj = null;
        // Superclasses are walked so that a mapping for a base class also covers its subclasses,
        // and the nearest mapped class wins. Interfaces are not searched.
        while( iClass != null )
        {
            tableObj = nodeClassMapping.get( iClass );
            if( tableObj != null )
            {
                break;
            }
            iClass = iClass.getSuperclass();
        }

        // If none found, return null
        if( iClass == null )
        {
            // No mapping found for the specified object class.
            System.out.println( "getProjectNode:no node found for " + objClass );
            return null;
        }

        // If we have the class, then, if the tableObj is a class, get
        // an instance of it via the newInstance method :
        if( tableObj instanceof Class == false )
        {
            // Values are stored as classes, so this is only a guard on the untyped map.
            return null;
        }
        Class nodeClass = (Class) tableObj;

        // create an instance of the object for the tree node.
        Object nodeObj = null;
        try
        {
            // The node class needs an accessible no-argument constructor; any failure gives null,
            // with the reason printed.
            nodeObj = nodeClass.newInstance();
        }
        catch( InstantiationException ex )
        {
            System.out.println( "getProjectNode: Exception creating node " + ex.getMessage() );
            return null;
        }
        catch( Exception ex )
        {
            System.out.println( "getProjectNode:Exception creating node " + ex );
            return null;
        }

        // If this is an AnalysisNode instance, then set it up for this
        // manager object, otherwise just return the generic MutableTreeNode
        if( nodeObj instanceof AnalysisNode &&
            obj instanceof ManagerProxy )
        {
            ((AnalysisNode)nodeObj).setManagerProxy( (ManagerProxy) obj );
        }

        // Cast it as a MutableTreeNode, log, if not then return null
        if( nodeObj instanceof MutableTreeNode == false )
        {
            // addObjectToNodeMapping already refuses such classes, so this only catches mappings
            // made in the static block.
            System.out.println( "getProjectNode:Node created for " + iClass + " isn't a MutableTreeNode" );
            return null;
        }

        // Return the mutable tree node.
        return (MutableTreeNode) nodeObj;
    }

    /**
     * This method allows the main application to add/define mappings of
     * objects to the nodes they'd display in the table of contents.
     *
     * @param key   The object class which we would display
     * @param node  The node which will display it (objectClass --- node)
     */
    public static void addObjectToNodeMapping( Class key, Class node )
    {
        // Validate
        if( key == null ||
            node == null )
        {
            return;
        }
        // Only MutableTreeNode classes are accepted, so getAnalysisNode can cast the instances it
        // creates.
        if( MutableTreeNode.class.isAssignableFrom( node ) == false )
        {
            System.out.println( "addObjectToNodeMapping:invalid node class " + node );
            return;
        }

        // add to the mapping table, replacing any existing mapping
        nodeClassMapping.put( key, node );
    }

    /**
     * Remove the specified mapping for the specified object.
     *
     * @param objectClass   The object class to remove.
     */
    public static void removeObjectToNodeMapping( Class objectClass )
    {
        // After removal, lookups for this class fall back to the nearest mapped superclass, if
        // there is one.
        nodeClassMapping.remove( objectClass );
    }

}
