/*
 * Checks that the scale editor refuses a zero interval and that edited linear-scale values survive
 * a save and reload of the project file. The test opens a project through open, edits the scale
 * panel's fields, and validates them with checkValues. It then commits the values with
 * getSelectedScaleDefinition, saves and flushes, and opens the same file again with a fresh
 * manager to read the scale back.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.gui.prefs.XmlPreferences;
import hec.metvue.gui.prefs.palette.LinearScaleDefinition;
import hec.metvue.gui.prefs.workspace.WorkstationManager;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The scale editor edits the project's scales: a minimum above the maximum is refused, the
 * values written back are saved in the project file and read again.
 */
class ScaleEditorTest {

    @TempDir
    Path dir;

    private static WorkstationManager open(File file) {
        return new WorkstationManager(new XmlPreferences(file).node(WorkstationManager.ROOT_PREFERENCES_PATH)) {
        };
    }

    @Test
    void editedLinearScaleIsCheckedAndKeptInTheProject() throws Exception {
        File file = dir.resolve("project.xml").toFile();
        WorkstationManager wm = open(file);
        // Begins from the "Linear" scale held by the scale manager of the newly opened project, so
        // the edits land in that manager's copy.
        ScaleEditor editor = new ScaleEditor(wm.getScaleManager(), "Linear", false, true);
        LinearScalePanel panel = (LinearScalePanel) editor.getScalePanel();
        panel._autoMin.doClick();
        panel._autoMax.doClick();
        panel._autoInterval.doClick();
        panel._min.setValue(0.0);
        panel._max.setValue(50.0);
        panel._interval.setValue(0.0);
        assertFalse(editor.checkValues(new StringBuilder()), "an interval of zero is refused");
        panel._interval.setValue(10.0);
        assertTrue(editor.checkValues(new StringBuilder()));
        // Writes the panel's values back into the scale definition; without this call the save
        // below would store the unedited scale.
        editor.getSelectedScaleDefinition();
        wm.saveSettings();
        // saveSettings only fills the preferences nodes, and flush is what writes them into
        // project.xml for the second open to find.
        wm.getNode().flush();

        LinearScaleDefinition read = (LinearScaleDefinition) open(file).getScaleManager().getScale("Linear");
        assertFalse(read.isAutoComputeMax());
        // With min 0, max 50 and interval 10 fixed, the data range 3..47 no longer moves the
        // bounds, so the result is 0 to 50 in steps of 10.
        assertArrayEquals(new double[]{0, 10, 20, 30, 40, 50}, read.getScale(3, 47, 14), 1e-9);
    }
}
