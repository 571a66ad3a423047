/*
 * The view a caller shows maps through, whether a desktop frame or a detached window. The
 * compatibility checks come before addManagerMap or addMap, and isAddingMaps tells whether layer
 * updates are held back.
 */
package com.ixnebex.client;

import hec.map.MapPanel;

/** A window that shows a map panel. */
public interface MapWindow
{
	/**
	 * Implementations may share one panel, as MapWindowImpl uses its MapSchematic's.
	 */
	MapPanel getMapPanel();

	/** Draws the map again. */
	void paintMap();

	/** @return true if the window can show the manager with the managers it depends on */
	boolean isManagerCompatible(com.ixnebex.model.Manager manager, java.util.List<com.ixnebex.model.Manager> dependentManagers);

	/** @return true if the window can show the map object */
	boolean isManagerCompatible(hec.map.MapObjectInterface map);

	/** Shows a manager's map. @return false if the window can't show it */
	boolean addManagerMap(hec.map.MapObjectInterface map);

	/** Shows a map. @return false if it is shown already or can't be */
	boolean addMap(hec.map.MapObjectInterface map);

	/** Shows the window in front, selected. */
	void activate();

	/** @return true while the window is adding maps (the layers are told when it is done) */
	boolean isAddingMaps();
}
