/*
 * Writes a one-square shapefile and shows it in a map window with DrawPropMapGlyph mapped for
 * plain map objects. It samples the colour at the centre of a drawn image to see which fill is in
 * force: the default, a saved default, then per-scale data. The second test checks the list of
 * scales on a ReachDrawPropData and which scale's data a map scale gets. The glyph mapping is set
 * in a static factory and stays for the rest of the run.
 */
package com.ixnebex.map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.client.MapSchematic;
import com.ixnebex.factory.DrawPropPanelFactory;
import com.ixnebex.ui.XSectionDrawPropPanel;

import hec.map.LocalRect;
import hec.map.MapGlyphFactory;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.file.Path;

import org.geotools.data.shapefile.dbf.DbaseFileHeader;
import org.geotools.data.shapefile.dbf.DbaseFileWriter;
import org.geotools.data.shapefile.shp.ShapeType;
import org.geotools.data.shapefile.shp.ShapefileWriter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;

/** A shapefile map in a map window, drawn with the drawing properties its dialog edits, by map scale. */
class DrawPropMapGlyphTest
{
	@TempDir
	Path dir;

	@Test
	void shapefileIsDrawnWithItsDrawingProperties() throws Exception
	{
		// as the sample application's configuration maps them
		MapGlyphFactory.addMapping(MapObject.class.getName(), DrawPropMapGlyph.class.getName());
		MapSchematic window = new MapSchematic("Map");
		MapPanel panel = window.getMapPanel();
		// A 200 by 200 pixel view matches the image colourInside draws into, so its centre pixel
		// falls inside the square once the view fits the shapefile.
		panel.scale().setViewRect(new LocalRect(0, 0, 200, 200));
		MapObject map = new MapObject(new MapIdentifier(writeSquare().toString()));
		assertTrue(window.addMap(map));
		assertEquals(10, panel.scale().getRegionExtents().e, 1e-9, "the view shows the shapefile");
		DrawPropMapGlyph glyph = (DrawPropMapGlyph) panel.findGlyphForMapObject(map);
		// The third drawing-property entry is cast to XSectionDrawPropData; its fill is the colour
		// the polygon is drawn with.
		XSectionDrawPropData areas = (XSectionDrawPropData) glyph.getDrawingProperties().get(2);
		assertTrue(DrawPropPanelFactory.getPanel(areas) instanceof XSectionDrawPropPanel);
		// Before any change the centre pixel has the default area fill.
		assertEquals(new Color(200, 230, 200).getRGB(), colourInside(glyph, panel));

		// the dialog's default tab saved with another fill
		XSectionDrawPropData defaults = (XSectionDrawPropData) areas.getDataForScale(0);
		defaults.fillColor = Color.orange;
		// After the save the next draw uses orange, with no other call made on the glyph.
		defaults.save();
		assertEquals(Color.orange.getRGB(), colourInside(glyph, panel));

		// the map is drawn at about 1:190: a scale of 1000 is used below 1:1000, one of 100 is not
		glyph.newDrawPropData(1000);
		glyph.newDrawPropData(100);
		((XSectionDrawPropData) areas.getDataForScale(1000)).fillColor = Color.red;
		((XSectionDrawPropData) areas.getDataForScale(100)).fillColor = Color.blue;
		// Both 1000 and 100 now exist; at about 1:190 the 1000 data (red) is used and the 100 data
		// (blue) is not.
		assertEquals(Color.red.getRGB(), colourInside(glyph, panel));
		glyph.deleteDrawPropertiesForScale(1000);
		// With 1000 deleted, 100 still does not apply at 1:190, so the draw falls back to the
		// saved default, orange.
		assertEquals(Color.orange.getRGB(), colourInside(glyph, panel));
	}

	@Test
	void scalesAreListedDefaultFirstAndMovedWhenRenamed()
	{
		ReachDrawPropData lines = new ReachDrawPropData();
		lines.addScale(1000);
		lines.addScale(50000);
		// The default scale 0 comes first and the others follow from the largest down.
		assertArrayEquals(new int[] {0, 50000, 1000}, lines.getScales());
		assertSame(lines.getDataForScale(0), lines.getDataForScale(60000), "above every scale the defaults are used");
		// A map scale of 20000 lies below 50000 but above 1000, so the 50000 data is used: the
		// smallest listed scale still above the map scale is chosen, and with none above, the
		// defaults.
		assertSame(lines.getDataForScale(50000), lines.getDataForScale(20000));

		// a tab's scale changed in the dialog: its data is saved, then moved
		ReachDrawPropData tab = (ReachDrawPropData) lines.getDataForScale(1000);
		tab.reachWidth = 9;
		tab.save();
		// Scale 1000 becomes 2000 here; the list keeps 2000 after 50000, and the width saved on
		// its data comes along.
		lines.setMapScale(2000);
		assertArrayEquals(new int[] {0, 50000, 2000}, lines.getScales());
		assertEquals(9, ((ReachDrawPropData) lines.getDataForScale(2000)).reachWidth);
	}

	private static int colourInside(DrawPropMapGlyph glyph, MapPanel panel)
	{
		// Same size as the view rect, so the sampled pixel (100, 100) is the view's centre, inside
		// the square that spans the whole extent.
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		glyph.draw(g, panel.scale());
		g.dispose();
		// For a TYPE_INT_RGB image getRGB reports full alpha, the same as Color.getRGB for an
		// opaque colour, so the values compare directly.
		return image.getRGB(100, 100);
	}

	/** A shapefile of one 10 by 10 square. */
	private Path writeSquare() throws Exception
	{
		GeometryFactory gf = new GeometryFactory();
		Path shp = dir.resolve("square.shp");
		// The .shp and .shx channels are filled by one ShapefileWriter and closed by the try
		// block.
		try (FileChannel s = new RandomAccessFile(shp.toFile(), "rw").getChannel();
			FileChannel x = new RandomAccessFile(dir.resolve("square.shx").toFile(), "rw").getChannel())
		{
			ShapefileWriter writer = new ShapefileWriter(s, x);
			// The bounds match the square written next, and the header declares one polygon.
			writer.writeHeaders(new Envelope(0, 10, 0, 10), ShapeType.POLYGON, 1, 8 + 128);
			// The ring ends on its first point, as a JTS linear ring must.
			writer.writeGeometry(gf.createPolygon(gf.createLinearRing(new Coordinate[] {new Coordinate(0, 0),
				new Coordinate(0, 10), new Coordinate(10, 10), new Coordinate(10, 0), new Coordinate(0, 0)}), null));
			writer.close();
		}
		// One text column, NAME, ten characters wide, with one record holding Square, gives the
		// shapefile its attribute table.
		DbaseFileHeader header = new DbaseFileHeader();
		header.addColumn("NAME", 'C', 10, 0);
		header.setNumRecords(1);
		DbaseFileWriter dbf = new DbaseFileWriter(header, new RandomAccessFile(dir.resolve("square.dbf").toFile(), "rw").getChannel());
		dbf.write(new Object[] {"Square"});
		dbf.close();
		return shp;
	}
}
