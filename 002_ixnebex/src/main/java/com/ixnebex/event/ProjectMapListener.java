/*
 * Callbacks told when a map object is added to or removed from a project.
 */
package com.ixnebex.event;

import com.ixnebex.model.Project;

import hec.map.MapObject;

import java.util.EventListener;

public interface ProjectMapListener extends EventListener
{
	public void mapAdded(Project project, MapObject mo);
	public void mapRemoved(Project project, MapObject mo);
}
