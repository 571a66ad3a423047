/*
 * Extends java.io.File with lock state for each object and with the HecFile stream getters. Every
 * construction registers the object in a static map keyed by absolute path through a
 * SoftReference, so the map alone does not keep it from being collected under memory pressure. A
 * later RmaFile of the same path replaces the earlier entry. Locking has two layers: the _locked
 * flag, which FileLocker sets, and lockFile/unlockFile, which bind the file to one FileLock and
 * set the flag too. The stream getters open a new stream on every call and leave closing it to the
 * caller.
 */
package com.ixnebex.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import hec.io.FileLock;
import hec.io.HecFile;

/**
 * A file of the framework: a java.io.File that knows whether this program holds its lock, who
 * owns it, and where its backup goes. Every RmaFile made is listed in {@link #getAllFiles()}.
 */
public class RmaFile extends File implements HecFile
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(RmaFile.class.getName());

	/** absolute path to a soft reference on the RmaFile, for every RmaFile made */
	private static final Map<String, SoftReference<RmaFile>> ALL_FILES =
		Collections.synchronizedMap(new HashMap<String, SoftReference<RmaFile>>());

	/**
	 * Transient and set outside construction. A deserialized RmaFile therefore starts unlocked
	 * with no holder, and since its constructor does not run it is not added to the map.
	 */
	private transient boolean _locked;
	private transient FileLock _lock;

	public RmaFile(String pathname)
	{
		super(pathname);
		// The key is the absolute path at construction time, so a relative path resolves against
		// the current directory then.
		ALL_FILES.put(getAbsolutePath(), new SoftReference<RmaFile>(this));
	}

	public RmaFile(File parent, String child)
	{
		// Joins parent and child as File does, then goes through the path constructor so this file
		// is registered too.
		this(new File(parent, child).getPath());
	}

	/**
	 * @return the files made so far: absolute path to a SoftReference on the RmaFile
	 */
	public static Map getAllFiles()
	{
		// Returns the shared synchronized map itself. Iterating it needs a lock on the map, and an
		// entry whose reference has been cleared gives null from get.
		return ALL_FILES;
	}

	/** @return true while this program holds the file's lock (see FileLocker) */
	public boolean isLocked()
	{
		return _locked;
	}

	public void setLocked(boolean locked)
	{
		_locked = locked;
	}

	/**
	 * Locks the file for the holder of the lock.
	 * @return true if the file is locked with this lock now; false if another lock holds it
	 */
	public synchronized boolean lockFile(FileLock lock)
	{
		// Locking again with the same FileLock succeeds. A different FileLock is refused while one
		// is held.
		if (_lock != null && _lock != lock)
		{
			return false;
		}
		_lock = lock;
		_locked = true;
		return true;
	}

	/** Releases the lock. @return false if the file is locked with another lock */
	public synchronized boolean unlockFile(FileLock lock)
	{
		// Only the holder can unlock. With no FileLock held, unlockFile(null) succeeds and also
		// clears a flag that FileLocker set.
		if (_lock != lock)
		{
			return false;
		}
		_lock = null;
		_locked = false;
		return true;
	}

	/** @return the name of the file's owner, or null when it can't be read */
	public String getOwner()
	{
		try
		{
			// UnsupportedOperationException comes from file systems without an owner attribute;
			// both it and I/O errors give null.
			return Files.getOwner(toPath()).getName();
		}
		catch (IOException | UnsupportedOperationException e)
		{
			return null;
		}
	}

	/** @return the path of the file's backup copy: the path with ".bak" added */
	public String getBackupPath()
	{
		return getAbsolutePath() + ".bak";
	}

	/** @return a reader on the file, or null if it can't be opened */
	public BufferedReader getBufferedReader()
	{
		try
		{
			// FileReader decodes with the default charset.
			return new BufferedReader(new FileReader(this));
		}
		catch (IOException e)
		{
			LOGGER.log(Level.WARNING, "can't read " + this, e);
			return null;
		}
	}

	/** @return a writer on the file (its folders made), or null if it can't be opened */
	public BufferedWriter getBufferedWriter()
	{
		try
		{
			File parent = getAbsoluteFile().getParentFile();
			if (parent != null)
			{
				// The result of mkdirs is ignored. A folder that still does not exist surfaces as
				// the FileWriter's exception and a null result.
				parent.mkdirs();
			}
			// FileWriter truncates an existing file.
			return new BufferedWriter(new FileWriter(this));
		}
		catch (IOException e)
		{
			LOGGER.log(Level.WARNING, "can't write " + this, e);
			return null;
		}
	}

	@Override
	public DataInputStream getDataInputStream()
	{
		try
		{
			return new DataInputStream(new FileInputStream(this));
		}
		catch (IOException e)
		{
			LOGGER.log(Level.WARNING, "can't read " + this, e);
			return null;
		}
	}

	@Override
	public DataOutputStream getDataOutputStream()
	{
		try
		{
			// Also truncates an existing file, but unlike getBufferedWriter it makes no folders
			// first.
			return new DataOutputStream(new FileOutputStream(this));
		}
		catch (IOException e)
		{
			LOGGER.log(Level.WARNING, "can't write " + this, e);
			return null;
		}
	}

	/** The file keeps no stream open: nothing to close. */
	@Override
	public void close() throws IOException
	{
	}
}
