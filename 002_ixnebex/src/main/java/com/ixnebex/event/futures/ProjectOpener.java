package com.ixnebex.event.futures;

import com.ixnebex.client.Browser;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Provides a quick wrapper to the procedure used to open a project.
 * The procedure is:
 * 	Make sure a Browser frame exists.
 *  If the requested project is already open, run the task.
 *  Otherwise close the project if any is open,
 *  open the project with the correct project file and then run the task.
 * 
 */
public class ProjectOpener<T> implements Callable<T>, Serializable
{
	private static final long serialVersionUID = 5084315189663236709L;

	public static final Logger _logger = Logger.getLogger(ProjectOpener.class.getName());

	
	final String projectPath;
	protected RunnableFuture<T> afterRunnable;

	public ProjectOpener(String projectPath, RunnableFuture<T> runnable)
	{
		this.projectPath = projectPath;
		this.afterRunnable = runnable;
	}
	
	public ProjectOpener(String projectPath, Callable<T> callable)
	{
		this(projectPath, new FutureTask<T>(callable));
	}

	@Override
	public T call() throws Exception
	{
		_logger.log(Level.FINE, "ProjectOpenner called for:" + projectPath + " isEDT:" + SwingUtilities.isEventDispatchThread());
		T rval = null;
		// A missing file makes call() return null without ever running afterRunnable.
		File f = new File(projectPath);
		if(f.exists())
		{
			// The canonical form is what both isProjectOpen and the open future compare against.
			String cpath = f.getCanonicalPath();
			_logger.log(Level.FINE, "Openning " + cpath + " isEDT:" + SwingUtilities.isEventDispatchThread());
			
			// make sure the browser frame has been created
			Browser.getBrowserFrame();
			_logger.log(Level.FINE, "Examining the current project.");

			//if we have the wrong project open, or no project, we'll delegate control over to a new thread
			RunnableFuture<T> mainRunnable = afterRunnable;
			if(!isProjectOpen(cpath))
			{
				//the correct project file isn't open, we will need to open it within a new thread.  To
				// complete the call we wait for this runnable to complete and then return the result:

				RunnableFuture<T> prevTask;
				if(Project.hasOpenProject())
				{
					//close the current project, then open the requested one:
					_logger.log(Level.FINE, "A different project file was open.  Closing.");
					
					// The close step wraps the open step, which wraps afterRunnable, so the steps
					// run in that order on one thread.
					CloseThenDelegateFuture<T> closeFuture = new CloseThenDelegateFuture<T>(new OpenThenDelegateFuture<T>(cpath, afterRunnable));
					prevTask = closeFuture;
				} 
				else
				{
					_logger.log(Level.FINE, "Nothing was open. ");
					
					//just open:
					OpenThenDelegateFuture<T> openFuture = new OpenThenDelegateFuture<T>(cpath, afterRunnable);
					prevTask = openFuture;
				}
				//start prev task processing in another thread:
				Thread t = new Thread(prevTask);
				t.start();
				
				mainRunnable = prevTask; 	
			}
			else
			{
				_logger.log(Level.FINE, "Correct project file was already open.");
				// Even when the project is already open, the task runs on a new thread, not the
				// caller's.
				new Thread(afterRunnable).start();
			}



			_logger.log(Level.FINE, "waiting for result of runnable...isEDT:" + SwingUtilities.isEventDispatchThread());
			// Blocks the calling thread until mainRunnable completes. On the open path, the value
			// returned is prevTask's result.
			rval = mainRunnable.get();
			_logger.log(Level.FINE, "got " + rval + " as return from afterRunnable.");
		}
		else
		{
			_logger.log(Level.INFO, "Project file for:" + projectPath + " didn't exist.");
		}
		return rval;
	}

	private boolean matchesProjectPath(Project p, String cpath)
	{
		boolean rval = false;
		RmaFile fp = p.getProjectFile();
		try
		{
			String path = fp.getCanonicalPath();
			_logger.log(Level.FINE, "received projectOpened for: {0} \n", path);
			// This is an exact match on canonical paths. An IOException counts as no match.
			if(cpath.equals(path))

				rval = true;
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
		return rval;
	}

	private boolean isProjectOpen(String cpath)
	{
		boolean correctProjectIsOpened = false;
		
		boolean hasOpenProj = Project.hasOpenProject();
		// Having no current project always counts as not open.
		if(hasOpenProj && matchesProjectPath(Project.getCurrentProject(), cpath))
			correctProjectIsOpened = true;
		
		return correctProjectIsOpened;
	}
}
