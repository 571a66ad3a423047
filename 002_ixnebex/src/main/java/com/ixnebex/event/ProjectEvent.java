/*
 * Carries a project and an int change type to the ProjectListener methods that take a
 * ProjectEvent.
 */
package com.ixnebex.event;

import com.ixnebex.model.Project;

public class ProjectEvent
{
	private Project project;
	private int type;

	public ProjectEvent(Project project, int changeType)
	{
		this.project = project;
		this.type = changeType;
	}

	public Project getProject() { return project; }
	public int getType() { return type; }
}
