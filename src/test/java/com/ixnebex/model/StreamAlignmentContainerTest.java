/*
 * Builds a small stream shapefile with a NAME column and drives StreamAlignmentContainer through
 * it. The tests cover creation into a project through CreateAlignmentCmd, saving and reading back,
 * reversing, detaching and deleting reaches, map-window pop-ups and extents, and how an export
 * interacts with Save Project. Every test starts from writeStreams: Main runs from (0,100) down to
 * (80,40), and Fork runs from (200,40) to that same point, which gives the single junction the
 * tests count. MapGlyphFactory and MouseHandlerFactory registrations are process-wide. The pop-up
 * test therefore puts its handler back in finally.
 */
package com.ixnebex.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.client.MapMouseHandler;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.command.CreateAlignmentCmd;
import com.ixnebex.factory.MouseHandlerFactory;
import com.ixnebex.io.RmaFile;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapGlyphFactory;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.StreamElement;
import hec.model.StreamNode;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

import org.geotools.data.shapefile.dbf.DbaseFileHeader;
import org.geotools.data.shapefile.dbf.DbaseFileWriter;
import org.geotools.data.shapefile.shp.ShapeType;
import org.geotools.data.shapefile.shp.ShapefileWriter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A stream alignment made from an existing NAME.align.shp joins the project with its reaches
 * and junction; saved to another file and read back, its reaches keep their lines and stations.
 */
class StreamAlignmentContainerTest
{
	/** Main runs down to (80, 40), where Fork ends too. */
	private static File writeStreams(File dir) throws Exception
	{
		GeometryFactory gf = new GeometryFactory();
		File shp = new File(dir, "stream.align.shp");
		try (FileChannel s = new RandomAccessFile(shp, "rw").getChannel();
			FileChannel x = new RandomAccessFile(new File(dir, "stream.align.shx"), "rw").getChannel())
		{
			ShapefileWriter writer = new ShapefileWriter(s, x);
			// Declares two ARC records, matching the two writeGeometry calls below. The envelope
			// encloses every vertex.
			writer.writeHeaders(new Envelope(0, 200, 0, 100), ShapeType.ARC, 2, 8 + 2 * 104);
			// Main runs south from (0,100) to (0,40), then east to (80,40). Its length is 60 + 80
			// = 140.
			writer.writeGeometry(gf.createMultiLineString(new LineString[] {gf.createLineString(
				new Coordinate[] {new Coordinate(0, 100), new Coordinate(0, 40), new Coordinate(80, 40)})}));
			// Fork runs west from (200,40) to (80,40), a length of 120, and ends on Main's last
			// point.
			writer.writeGeometry(gf.createMultiLineString(new LineString[] {gf.createLineString(
				new Coordinate[] {new Coordinate(200, 40), new Coordinate(80, 40)})}));
			writer.close();
		}
		DbaseFileHeader header = new DbaseFileHeader();
		header.addColumn("NAME", 'C', 10, 0);
		header.setNumRecords(2);
		DbaseFileWriter dbf = new DbaseFileWriter(header, new RandomAccessFile(new File(dir, "stream.align.dbf"), "rw").getChannel());
		// Dbf rows follow the shape order: record one is named Main, record two Fork.
		dbf.write(new Object[] {"Main"});
		dbf.write(new Object[] {"Fork"});
		dbf.close();
		// The .shx and .dbf files sit beside this .shp with the same stem, as shapefile readers
		// expect.
		return shp;
	}

