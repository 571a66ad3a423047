/*
 * Writes a line shapefile from a WorldLineHolder and a point shapefile from a WorldPointHolder,
 * reads each back with AiShapeMap and checks shapes, fields and coordinates. An export to a path
 * under a plain file returns false. The second test writes two named squares and looks them up
 * through ShapeRegionMap by the exporter's name id field.
 */
package com.ixnebex.map.shapefile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.io.Identifier;
import hec.map.WorldLine;
import hec.map.WorldLineHolder;
import hec.map.WorldPointHolder;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapePoint;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;

import java.awt.Color;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Lines and points exported to shapefiles and read back; a shapefile's regions found by name. */
class ShapefileExportTest
{
	@TempDir
	Path dir;

	@Test
	void linesAndPointsAreWrittenAndReadBack() throws Exception
	{
		String lines = dir.resolve("streams.shp").toString();
		// The static exporter takes a list of holders; here one holder with two lines.
		assertTrue(LineShapefileExporter.exportToShapefile(null, List.of(new Streams()), new Identifier(lines)));
		AiShapeMap read = new AiShapeMap(lines);
		read.load();
		assertEquals(2, read.getShapes().size());
		// The first field written is the name id field; each line's name and description go to
		// fields 0 and 1 of its shape.
		assertEquals("ID_NAME", read.getFieldDescriptors().get(0).toString());
		AiShapeArc second = (AiShapeArc) read.getShapes().get(1);
		// Text fields are padded, so the value is trimmed before comparing.
		assertEquals("Creek", second.getAttribute().getField(0).getValue().toString().trim());
		assertEquals("a creek", second.getAttribute().getField(1).getValue().toString().trim());
		assertEquals(3, second.getArcLines().get(0).pts.size());
		// The creek's third point is (8, 7); n is its northing, 7.
		assertEquals(7, second.getArcLines().get(0).pts.get(2).n, 1e-9);

		String points = dir.resolve("gages.shp").toString();
		assertTrue(new PointShapefileExporter().exportToShapefile(null, new Gages(), new Identifier(points)));
		read = new AiShapeMap(points);
		read.load();
		// The point exporter writes the point shape type, which the shapefile format numbers 1.
		assertEquals(1, read.getType());
		assertEquals(2, read.getShapes().size());
		AiShapePoint gage = (AiShapePoint) read.getShapes().get(1);
		// Point 1 is at 10 + 20 * 1 = 30 east.
		assertEquals(30, gage.getWorldPt().e, 1e-9);
		assertEquals("G2", gage.getAttribute().getField(0).getValue().toString().trim());
		// a file that can't be written is reported
		java.nio.file.Files.writeString(dir.resolve("plain.txt"), "x");
		// plain.txt is a file, so no folder can be made under it and the export reports false
		// instead of throwing.
		assertFalse(new PointShapefileExporter().exportToShapefile(null, new Gages(), new Identifier(dir.resolve("plain.txt/gages.shp").toString())));
	}

	@Test
	void regionsAreFoundByTheirIdName()
	{
		String path = dir.resolve("areas.shp").toString();
		AiShapeFieldDescriptor id = new AiShapeFieldDescriptor(LineShapefileExporter.NAME_ID_FIELD, 'C', 16, 0);
		AiShapeMap map = new AiShapeMap(path);
		// Shape type 5 is the shapefile format's polygon; each polygon pairs with the attribute in
		// the same position, whose single field is the name id.
		map.writeData(5, List.of(id), List.of(square(0, "North"), square(20, "South")),
			List.of(new Attribute(1, new Field[] {new Field("North")}), new Attribute(2, new Field[] {new Field("South")})));

		ShapeRegionMap regions = new ShapeRegionMap(path);
		assertEquals(Set.of("North", "South"), new HashSet<>(regions.getRegionNames()));
		WorldRegion south = regions.getRegionByName("South");
		// South was built from x = 20, so its westmost point is at 20.
		assertEquals(20, south.pts.stream().mapToDouble(p -> p.e).min().getAsDouble(), 1e-9);
		// A name not in the file gives null.
		assertNull(regions.getRegionByName("East"));
	}

	private static AiShapePolygon square(double x, String name)
	{
		WorldRegion r = new WorldRegion();
		// Five corners, the last equal to the first, close the 10 by 10 ring starting at x.
		for (double[] c : new double[][] {{x, 0}, {x, 10}, {x + 10, 10}, {x + 10, 0}, {x, 0}})
		{
			r.pts.add(new WorldPt(c[0], c[1]));
		}
		Vector<WorldRegion> regions = new Vector<>();
		regions.add(r);
		return new AiShapePolygon(regions, new hec.map.WorldRect(x, 10, x + 10, 0), null);
	}

	/** A river of two points and a creek of three. */
	private static final class Streams implements WorldLineHolder
	{
		/**
		 * Indexed by line, then point, then easting and northing.
		 */
		private final double[][][] _lines = {{{0, 0}, {10, 10}}, {{5, 0}, {6, 5}, {8, 7}}};

		@Override
		public int getLineCount()
		{
			// Matches the number of entries in _lines; getLine fails for any index past them.
			return 2;
		}

		@Override
		public WorldLine getLine(int index)
		{
			WorldLine line = new WorldLine();
			for (double[] p : _lines[index])
			{
				line.pts.add(new WorldPt(p[0], p[1]));
			}
			return line;
		}

		@Override
		public String getLineName(int index)
		{
			return index == 0 ? "River" : "Creek";
		}

		@Override
		public String getLineDescription(int index)
		{
			return index == 0 ? "a river" : "a creek";
		}

		@Override
		public Color getLineColor(int index)
		{
			return Color.blue;
		}
	}

	/** Two gages with their names. */
	private static final class Gages implements WorldPointHolder
	{
		private final AiShapeFieldDescriptor _name = new AiShapeFieldDescriptor("NAME", 'C', 8, 0);

		@Override
		public int getPointCount()
		{
			return 2;
		}

		@Override
		public WorldPt getPointAt(int index)
		{
			// Index 0 is at (10, 5) and index 1 at (30, 5).
			return new WorldPt(10 + 20 * index, 5);
		}

		@Override
		public List<?> getFieldDescriptors()
		{
			return List.of(_name);
		}

		@Override
		public List<?> getFields(int index)
		{
			// Names G1 and G2 go under the single NAME descriptor; the third argument is index +
			// 1, so the first point gets 1.
			return List.of(new Field("G" + (index + 1), _name, index + 1));
		}
	}
}
