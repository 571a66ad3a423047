/*
 * Removes a manager's map layer from map windows, either from every window of the browser frame or
 * from a given array. Only the windows that held the layer are repainted.
 */
package com.ixnebex.client;

import com.ixnebex.model.Manager;

import hec.map.MapObjectInterface;

import java.util.List;

/** Takes a manager off the map windows that show it. */
public class RemoveFromMapManager
{
	/** Takes the manager off every map window of the browser. */
	public void removeManager(Manager m)
	{
		List<MapSchematic> list = Browser.getBrowserFrame().getMapSchematicList();
		// The browser's list is copied to an array before any window is changed.
		removeManager(list.toArray(new MapSchematic[0]), m);
	}

	/** Takes the manager off the map windows. */
	public void removeManager(MapSchematic[] windows, Manager m)
	{
		// A manager that is not a map object, or a null array, leaves every window as it is.
		if (!(m instanceof MapObjectInterface) || windows == null)
		{
			return;
		}
		for (MapSchematic ms : windows)
		{
			if (ms.getMapPanel().hasMap((MapObjectInterface) m))
			{
				ms.getMapPanel().removeManagerMap((MapObjectInterface) m);
				ms.paintMap();
			}
		}
	}
}
