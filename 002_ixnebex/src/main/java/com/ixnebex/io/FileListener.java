/*
 * WatcherTask calls this with the changed file after leaving its synchronized block.
 */
package com.ixnebex.io;

import java.io.File;
import java.util.EventListener;

/** Told when a watched file changes (see FileWatcher). */
public interface FileListener extends EventListener
{
	void fileChanged(File file);
}
