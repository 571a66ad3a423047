/*
 * Bridges the File-based FileListener callback to the event-based FileChangedListener. It wraps
 * each file in a FileChangeEvent whose source is the watcher given at construction.
 */
package com.ixnebex.io;

import java.io.File;

/**
 * Hands the changes a FileWatcher sees on to a FileChangedListener as events; with no listener,
 * the changes are logged.
 */
public class FileChangeAdapter implements FileListener
{
	private final FileWatcher _watcher;
	private final FileChangedListener _listener;

	/** @param listener the listener told, or null to log the changes */
	public FileChangeAdapter(FileWatcher watcher, FileChangedListener listener)
	{
		_watcher = watcher;
		// Null is replaced here, so fileChanged never needs a null check.
		_listener = listener == null ? new FileChangedLogger() : listener;
	}

	@Override
	public void fileChanged(File file)
	{
		_listener.fileChanged(new FileChangeEvent(_watcher, file));
	}
}