	@Test
	void alignmentIsReadFromItsShapefileAndWrittenBack(@TempDir File dir) throws Exception
	{
		File shp = writeStreams(dir);
		// Streams.prj is never written beforehand. The project only receives the alignment.
		Project project = new Project(null, new RmaFile(new File(dir, "Streams.prj").getPath()));
		// Builds the alignment from the existing shapefile and registers it with the project,
		// which the next line checks.
		StreamAlignmentContainer alignment = new CreateAlignmentCmd(project, "stream", "", new RmaFile(shp.getPath()), true, false).getAlignment();
		assertSame(alignment, project.getManagerListForType(StreamAlignmentContainer.class).get(0));
		assertEquals(2, alignment.getElementVector().size());
		assertEquals(1, alignment.getJunctions().size());
		// Two nodes, one for each reach end at the junction. The free upstream ends carry no node,
		// as the next test asserts.
		assertEquals(2, alignment.getNodeVector().size());
		// The east extent is Fork's starting x, 200.
		assertEquals(200, alignment.getExtent().e, 1e-9);

		File copy = new File(dir, "copy.align.shp");
		alignment.saveData(new RmaFile(copy.getPath()));
		StreamAlignmentContainer read = new StreamAlignmentContainer();
		read.setFile(new RmaFile(copy.getPath()));
		read.readData();
		StreamElement main = read.findReach("Main");
		// Stations count up from Main's downstream end, so its first vertex (0,100) sits at the
		// full length, 140.
		assertEquals(140, main.getStationByCoord(0), 1e-9);
		// Station 100, counted back from (80,40), covers the 80-long east leg to (0,40), then 20
		// more up the north leg, giving northing 60.
		assertEquals(60, main.getLocationByStation(100).n, 1e-9);
		// The junction is rebuilt from the geometry on reading.
		assertEquals(1, read.getJunctions().size());
	}

	/** Reversing a reach turns its nodes round; taking a reach off a junction of two ends the junction; deleting a reach too. */
	@Test
	void reachesAreReversedDisconnectedAndDeleted(@TempDir File dir) throws Exception
	{
		StreamAlignmentContainer alignment = new StreamAlignmentContainer();
		alignment.setFile(new RmaFile(writeStreams(dir).getPath()));
		alignment.readData();
		StreamElement main = alignment.findReach("Main");
		StreamElement fork = alignment.findReach("Fork");
		// Main's upstream end touches nothing, so it has no node.
		assertEquals(null, main.getUpstreamNode());
		assertSame(alignment.getJunctions().get(0), main.getDownstreamNode().getJunction());

		// Reversing flips the vertex order and swaps the nodes, so the junction node moves to
		// Main's upstream end.
		main.reverseDirection();
		assertEquals(80, main.getLocationByCoord(0).e, 1e-9);
		assertSame(alignment.getJunctions().get(0), main.getUpstreamNode().getJunction());
		assertEquals(null, main.getDownstreamNode());

		// The junction joined only Main and Fork, so it is removed, and the nodes both reaches had
		// there go with it.
		alignment.removeReachFromJunction("Main", true);
		assertEquals(0, alignment.getJunctions().size());
		assertEquals(null, main.getUpstreamNode());
		assertEquals(null, fork.getDownstreamNode());

		// Deleting Fork leaves only Main.
		alignment.deleteReach("Fork");
		assertEquals(1, alignment.getElementVector().size());
	}

	/** Records what a map window's pop-up hands it (set as MouseHandlerFactory's handler). */
	public static class PopupRecorder implements MapMouseHandler
	{
		/**
		 * Kept static because the factory is given only the class name and builds its own
		 * instance, so the test has no instance to read.
		 */
		static NamedType _shown;

		public PopupRecorder(MapPanel mapPanel)
		{
		}

		public boolean objectDoubleClick(NamedType mapObject, LocalPt pt)
		{
			return false;
		}

		public boolean objectPopupMenu(NamedType mapObject, LocalPt pt)
		{
			_shown = mapObject;
			return true;
		}

		public boolean objectPopupMenu(NamedType[] mapObjects, LocalPt pt)
		{
			return false;
		}
	}

	/** @return what a right click at the point of the panel's map handed the pop-up handler */
	private static NamedType rightClick(MapPanel panel, WorldPt wp)
	{
		// Converts the world point to panel pixels with the panel's current scale, so the view
		// rect must be set before calling.
		LocalPt lp = panel.scale().wp2lp(wp);
		// Cleared so that a click hitting nothing returns null rather than the previous object.
		PopupRecorder._shown = null;
		// A button-3 press with the pop-up trigger flag set.
		panel.getMouseAdapter().mousePressed(new MouseEvent(panel.viewport(), MouseEvent.MOUSE_PRESSED, 0,
			InputEvent.BUTTON3_DOWN_MASK, lp.x, lp.y, 1, true, MouseEvent.BUTTON3));
		return PopupRecorder._shown;
	}

