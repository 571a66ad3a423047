/*
 * Implements the project, lock and map listener interfaces with empty methods, so a subclass
 * overrides only the callbacks it cares about. One instance can then be registered as any of the
 * three listener kinds.
 */
package com.ixnebex.event;

import com.ixnebex.model.Project;

import hec.map.MapObject;

/**
 * Every method body is empty, so an event whose method a subclass does not override is dropped
 * without effect. The lock and map callbacks receive the Project directly rather than a
 * ProjectEvent, and the map callbacks also receive the MapObject that was added or removed.
 */
public class ProjectEventAdapter implements ProjectListener, ProjectLockListener, ProjectMapListener
{

	/* (non-Javadoc)
	 * @see com.ixnebex.event.ProjectListener#childProjectClosed(com.ixnebex.event.ProjectEvent)
	 */
	@Override
	public void childProjectClosed(ProjectEvent e)
	{

	}

	/* (non-Javadoc)
	 * @see com.ixnebex.event.ProjectListener#childProjectOpened(com.ixnebex.event.ProjectEvent)
	 */
	@Override
	public void childProjectOpened(ProjectEvent e)
	{

	}

	/* (non-Javadoc)
	 * @see com.ixnebex.event.ProjectListener#projectClosed(com.ixnebex.event.ProjectEvent)
	 */
	@Override
	public void projectClosed(ProjectEvent e)
	{

	}

	/* (non-Javadoc)
	 * @see com.ixnebex.event.ProjectListener#projectLoaded(com.ixnebex.event.ProjectEvent)
	 */
	@Override
	public void projectLoaded(ProjectEvent e)
	{

	}

	/* (non-Javadoc)
	 * @see com.ixnebex.event.ProjectListener#projectOpened(com.ixnebex.event.ProjectEvent)
	 */
	@Override
	public void projectOpened(ProjectEvent e)
	{

	}

	/* (non-Javadoc)
	 * @see com.ixnebex.event.ProjectListener#projectSaved(com.ixnebex.event.ProjectEvent)
	 */
	@Override
	public void projectSaved(ProjectEvent e)
	{

	}

	/* (non-Javadoc)
	 * @see com.ixnebex.event.ProjectLockListener#projectLocked(com.ixnebex.model.Project)
	 */
	@Override
	public void projectLocked(Project project)
	{

	}

	/* (non-Javadoc)
	 * @see com.ixnebex.event.ProjectLockListener#projectUnlocked(com.ixnebex.model.Project)
	 */
	@Override
	public void projectUnlocked(Project project)
	{

	}

	/* (non-Javadoc)
	 * @see com.ixnebex.event.ProjectMapListener#mapAdded(com.ixnebex.model.Project, hec.map.MapObject)
	 */
	@Override
	public void mapAdded(Project project, MapObject mo)
	{

	}

	/* (non-Javadoc)
	 * @see com.ixnebex.event.ProjectMapListener#mapRemoved(com.ixnebex.model.Project, hec.map.MapObject)
	 */
	@Override
	public void mapRemoved(Project project, MapObject mo)
	{

	}
}
