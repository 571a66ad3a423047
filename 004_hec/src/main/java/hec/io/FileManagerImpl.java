/*
 * Gives access to files on this machine through one shared instance. getFile wraps a path and can
 * create an empty file on request. list walks a folder, optionally into its sub-folders.
 */
package hec.io;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands out the HecFiles of paths on this machine.
 */
public class FileManagerImpl
{
	private static final Logger LOG = Logger.getLogger(FileManagerImpl.class.getName());
	private static final FileManagerImpl INSTANCE = new FileManagerImpl();

	protected FileManagerImpl()
	{
	}

	public static FileManagerImpl getFileManager()
	{
		return INSTANCE;
	}

	/** The file of a path; with create, an empty file is made when none exists. */
	public HecFile getFile(String path, boolean create)
	{
		File f = new File(path);
		// A failed creation is only logged, and a file is still returned.
		if (create && !f.exists()) {
			try {
				f.createNewFile();
			}
			catch (IOException e) {
				LOG.log(Level.WARNING, "Cannot create " + path, e);
			}
		}
		return new SimpleFile(path);
	}

	/**
	 * The names of the entries of a folder that the filter accepts, with those of its sub-folders
	 * (as paths relative to the folder) when recursive.
	 * @return the names, or null when the path is no folder
	 */
	public List<String> list(String dirPath, FilenameFilter filter, boolean recursive)
	{
		File dir = new File(dirPath);
		String[] names = dir.list();
		// File.list gives null when the path is missing, is no folder, or cannot be read.
		if (names == null) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		for (String name : names) {
			File f = new File(dir, name);
			if (filter == null || filter.accept(dir, name)) {
				list.add(name);
			}
			// Sub-folders are walked whether or not the filter accepted their own name, and the
			// filter then sees the sub-folder as its directory.
			if (recursive && f.isDirectory()) {
				List<String> subs = list(f.getPath(), filter, true);
				if (subs != null) {
					for (String sub : subs) {
						// Nested names get the folder prefix, so folder a holding b.dss yields
						// a/b.dss with '/' as separator; a sub-folder that can't be listed adds
						// nothing.
						list.add(name + File.separator + sub);
					}
				}
			}
		}
		return list;
	}
}
