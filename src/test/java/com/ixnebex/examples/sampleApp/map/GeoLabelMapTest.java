/*
 * Puts a two-label GeoLabel manager in a map window that uses the sample's map panel class, then
 * checks that the view fits the manager and that the glyph picks a label near its point. The panel
 * class is set in a static factory and is not reset afterwards.
 */
package com.ixnebex.examples.sampleApp.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.client.MapSchematic;
import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.factory.MapPanelFactory;

import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.WorldPt;

import org.junit.jupiter.api.Test;

/** The sample's GeoLabel manager shown in a map window, its labels drawn and picked at their points. */
class GeoLabelMapTest
{
	@Test
	void mapWindowShowsTheLabelsAndPicksThem()
	{
		MapPanelFactory.setMapPanelClass(SampleAppMapPanel.class);
		GeoLabelManager manager = new GeoLabelManager();
		manager.setName("Cities");
		GeoLabel davis = new GeoLabel("Davis", -121.74, 38.54);
		manager.addGeoLabel(davis);
		manager.addGeoLabel(new GeoLabel("Folsom", -121.18, 38.68));

		MapSchematic window = new MapSchematic("Map");
		// A 400 by 300 pixel view gives the scale a size before any map is added.
		window.getMapPanel().scale().setViewRect(new LocalRect(0, 0, 400, 300));
		assertTrue(window.addManagerMap(manager));
		assertTrue(window.containsMapObject(manager));
		// the first map shown sets the view to its extent
		assertEquals(manager.getExtent().w, window.getMapPanel().scale().getRegionExtents().w, 1e-9);

		GeoLabelGlyph glyph = (GeoLabelGlyph) window.getMapPanel().findGlyphForMapObject(manager);
		// Davis's world point turned into panel pixels with the window's current scale, so the
		// picks below are in the same coordinates the glyph draws in.
		LocalPt p = window.getMapPanel().scale().wp2lp(new WorldPt(davis.getX(), davis.getY()));
		// Two pixels off the point still returns Davis; thirty pixels to the right returns null.
		assertEquals(davis, glyph.objectSelect(new LocalPt(p.x + 2, p.y - 2), 1));
		assertNull(glyph.objectSelect(new LocalPt(p.x + 30, p.y), 1));
	}
}
