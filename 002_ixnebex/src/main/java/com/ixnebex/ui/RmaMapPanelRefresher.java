/*
 * Refreshes the map panel for its last recorded waypoint, read at the time the task runs.
 */
package com.ixnebex.ui;

class RmaMapPanelRefresher implements Runnable {
	final RmaMapPanel panel;

	RmaMapPanelRefresher(RmaMapPanel outer) {
		panel = outer;
	}

	public void run() {
		panel.refreshWaypoint(panel._lastWpt);
	}

}
