/*
 * Forwards every MapWindow call except activate to the MapSchematic it was made from, so both
 * windows show the same panel and state.
 */
package com.ixnebex.client;

import hec.map.MapPanel;

import javax.swing.JFrame;

/**
 * A map window of its own on the screen, showing the map of a map window detached from the
 * browser's desktop.
 */
public class MapWindowImpl extends JFrame implements MapWindow
{
	private static final long serialVersionUID = 1L;
	private final MapSchematic _schematic;

	public MapWindowImpl(MapSchematic schematic)
	{
		// The title is copied once; later changes to the schematic's title do not reach this
		// frame.
		super(schematic.getTitle());
		_schematic = schematic;
	}

	@Override
	public MapPanel getMapPanel()
	{
		return _schematic.getMapPanel();
	}

	@Override
	public void paintMap()
	{
		_schematic.paintMap();
	}

	@Override
	public boolean isManagerCompatible(com.ixnebex.model.Manager manager, java.util.List<com.ixnebex.model.Manager> dependentManagers)
	{
		return _schematic.isManagerCompatible(manager, dependentManagers);
	}

	@Override
	public boolean isManagerCompatible(hec.map.MapObjectInterface map)
	{
		return _schematic.isManagerCompatible(map);
	}

	@Override
	public boolean addManagerMap(hec.map.MapObjectInterface map)
	{
		return _schematic.addManagerMap(map);
	}

	@Override
	public boolean addMap(hec.map.MapObjectInterface map)
	{
		return _schematic.addMap(map);
	}

	@Override
	public void activate()
	{
		// A JFrame has no selected state, so unlike the schematic's activate, this only shows the
		// frame and brings it to the front.
		setVisible(true);
		toFront();
	}

	@Override
	public boolean isAddingMaps()
	{
		return _schematic.isAddingMaps();
	}
}