	/** A right click in a map window on a reach hands the reach, on its end at a junction the node, to the factory's handler. */
	@Test
	void popupOnReachOrNodeGoesToTheFactorysHandler(@TempDir File dir) throws Exception
	{
		StreamAlignmentContainer alignment = new StreamAlignmentContainer();
		alignment.setFile(new RmaFile(writeStreams(dir).getPath()));
		alignment.readData();
		// as the sample application's configuration maps it
		MapGlyphFactory.addMapping(StreamAlignmentContainer.class.getName(), StreamAlignmentGlyph.class.getName());
		MouseHandlerFactory.setMouseHandler(PopupRecorder.class.getName());
		try
		{
			MapSchematic window = new MapSchematic("Map");
			MapPanel panel = window.getMapPanel();
			// A 200 by 200 pixel view for the reaches to be drawn into before the clicks.
			panel.scale().setViewRect(new LocalRect(0, 0, 200, 200));
			window.addManagerMap(alignment);
			// (0,70) lies midway down Main's first leg, away from any node, so the reach itself is
			// picked.
			assertSame(alignment.findReach("Main"), rightClick(panel, new WorldPt(0, 70)));
			// (80,40) is where both reaches end. The object there is a StreamNode carrying the
			// alignment's one junction.
			assertSame(alignment.getJunctions().get(0), ((StreamNode) rightClick(panel, new WorldPt(80, 40))).getJunction());
		}
		finally
		{
			// Restores the default handler so later map windows are not recorded.
			MouseHandlerFactory.setMouseHandler(null);
		}
	}

	/** A map window opened with an empty alignment shows the reaches loaded into it afterwards. */
	@Test
	void windowOfAnEmptyAlignmentTakesTheLoadedReachesExtent(@TempDir File dir) throws Exception
	{
		// The mapping is repeated here because test order is not fixed.
		MapGlyphFactory.addMapping(StreamAlignmentContainer.class.getName(), StreamAlignmentGlyph.class.getName());
		StreamAlignmentContainer alignment = new StreamAlignmentContainer();
		MapSchematic window = new MapSchematic("Map");
		// The window accepts the alignment while it is still empty.
		assertTrue(window.addManagerMap(alignment));
		alignment.setFile(new RmaFile(writeStreams(dir).getPath()));
		alignment.readData();
		window.paintMap();
		// After painting, the region takes the loaded extent: east 200 from Fork's start, and
		// south 40 from the reaches' shared y.
		assertEquals(200, window.getMapPanel().scale().getRegionExtents().e, 1e-9);
		assertEquals(40, window.getMapPanel().scale().getRegionExtents().s, 1e-9);
	}

	/** An export to another file keeps the alignment's reversal unsaved, so Save Project writes it to the alignment's own file. */
	@Test
	void exportKeepsChangesForSaveProject(@TempDir File dir) throws Exception
	{
		File shp = writeStreams(dir);
		Project project = new Project(null, new RmaFile(new File(dir, "Streams.prj").getPath()));
		StreamAlignmentContainer alignment = new CreateAlignmentCmd(project, "stream", "", new RmaFile(shp.getPath()), true, false).getAlignment();
		alignment.findReach("Main").reverseDirection();
		alignment.setModified(true);
		// Saving to a file other than the alignment's own counts as an export, so the modified
		// flag stays set.
		alignment.saveData(new RmaFile(new File(dir, "export.align.shp").getPath()));
		assertTrue(alignment.isModified());
		// Save Project writes the still-modified alignment to stream.align.shp.
		project.saveProject();
		StreamAlignmentContainer read = new StreamAlignmentContainer();
		read.setFile(new RmaFile(shp.getPath()));
		read.readData();
		// Read back from the original file, Main now starts at (80,40).
		assertEquals(80, read.findReach("Main").getLocationByCoord(0).e, 1e-9);
	}
}
