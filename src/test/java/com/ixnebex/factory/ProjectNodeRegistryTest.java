/*
 * Asks the project node registry for a node for several objects: a File subclass resolved by its
 * superclass, and a String resolved by the CharSequence interface that the service provider below
 * maps. It also tries an Integer with no mapping and a manager proxy resolved by its manager's
 * class name. The registry is static, so the manager mapping is removed before and after use to
 * keep other tests' registrations out of this one.
 */
package com.ixnebex.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.ui.FileAnalysisNode;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import org.junit.jupiter.api.Test;

/** The project node registry maps objects to tree nodes, from services and by class, superclass or interface. */
class ProjectNodeRegistryTest
{
	/** A node class for the test's service provider. */
	public static class NamedNode extends DefaultMutableTreeNode
	{
		private static final long serialVersionUID = 1L;
	}

	/** Maps CharSequence (an interface) to NamedNode; listed in the test's META-INF/services. */
	public static class Provider implements ProjectNodeFactory.ProjectNodeMappingProvider
	{
		@Override
		public Class<?> getObjectClass()
		{
			return CharSequence.class;
		}

		@Override
		public Class<?> getProjectNodeClass()
		{
			return NamedNode.class;
		}
	}

	/** A File subclass: found through its superclass. */
	static class TextFile extends File
	{
		private static final long serialVersionUID = 1L;

		TextFile(String path)
		{
			super(path);
		}
	}

	@Test
	void nodesAreMadeByClassSuperclassInterfaceAndProxy()
	{
		// TextFile has no mapping of its own; the lookup falls back to its superclass File.
		MutableTreeNode file = ProjectNodeRegistry.getProjectNode(new TextFile("a.txt"), null);
		assertTrue(file instanceof FileAnalysisNode);
		MutableTreeNode text = ProjectNodeRegistry.getProjectNode("text", null);
		assertTrue(text instanceof NamedNode);
		// The node made holds the object it was asked for as its user object.
		assertEquals("text", ((NamedNode) text).getUserObject());
		// No class, superclass or interface of Integer is mapped, so null comes back rather than a
		// default node.
		assertNull(ProjectNodeRegistry.getProjectNode(Integer.valueOf(1), null));

		ManagerProxy proxy = new ManagerProxy(null, GeoLabelManager.class.getName(), "Towns", null, null);
		// the sample's configuration, read by another test, maps the manager to its node
		ProjectNodeRegistry.removeObjectToNodeMapping(GeoLabelManager.class);
		// Without the mapping even a proxy gets no node, which shows the proxy is resolved by the
		// manager class it names and not by ManagerProxy itself.
		assertNull(ProjectNodeRegistry.getProjectNode(proxy, null));
		ProjectNodeRegistry.addObjectToNodeMapping(GeoLabelManager.class, NamedNode.class);
		try
		{
			// The node's user object is the proxy itself, not a loaded manager; the proxy has no
			// project or file.
			assertSame(proxy, ((NamedNode) ProjectNodeRegistry.getProjectNode(proxy, null)).getUserObject());
		}
		finally
		{
			ProjectNodeRegistry.removeObjectToNodeMapping(GeoLabelManager.class);
		}
	}
}
