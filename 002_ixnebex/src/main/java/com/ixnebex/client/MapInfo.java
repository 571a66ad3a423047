/*
 * Carries a dragged map as a transferable whose flavor differs from ManagerInfo's, so a drop
 * target can tell maps from managers.
 */
package com.ixnebex.client;

import hec.map.MapObjectInterface;

import java.awt.datatransfer.DataFlavor;

/** A project's map dragged from the project tree. */
public class MapInfo extends ProjectTreeTransferable
{
	/** The flavor of a dragged map (in this program). */
	public static final DataFlavor INFO_FLAVOR = new DataFlavor(MapInfo.class, "Map");
	private final MapObjectInterface _map;

	public MapInfo(MapObjectInterface map)
	{
		super(INFO_FLAVOR, map);
		_map = map;
	}

	public MapObjectInterface getMap()
	{
		return _map;
	}
}
