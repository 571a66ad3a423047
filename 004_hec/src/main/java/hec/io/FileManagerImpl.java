package hec.io;

import java.io.File;
import java.io.IOException;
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
}
