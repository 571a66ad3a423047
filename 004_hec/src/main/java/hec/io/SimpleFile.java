/*
 * Gives access to one local file through java.io and records each reader or stream it opens in
 * _open, so that close can shut them all at once. Opening failures are logged at FINE and reported
 * as a null return, so callers must check for null. The methods that touch _open are synchronized
 * because the list is a plain ArrayList.
 */
package hec.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A HecFile on this machine.
 */
public class SimpleFile implements HecFile
{
	private static final Logger LOG = Logger.getLogger(SimpleFile.class.getName());

	private final File _file;
	/**
	 * Holds every reader and stream handed out since the last close, in the order they were
	 * opened.
	 */
	private final List<Closeable> _open = new ArrayList<>();

	public SimpleFile(String path)
	{
		_file = new File(path);
	}

	@Override
	public String getName()
	{
		return _file.getName();
	}

	@Override
	public String getPath()
	{
		return _file.getPath();
	}

	@Override
	public boolean exists()
	{
		return _file.exists();
	}

	@Override
	public long length()
	{
		return _file.length();
	}

	@Override
	public long lastModified()
	{
		return _file.lastModified();
	}

	@Override
	public boolean canWrite()
	{
		// For a file not yet there, reports whether its parent directory is writable, that is,
		// whether the file could be created; a path whose absolute form has no parent gives false.
		return _file.exists() ? _file.canWrite() : _file.getAbsoluteFile().getParentFile() != null
			&& _file.getAbsoluteFile().getParentFile().canWrite();
	}

	@Override
	public boolean isDirectory()
	{
		return _file.isDirectory();
	}

	@Override
	public boolean isHidden()
	{
		return _file.isHidden();
	}

	@Override
	public synchronized BufferedReader getBufferedReader()
	{
		try {
			// FileReader decodes with the platform's default charset.
			return opened(new BufferedReader(new FileReader(_file)));
		}
		catch (IOException e) {
			LOG.log(Level.FINE, "Cannot read " + _file, e);
			return null;
		}
	}

	@Override
	public synchronized DataInputStream getDataInputStream()
	{
		try {
			return opened(new DataInputStream(new BufferedInputStream(new FileInputStream(_file))));
		}
		catch (IOException e) {
			LOG.log(Level.FINE, "Cannot read " + _file, e);
			return null;
		}
	}

	@Override
	public synchronized DataOutputStream getDataOutputStream()
	{
		try {
			// FileOutputStream without append empties an existing file as soon as it opens.
			return opened(new DataOutputStream(new BufferedOutputStream(new FileOutputStream(_file))));
		}
		catch (IOException e) {
			LOG.log(Level.FINE, "Cannot write " + _file, e);
			return null;
		}
	}

	private <T extends Closeable> T opened(T stream)
	{
		_open.add(stream);
		return stream;
	}

	@Override
	public synchronized void close()
	{
		for (Closeable c : _open) {
			try {
				c.close();
			}
			catch (IOException e) {
				LOG.log(Level.FINE, "Cannot close " + _file, e);
			}
		}
		// The list is cleared after the loop, so a stream whose close fails is logged and dropped
		// anyway.
		_open.clear();
	}

	@Override
	public String toString()
	{
		return getPath();
	}
}
