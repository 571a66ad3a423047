/*
 * Receives file changes as FileChangeEvents, the form FileChangeAdapter delivers, rather than bare
 * files.
 */
package com.ixnebex.io;

import java.util.EventListener;

/** Told of a file change as an event (see FileChangeAdapter). */
public interface FileChangedListener extends EventListener
{
	void fileChanged(FileChangeEvent event);
}
