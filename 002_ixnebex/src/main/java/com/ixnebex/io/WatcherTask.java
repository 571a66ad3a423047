/*
 * Each run compares every watched file's current modification time, or -1 when the file is absent,
 * with the stored time while holding the watcher's map lock. It records the new time and collects
 * pairs of file and live listener. Listeners are called only after the lock is released, so a
 * listener may add or remove watches without disturbing the iteration.
 */
package com.ixnebex.io;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * One poll of a FileWatcher: tells the listeners of each file whose modification time changed
 * (or that appeared or went away) since the last poll.
 */
class WatcherTask extends TimerTask
{
	private final FileWatcher _watcher;

	WatcherTask(FileWatcher watcher)
	{
		_watcher = watcher;
	}

	@Override
	public void run()
	{
		List<File> changed = new ArrayList<File>();
		List<FileListener> told = new ArrayList<FileListener>();
		synchronized (_watcher.watchedFiles)
		{
			for (Map.Entry<File, WatchEntry> e : _watcher.watchedFiles.entrySet())
			{
				File f = e.getKey();
				long now = f.exists() ? f.lastModified() : -1;
				WatchEntry entry = e.getValue();
				if (now != entry.lastModified)
				{
					// Updated even when every listener has been collected, so the same change is
					// not reported again on the next poll.
					entry.lastModified = now;
					for (WeakReference<FileListener> ref : entry.listeners)
					{
						FileListener l = ref.get();
						if (l != null)
						{
							changed.add(f);
							told.add(l);
						}
					}
				}
			}
		}
		// changed and told are parallel lists, each index pairing a file with one listener. A file
		// with two live listeners appears twice.
		for (int i = 0; i < told.size(); i++)
		{
			told.get(i).fileChanged(changed.get(i));
		}
	}
}
