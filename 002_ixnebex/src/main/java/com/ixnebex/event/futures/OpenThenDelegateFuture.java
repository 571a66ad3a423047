/*
 * Calls the inherited run and then queues projectOpen for the stored path on the event dispatch
 * thread, so run returns before the open is tried.
 */
package com.ixnebex.event.futures;

import com.ixnebex.client.Browser;

import java.util.concurrent.RunnableFuture;

import javax.swing.SwingUtilities;

/**
 * Opens the project file in the browser and, once the project is opened, runs the wrapped future
 * on the event dispatch thread.
 */
class OpenThenDelegateFuture<T> extends ProjectOpenedFuture<T>
{
	private static final long serialVersionUID = 1L;

	/** @param projectPath the canonical path of the project file */
	OpenThenDelegateFuture(String projectPath, RunnableFuture<T> afterRunnable)
	{
		super(projectPath, afterRunnable);
	}

	@Override
	public void run()
	{
		super.run();
		SwingUtilities.invokeLater(() -> {
			if (!Browser.getBrowserFrame().projectOpen(getProjectPath()))
			{
				// A false result from projectOpen means the project did not open, so the future is
				// cancelled, allowing interruption.
				cancel(true);
			}
		});
	}
}
