/*
 * Calls the inherited run and then queues the project close on the event dispatch thread, so run
 * returns before any close is tried.
 */
package com.ixnebex.event.futures;

import com.ixnebex.client.Browser;

import java.util.concurrent.RunnableFuture;

import javax.swing.SwingUtilities;

/**
 * Closes the browser's open project and, once it is closed, runs the wrapped future; when the
 * user keeps the project open, the future is cancelled.
 */
class CloseThenDelegateFuture<T> extends ProjectClosedFuture<T>
{
	private static final long serialVersionUID = 1L;

	CloseThenDelegateFuture(RunnableFuture<T> next)
	{
		super(next);
	}

	@Override
	public void run()
	{
		super.run();
		SwingUtilities.invokeLater(() -> {
			if (!Browser.getBrowserFrame().closeProjectAction())
			{
				// A false result means the close did not happen; the cancel allows interruption.
				cancel(true);
			}
		});
	}
}
