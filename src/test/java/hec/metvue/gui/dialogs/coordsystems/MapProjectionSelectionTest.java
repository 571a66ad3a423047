package hec.metvue.gui.dialogs.coordsystems;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.gui.prefs.XmlPreferences;
import hec.metvue.gui.prefs.coordinates.PrefsCoordinateSystemManager;
import hec.metvue.util.conversion.AlbersEqualArea;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.util.ErrorMessage;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 013-25: the map projection panel builds the converter of the projection chosen and refuses
 * wrong parameters.
 */
class MapProjectionSelectionTest {

    @TempDir
    Path dir;

    @Test
    void chosenProjectionGivesItsConverter() {
        PrefsCoordinateSystemManager manager = new PrefsCoordinateSystemManager(new XmlPreferences(dir.resolve("p.xml").toFile()).node("cs"));
        MapProjectionSelectionPanel panel = new MapProjectionSelectionPanel(new Lfm(40), manager);
        assertEquals(MapProjectionSelectionPanel.LFM, panel._projection.getSelectedItem());
        assertEquals(40.0, ((Lfm) panel.getConverter(new ArrayList<>())).getFraction(), 1e-9);

        panel._projection.setSelectedItem(MapProjectionSelectionPanel.ALBERS);
        AlbersEqualAreaPanel albers = (AlbersEqualAreaPanel) panel._panels.get(MapProjectionSelectionPanel.ALBERS);
        albers._firstParallel.setText("95");
        List<ErrorMessage> problems = new ArrayList<>();
        assertNull(panel.getConverter(problems), "a parallel beyond 90 degrees is refused");
        assertEquals(1, problems.size());
        albers._firstParallel.setText("29.5");
        ICoordinateConversion c = panel.getConverter(new ArrayList<>());
        assertEquals(-96.0, ((AlbersEqualArea) c).getReferenceLonDeg(), 1e-9);
        assertEquals(ICoordinateConversion.PROJECTION.AlbersEqualArea, c.getProjectionType());

        panel._projection.setSelectedItem("HRAP");
        assertFalse(panel._delete.isEnabled(), "the project's default systems are not deleted");
        assertNotNull(panel.getConverter(new ArrayList<>()), "a project coordinate system is read from its WKT");
    }
}
