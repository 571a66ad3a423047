/*
 * Defers a wrapped task until the next project close. run() only registers this object as a static
 * project listener. The first projectClosed event, for any project, unregisters it and runs the
 * wrapped task through NotifyingFuture's run. cancel unregisters it as well, so a cancelled future
 * is not started by a later close.
 */
package com.ixnebex.event.futures;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.model.Project;
import com.ixnebex.util.concurrent.NotifyingFuture;

import java.io.Serializable;
import java.util.concurrent.RunnableFuture;

/**
 * Runs the wrapped future once a project is closed. 
 * 
 * @param <T>
 */
public class ProjectClosedFuture<T> extends NotifyingFuture<T> implements Serializable, ProjectListener
{
	private static final long serialVersionUID = 7790274930569441648L;

	public ProjectClosedFuture(RunnableFuture<T> afterRunnable)
	{
		super(afterRunnable);
	}

	public ProjectClosedFuture()
	{
	}

	@Override
	public void projectOpened(ProjectEvent event)
	{
	
	}

	@Override
	public void projectClosed(ProjectEvent pe)
	{
		// Unregistering before running keeps a second close event from running the task again.
		Project.removeStaticProjectListener(this);
		super.run();
	}


	@Override
	public void projectLoaded(ProjectEvent e)
	{
		
	}

	@Override
	public void projectSaved(ProjectEvent e)
	{
		
	}
	@Override
	public void childProjectOpened(ProjectEvent e)
	{
		
	}

	@Override
	public void childProjectClosed(ProjectEvent e)
	{
		
	}
	
	@Override
	public boolean cancel(boolean mayInterruptIfRunning)
	{
		Project.removeStaticProjectListener(this);
		return super.cancel(mayInterruptIfRunning);
	}	

	@Override
	public void run()
	{
		// wait for the projectClosed event before running
		Project.addStaticProjectListener(this);
	}
}
