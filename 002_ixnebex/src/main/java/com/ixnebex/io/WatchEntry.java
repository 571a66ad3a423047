/*
 * The state of one watched file. Listeners are held through WeakReferences, so a listener with no
 * other references can be collected and then stops being told. The stored time is what WatcherTask
 * compares against and updates.
 */
package com.ixnebex.io;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A file a FileWatcher watches: its listeners (held weakly) and the modification time last seen
 * (-1 while the file is absent).
 */
class WatchEntry
{
	final FileWatcher watcher;
	final List<WeakReference<FileListener>> listeners = new ArrayList<WeakReference<FileListener>>();
	long lastModified;

	WatchEntry(FileWatcher watcher, FileListener listener, long lastModified)
	{
		this.watcher = watcher;
		this.listeners.add(new WeakReference<FileListener>(listener));
		this.lastModified = lastModified;
	}
}
