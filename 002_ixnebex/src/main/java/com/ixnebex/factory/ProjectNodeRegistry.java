package com.ixnebex.factory;

import com.ixnebex.model.ManagerProxy;
import com.ixnebex.ui.EditorNode;
import com.ixnebex.ui.FileAnalysisNode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 *  Use to create project nodes.
 *  Lookup allows inexact matches: the class hierarchy is searched
 *  first, then the implemented interfaces.
 */

public class ProjectNodeRegistry {
	
	/**
	 * Project Node mappings implemented by Map
	 */
	private static final Map nodeMappings = new HashMap();
	/**
	 * Default node mapping for files, plus mappings from service providers
	 * @see java.io.File
	 */
	static {
		// Default mapping for File. A provider that also maps File replaces this entry.
		nodeMappings.put(java.io.File.class, FileAnalysisNode.class);
		ServiceLoader<ProjectNodeFactory.ProjectNodeMappingProvider> pnmpServiceLoader =
		ServiceLoader.load(ProjectNodeFactory.ProjectNodeMappingProvider.class);
		for(ProjectNodeFactory.ProjectNodeMappingProvider provider : pnmpServiceLoader) {
			Class<?> objectClass = provider.getObjectClass();
			Class<?> projectNodeClass = provider.getProjectNodeClass();
			// A later provider's mapping for the same class replaces the earlier one.
			nodeMappings.put(objectClass,projectNodeClass);
		}
	}
	
	/**
	 * Create a project node. A ManagerProxy is resolved through its
	 * class name, any other object through its class.
	 * 
	 * @param proxy - object to create
	 * @param parent - future parent
	 * @return node - future project node
	 */
	
	public static MutableTreeNode getProjectNode(Object proxy,TreeNode parent) {	
		if( proxy == null ) {
			return null;
		}
		Class clazz = null;
		if( proxy instanceof ManagerProxy ) {
			// A ManagerProxy is resolved by class name. A null name or a class that can't be
			// loaded gives null.
			String cname = ((ManagerProxy)proxy).getClassName();
			if( cname == null ) {
				return null;
			}
			try {
				clazz = Class.forName(cname);
			} catch (ClassNotFoundException cne) {
				System.out.println("getProjectNode: ClassNotFoundException " + cne);
				return null;		
			}
		} else {
			clazz = proxy.getClass();
		}
		/*
		 * Walk up the class hierarchy looking for a registered node class.
		 */
		Class ncln = clazz;
		Object object = null;
		
		// The exact class is checked first, then each superclass, so the nearest registered
		// ancestor wins. For example, a File subclass maps to FileAnalysisNode unless it has its
		// own entry.
		while( ncln != null ) { 
			object = nodeMappings.get(ncln);
			if( object != null ) {
				break;
			}
			ncln = ncln.getSuperclass();
		}
		
		/*
		 * If class inheritance doesn't work try interfaces.
		 */
		if( ncln == null ) {
			// Interfaces are searched only when no class in the hierarchy matched.
			ncln = clazz;
			while( ncln != null ) {
				if( object != null ) {
					break;
				}
				// Only directly declared interfaces are checked at each level, in declaration
				// order. The class's own interfaces come before those of its superclasses.
				Class[] interfaces = ncln.getInterfaces();
				for( int i = 0; i < interfaces.length; i++ ) {
					object = nodeMappings.get(interfaces[i]);
					if( object != null ) {
						break;
					}
				}
				ncln = ncln.getSuperclass();

			}
		}
		
		// No mapping found returns null.
		if( !(object instanceof Class) ) {
			return null;
		}
		/*
		 * Create node with its no-argument constructor.
		 */			
		Class nodeClass = (Class)object;
		Object nobject = null;

		try {
			// The node class needs an accessible no-argument constructor; any failure returns
			// null.
			nobject = nodeClass.newInstance();
		} catch (java.lang.InstantiationException ie) {
			System.out.println("getProjectNode: Exception creating node " + ie.getMessage());
			return null;
		} catch (Exception ce) {
			System.out.println("getProjectNode:Exception creating node " + ce);
			return null;
		}
		/*
		 * Editor nodes get the manager proxy, other mutable nodes
		 * get the object as user object.
		 */
		
		if( nobject instanceof EditorNode && proxy instanceof ManagerProxy ) {
			((EditorNode)nobject).setManagerProxy((ManagerProxy)proxy);
		} else if( nobject instanceof MutableTreeNode ) {	
			 ((MutableTreeNode)nobject).setUserObject(proxy);
		} 
		
		
		
		
		// Objects that aren't MutableTreeNode get neither proxy nor user object and are rejected
		// here.
		if( ! (nobject instanceof MutableTreeNode) ) {
			System.out.println("getProjectNode:Node created for " + 
				ncln +" isn't a MutableTreeNode");
			return null;
		}


		return (MutableTreeNode)nobject;
		
	}
	/**
	 * Register object class to node class mapping
	 * @param clazz to add
	 * @param meClass - Mutable Node Class
	 * @see javax.swing.tree.MutableTreeNode
	 */
	
	public static void addObjectToNodeMapping(Class clazz,Class meClass) {
		if( clazz == null || meClass == null ) {
			return;
		}
		// Only MutableTreeNode classes are accepted; others are logged and ignored.
		if( ! MutableTreeNode.class.isAssignableFrom(meClass) ) {
			System.out.println("addObjectToNodeMapping:invalid node class " + meClass);
			return;
		}
		// Replaces any existing mapping for the class, including the default File entry.
		nodeMappings.put(clazz, meClass);
	}
	/**
	 * Remove object->Node mapping
	 * @param clazz to remove
	 */
	
	public static void removeObjectToNodeMapping(Class clazz) {
		// Removing the File entry also removes the default mapping for files.
		nodeMappings.remove(clazz);
		
	}
}
