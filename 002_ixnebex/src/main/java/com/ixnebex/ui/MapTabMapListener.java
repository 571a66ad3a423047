/*
 * Rebuilds the map tab's panel through fillPanel whenever a project reports a map added or
 * removed, whichever map it is.
 */
package com.ixnebex.ui;

import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.model.Project;

import hec.map.MapObject;

class MapTabMapListener implements ProjectMapListener {
	final MapTab tab;

	MapTabMapListener(MapTab inner) {
		tab = inner;
	}

	@Override
	public void mapAdded(Project p, MapObject map) {
		tab.fillPanel();
	}

	@Override
	public void mapRemoved(Project p, MapObject map) {
		tab.fillPanel();
	}

}
