/*
 * Keeps the script tree's project node in step with project events. An opened project loads its
 * scripts into the node, and a closed one clears the node.
 */
package com.ixnebex.script;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectEventAdapter;

/** Fills the tree's project node with the scripts of a project opened, and empties it on closing. */
class ProjectTreeListener extends ProjectEventAdapter
{
	final ScriptTreePanel panel;

	ProjectTreeListener(ScriptTreePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void projectOpened(ProjectEvent pe)
	{
		// The project is taken from the event, not from Project.getCurrentProject.
		panel.loadProjectNode(pe.getProject());
	}

	@Override
	public void projectClosed(ProjectEvent pe)
	{
		panel.closeProjectNode();
	}
}
