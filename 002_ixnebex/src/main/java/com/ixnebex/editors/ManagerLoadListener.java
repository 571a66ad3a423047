package com.ixnebex.editors;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;

import java.awt.EventQueue;

/**
 * Waits for a project load, then opens the manager named by sourceName and sourceType. It also
 * removes the selector's static project listener.
 */
class ManagerLoadListener
	implements ProjectListener
{
	final String sourceName;
	final String sourceType;
	final ProjectSelector selector;

	ManagerLoadListener (final ProjectSelector selector, final String sourceName, final String sourceType)
	{
		this.selector = selector;
		this.sourceName = sourceName;
		this.sourceType = sourceType;
	}

	/**
	 * A new project has been opened.
	 *
	 * @param event
	 */
	public void projectOpened(ProjectEvent event)
	{
	}

	/**
	 * The current project has been closed
	 *
	 * @param event
	 */
	public void projectClosed(ProjectEvent event)
	{
	}

	/**
	 * The current project has been saved
	 *
	 * @param event
	 */
	public void projectSaved(ProjectEvent event)
	{
	}

	/**
	 * A project has been loaded; open the requested manager
	 * from it and stop listening.
	 *
	 * @param e
	 */
	public void projectLoaded(ProjectEvent e)
	{
		Project pc = e.getProject();
		// When the loaded project has no such manager, nothing is opened.
		Manager manager = pc.getManager(sourceName, sourceType);

		if(manager != null)
		{
			ManagerOpenTask openTask = new ManagerOpenTask(this, manager);
			// Opening is queued on the event thread rather than run inside the project event.
			EventQueue.invokeLater(openTask);
		}

		// The listener is removed whether or not the manager was found.
		Project.removeStaticProjectListener(selector._pl);
	}

	/**
	 * A new child project has been opened.
	 *
	 * @param event
	 */
	public void childProjectOpened(ProjectEvent event)
	{
	}

	/**
	 * A child project has been closed
	 *
	 * @param event
	 */
	public void childProjectClosed(ProjectEvent event)
	{
	}
}
