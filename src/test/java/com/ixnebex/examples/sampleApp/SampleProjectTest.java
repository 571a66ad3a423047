/*
 * Reads a two-alignment project file through the sample's project factory into a headless project
 * tree. It then checks the loading progress, the container node and its children, the drag action,
 * the file name for a rename, the saved Layout= line, and that a row disappears at once when an
 * alignment is deleted. The tree and the progress value are static so the Frame subclass, which
 * the tree test helper makes from its class, can reach them. The finally block undoes every static
 * registration so later tests see no current project, listener or frame.
 */
package com.ixnebex.examples.sampleApp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserProject;
import com.ixnebex.client.ManagerTransferHandler;
import com.ixnebex.examples.sampleApp.geolabel.GeoLabelManagerProjectFactory;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.ui.ProjectTree;
import com.ixnebex.ui.ProjectTreeModel;
import com.ixnebex.ui.ProjectTreeTest;
import com.ixnebex.ui.StreamAlignmentContainerNode;
import com.ixnebex.ui.StreamAlignmentNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 41.1: the sample's project is a BrowserProject: read, it shows its progress in the frame; its tree shows the stream alignments in their container, which takes
 * one moved onto it and lose one deleted at once, and its Layout= lines are saved again.
 */
class SampleProjectTest
{
	/**
	 * Set before the project is read; the Frame hands it to any node that asks for the project
	 * tree.
	 */
	static ProjectTree tree;
	/**
	 * Starts at -1 so that the later check for 100 proves the load itself reported its progress
	 * through the frame.
	 */
	static int progress = -1;

	/** The frame the nodes ask for the tree, made without its constructor. */
	static class Frame extends BrowserFrame
	{
		private static final long serialVersionUID = 1L;

		@Override
		public ProjectTree getProjectTree()
		{
			return tree;
		}

		@Override
		public void setProgress(int value)
		{
			progress = value;
		}
	}

	@Test
	void theSampleProjectShowsItsStreamAlignmentsInTheirContainerAndKeepsItsLayouts(@TempDir Path dir) throws Exception
	{
		Path prj = dir.resolve("P.prj");
		// Two StreamAlignmentContainer managers, Creek then Fork, and one Layout= line, which the
		// save further down must write back.
		Files.write(prj, List.of("Project Name=P", "Manager=com.ixnebex.model.StreamAlignmentContainer", "Name=Creek",
			"File=Creek.align.shp", "End Manager", "Manager=com.ixnebex.model.StreamAlignmentContainer", "Name=Fork",
			"File=Fork.align.shp", "End Manager", "Layout=layouts/a.xml"));
		ProjectTreeTest.setFrame(Frame.class);
		tree = ProjectTreeTest.headlessTree();
		try
		{
			// as the frame opens a project file through the sample's project factory
			Project project = new GeoLabelManagerProjectFactory().createProject(null, null, new RmaFile(prj.toString()));
			assertInstanceOf(BrowserProject.class, project);
			assertTrue(project.loadProjectFile());
			assertEquals(100, progress);
			Project.setCurrentProject(project);
			TreeNode node = tree.getProjectNode(project);
			StreamAlignmentContainerNode container = null;
			// Keeps the last child that is a StreamAlignmentContainerNode; if none is found the
			// container stays null and the next assertion fails with a NullPointerException.
			for (int i = 0; i < node.getChildCount(); i++)
			{
				if (node.getChildAt(i) instanceof StreamAlignmentContainerNode c)
				{
					container = c;
				}
			}
			assertEquals(2, container.getChildCount());
			assertInstanceOf(StreamAlignmentNode.class, container.getChildAt(0));
			// Children follow the order of the project file, so the first one is Creek.
			assertEquals("Creek", ((ManagerProxy) ((DefaultMutableTreeNode) container.getChildAt(0)).getUserObject()).getName());
			// a manager is dragged as a move, which the drop on a container takes
			assertNotEquals(0, new ManagerTransferHandler(tree).getSourceActions(tree) & TransferHandler.MOVE);
			// the container's Rename names the file with the extension of the one before
			assertEquals(dir.resolve("Stream.shp").toString(), project.getManagerFileName(dir.toString(), "Stream", ".shp"));
			assertTrue(project.saveProjectFile());
			assertTrue(Files.readAllLines(prj).contains("Layout=layouts/a.xml"));
			// deleted as the container's Delete does, on the event thread, an alignment leaves the tree's rows at once (45.3)
			tree.expandNode(container);
			// Counted after the expansion, so both alignments are among the visible rows.
			int rows = tree.getRowCount();
			Manager creek = ((ManagerProxy) ((DefaultMutableTreeNode) container.getChildAt(0)).getUserObject()).loadManager();
			// invokeAndWait runs the delete and the checks on the event thread and waits for them,
			// so the row count is read right after the removal with no later event turn in
			// between; a failing assertion inside comes back wrapped in an
			// InvocationTargetException.
			SwingUtilities.invokeAndWait(() -> {
				project.removeManager(creek);
				assertEquals(rows - 1, tree.getRowCount());
				// With Creek gone, Fork is the last row: if rows was 5 with Creek at row 3 and
				// Fork at row 4, four rows remain and Fork sits at row 3, which is rows - 2.
				assertEquals("Fork", tree.getPathForRow(rows - 2).getLastPathComponent().toString());
			});
		}
		finally
		{
			// Runs even when an assertion failed: the current project, the static project
			// listeners of the tree and of its model, and the frame class are all reset.
			Project.setCurrentProject(null);
			Project.removeStaticProjectListener(tree);
			if (tree.getModel() instanceof ProjectTreeModel model)
			{
				Project.removeStaticProjectListener(model);
			}
			ProjectTreeTest.setFrame(null);
		}
	}
}
