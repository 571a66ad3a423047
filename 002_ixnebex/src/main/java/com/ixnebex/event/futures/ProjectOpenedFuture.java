/*
 * Defers a wrapped task until the project whose project file has the canonical path _projectPath
 * is opened. run() only registers this object as a static project listener. Each projectOpened
 * event is checked by comparing canonical paths; on a match the listener is removed and a
 * ProjectOpenedRunner is queued on the Swing event thread, which calls runDelegate to run the
 * wrapped task. A non-matching event is logged and the future keeps waiting, and cancel
 * unregisters it.
 */
package com.ixnebex.event.futures;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.util.concurrent.NotifyingFuture;

import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.RunnableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Runs the wrapped future on the event dispatch thread once the project
 * with the given path has been opened.
 */
public class ProjectOpenedFuture<T> extends NotifyingFuture<T> implements Serializable, ProjectListener
{
	private static final long serialVersionUID = 7790274930569441648L;

	/**
	 * Compared with String.equals against the project file's canonical path, so it must be set,
	 * and already canonical, before run() is called for a match to happen.
	 */
	protected String _projectPath;
	
	public ProjectOpenedFuture()
	{
		super();
	}
	
	/**
	 * @param projectPath
	 * @param afterRunnable - runnable to be invoked when projectOpened event is received 
	 */
	public ProjectOpenedFuture(String projectPath,RunnableFuture<T> afterRunnable)
	{
		super(afterRunnable);
		_projectPath = projectPath;
	}

	@Override
	public void projectOpened(ProjectEvent pe)
	{
		Project p = pe.getProject();
		if(isOpenedProject(p))
		{
			// Removing the listener first keeps a later matching open from queueing the task a
			// second time.
			Project.removeStaticProjectListener(this);
			SwingUtilities.invokeLater(new ProjectOpenedRunner(this));
		}
		else
			Logger.getLogger(ProjectOpenedFuture.class.getName()).log(Level.FINE, "Received projectOpened message but it was for " + p + ", waiting for " + _projectPath);
	}
	
	/**
	 * Returns false both on a path mismatch and when the canonical path cannot be read, so an
	 * IOException leaves the future waiting for another event.
	 */
	private boolean isOpenedProject(Project p)
	{
		boolean rval = false;
		RmaFile fp = p.getProjectFile();
		try
		{
			String path = fp.getCanonicalPath();
			Logger.getLogger(ProjectOpenedFuture.class.getName()).log(Level.FINE, "received projectOpened for: {0} \n", path);
			
			if(_projectPath.equals(path))
				rval = true;
		} 
		catch (IOException e)
		{
			Logger.getLogger(ProjectOpenedFuture.class.getName()).log(Level.WARNING, "IOException caught getting canonical path for " + fp, e);
		}
		return rval;
	}




	@Override
	public void projectClosed(ProjectEvent e)
	{
		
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
		Project.addStaticProjectListener(this);
	}

	/** Runs the wrapped future, bypassing this class's run(). */
	void runDelegate()
	{
		super.run();
	}

	public String getProjectPath()
	{
		return _projectPath;
	}

	public void setProjectPath(String projectPath)
	{
		this._projectPath = projectPath;
	}
}
