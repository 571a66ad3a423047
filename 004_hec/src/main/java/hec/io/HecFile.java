/*
 * Describes a file the program can query, read and write, locally or on a server, through the same
 * calls. It gives the file's name, path, size, time and flags, and its streams return null when
 * the file can't be opened.
 */
package hec.io;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A file the program reads or writes, on this machine or on a server.
 */
public interface HecFile
{
	String getName();

	String getPath();

	boolean exists();

	long length();

	long lastModified();

	boolean canWrite();

	boolean isDirectory();

	boolean isHidden();

	/** A reader of the file's text, or null when it cannot be read. */
	BufferedReader getBufferedReader();

	/** A stream of the file's bytes, or null when it cannot be read. */
	DataInputStream getDataInputStream();

	/** A stream that writes the file from its start, or null when it cannot be written. */
	DataOutputStream getDataOutputStream();

	/** Closes the streams this file opened. */
	void close() throws java.io.IOException;
}
