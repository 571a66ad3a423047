/*
 * Builds HyetographSurfaceOptionsPanel on a new map window's hyetograph surface tool settings and
 * the workstation's pattern manager. It checks how the duration and time window set the pattern
 * ordinal count, which is the window length divided by the duration. The pattern combo then lists
 * only patterns with that many values. apply copies the fields into the settings, and saveSettings
 * on the map writes them to the hyetographsurfacetool node.
 */
package hec.metvue.gui.dialogs.hyetograph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.client.interfaces.IDateTimeHelper$DURATIONCHOICES;
import hec.metvue.gui.prefs.patterns.PatternDefinition;
import hec.metvue.gui.prefs.workspace.WorkspaceFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

/** The hyetograph surface options show the map window's tool settings, offer the patterns of as many ordinals as the window holds and OK keeps them. */
class HyetographSurfaceOptionsPanelTest {

    @Test
    void durationAndWindowSetTheOrdinalsAndAreKept() throws Exception {
        IMapPanelSettings map = WorkspaceFactory.createMapPanel(WorkspaceFactory.createWorkSession(
                WorkstationManager.getWorkstationManager(), "s" + System.nanoTime(), new ArrayList<>()), "Map 1", new ArrayList<>());
        IHyetographSurfaceToolSettings settings = map.getHyetographSurfaceToolSettings();
        // The nanoTime suffix keeps this pattern from clashing with another in the shared
        // workstation manager.
        String name = "Front loaded " + System.nanoTime();
        WorkstationManager.getWorkstationManager().getPatternManager().addPattern(new PatternDefinition(name, Arrays.asList(0.4, 0.3, 0.2, 0.1)));
        HyetographSurfaceOptionsPanel panel = new HyetographSurfaceOptionsPanel(settings, WorkstationManager.getWorkstationManager().getPatternManager(),
                TimeZone.getTimeZone("UTC"));
        assertEquals(IDateTimeHelper$DURATIONCHOICES.Hours, panel.jComboBoxDurationUnits.getSelectedItem());
        // The spinner holds a Long, so the comparison uses 1L.
        assertEquals(1L, panel.jSpinnerDurationCount.getValue());
        // The log file field is enabled exactly when the settings use a log file.
        assertFalse(panel.jTextFieldLogFile.isEnabled() != settings.isUseLogFile());
        panel.militaryDateTimeFieldStart.setText("01JAN2000 0000");
        panel.militaryDateTimeFieldEnd.setText("02JAN2000 0000");
        // A 24-hour window with a 1-hour duration gives 24 ordinals, and no pattern has 24 values,
        // so the combo is empty.
        assertEquals(24, panel.patternSpecificationPanel.getPatternOrdinalCount());
        assertEquals(0, panel.patternSpecificationPanel.jComboBoxPattern.getItemCount());
        panel.jSpinnerDurationCount.setValue(6L);
        // With a 6-hour duration, 24 / 6 = 4 ordinals, matching the four values of the added
        // pattern, which becomes the only entry.
        assertEquals(4, panel.patternSpecificationPanel.getPatternOrdinalCount());
        assertEquals(1, panel.patternSpecificationPanel.jComboBoxPattern.getItemCount());
        panel.jCheckBoxLog.setSelected(false);
        assertFalse(panel.jTextFieldLogFile.isEnabled());
        panel.jCheckBoxAggregate.setSelected(true);
        panel.patternSpecificationPanel.jComboBoxPattern.setSelectedItem(name);
        panel.patternSpecificationPanel.jCheckBoxSmooth.setSelected(true);
        panel.apply();
        // 6 hours is 21600000 ms; the typed start is kept as a volatile override, read in the UTC
        // zone given to the panel.
        assertEquals(6 * 3600000L, settings.getIncrementalSurfaceTinDurationInMs());
        assertEquals(4, settings.getPatternOrdinalCount_volatile());
        assertEquals(946684800000L, settings.getImageStartTimeOverride_volatile().getTime());
        map.saveSettings();
        // These keys are the ones saveSettings writes under the map's node.
        Preferences node = map.getNode().node("hyetographsurfacetool");
        assertEquals(6 * 3600000L, node.getLong("subimageduration", 0));
        assertTrue(node.getBoolean("processasaggregatetin", false));
        assertFalse(node.getBoolean("uselogfile", true));
        assertEquals(name, node.get("patternname", null));
        assertTrue(node.getBoolean("smoothpattern", false));
    }
}
