/*
 * Adds a not-yet-existing file to a FileWatcher, creates it, and waits up to ten seconds for the
 * adapter to pass the changed file to the listener through a future.
 */
package com.ixnebex.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The watcher tells the listener of a watched file that appears (it was absent when added). */
class FileWatcherTest
{
	@TempDir
	Path dir;

	@Test
	void tellsOfAFileThatAppears() throws Exception
	{
		File file = dir.resolve("foo").toFile();
		CompletableFuture<File> changed = new CompletableFuture<>();
		FileWatcher watcher = new FileWatcher(50);
		// The adapter forwards each change event to the lambda, which completes the future with
		// the event's file; later completions are ignored by the future.
		FileChangeAdapter adapter = new FileChangeAdapter(watcher, e -> changed.complete(e.getFile()));
		watcher.addFile(file, adapter);
		Files.writeString(file.toPath(), "new");
		assertEquals(file, changed.get(10, TimeUnit.SECONDS));
		watcher.stop();
	}
}
