/*
 * Takes and releases a lock that spans processes by creating and deleting a lock file beside an
 * RmaFile, writing the user name and the JVM's runtime name into it. Whether this process holds
 * the lock is kept in the RmaFile's locked flag. writeLockFile sets that flag and unlockFile
 * clears it, so every FileLocker on the same RmaFile object sees the same state. The lock file is
 * also marked for deletion when the JVM exits.
 */
package com.ixnebex.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Locks a file through a lock file beside it (the file's path with the lock extension, ".lck" by
 * default). The lock file holds the user and process that took the lock; another process finds
 * it there and is refused.
 */
public class FileLocker
{
	private static final Logger LOGGER = Logger.getLogger(FileLocker.class.getName());
	/** the extension of lock files when none is given */
	public static final String DEFAULT_LOCK_EXTENSION = "lck";

	private final RmaFile _file;
	private final RmaFile _lockFile;

	public FileLocker(RmaFile file)
	{
		this(file, DEFAULT_LOCK_EXTENSION);
	}

	public FileLocker(RmaFile file, String lockFileExtension)
	{
		_file = file;
		// The extension is appended after a dot to the full absolute path. Example: "/data/p.prj"
		// with "lck" locks through "/data/p.prj.lck".
		_lockFile = new RmaFile(file.getAbsolutePath() + "." + lockFileExtension);
	}

	public RmaFile getLockFile()
	{
		return _lockFile;
	}

	/** @return true while this program holds the lock */
	public boolean isLocked()
	{
		return _file.isLocked();
	}

	/** @return true if another program holds the lock: the lock file exists and isn't ours */
	public boolean readLockFile()
	{
		// A lock file this process made does not count, because isLocked is then true.
		return _lockFile.exists() && !isLocked();
	}

	/**
	 * Takes the lock by creating the lock file.
	 * @return true if this program holds the lock now; false if another one holds it
	 */
	public boolean writeLockFile()
	{
		if (isLocked())
		{
			return true;
		}
		try
		{
			// createNewFile creates the file atomically, so when two processes race only one
			// succeeds and the other gets false here.
			if (!_lockFile.createNewFile())
			{
				return false;
			}
			BufferedWriter out = _lockFile.getBufferedWriter();
			// If no writer can be opened, the lock is still taken and the lock file stays empty.
			if (out != null)
			{
				out.write(System.getProperty("user.name") + " " + ManagementFactory.getRuntimeMXBean().getName());
				out.newLine();
				out.close();
			}
			// Removes the lock file on a normal JVM exit even when unlockFile is never called.
			_lockFile.deleteOnExit();
			_file.setLocked(true);
			return true;
		}
		catch (IOException e)
		{
			LOGGER.log(Level.WARNING, "can't write the lock file " + _lockFile, e);
			return false;
		}
	}

	/** Releases the lock if this program holds it. @return true unless the lock file stays */
	public boolean unlockFile()
	{
		if (!isLocked())
		{
			return true;
		}
		_file.setLocked(false);
		// The flag is cleared before the delete. If the delete fails, this process no longer
		// claims the lock, the file stays, and readLockFile then reports another holder.
		return _lockFile.delete();
	}
}
