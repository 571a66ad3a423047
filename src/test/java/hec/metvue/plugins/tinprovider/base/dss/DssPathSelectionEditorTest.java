/*
 * Writes three one-cell grid records into a new DSS file, opens the path selection editor on that
 * file with a mask, and checks the search, validation, selection and persistence that follow. The
 * editor fills its table in the background, so the test polls with waitFor and touches Swing
 * components only through invokeAndWait on the event thread.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDss;
import hec.heclib.grid.GridData;
import hec.heclib.grid.HrapInfo;
import hec.io.GridContainer;
import hec.metvue.gui.prefs.XmlPreferences;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.TINSELECTIONTYPE;
import hec.metvue.util.util.ErrorMessage;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The DSS path selection panel searches a file's grid records by mask and keeps the chosen ones in the read settings. */
class DssPathSelectionEditorTest {

    @TempDir
    Path dir;

    @Test
    void theMaskSelectsRecordsAndTheChosenOnesBecomeTheSettingsSelection() throws Exception {
        // Two records share the PRECIP C part and one is TEMP, so the mask can be seen to filter
        // them.
        String file = dir.resolve("grids.dss").toString();
        HecDss dss = HecDss.open(file, false);
        for (String path : new String[] {"/HRAP/B/PRECIP/01JAN2020:0000/01JAN2020:0100/M/",
                "/HRAP/B/PRECIP/01JAN2020:0100/01JAN2020:0200/M/", "/HRAP/B/TEMP/01JAN2020:0000/01JAN2020:0100/M/"}) {
            HrapInfo info = new HrapInfo();
            info.setCellInfo(400, 300, 1, 1, 4762.5f);
            GridContainer record = new GridContainer();
            record.setGridData(new GridData(new float[] {1f}, info));
            record.fullName = path;
            dss.put(record);
        }
        // done() finishes the file before the editor reads it.
        dss.done();
        Preferences node = new XmlPreferences(dir.resolve("project.xml").toFile()).node("dss");
        DssProviderReadSettings settings = new DssProviderReadSettings(node, "DSS");
        settings.setSearchLocation(file);
        // Every part except C is a wildcard, so only the two PRECIP records match.
        settings.setSelectionMask("/*/*/PRECIP/*/*/*/");
        settings.setSelectionType(TINSELECTIONTYPE.STATIC);

        DssPathSelectionEditor editor = new DssPathSelectionEditor(TimeZone.getTimeZone("UTC"), settings, null, true);
        waitFor(() -> editor._availablePathTableModel.getRowCount() == 2);
        assertEquals("/HRAP/B/PRECIP/01JAN2020:0000/01JAN2020:0100/M/", editor._availablePathTableModel.getValueAt(0, 0));
        List<ErrorMessage> errors = new ArrayList<>();
        // A static selection with nothing chosen fails validation.
        assertFalse(editor.validateOptions(errors), "a static selection needs a record");

        SwingUtilities.invokeAndWait(() -> {
            editor._availableTable.setRowSelectionInterval(1, 1);
            editor.selectButtonActionPerformed(null);
        });
        errors.clear();
        assertTrue(editor.validateOptions(errors));
        // The chosen row reaches the settings returned by the editor as a single data object.
        DssProviderReadSettings chosen = editor.getTinDssSelectionOptions();
        assertEquals(1, chosen.getResultantDataObjects().size());
        assertEquals("/HRAP/B/PRECIP/01JAN2020:0100/01JAN2020:0200/M/", chosen.getResultantDataObjects().get(0).getDssPath());
        chosen.saveSettings();
        // A new settings object read from the same preferences node sees the mask, which shows
        // that saveSettings persisted it.
        assertEquals("/*/*/PRECIP/*/*/*/", new DssProviderReadSettings(node, "DSS").getSelectionMask());

        // Editing the C-part field to TEMP starts a new search, which should find only the TEMP
        // record.
        SwingUtilities.invokeAndWait(() -> editor._partFields[2].setText("TEMP"));
        waitFor(() -> editor._availablePathTableModel.getRowCount() == 1);
    }

    /**
     * Polls up to 100 times, about five seconds in all. Each empty invokeAndWait lets queued
     * event-thread work finish before the 50 ms sleep, and the final assert fails the test if the
     * condition never held.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            SwingUtilities.invokeAndWait(() -> { });
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
