/*
 * A daemon thread that watches one folder node of the script tree through a WatchKey that has
 * already been registered. About once a second it drains the key's events. If there were any, it
 * schedules FolderNode.reload on the Swing event thread, since the tree may only be changed there.
 * stopWatching ends the loop from another thread.
 */
package com.ixnebex.script;

import java.awt.EventQueue;
import java.nio.file.WatchKey;

/**
 * Polls a script folder's watch key every second; when files were created or deleted there, the
 * folder's node is filled again on the event thread.
 */
class FolderWatcherThread extends Thread
{
	private final ScriptTreePanel.FolderNode _node;
	private final WatchKey _key;
	/**
	 * Volatile, so that a false value written by stopWatching on another thread is seen by the
	 * loop.
	 */
	private volatile boolean _watching = true;

	FolderWatcherThread(ScriptTreePanel.FolderNode node, WatchKey key)
	{
		super("Script folder watcher " + node.getFolder());
		// As a daemon, a watcher that was never stopped does not keep the JVM running at exit.
		setDaemon(true);
		_node = node;
		_key = key;
	}

	/** Ends the thread and cancels the watch. */
	void stopWatching()
	{
		_watching = false;
		// Cancelling also makes isValid return false, so the loop ends even if the interrupt is
		// missed between checks.
		_key.cancel();
		// The interrupt wakes the thread from its one-second sleep, so it exits right away instead
		// of at the next check.
		interrupt();
	}

	@Override
	public void run()
	{
		while (_watching && _key.isValid())
		{
			// Any event kind triggers a reload. A burst of changes within one second is drained
			// together and gives one reload.
			if (!_key.pollEvents().isEmpty())
			{
				EventQueue.invokeLater(_node::reload);
			}
			// Without reset, the key is not signalled again and later changes go unseen. Reset is
			// called even when no events came.
			_key.reset();
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}
}
