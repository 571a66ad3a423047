package com.ixnebex.client;

import hec.map.MapPanel;

/** A window that shows a map panel. */
public interface MapWindow
{
	MapPanel getMapPanel();

	/** Draws the map again. */
	void paintMap();
}
