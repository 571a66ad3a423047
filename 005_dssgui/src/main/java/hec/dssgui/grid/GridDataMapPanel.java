/*
 * Shows one grid record as a map inside a tab. The constructor lays out an empty MapPanel that
 * fills the tab. fillPanel wraps the GridData and its pathname in a SingleGrid, hands it to the
 * MapPanel as its only map and zooms to the grid's extent. A component listener then keeps the
 * viewport sized to the tab, using getViewportSize to subtract the scrollbars, the tool panel and
 * fixed margins.
 */
package hec.dssgui.grid;

import hec.dssgui.AbstractGridInfoTab;
import hec.dssgui.SingleGrid;
import hec.heclib.grid.GridData;
import hec.map.MapPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import rma.swing.RmaInsets;
import rma.util.PrintUtilities;

public class GridDataMapPanel extends AbstractGridInfoTab
{
	MapPanel _mapPanel;
	private SingleGrid _map;

	public GridDataMapPanel()
	{
		super(new GridBagLayout());
		buildControls();
	}

	public void buildControls()
	{
		_mapPanel = new MapPanel();
                 GridBagConstraints c = new GridBagConstraints();
                 c.gridx = 0;
                 c.gridy = 0;
                 c.weightx = 1.0;
                 c.weighty = 1.0;
                 c.anchor = GridBagConstraints.NORTHWEST;
                 c.fill = GridBagConstraints.BOTH;
                 c.insets = RmaInsets.INSETS0000;
	         add(_mapPanel, c);
	}
	
	@Override
	public void fillPanel(String pathname, GridData data)
	{
		// A null grid returns at once and leaves whatever map was shown before.
		if (data == null) return;
		
		_map = new SingleGrid(data, pathname);
		List maps = new ArrayList(1);
		maps.add(_map);
		
		_mapPanel.resetManagerMaps(maps);
		// Both the view and the scale's region are set to the grid's own extent, so the whole grid
		// fits on the first paint.
		_mapPanel.setExtents(_map.getExtent(),false);
		_mapPanel.scale().setRegionExtents(_map.getExtent());
		_mapPanel.paintMap();
		// Reset the viewport and scrollbars whenever the component is resized or shown.
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e)
			{
				_mapPanel.viewport().setSize(getViewportSize());
				_mapPanel.resetScrollbars();
			}
			@Override
			public void componentShown(ComponentEvent e)
			{
				_mapPanel.viewport().setSize(getViewportSize());
				_mapPanel.resetScrollbars();
			}
		});
	}
	
	protected Dimension getViewportSize()
	{
		// getSize returns a fresh Dimension, so shrinking it here leaves the component's size
		// untouched. For an 800 by 600 tab with 16-pixel scrollbars and a 30-pixel tool panel,
		// width is 800 - 16 - 30 - 12 = 742 and height is 600 - 16 - 10 = 574.
		Dimension d = getSize();
		d.width -= _mapPanel.getVerticalScrollBarWidth();
		d.height -= _mapPanel.getHorizontalScrollBarHeight();
		d.width -= _mapPanel.getMapToolPanel().getWidth();
		d.width -= 12;
		d.height -= 10;
		return d;
	}

	@Override
	public String getTabname()
	{
		return "Grid Display";
	}
	
	@Override
	public boolean print()
	{
		PrintUtilities.printComponent(_mapPanel.viewport());
		return true;
	}


}
