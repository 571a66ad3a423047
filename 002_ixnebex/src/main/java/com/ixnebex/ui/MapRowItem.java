/*
 * Pairs a map object with the panel that lists it, so code holding a table cell's item can reach
 * both.
 */
package com.ixnebex.ui;

import hec.map.MapObjectInterface;

import rma.util.RMAIO;

/** A row of the DefaultMapPanel's table: the map, shown by its file's name. */
class MapRowItem
{
	final DefaultMapPanel panel;
	final MapObjectInterface mapObject;

	MapRowItem(DefaultMapPanel panel, MapObjectInterface mapObject)
	{
		this.panel = panel;
		this.mapObject = mapObject;
	}

	@Override
	public String toString()
	{
		// The table's default renderer shows this text, so changing it changes the cell's label.
		return RMAIO.getFileFromPath(mapObject.getName());
	}
}
