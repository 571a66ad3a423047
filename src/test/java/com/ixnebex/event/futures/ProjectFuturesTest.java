/*
 * Wraps a ProjectOpenedFuture, whose task reads the current project's file name, in a
 * ProjectClosedFuture. The chain is run while project A is current, and then B is made current.
 * The result must be B's name, which shows the task waited for the wanted project before running.
 */
package com.ixnebex.event.futures;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixnebex.examples.sampleApp.model.GeoLabelProject;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The open-project futures run their task once the project is closed, then the wanted one opened. */
class ProjectFuturesTest
{
	@TempDir
	Path dir;

	@Test
	void taskRunsAfterCloseThenOpenOfTheWantedProject() throws Exception
	{
		// B.prj is created on disk so that its canonical path can be taken for the opened future.
		Path wanted = Files.createFile(dir.resolve("B.prj"));
		Project a = new GeoLabelProject(new RmaFile(dir.resolve("A.prj").toString()));
		Project b = new GeoLabelProject(new RmaFile(wanted.toString()));
		Project.setCurrentProject(a);
		ProjectOpenedFuture<String> opened = new ProjectOpenedFuture<String>(wanted.toFile().getCanonicalPath(),
			new FutureTask<String>(() -> Project.getCurrentProject().getProjectFile().getName()));
		ProjectClosedFuture<String> closed = new ProjectClosedFuture<String>(opened);
		closed.run();
		Project.setCurrentProject(b);
		// get waits at most ten seconds; the task runs with B current and returns its file name.
		assertEquals("B.prj", closed.get(10, TimeUnit.SECONDS));
		// Clears the static current project so it does not leak into other tests.
		Project.setCurrentProject(null);
	}
}
