/*
 * Splits a path with java.io.File: getName is its last part and getDirectory the rest, or null
 * when the path has no parent.
 */
package hec.io;

import java.io.File;

/** A file's path split into its directory and its name. */
public class FilePath
{
	private final String _path;

	public FilePath(String path)
	{
		_path = path;
	}

	public String getPath()
	{
		return _path;
	}

	public String getName()
	{
		return new File(_path).getName();
	}

	public String getDirectory()
	{
		return new File(_path).getParent();
	}
}
