/*
 * Extends the map panel so that an added map whose glyph is a stream alignment sends its reach and
 * node pop-ups to the factory's mouse handler; other maps are added unchanged.
 */
package com.ixnebex.ui;

import com.ixnebex.client.MapMouseHandler;
import com.ixnebex.factory.MouseHandlerFactory;

import hec.map.MapGlyph;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.streamAlignment.StreamAlignmentGlyph;

/**
 * The framework's map panel (see MapPanelFactory); an application may set a subclass of its own.
 */
public class RmaMapPanel extends MapPanel
{
	private static final long serialVersionUID = 1L;

	public RmaMapPanel()
	{
		super();
	}

	/** Adds the map; a stream alignment's layer hands the pop-up of a reach or node to MouseHandlerFactory's handler. */
	@Override
	public boolean addMap(MapObjectInterface map)
	{
		boolean added = super.addMap(map);
		MapGlyph glyph = findGlyphForMapObject(map);
		// No handler is requested for other glyph types, and a null handler from the factory
		// leaves the glyph's pop-up as it was.
		MapMouseHandler handler = glyph instanceof StreamAlignmentGlyph ? MouseHandlerFactory.getMouseHandler(this) : null;
		if (handler != null)
		{
			((StreamAlignmentGlyph) glyph).setPopupHandler(handler::objectPopupMenu);
		}
		// The result of the add is returned as is, whatever the glyph lookup found.
		return added;
	}
}
