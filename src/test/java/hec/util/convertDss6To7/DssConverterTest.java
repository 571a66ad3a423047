/*
 * Writes a one-record DSS file with the HEC-DSS library and catalogs it, which creates a .dsc file
 * beside it. The test then runs the DssConverter steps in order: convert, dssCompare,
 * deleteSuccessfullyConverted and deleteDSCFiles. Convert keeps the old file as basin.dss6 and
 * leaves the same record list in basin.dss. The later steps remove the .dss6 and .dsc files and
 * leave a log. One Progress handler is passed to every step, so its subtask index shows how far
 * the steps advanced. The second test feeds in a text file named .dss and expects it to be left
 * untouched.
 */
package hec.util.convertDss6To7;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDssCatalog;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The DSS 6 to 7 upgrade tool converts a file, compares it and cleans up. */
class DssConverterTest {
    @TempDir
    Path dir;

    /**
     * Keeps only the subtask count and the current subtask index and ignores fractional progress,
     * which is enough to read how many steps the converter counted.
     */
    private static final class Progress implements SixToSevenUtil.ProgressHandler {
        int count;
        int subtask;

        @Override
        public void setSubtaskCount(int count) {
            this.count = count;
        }

        @Override
        public int getSubtask() {
            return subtask;
        }

        @Override
        public void setSubtask(int subtask) {
            this.subtask = subtask;
        }

        @Override
        public void setSubtaskProgress(double fraction) {
        }
    }

    /**
     * Reads the pathname list through SixToSevenUtil.open and closes the file before returning, so
     * the file is not held open when the converter touches it next.
     */
    private static String[] records(File file) {
        HecDSSUtilities dss = SixToSevenUtil.open(file);
        String[] paths = dss.getPathnameList(true);
        dss.close();
        return paths;
    }

    @Test
    void upgradesAFileWrittenByTheProgram() throws Exception {
        File file = dir.resolve("basin.dss").toFile();
        HecTime first = new HecTime("01Jan2000 0100");
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        tsc.fullName = "/BASIN/GAGE/PRECIP//1HOUR/OBS/";
        // Three values at times spaced 60 apart in HecTime's units, matching the 1HOUR interval in
        // the pathname.
        tsc.set(new double[] {1, 2, 3}, new int[] {first.value(), first.value() + 60, first.value() + 120});
        HecTimeSeries writer = new HecTimeSeries();
        writer.setDSSFileName(file.getPath());
        // write returns 0 when the record was stored.
        assertEquals(0, writer.write(tsc));
        writer.done();
        // Cataloging reports one record and writes basin.dsc next to the data file. deleteDSCFiles
        // is expected to remove that file later.
        assertEquals(1, new HecDssCatalog().catalogFile(file.getPath(), true, null));
        File dsc = dir.resolve("basin.dsc").toFile();
        assertTrue(dsc.isFile());
        String[] before = records(file);

        DssConverter converter = new DssConverter(List.of(file));
        converter.setCreateLog(true);
        Progress progress = new Progress();
        // convert returns false here, where the file converts, and true in the next test, where
        // the input is not DSS.
        assertFalse(converter.convert(progress));
        File dss6 = dir.resolve("basin.dss6").toFile();
        assertTrue(dss6.isFile());
        // The converted file keeps exactly the record list it had before conversion.
        assertArrayEquals(before, records(file));
        // compare returns an empty result when the .dss6 copy and the new file hold the same
        // records.
        assertTrue(SixToSevenUtil.compare(dss6, file).isEmpty());
        converter.dssCompare(progress);
        converter.deleteSuccessfullyConverted(progress);
        converter.deleteDSCFiles(progress);
        // After the four calls on the same handler, the subtask index stands at 4.
        assertEquals(4, progress.getSubtask());
        assertFalse(dss6.exists());
        assertFalse(dsc.exists());
        assertArrayEquals(before, records(file));
        // setCreateLog(true) made the converter write basin.log beside the file. The log lists the
        // pathname with the D part filled in as 01JAN2000, although the written name left D empty.
        List<String> log = Files.readAllLines(dir.resolve("basin.log"));
        assertTrue(log.contains("/BASIN/GAGE/PRECIP/01JAN2000/1HOUR/OBS/"), log.toString());
        assertTrue(log.contains("Comparison: the records are the same"), log.toString());
    }

    @Test
    void aFileThatIsNotDssStaysAsItWas() throws Exception {
        Path text = dir.resolve("notes.dss");
        Files.writeString(text, "not a DSS file");
        DssConverter converter = new DssConverter(List.of(text.toFile()));
        // The true result marks the failure. The file's text is unchanged and no .dss6 copy is
        // made.
        assertTrue(converter.convert(new Progress()));
        assertEquals("not a DSS file", Files.readString(text));
        assertFalse(dir.resolve("notes.dss6").toFile().exists());
    }
}
