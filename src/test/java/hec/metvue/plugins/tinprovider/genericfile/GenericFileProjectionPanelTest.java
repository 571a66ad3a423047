/*
 * Checks that clearing extents in GenericFileProjectionPanel sets the settings' custom box to NaN
 * and adds a warning that mentions extents.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;

import org.junit.jupiter.api.Test;

/** The generic file projection panel clears the extents and tells that they are missing. */
class GenericFileProjectionPanelTest {

    @Test
    void clearedExtentsAreWarnedAbout() {
        GenericFileProjectionSettings settings = new GenericFileProjectionSettings(null, "File");
        settings.setCustomCoord(new MinMaxBox(new XYPoint(0, 0), new XYPoint(10, 10)));
        // Any defined coordinate system will do; the first key is taken so that only the extents
        // are left missing after clearing.
        settings.setWktName(WorkstationManager.getWorkstationManager().getCoordinateSystemManager().getCoordinateSystemDefinitions()
                .keySet().iterator().next());
        GenericFileProjectionPanel panel = new GenericFileProjectionPanel(null, 1, settings, null, null);
        panel.handleClearExtents(null);
        assertTrue(panel.getWarnings().contains("extents"), panel.getWarnings());
        // The panel edits the same settings object, so the clear shows up here.
        assertTrue(Double.isNaN(settings.getCustomCoord().min().getX()));
    }
}
