/*
 * Wraps a map panel in an internal frame, sets the panel up from the current project, and lets the
 * first map shown set the view's extent. Maps come in through addMap, which also repaints, or
 * through addManagerMap, which does not; paintMap fixes a view left without extents before
 * drawing. A static list of frame listeners is shared by all instances and copied onto each one at
 * construction.
 */
package com.ixnebex.client;

import com.ixnebex.factory.MapPanelFactory;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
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
	/**
	 * This list is read only in the constructor, so adding or removing a listener affects windows
	 * made later, never ones already open.
	 */
	private static final List<InternalFrameListener> STATIC_LISTENERS = new ArrayList<InternalFrameListener>();
	private final RmaMapPanel _mapPanel;
	private boolean _shouldSaveLayout;
	private MapWindowImpl _mapWindow;

	public MapSchematic(String name)
	{
		// The title, then resizable, closable, maximizable and iconifiable, all set to true.
		super(name, true, true, true, true);
		_mapPanel = MapPanelFactory.createMapPanel();
		getContentPane().add(_mapPanel);
		// the project's map settings (Project Properties), as they are given to the windows open then
		_mapPanel.viewport().setDrawGrids(Project.getCurrentProject().shouldDrawMapGrids());
		_mapPanel.viewport().setBackgroundColor(Project.getCurrentProject().getMapBackgroundColor());
		// the pointer: clicks select, pop up the menus of and open the maps' objects
		_mapPanel.setMouseAdapter(new hec.map.MapSelectMouseAdapter(_mapPanel, _mapPanel.viewport()));
		// managers and maps dragged from the project pane are dropped on the map (not without a screen)
		if (!java.awt.GraphicsEnvironment.isHeadless())
		{
			new java.awt.dnd.DropTarget(_mapPanel.viewport(),
				java.awt.dnd.DnDConstants.ACTION_COPY_OR_MOVE | java.awt.dnd.DnDConstants.ACTION_LINK, new MapDropHandler(this));
		}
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

	/** @return the window of its own the map is detached to, or null while it shows in the desktop */
	public MapWindowImpl getMapWindow()
	{
		return _mapWindow;
	}

	@Override
	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}

	/** Draws the maps; a view still without extents (its maps had none when shown) takes the first map's that has one now. */
	@Override
	public void paintMap()
	{
		// The region is tested again for each glyph, so a map's extent is used only while the
		// region is still invalid.
		for (hec.map.MapGlyph glyph : _mapPanel.cloneCombinedGlyphList())
		{
			if (!_mapPanel.scale().getRegionExtents().isValid() && glyph.getMap() != null && glyph.getMap().getExtent() != null)
			{
				_mapPanel.setExtents(glyph.getMap().getExtent(), false);
			}
		}
		_mapPanel.paintMap();
	}

	/** Shows the map in the window. @return false if it is shown already */
	@Override
	public boolean addMap(MapObjectInterface map)
	{
		// addMap returns false for a map that is already shown; the extents are then left alone,
		// but the window still repaints.
		boolean added = _mapPanel.addMap(map);
		// the first map shown sets the view to its extent
		if (added && !_mapPanel.scale().getRegionExtents().isValid() && map.getExtent() != null)
		{
			_mapPanel.setExtents(map.getExtent(), false);
		}
		paintMap();
		return added;
	}

	/** Gives every other map window of the browser this window's extents when the project's Sync Map Windows is on. */
	public void synchronizeMapWindows()
	{
		for (MapSchematic ms : Browser.getBrowserFrame().getMapSchematicList())
		{
			// The sync setting is read again for each window, so it takes effect at the moment of
			// the call; this window itself is skipped.
			if (ms != this && Project.getCurrentProject().shouldSyncMapWindows())
			{
				// Other windows get this window's world rectangle, not its region extents.
				ms.getMapPanel().setExtents(_mapPanel.scale().getWorldRect(), true);
			}
		}
	}

	/** @return true if the manager is a map object the window can show (its dependents are shown beside it) */
	@Override
	public boolean isManagerCompatible(Manager manager, List<Manager> dependentManagers)
	{
		// The answer rests on the manager's type alone.
		return manager instanceof MapObjectInterface;
	}

	/** @return true if the window can show the map object: one MapGlyphFactory has a layer for */
	@Override
	public boolean isManagerCompatible(MapObjectInterface map)
	{
		// Checked by actually calling createGlyph and testing the result against null.
		return hec.map.MapGlyphFactory.createGlyph(_mapPanel, map) != null;
	}

	/** @return true if the window shows the map object */
	public boolean containsMapObject(MapObjectInterface map)
	{
		return _mapPanel.hasMap(map);
	}

	public void setShouldSaveLayout(boolean save)
	{
		// Only stored here; nothing in this class reads it except the getter.
		_shouldSaveLayout = save;
	}

	public boolean shouldSaveLayout()
	{
		return _shouldSaveLayout;
	}

	/** Takes the manager's map off the window. */
	public void cleanGlyphs(Manager manager)
	{
		if (manager instanceof MapObjectInterface)
		{
			// Other managers are ignored, because only map objects are put on the panel.
			_mapPanel.removeManagerMap((MapObjectInterface) manager);
		}
	}

	/** Shows a manager's map. @return false if the window can't show it */
	@Override
	public boolean addManagerMap(MapObjectInterface map)
	{
		return addManagerMap(map, false);
	}

	/** Shows a manager's map, a dependent of the manager displayed when dependent is true. */
	public boolean addManagerMap(MapObjectInterface map, boolean dependent)
	{
		// Unlike addMap, no repaint follows, and the extent is set with true rather than false.
		boolean added = _mapPanel.addMap(map);
		// the first map shown sets the view to its extent
		if (added && !_mapPanel.scale().getRegionExtents().isValid() && map.getExtent() != null)
		{
			_mapPanel.setExtents(map.getExtent(), true);
		}
		return added;
	}

	/** Maps are added one at a time, each told to the layer listeners at once. */
	@Override
	public boolean isAddingMaps()
	{
		return false;
	}

	/** Shows the window in front, selected. */
	@Override
	public void activate()
	{
		setVisible(true);
		toFront();
		try
		{
			// setSelected throws PropertyVetoException when a listener vetoes; the window is then
			// visible and in front but not selected.
			setSelected(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
			// the window stays as it is
		}
	}
}
