package com.ixnebex.client;

import hec.map.MapObjectInterface;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/** A project's map dragged from the project tree. */
public class MapInfo implements Transferable
{
	/** The flavor of a dragged map (in this program). */
	public static final DataFlavor INFO_FLAVOR = new DataFlavor(MapInfo.class, "Map");
	private final MapObjectInterface _map;

	public MapInfo(MapObjectInterface map)
	{
		_map = map;
	}

	public MapObjectInterface getMap()
	{
		return _map;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] {INFO_FLAVOR, DataFlavor.stringFlavor};
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return INFO_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (INFO_FLAVOR.equals(flavor))
		{
			return this;
		}
		if (DataFlavor.stringFlavor.equals(flavor))
		{
			return String.valueOf(_map);
		}
		throw new UnsupportedFlavorException(flavor);
	}
}
