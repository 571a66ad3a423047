/*
 * Wraps a thread so the tree shows it by name through toString, and getThread gives the thread
 * back. The name is read on each call, so a renamed thread shows its new name.
 */
package com.ixnebex.ui;

/** A thread in the threads page's tree, shown by its name. */
class ThreadWrapper
{
	private final ThreadsPropertiesPanel _panel;
	private final Thread _thread;

	ThreadWrapper(ThreadsPropertiesPanel panel, Thread thread)
	{
		_panel = panel;
		_thread = thread;
	}

	Thread getThread()
	{
		return _thread;
	}

	@Override
	public String toString()
	{
		return _thread.getName();
	}
}
