/*
 * Checks DisaggregateTinPanel.getSamplePattern, which expands the filename pattern field into a
 * file name beside the original TIN. It reports success as a boolean and writes the name into the
 * StringBuilder passed in.
 */
package hec.metvue.gui.dialogs.deagg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The disaggregation dialog's panel names each image's TIN file by its pattern (folder, base
 * name, the image's end time, extension) and refuses a pattern it cannot expand.
 */
class DisaggregateTinPanelTest {

    @Test
    void imageFilesAreNamedByThePattern() {
        DisaggregateTinPanel panel = new DisaggregateTinPanel();
        panel.jTextFieldOriginalTin.setText(new File("data", "storm.tin").getAbsolutePath());
        panel.jTextFieldFilenamePattern.setText(DisaggregateTinPanel.DEFAULTPATTERN);
        StringBuilder name = new StringBuilder();
        Date start = new Date(1577836800000L);
        // The end is 3600000 ms, one hour, after the start; the expected name takes its time part
        // from the end, hence _0100.
        Date end = new Date(1577840400000L);
        assertTrue(panel.getSamplePattern(start, end, 1, name));
        assertEquals(new File("data", "storm01Jan2020_0100.tin").getAbsolutePath(), name.toString());
        panel.jTextFieldFilenamePattern.setText("%p%%qq%");
        // %qq% is not a token the panel can expand, so the call returns false.
        assertFalse(panel.getSamplePattern(start, end, 1, name));
    }
}
