/*
 * Draws a GeoLabel manager's labels and resolves mouse positions to labels. Drawing and picking
 * both convert each label's world point to pixels with the map's scale, and findLabel's pixel test
 * is shared by the tool tip, selection, double click and pop-up methods.
 */
package com.ixnebex.examples.sampleApp.map;

import com.ixnebex.examples.sampleApp.client.GeoLabelMouseHandler;
import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;

import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * The map layer of a GeoLabel manager: a square at each label's point with its name beside it. The pop-up
 * menu and double click of a label go to the GeoLabelMouseHandler.
 */
public class GeoLabelGlyph extends MapGlyph
{
	/** How near (in pixels) the mouse must be to a label's point to pick it. */
	private static final int PICK_DISTANCE = 5;
	private final GeoLabelMouseHandler _mouseHandler;

	public GeoLabelGlyph(MapPanel mapPanel, GeoLabelManager manager)
	{
		super(mapPanel, manager);
		_mouseHandler = new GeoLabelMouseHandler(mapPanel, manager);
	}

	private GeoLabelManager getManager()
	{
		return (GeoLabelManager) getMapObject();
	}

	@Override
	public void draw(Graphics g, MapScale scale)
	{
		for (GeoLabel label : getManager().getGeoLabels())
		{
			LocalPt lp = scale.wp2lp(new WorldPt(label.getX(), label.getY()));
			g.setColor(Color.red);
			// A 7 by 7 pixel square centred on the label's pixel; a label at (100, 50) covers x 97
			// to 103, and its name starts 6 pixels to the right.
			g.fillRect(lp.x - 3, lp.y - 3, 7, 7);
			g.setColor(Color.black);
			g.drawString(label.getLabel(), lp.x + 6, lp.y + 4);
		}
	}

	/** @return the label whose point lies within a few pixels of lp, or null */
	public GeoLabel findLabel(LocalPt lp)
	{
		MapScale scale = getMapPanel().scale(this);
		for (GeoLabel label : getManager().getGeoLabels())
		{
			LocalPt p = scale.wp2lp(new WorldPt(label.getX(), label.getY()));
			// A square test, not a circle: a label at pixel (100, 200) is picked from (104, 195)
			// but not from (106, 200); where labels overlap, the first one in the list wins.
			if (Math.abs(p.x - lp.x) <= PICK_DISTANCE && Math.abs(p.y - lp.y) <= PICK_DISTANCE)
			{
				return label;
			}
		}
		return null;
	}

	@Override
	public String getToolTipText(WorldPt wp, MouseEvent event)
	{
		// Uses the event's pixel position; the world point wp is not used.
		GeoLabel label = findLabel(new LocalPt(event.getX(), event.getY()));
		return label == null ? null : label.getLabel();
	}

	@Override
	public Object objectSelect(LocalPt lp, int clickCount)
	{
		return findLabel(lp);
	}

	@Override
	public boolean objectDoubleClick(LocalPt lp, int clickCount)
	{
		GeoLabel label = findLabel(lp);
		// Short-circuits, so the handler is only ever called with a label; with nothing under the
		// mouse, the method returns false.
		return label != null && _mouseHandler.objectDoubleClick(label, lp);
	}

	@Override
	public boolean objectPopupMenu(LocalPt lp, int clickCount)
	{
		GeoLabel label = findLabel(lp);
		return label != null && _mouseHandler.objectPopupMenu(label, lp);
	}
}
