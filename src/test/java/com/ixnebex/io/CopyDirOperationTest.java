/*
 * Tests folder copying in three ways. A CopyDirOperation copies in the background, leaves out the
 * names its filter matches and reports the count. A copyDirectory call gets a callback that
 * cancels. A CopyDirTask's copyFinished closes the operation's progress monitor on the event
 * dispatch thread. Every wait has a 20-second timeout, so a copy that never finishes fails the
 * test instead of hanging it.
 */
package com.ixnebex.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A folder tree is copied in the background, the excluded names left out, and the listener told the count. */
class CopyDirOperationTest
{
	@TempDir
	Path dir;

	@Test
	void copiesTheTreeAndTellsTheListener() throws Exception
	{
		Path src = Files.createDirectories(dir.resolve("src/maps"));
		Files.writeString(dir.resolve("src/project.prj"), "name=a");
		Files.writeString(src.resolve("basin.shp"), "shape");
		Files.writeString(dir.resolve("src/project.lock"), "locked");
		CompletableFuture<Integer> finished = new CompletableFuture<>();

		// The filter gets each folder and name and returns true for entries to leave out, here the
		// .lock file. The last argument completes the future with the count.
		new CopyDirOperation(1, dir.resolve("src").toString(), dir.resolve("dest").toString(), "Copying", "Files",
				(folder, name) -> name.endsWith(".lock"), finished::complete);

		// Folders count as items: project.prj, the maps folder and basin.shp make 3, with
		// project.lock left out.
		assertEquals(3, finished.get(20, TimeUnit.SECONDS), "two files and the maps folder");
		assertEquals("name=a", Files.readString(dir.resolve("dest/project.prj")));
		assertTrue(new File(dir.toFile(), "dest/maps/basin.shp").isFile());
		assertFalse(new File(dir.toFile(), "dest/project.lock").exists());
	}

	/** A copy cancelled inside a subfolder stops there and is not reported as complete. */
	@Test
	void aCopyCancelledInASubfolderStopsThere() throws Exception
	{
		Files.writeString(Files.createDirectories(dir.resolve("src/s1")).resolve("a.txt"), "a");
		Files.writeString(Files.createDirectories(dir.resolve("src/s2")).resolve("b.txt"), "b");
		// Answers every cancel check with true and asks to be notified after each item.
		CopyDirProgressCallback cancelAtOnce = new CopyDirProgressCallback()
		{
			public int getNotifyCount()
			{
				return 1;
			}

			public void fileCopied(int count)
			{
			}

			public boolean copyCanceled()
			{
				return true;
			}

			public void copyFinished(int count)
			{
			}
		};
		assertFalse(FileManagerImpl2.getFileManager().copyDirectory(dir.resolve("src").toString(),
				dir.resolve("dest").toString(), null, cancelAtOnce));
		// Exactly one of the two files arrives. The order of the subfolders is not fixed, so the
		// test accepts either one.
		assertTrue(Files.exists(dir.resolve("dest/s1/a.txt")) != Files.exists(dir.resolve("dest/s2/b.txt")));
	}

	/** The progress monitor is closed on the event thread, where the progress listener reads it. */
	@Test
	void theMonitorIsClosedOnTheEventThread() throws Exception
	{
		Files.createDirectories(dir.resolve("src"));
		CompletableFuture<Integer> finished = new CompletableFuture<>();
		CopyDirOperation operation = new CopyDirOperation(1, dir.resolve("src").toString(),
				dir.resolve("dest").toString(), "Copying", "Files", null, finished::complete);
		// Waits for the callback, then the copy task, then one pass of the event queue, so the
		// first copy's queued work has run before the monitor is replaced.
		finished.get(20, TimeUnit.SECONDS);
		operation.copyTask.get(20, TimeUnit.SECONDS);
		SwingUtilities.invokeAndWait(() -> {});
		CompletableFuture<Boolean> closedOnEventThread = new CompletableFuture<>();
		operation.progressMonitor = new ProgressMonitor(null, "Copying", "Files", 0, 100)
		{
			@Override
			public void close()
			{
				closedOnEventThread.complete(SwingUtilities.isEventDispatchThread());
			}
		};
		// Called from the test thread, so close reports true only if copyFinished hands it to the
		// event dispatch thread.
		new CopyDirTask(operation).copyFinished(0);
		assertTrue(closedOnEventThread.get(20, TimeUnit.SECONDS));
	}
}
