/*
 * Sets up just enough of the browser for a ProjectTree to run without a screen. That means a Frame
 * subclass made by reflection that hands out the static tree, a node mapping for GeoLabelManager,
 * and a file-locking project locker. The test makes a GeoLabelProject current and checks its
 * ProjectTreeNode, manager children and Maps folder, adding a manager after a refresh, the lock
 * painted on the icon, and the fallback to the no-project node. setFrame and headlessTree are
 * public so other tests can reuse them. The finally block undoes every static change: the current
 * project, the static listeners, the locker factory and the frame.
 */
package com.ixnebex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.examples.sampleApp.geolabel.GeoLabelManagerNode;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.examples.sampleApp.model.GeoLabelProject;
import com.ixnebex.factory.FileLockingProjectLockerFactory;
import com.ixnebex.factory.NoFileLockingProjectLockerFactory;
import com.ixnebex.factory.ProjectLockerRegistry;
import com.ixnebex.factory.ProjectNodeRegistry;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.TransferHandler;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sun.reflect.ReflectionFactory;

/** The project tree shows each open project through its ProjectTreeNode, which follows its managers. */
public class ProjectTreeTest
{
	@TempDir
	Path dir;

	/**
	 * Static so that Frame, which is made without its constructor, can return it.
	 */
	static ProjectTree tree;

	/** The frame the nodes ask for the tree, made without its constructor. */
	static class Frame extends BrowserFrame
	{
		private static final long serialVersionUID = 1L;

		@Override
		public ProjectTree getProjectTree()
		{
			return tree;
		}
	}

	/** Makes the browser's frame one of this class made without its constructor (none for null), and gives it back. */
	public static <T extends BrowserFrame> T setFrame(Class<T> type) throws Exception
	{
		// A null type clears the frame instead of making one.
		T frame = type == null ? null : type.cast(ReflectionFactory.getReflectionFactory()
			.newConstructorForSerialization(type, Object.class.getDeclaredConstructor()).newInstance());
		Field current = Browser.class.getDeclaredField("_browserFrame");
		current.setAccessible(true);
		current.set(null, frame);
		return frame;
	}

	/** @return a project tree without drag and drop, which needs a screen */
	public static ProjectTree headlessTree()
	{
		// ContentTree's transfer handler and the tree's setDragEnabled are both overridden to do
		// nothing.
		return new ProjectTree(new ContentTree(new JLabel())
		{
			@Override
			protected TransferHandler createTransferHandler(ContentTree t)
			{
				return null;
			}
		})
		{
			@Override
			public void setDragEnabled(boolean b)
			{
			}
		};
	}

	private static int managerNodes(TreeNode node)
	{
		int n = 0;
		for (int i = 0; i < node.getChildCount(); i++)
		{
			// Counts only direct children that are manager nodes.
			n += node.getChildAt(i) instanceof GeoLabelManagerNode ? 1 : 0;
		}
		return n;
	}

	@Test
	void anOpenProjectHasItsNodeWithItsManagersAndLock() throws Exception
	{
		setFrame(Frame.class);
		ProjectNodeRegistry.addObjectToNodeMapping(GeoLabelManager.class, GeoLabelManagerNode.class);
		ProjectLockerRegistry.setProjectLockerFactory(new FileLockingProjectLockerFactory());
		// Built after the frame and the registries are set.
		tree = headlessTree();
		try
		{
			GeoLabelProject project = new GeoLabelProject(new RmaFile(dir.resolve("P.prj").toString()));
			project.addManager(new GeoLabelManager());
			// Locks the project so the icon check below sees it locked.
			project.lockFile();
			Project.setCurrentProject(project);
			ProjectTreeNode node = tree.getProjectNode(project);
			assertNotNull(node);
			// The project's one manager gives one manager node.
			assertEquals(1, managerNodes(node));
			assertNotNull(project.getMapContainerNode());
			assertSame(node, ((MapContainerNode) project.getMapContainerNode()).getParent());
			// the Maps folder of a project without maps sorts (nothing to do)
			((MapContainerNode) project.getMapContainerNode()).sort((a, b) -> 0);
			// built again, the node is told of a new manager once
			tree.refresh();
			project.addManager(new GeoLabelManager());
			// After the refresh, the added manager gives two nodes, not three.
			assertEquals(2, managerNodes(node));
			// the lock is drawn over the project's icon while the project is locked
			BufferedImage icon = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
			node.getIcon().paintIcon(tree, icon.getGraphics(), 0, 0);
			// A nonzero alpha at (4,12) shows the painted icon covers that pixel.
			assertNotEquals(0, icon.getRGB(4, 12) >>> 24);
			Project.setCurrentProject(null);
			// With no current project, the root's first child stands for Project.getNoProject().
			assertSame(Project.getNoProject(), ((ProjectTreeNode) ((TreeNode) tree.getModel().getRoot()).getChildAt(0)).getProject());
		}
		finally
		{
			Project.setCurrentProject(null);
			Project.removeStaticProjectListener(tree);
			if (tree.getModel() instanceof ProjectTreeModel model)
			{
				// The tree and its model are both removed as static project listeners, so later
				// project changes do not reach this tree.
				Project.removeStaticProjectListener(model);
			}
			// Restores the non-locking factory for later tests.
			ProjectLockerRegistry.setProjectLockerFactory(new NoFileLockingProjectLockerFactory());
			setFrame(null);
		}
	}
}
