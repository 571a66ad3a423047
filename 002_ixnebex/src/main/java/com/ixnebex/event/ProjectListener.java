/*
 * Callback interface with one method per project life-cycle step, each receiving a ProjectEvent;
 * child projects have their own open and close callbacks.
 */
package com.ixnebex.event;

import java.util.EventListener;

/** Told when projects are opened, loaded, saved and closed. */
public interface ProjectListener extends EventListener
{
	void projectOpened(ProjectEvent e);

	void projectLoaded(ProjectEvent e);

	void projectSaved(ProjectEvent e);

	void projectClosed(ProjectEvent e);

	void childProjectOpened(ProjectEvent e);

	void childProjectClosed(ProjectEvent e);
}
