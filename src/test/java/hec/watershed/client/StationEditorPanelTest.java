/*
 * Loads one station of a two-station list into StationEditorPanel and changes its fields. The
 * panel reports itself modified until savePanel runs. savePanel then writes the name, easting and
 * elevation back into the same Station object. A blank name, or a name already used by another
 * station in the list, makes savePanel throw IOException and leaves the station's name unchanged.
 */
package hec.watershed.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;

import hec.watershed.model.Station;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class StationEditorPanelTest
{
	/**
	 * Builds a station whose point geometry sits at easting e and northing n.
	 */
	static Station station(String name, double e, double n)
	{
		Station s = new Station();
		s.setName(name);
		s.setGeometry(new GeometryFactory().createPoint(new Coordinate(e, n)));
		return s;
	}

	@Test
	void savingWritesTheFieldsIntoTheStation() throws Exception
	{
		Station a = station("Gage1", 10, 20);
		List<Station> stations = Arrays.asList(a, station("Gage2", 30, 40));
		StationEditorPanel panel = new StationEditorPanel();
		panel.fillPanel(stations, a, 0);
		assertFalse(panel.isModified());
		panel.nameFld.setText("Gage3");
		// Only the easting is edited. The saved point keeps northing 20, so saving rebuilds the
		// coordinate from both the edited and the unedited field.
		panel.eastingFld.setValue(15);
		panel.elevationFld.setValue(250.5);
		assertTrue(panel.isModified());
		panel.savePanel();
		assertFalse(panel.isModified());
		assertEquals("Gage3", a.getName());
		assertEquals(15.0, a.getGeometry().getCoordinate().x);
		assertEquals(20.0, a.getGeometry().getCoordinate().y);
		assertEquals(250.5, a.getElevation());
	}

	@Test
	void anEmptyOrDuplicateNameIsRefused()
	{
		Station a = station("Gage1", 10, 20);
		List<Station> stations = Arrays.asList(a, station("Gage2", 30, 40));
		StationEditorPanel panel = new StationEditorPanel();
		panel.fillPanel(stations, a, 0);
		// A name made only of spaces counts as empty and is refused.
		panel.nameFld.setText("  ");
		assertThrows(IOException.class, panel::savePanel);
		// "GAGE2" differs from the other station's "Gage2" only in case, yet it is refused, so the
		// duplicate check ignores case.
		panel.nameFld.setText("GAGE2");
		assertThrows(IOException.class, panel::savePanel);
		// Neither refused save reached the station: it still has its original name.
		assertEquals("Gage1", a.getName());
	}
}
