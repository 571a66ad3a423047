/*
 * Checks two steps of Save Project As. The factory's panel check throws IllegalStateException when
 * the chosen folder is the project's own folder, and passes for a sibling folder. The command's
 * copyFinished, given a zero count, writes no new project file and deletes the snapshot. The
 * second test installs a frame, made without its constructor, that serves the static tree, so it
 * must restore the frame and drop the tree's listeners afterwards.
 */
package com.ixnebex.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixnebex.client.BrowserFrame;
import com.ixnebex.command.SaveProjectAsCmd;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.ui.NewProjectPanel;
import com.ixnebex.ui.ProjectTree;
import com.ixnebex.ui.ProjectTreeModel;
import com.ixnebex.ui.ProjectTreeTest;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Save Project As refuses the project's own folder (its copy would replace the project there) and takes another. */
class SaveProjectAsFolderTest
{
	/**
	 * Static because the frame subclass reads it each time it is asked. The test sets it after
	 * installing the frame and before copyFinished runs.
	 */
	static ProjectTree tree;

	/** The frame the command asks for the tree, made without its constructor. */
	static class Frame extends BrowserFrame
	{
		private static final long serialVersionUID = 1L;

		@Override
		public ProjectTree getProjectTree()
		{
			return tree;
		}
	}

	@Test
	void saveAsIntoTheProjectsOwnFolderIsRefused(@TempDir File dir)
	{
		File alpha = new File(dir, "Alpha");
		alpha.mkdirs();
		Project project = new Project(null, new RmaFile(new File(alpha, "Alpha.prj").getPath()));
		project.setName("Alpha");
		ProjectFactory2 factory = new ProjectFactory2(project)
		{
			@Override
			public String getProjectFileExtension()
			{
				return "prj";
			}
		};
		NewProjectPanel panel = (NewProjectPanel) factory.createNewObjectPanel();
		panel.setSelectedName("Beta");
		// Even with a trailing separator this names Alpha's own folder. The message names the
		// existing project Alpha, not the chosen name Beta.
		panel.setDirectory(alpha.getPath() + File.separator);
		assertEquals("The project Alpha exists already.", assertThrows(IllegalStateException.class, () -> factory.validPanel(panel)).getMessage());
		panel.setDirectory(new File(dir, "Beta").getPath());
		factory.validPanel(panel);
	}

	/** A copy that left the project's folder behind (here nothing copied) writes no new project and drops the snapshot. */
	@Test
	void aFailedCopyWritesNoNewProject(@TempDir File dir) throws Exception
	{
		File alpha = new File(dir, "Alpha");
		File beta = new File(dir, "Beta");
		alpha.mkdirs();
		beta.mkdirs();
		Project orig = new Project(null, new RmaFile(new File(alpha, "Alpha.prj").getPath()));
		Project saveAs = new Project(null, new RmaFile(new File(beta, "Beta.prj").getPath()));
		RmaFile snapshot = new RmaFile(new File(alpha, "Alpha.prj.sa").getPath());
		orig.saveProject(snapshot);
		// The instance initializer sets the command's fields directly, and the snapshot already
		// holds the original project.
		SaveProjectAsCmd cmd = new SaveProjectAsCmd()
		{
			{
				_origProject = orig;
				_saveAsProject = saveAs;
				_saFile = snapshot;
				_openProject = false;
			}
		};
		ProjectTreeTest.setFrame(Frame.class);
		tree = ProjectTreeTest.headlessTree();
		try
		{
			// A count of zero stands for a copy in which nothing reached Beta's folder.
			cmd.copyFinished(0);
			assertFalse(new File(beta, "Beta.prj").exists());
			assertFalse(snapshot.exists());
		}
		finally
		{
			// Removes the tree from the static project listeners, and its model too when that is a
			// ProjectTreeModel.
			Project.removeStaticProjectListener(tree);
			if (tree.getModel() instanceof ProjectTreeModel model)
			{
				Project.removeStaticProjectListener(model);
			}
			ProjectTreeTest.setFrame(null);
		}
	}
}
