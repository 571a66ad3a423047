/*
 * An EventObject whose source is the watcher that saw the change.
 */
package com.ixnebex.io;

import java.io.File;
import java.util.EventObject;

/** A change of a watched file. */
public class FileChangeEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so a deserialized event has a null file.
	 */
	private final transient File _file;

	/** @param source the watcher that saw the change */
	public FileChangeEvent(Object source, File file)
	{
		super(source);
		_file = file;
	}

	public File getFile()
	{
		return _file;
	}
}
