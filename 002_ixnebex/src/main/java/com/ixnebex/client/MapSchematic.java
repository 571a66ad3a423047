package com.ixnebex.client;

import com.ixnebex.factory.MapPanelFactory;
import com.ixnebex.ui.RmaMapPanel;

import hec.map.MapObjectInterface;
import hec.map.MapPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameListener;

/**
 * A map window of the browser's desktop: an internal frame around the application's map panel
 * (MapPanelFactory). Listeners added with addStaticInternalFrameListener are put on every map
 * window made afterwards.
 */
public class MapSchematic extends JInternalFrame implements MapWindow
{
	private static final long serialVersionUID = 1L;
	private static final List<InternalFrameListener> STATIC_LISTENERS = new ArrayList<InternalFrameListener>();
	private final RmaMapPanel _mapPanel;

	public MapSchematic(String name)
	{
		super(name, true, true, true, true);
		_mapPanel = MapPanelFactory.createMapPanel();
		getContentPane().add(_mapPanel);
		setSize(500, 400);
		for (InternalFrameListener l : STATIC_LISTENERS)
		{
			addInternalFrameListener(l);
		}
	}

	public static void addStaticInternalFrameListener(InternalFrameListener l)
	{
		STATIC_LISTENERS.add(l);
	}

	public static void removeStaticInternalFrameListener(InternalFrameListener l)
	{
		STATIC_LISTENERS.remove(l);
	}

	@Override
	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}

	@Override
	public void paintMap()
	{
		_mapPanel.paintMap();
	}

	/** Shows the map in the window. @return false if it is shown already */
	public boolean addMap(MapObjectInterface map)
	{
		boolean added = _mapPanel.addMap(map);
		paintMap();
		return added;
	}

	/** Gives every other map window of the browser this window's extents. */
	public void synchronizeMapWindows()
	{
		for (MapSchematic ms : Browser.getBrowserFrame().getMapSchematicList())
		{
			if (ms != this)
			{
				ms.getMapPanel().setExtents(_mapPanel.scale().getWorldRect(), true);
			}
		}
	}
}
