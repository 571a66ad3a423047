/*
 * Runnable posted to the event thread that runs a ProjectOpenedFuture's wrapped task through
 * runDelegate.
 */
package com.ixnebex.event.futures;

class ProjectOpenedRunner implements Runnable
{
	final ProjectOpenedFuture future;

	ProjectOpenedRunner(ProjectOpenedFuture future)
	{
		this.future = future;
	}
	@Override
	public void run()
	{
		future.runDelegate();
	}
}
