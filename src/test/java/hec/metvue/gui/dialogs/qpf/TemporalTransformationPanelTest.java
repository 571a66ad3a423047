/*
 * Sets the fields of TemporalTransformationPanel, built on a new map window's temporal TIN
 * transformation settings, and applies them. It then checks the values saveSettings writes to the
 * temporalTINtransformationtool node. apply returns true when the fields are accepted and copies
 * them into the settings, but nothing reaches the node before saveSettings. The typed times are
 * read in the UTC zone passed to the constructor.
 */
package hec.metvue.gui.dialogs.qpf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.DssDataType;
import hec.metvue.gui.prefs.workspace.WorkspaceFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.ITemporalTINTransformationSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

/** The temporal transformation panel shows the map window's settings and OK keeps its edits in the project node. */
class TemporalTransformationPanelTest {

    @Test
    void typedIntervalAndWindowAreKeptInTheProject() throws Exception {
        IMapPanelSettings map = WorkspaceFactory.createMapPanel(WorkspaceFactory.createWorkSession(
                WorkstationManager.getWorkstationManager(), "s" + System.nanoTime(), new ArrayList<>()), "Map 1", new ArrayList<>());
        ITemporalTINTransformationSettings settings = map.getTemporalTINTransformationSettings();
        // The list holds the pattern names the combo offers, and QPF 6 hour is chosen from it
        // below.
        TemporalTransformationPanel panel = new TemporalTransformationPanel(settings, Arrays.asList("QPF 6 hour", "Default Transformation Pattern"),
                TimeZone.getTimeZone("UTC"));
        // New settings start at one hour; choosing 6Hour gives 6 × 3600000 = 21600000 ms.
        assertEquals("1Hour", panel.getDuration().toString());
        panel.jComboBoxDuration.setSelectedItem("6Hour");
        assertEquals(6 * 3600000L, panel.getDuration().getMillis());
        panel.jComboBoxPattern.setSelectedItem("QPF 6 hour");
        panel.jCheckBoxAlternating.setSelected(true);
        panel.jTextFieldStart.setText("01JAN2000 0600");
        panel.jTextFieldEnd.setText("02JAN2000 0600");
        panel.jComboBoxDataType.setSelectedItem(DssDataType.INST_VAL);
        assertTrue(panel.apply());
        settings.saveSettings();
        Preferences node = map.getNode().node("temporalTINtransformationtool");
        assertEquals(6 * 3600000L, node.getLong("outputTimeInterval", 0));
        assertEquals("QPF 6 hour", node.get("defaultPattern", null));
        assertTrue(node.getBoolean("alternating", false));
        assertEquals(946706400000L, node.getLong("startDate", 0));
        // Both times are stored as epoch milliseconds; typed a day apart at the same hour, they
        // differ by 86400000 ms.
        assertEquals(86400000L, node.getLong("endDate", 0) - node.getLong("startDate", 0));
        // The data type is stored as its text form INST-VAL, not as the enum constant's name.
        assertEquals("INST-VAL", node.get("dssDataType", null));
    }
}
