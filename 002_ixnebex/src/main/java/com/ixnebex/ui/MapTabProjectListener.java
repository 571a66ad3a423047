/*
 * Attaches the map tab's project map listener to each project as it loads and detaches it when
 * that project closes, so map changes reach the tab while it is loaded.
 */
package com.ixnebex.ui;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;

class MapTabProjectListener implements ProjectListener {
	final MapTab tab;

	MapTabProjectListener(MapTab inner) {
		tab = inner;
	}

	@Override
	public void projectOpened(ProjectEvent pe) {

	}

	@Override
	public void projectClosed(ProjectEvent pe) {
		// Null and no-project events are skipped, matching the check used when the listener is
		// added in projectLoaded.
		if (pe.getProject() != null && !pe.getProject().isNoProject())
			pe.getProject().removeProjectMapListener(tab._projectMapListener);
	}

	@Override
	public void projectLoaded(ProjectEvent pe) {
		if (pe.getProject() != null && !pe.getProject().isNoProject())
			pe.getProject().addProjectMapListener(tab._projectMapListener);

	}

	@Override
	public void projectSaved(ProjectEvent pe) {

	}

	@Override
	public void childProjectOpened(ProjectEvent pe) {

	}

	@Override
	public void childProjectClosed(ProjectEvent pe) {

	}
}
