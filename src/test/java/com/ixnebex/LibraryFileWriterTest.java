/*
 * Writes three project paths into a library file whose directory doesn't exist yet, and expects
 * each path once, in first-written order.
 */
package com.ixnebex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixnebex.io.LibraryFileWriter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The project library page's writer lists each saved project once. */
class LibraryFileWriterTest
{
	@TempDir
	Path dir;

	@Test
	void savedProjectsAreListedOnce()
	{
		String lib = dir.resolve("libs").resolve("App.lib").toString();
		new LibraryFileWriter(lib, "/p/A.prj");
		new LibraryFileWriter(lib, "/p/B.prj");
		// Writing A a second time adds no line.
		new LibraryFileWriter(lib, "/p/A.prj");
		assertEquals(List.of("/p/A.prj", "/p/B.prj"), readLines(dir.resolve("libs").resolve("App.lib")));
	}

	private static List<String> readLines(Path p)
	{
		try
		{
			return Files.readAllLines(p);
		}
		catch (java.io.IOException e)
		{
			// An IOException fails the test with its cause attached.
			throw new AssertionError(e);
		}
	}
}
