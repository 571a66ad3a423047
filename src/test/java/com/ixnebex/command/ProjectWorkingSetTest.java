/*
 * Loads a ProjectWorkingSetManager through ManagerLoadCommand from a workingSets folder, adds two
 * sets and makes one of them active. It then loads again with a fresh Project on the same project
 * file and checks that the sets and the active choice are read back. Finally it deletes the active
 * set and rereads, checking that the set is gone and that none is active.
 */
package com.ixnebex.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectWorkingSet;
import com.ixnebex.model.ProjectWorkingSetManager;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tools > Working Sets loads the project's working set manager from workingSets/ (as
 * SelectWorkingSetsWindow does when the project has none yet); a project working set made there
 * and made the active one is read again with the next project; deleting it leaves none active.
 */
class ProjectWorkingSetTest
{
	@Test
	void theActiveProjectWorkingSetIsKeptInTheWorkingSetsFolder(@TempDir Path dir)
	{
		RmaFile workingSets = new RmaFile(dir.resolve("workingSets").toString());
		Project project = new Project(null, new RmaFile(dir.resolve("P.prj").toString()));
		ManagerLoadCommand cmd = new ManagerLoadCommand(project, "ProjectWorkingSet", "ProjectWorkingSet", workingSets);
		assertTrue(cmd.doCommand());
		ProjectWorkingSetManager mgr = (ProjectWorkingSetManager) cmd.getManager();
		// The command registers the manager it loaded with the project, so getManager returns the
		// same object.
		assertSame(mgr, project.getManager("ProjectWorkingSet", ProjectWorkingSetManager.class));
		for (String name : new String[] {"Flood", "Drought"})
		{
			ProjectWorkingSet pws = new ProjectWorkingSet(mgr);
			pws.setName(name);
			mgr.addProjectWorkingSet(pws);
		}
		// No explicit save follows, so the reload depends on these calls having written the
		// folder.
		mgr.setActiveProjectWorkingSet(mgr.getProjectWorkingSet("Drought"));

		// A new Project on the same file carries nothing over in memory from the first, so
		// everything read here comes from workingSets.
		ManagerLoadCommand again = new ManagerLoadCommand(new Project(null, project.getProjectFile()),
			"ProjectWorkingSet", "ProjectWorkingSet", workingSets);
		assertTrue(again.doCommand());
		ProjectWorkingSetManager read = (ProjectWorkingSetManager) again.getManager();
		// The sets come back in the order they were added.
		assertEquals("[Flood, Drought]", read.getProjectWorkingSets().toString());
		assertEquals("Drought", read.getActiveProjectWorkingSet().getName());

		// deleting the active one (Delete in the window) leaves none active
		read.deleteProjectWorkingSet(read.getActiveProjectWorkingSet());
		// readData rereads the folder, so the assertions see what the deletion left on disk.
		assertTrue(read.readData());
		assertEquals("[Flood]", read.getProjectWorkingSets().toString());
		assertNull(read.getActiveProjectWorkingSet());
	}
}
