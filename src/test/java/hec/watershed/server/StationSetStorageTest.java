/*
 * Tests that station sets stored through the server workspace's StationSetDataList come back after
 * the workspace is closed and opened again, and that a copied set can be changed without touching
 * the original. listTable reads the server's datalists.properties from the classpath, and initList
 * wraps the workspace's station set list and reads it with init(); open() chains the two to return
 * the first stored set. In a fresh workspace the first test expects that first object to be the
 * set named StationSet.
 */
package hec.watershed.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;

import hec.model.DataListContainer;
import hec.model.DataStruct;
import hec.server.RmiWorkspaceImpl;
import hec.watershed.model.Station;
import hec.watershed.model.StationSet;
import hec.watershed.model.StationSetDataList;
import hec.watershed.model.StationSetDataObject;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StationSetStorageTest
{
	static Properties listTable() throws Exception
	{
		Properties p = new Properties();
		// The resource path is absolute on the classpath; try-with-resources closes the stream
		// once the table is loaded.
		try (InputStream in = StationSetStorageTest.class.getResourceAsStream("/hec/watershed/server/datalists.properties")) {
			p.load(in);
		}
		return p;
	}

	/** The workspace's station set list, read. */
	static StationSetDataList initList(RmiWorkspaceImpl ws) throws Exception
	{
		String cls = "hec.watershed.model.StationSet";
		// The list is read by init() before any object is taken from it.
		StationSetDataList list = new StationSetDataList(ws.getDataList(cls), new DataListContainer(), cls);
		list.init();
		return list;
	}

	static StationSet open(File dir) throws Exception
	{
		RmiWorkspaceImpl ws = new RmiWorkspaceImpl(dir, listTable());
		StationSetDataList list = initList(ws);
		// The workspace opened here is not closed; open() only returns the first set's StationSet.
		return ((StationSetDataObject) list.getObjectArray()[0]).getStationSet();
	}

	@Test
	void aStationSavedByTheServerIsThereAfterARestart(@TempDir File dir) throws Exception
	{
		RmiWorkspaceImpl ws = new RmiWorkspaceImpl(dir, listTable());
		StationSetDataList list = initList(ws);
		StationSetDataObject set = (StationSetDataObject) list.getObjectArray()[0];
		assertEquals("StationSet", set.getName());
		Station station = new Station();
		station.setName("Gage 1");
		station.setGeometry(new GeometryFactory().createPoint(new Coordinate(100.5, 200.25)));
		station.setStreamStation(12.5);
		set.getStationSet().addFeature(station);
		// saveAll returns true once the list is stored; closing the workspace afterwards makes the
		// next read come from disk.
		assertTrue(list.saveAll("user"));
		ws.close();

		// The set is stored as study/StationSet.stationset under the workspace directory.
		assertTrue(new File(dir, "study/StationSet.stationset").isFile());
		StationSet read = open(dir);
		assertEquals(1, read.getFeatures().size());
		Station back = read.getFeatures().get(0);
		assertEquals("Gage 1", back.getName());
		assertEquals(100.5, back.getGeometry().getCoordinate().x);
		assertEquals(200.25, back.getGeometry().getCoordinate().y);
		assertEquals(12.5, back.getStreamStation());
		// isMetStation is never set above, yet the station read back reports true.
		assertTrue(back.isMetStation());
	}
	@Test
	void aCopiedStationSetIsEditedApartFromItsOriginal()
	{
		StationSetDataObject original = new StationSetDataObject();
		Station station = new Station();
		station.setName("Gage 1");
		station.setGeometry(new GeometryFactory().createPoint(new Coordinate(1, 2)));
		original.getStationSet().addFeature(station);
		StationSetDataObject copy = new StationSetDataObject();
		// After the copy, renaming its station and adding another leave the original with one
		// station still named Gage 1, so the copy holds its own stations.
		copy.copyInto((DataStruct) original);
		assertEquals("Gage 1", copy.getStationSet().getFeatures().get(0).getName());
		copy.getStationSet().getFeatures().get(0).setName("Gage 2");
		copy.getStationSet().addFeature(new Station());
		assertEquals(1, original.getStationSet().getFeatures().size());
		assertEquals("Gage 1", station.getName());
	}

	@Test
	void twoStationSetsOfOneNameKeepTheirOwnStations(@TempDir File dir) throws Exception
	{
		RmiWorkspaceImpl ws = new RmiWorkspaceImpl(dir, listTable());
		StationSetDataList list = initList(ws);
		for (String gage : new String[] {"Gage 1", "Gage 2"})
		{
			StationSetDataObject set = new StationSetDataObject();
			// Both sets share the name Upper, as object and as station set; only their gage
			// differs.
			set.setName("Upper");
			set.getStationSet().setName("Upper");
			Station station = new Station();
			station.setName(gage);
			station.setGeometry(new GeometryFactory().createPoint(new Coordinate(1, 2)));
			set.getStationSet().addFeature(station);
			// addNewObject gives a non-negative result for each set when it is added.
			assertTrue(list.addNewObject(set) >= 0);
		}
		ws.close();

		ws = new RmiWorkspaceImpl(dir, listTable());
		list = initList(ws);
		// The TreeSet sorts the names, so the comparison does not depend on the order the sets
		// load; finding both gages shows neither set replaced the other.
		java.util.Set<String> gages = new java.util.TreeSet<>();
		for (Object o : list.getObjectArray())
		{
			for (Station station : ((StationSetDataObject) o).getStationSet().getFeatures())
			{
				gages.add(station.getName());
			}
		}
		assertEquals("[Gage 1, Gage 2]", gages.toString());
		ws.close();
	}
}
