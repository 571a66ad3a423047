/*
 * Tests GenericFileSelectionEditor on the Swing event thread. Four .tin files are written, three
 * of them matching p*.tin and overlapping in time. The editor works on a copy of the settings. It
 * must list the three files, report the overlap when the temporal combination is checked, apply
 * the mask back to the settings, and refuse to apply once the mask is cleared. Its results are
 * polled for with waitFor rather than read at once.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.gui.prefs.XmlPreferences;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.ioprovider.TinFileObject;

import java.nio.file.Path;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The generic file provider's selection editor finds the files of a mask and checks the overlaps of a temporal combination. */
class GenericFileSelectionEditorTest {

    /**
     * One hour in milliseconds; the helper's begin and end count hours from the epoch.
     */
    private static final long HOUR = 3600000L;

    @TempDir
    Path dir;

    private void write(String name, int begin, int end) throws Exception {
        HrapInfo info = new HrapInfo();
        info.setCellInfo(500, 100, 2, 2, 4762.5f);
        info.setDataUnits("MM");
        // begin is promoted to long before the multiply, so the product cannot overflow int.
        info.setGridTimes(new Date(begin * HOUR), new Date(end * HOUR));
        ITINGrid grid = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
        assertTrue(TINFactory.writeTINObject(null, new TinFileObject(dir.resolve(name).toFile()), grid, TimeZone.getTimeZone("GMT"), null, null));
    }

    @Test
    void theMaskFindsItsFilesAndTheCheckReportsOverlaps() throws Exception {
        // p0 covers hours 0 to 1, p1 1 to 3 and p2 2 to 4, so p1 and p2 overlap from hour 2 to 3;
        // other.tin lies outside the mask.
        write("p0.tin", 0, 1);
        write("p1.tin", 1, 3);
        write("p2.tin", 2, 4);
        write("other.tin", 0, 1);
        FileReadSettings settings = new FileReadSettings(new XmlPreferences(dir.resolve("project.xml").toFile()).node("file"), "File");
        // A one-element array lets the event-thread lambdas hand the editor back to the test
        // thread.
        GenericFileSelectionEditor[] editor = new GenericFileSelectionEditor[1];
        SwingUtilities.invokeAndWait(() -> {
            // The editor gets a copy, so settings change only through copySettings below.
            editor[0] = new GenericFileSelectionEditor(TimeZone.getTimeZone("GMT"), new FileReadSettings(settings), null);
            editor[0].jTextFieldFileMask.setText(dir.resolve("p*.tin").toString());
        });
        waitFor(() -> "Files found: 3".equals(editor[0]._filesLabel.getText()));
        assertEquals(3, editor[0]._filesListModel.size());

        SwingUtilities.invokeAndWait(() -> editor[0].temporalRadioButtonActionPerformed(null));
        SwingUtilities.invokeAndWait(() -> editor[0].checkErrorsButtonActionPerformed(null));
        // The overlap check names p2.tin in its error text.
        waitFor(() -> editor[0].jTextAreaErrors.getText().contains("p2.tin"));

        // applyEdits returns null when the edits are accepted.
        SwingUtilities.invokeAndWait(() -> assertEquals(null, editor[0].applyEdits()));
        settings.copySettings(editor[0]._fileReadSettings);
        assertEquals(dir.resolve("p*.tin").toString(), settings.getFileMask());
        // The applied mask finds the same three files through the settings themselves.
        assertEquals(3, settings.getResultantDataObjects().size());
        SwingUtilities.invokeAndWait(() -> {
            editor[0].clearMaskButtonActionPerformed(null);
            assertNotNull(editor[0].applyEdits(), "a mask is needed");
        });
    }

    /**
     * Polls up to 600 times at 50 ms, about 30 seconds, running pending event-thread work before
     * each sleep, then fails if the condition still does not hold.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            SwingUtilities.invokeAndWait(() -> { });
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
