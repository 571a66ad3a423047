/*
 * Exercises SetLocationPanel on a fresh map window. The static _locationLatLon flag picks the
 * starting coordinate mode, and the radio buttons convert the fields between lon/lat and map x/y.
 * readLocation parses the fields and explains a refusal in a StringBuilder. okActionPerformed
 * fires OK to the listeners, after which getMapLocation returns the parsed point.
 */
package hec.metvue.gui.dialogs.helpers;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.gui.prefs.workspace.WorkspaceFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.primitives.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A location of a map window is shown as lon/lat or as the map's x/y (switching keeps the
 * place), a field that is no number is refused, OK hands the location on.
 */
class SetLocationPanelTest {

    @Test
    void locationIsShownInEitherCoordinatesAndHandedOnByOk() throws Exception {
        IWorkSession session = WorkspaceFactory.createWorkSession(WorkstationManager.getWorkstationManager(),
                "s" + System.nanoTime(), new ArrayList<>());
        IMapPanelSettings settings = WorkspaceFactory.createMapPanel(session, "Map 1", new ArrayList<>());
        // The flag is static and so shared by all panels; setting it before construction fixes the
        // starting mode whatever an earlier test left.
        SetLocationPanel._locationLatLon = true;
        SetLocationPanel panel = new SetLocationPanel(new MapPanel(settings), new LatLonPoint(-100.25, 40.5));
        // Fields show four decimals, so −100.25 appears as -100.2500.
        assertEquals("-100.2500", panel.jTextFieldXCoord.getText());
        assertEquals("40.5000", panel.jTextFieldYCoord.getText());
        panel.jRadioButtonXY.doClick();
        assertNotEquals("-100.2500", panel.jTextFieldXCoord.getText());
        // Converting to x/y and back gives the same four-decimal text, so the round trip loses
        // nothing at that precision.
        panel.jRadioButtonLatLon.doClick();
        assertEquals("-100.2500", panel.jTextFieldXCoord.getText());
        assertEquals("40.5000", panel.jTextFieldYCoord.getText());

        panel.jTextFieldYCoord.setText("40.5x");
        StringBuilder why = new StringBuilder();
        // A field that does not parse gives null, with the reason naming the field by its label.
        assertNull(panel.readLocation(why));
        assertEquals("Latitude: is not a number.", why.toString());

        List<String> commands = new ArrayList<>();
        panel.addActionListener(e -> commands.add(e.getActionCommand()));
        panel.jTextFieldYCoord.setText("41");
        // The location handed on is lon −100.25 from the untouched x field and lat 41 from the
        // edited y field.
        panel.okActionPerformed(null);
        assertEquals(List.of("OK"), commands);
        ILatLonPoint location = panel.getMapLocation();
        assertEquals(-100.25, location.getLon(), 1e-9);
        assertEquals(41, location.getLat(), 1e-9);
    }
}
