package com.ixnebex.client;

import hec.map.MapPanel;

/** A window that shows a map panel. */
public interface MapWindow
{
	MapPanel getMapPanel();

	/** Draws the map again. */
	void paintMap();

	/** Shows the window in front, selected. */
	void activate();

	/** @return true while the window is adding maps (the layers are told when it is done) */
	boolean isAddingMaps();
}
