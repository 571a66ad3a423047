/*
 * Does all its work in the constructor. It reads the library file's lines, appends the project
 * path unless a line already equals it exactly, and writes the file back. Errors are logged, not
 * thrown.
 */
package com.ixnebex.io;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes a project into a library file: the file lists the project files of an application, one
 * path a line; a project already listed is not listed again.
 */
public class LibraryFileWriter
{
	private static final Logger LOGGER = Logger.getLogger(LibraryFileWriter.class.getName());

	public LibraryFileWriter(String libraryFile, String projectPath)
	{
		Path lib = Paths.get(libraryFile);
		try
		{
			List<String> lines = Files.exists(lib) ? Files.readAllLines(lib, StandardCharsets.UTF_8) : new ArrayList<String>();
			// Matching is by exact line text, so the same project under a differently spelled path
			// is added again.
			if (!lines.contains(projectPath))
			{
				lines.add(projectPath);
				if (lib.getParent() != null)
				{
					Files.createDirectories(lib.getParent());
				}
				// Rewrites the whole file in UTF-8 with a line separator after every line.
				Files.write(lib, lines, StandardCharsets.UTF_8);
			}
		}
		catch (IOException e)
		{
			LOGGER.log(Level.WARNING, "can't write the library " + libraryFile, e);
		}
	}
}
