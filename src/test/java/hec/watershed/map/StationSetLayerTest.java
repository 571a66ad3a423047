/*
 * Places a StationSetMapObject with one met station at world (500,500) on a MapPanel, draws the
 * layer's StationSetGlyph into a 100 by 100 image and reads pixels. The check covers the glyph
 * colour where the station falls, hit testing near and away from it, and the layer's extent around
 * a single point.
 */
package hec.watershed.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;

import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.watershed.model.Station;
import hec.watershed.model.StationSet;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class StationSetLayerTest
{
	@Test
	void aStationSetAddedToTheMapIsDrawnByItsGlyph()
	{
		StationSet set = new StationSet();
		// createStation adds the station to the layer's set at the given world point.
		StationSetMapObject layer = new StationSetMapObject(set);
		Station gage = layer.createStation(new WorldPt(500, 500));
		gage.setName("Gage1");
		gage.setIsMetStation(true);

		MapPanel panel = new MapPanel();
		assertTrue(panel.addMap(layer));
		StationSetGlyph glyph = (StationSetGlyph) panel.findGlyphForMapObject(layer);
		// The 100-pixel view covers 1000 world units each way, so 10 units make one pixel and
		// (500,500) lands at pixel (50,50).
		panel.scale().setViewRect(new LocalRect(0, 0, 100, 100));
		panel.setExtents(new WorldRect(0, 1000, 1000, 0), false);

		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		glyph.draw(g, panel.scale());
		g.dispose();
		// The image starts black, so the far pixel (20,80) stays 0 once alpha is masked off. The
		// centre pixel takes the met colour.
		assertEquals(StationSetGlyph.MET_COLOR.getRGB(), image.getRGB(50, 50));
		assertEquals(0, image.getRGB(20, 80) & 0xffffff);

		// A point one pixel off the station still hits it, and a point 20 pixels off does not.
		assertSame(gage, glyph.findStation(new LocalPt(51, 49)));
		assertNull(glyph.findStation(new LocalPt(70, 70)));
		// The extent of a single point is widened to one unit, from 500 to 501 on the west-east
		// axis.
		WorldRect extent = layer.getExtent();
		assertEquals(500.0, extent.w);
		assertEquals(501.0, extent.e);
	}
}
