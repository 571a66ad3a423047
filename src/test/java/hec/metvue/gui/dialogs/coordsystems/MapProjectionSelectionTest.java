/*
 * Drives MapProjectionSelectionPanel against a coordinate system manager kept in a temporary XML
 * preferences file. The combo box selection decides which converter getConverter builds. Invalid
 * or unreadable definitions come back as null plus one ErrorMessage rather than an exception. The
 * panel's initial converter picks the starting combo entry, and later selections switch the active
 * sub-panel held in _panels. Each getConverter call reads that sub-panel's fields when it runs, so
 * text edited between calls takes effect on the next call.
 */
package hec.metvue.gui.dialogs.coordsystems;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.gui.prefs.XmlPreferences;
import hec.metvue.gui.prefs.coordinates.PrefsCoordinateSystemDefinition;
import hec.metvue.gui.prefs.coordinates.PrefsCoordinateSystemManager;
import hec.metvue.util.conversion.AlbersEqualArea;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.util.ErrorMessage;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The map projection panel builds the converter of the projection chosen and refuses
 * wrong parameters.
 */
class MapProjectionSelectionTest {

    /**
     * JUnit makes a fresh directory for each test, so each test's p.xml starts with no saved
     * custom systems.
     */
    @TempDir
    Path dir;

    @Test
    void chosenProjectionGivesItsConverter() {
        PrefsCoordinateSystemManager manager = new PrefsCoordinateSystemManager(new XmlPreferences(dir.resolve("p.xml").toFile()).node("cs"));
        MapProjectionSelectionPanel panel = new MapProjectionSelectionPanel(new Lfm(40), manager);
        // An Lfm converter opens the panel on the LFM entry, and its fraction 40 is carried into
        // the converter that getConverter returns.
        assertEquals(MapProjectionSelectionPanel.LFM, panel._projection.getSelectedItem());
        assertEquals(40.0, ((Lfm) panel.getConverter(new ArrayList<>())).getFraction(), 1e-9);

        // Selecting ALBERS switches to the Albers sub-panel, whose text fields are then edited
        // directly and read back by getConverter.
        panel._projection.setSelectedItem(MapProjectionSelectionPanel.ALBERS);
        AlbersEqualAreaPanel albers = (AlbersEqualAreaPanel) panel._panels.get(MapProjectionSelectionPanel.ALBERS);
        albers._firstParallel.setText("95");
        List<ErrorMessage> problems = new ArrayList<>();
        // 95 lies outside −90..90, so getConverter returns null and adds exactly one message to
        // the list passed in instead of throwing.
        assertNull(panel.getConverter(problems), "a parallel beyond 90 degrees is refused");
        assertEquals(1, problems.size());
        albers._firstParallel.setText("29.5");
        // With the parallel back in range, the other fields keep their initial values, which give
        // a reference longitude of −96.
        ICoordinateConversion c = panel.getConverter(new ArrayList<>());
        assertEquals(-96.0, ((AlbersEqualArea) c).getReferenceLonDeg(), 1e-9);
        assertEquals(ICoordinateConversion.PROJECTION.AlbersEqualArea, c.getProjectionType());

        // HRAP is one of the manager's predefined systems: the delete button is disabled for it
        // and its converter is built from its stored WKT.
        panel._projection.setSelectedItem("HRAP");
        assertFalse(panel._delete.isEnabled(), "the project's default systems are not deleted");
        assertNotNull(panel.getConverter(new ArrayList<>()), "a project coordinate system is read from its WKT");
    }

    /** A projection of a WKT (Transverse Mercator) opens the panel on its definition; an unreadable WKT is reported. */
    @Test
    void wktProjectionIsShownAndAnUnreadableOneReported() {
        PrefsCoordinateSystemManager manager = new PrefsCoordinateSystemManager(new XmlPreferences(dir.resolve("p.xml").toFile()).node("cs"));
        String utm = "PROJCS[\"UTM 13N\",GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\",SPHEROID[\"WGS 84\",6378137,298.257223563]],"
                + "PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]],PROJECTION[\"Transverse_Mercator\"],"
                + "PARAMETER[\"central_meridian\",-105],PARAMETER[\"scale_factor\",0.9996],PARAMETER[\"false_easting\",500000],UNIT[\"metre\",1]]";
        // Broken's empty WKT cannot be read, so choosing it later makes getConverter report one
        // problem.
        manager.setCustomCoordinateSystems(Map.of("UTM 13N", new PrefsCoordinateSystemDefinition("UTM 13N", utm, 1000),
                "Broken", new PrefsCoordinateSystemDefinition("Broken", "", 1000)));
        // A converter built from the UTM WKT selects the custom system whose WKT matches it, by
        // its name.
        MapProjectionSelectionPanel panel = new MapProjectionSelectionPanel(GeotoolsCoordinateConverter.getCoordinateConverter(utm), manager);
        assertEquals("UTM 13N", panel._projection.getSelectedItem());
        panel._projection.setSelectedItem("Broken");
        List<ErrorMessage> problems = new ArrayList<>();
        assertNull(panel.getConverter(problems));
        assertEquals(1, problems.size());

        // a WKT that matches none of the project's systems leaves nothing chosen: reported, not thrown
        MapProjectionSelectionPanel unmatched = new MapProjectionSelectionPanel(
                GeotoolsCoordinateConverter.getCoordinateConverter(utm.replace("-105", "-99")), manager);
        // The shared list is cleared so the count below covers only the unmatched panel's report.
        problems.clear();
        assertNull(unmatched.getConverter(problems));
        assertEquals(1, problems.size());
    }
}
