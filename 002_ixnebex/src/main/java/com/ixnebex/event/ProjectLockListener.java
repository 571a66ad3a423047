/*
 * Callbacks for a project becoming locked or unlocked, each given the project itself.
 */
package com.ixnebex.event;

import com.ixnebex.model.Project;

import java.util.EventListener;

public interface ProjectLockListener extends EventListener 
{
	public void projectLocked(Project project);
	public void projectUnlocked(Project project);
}
