/*
 * Reads a hand-written ESRI ASCII grid through EsriAsciiGridProvider and checks its cell-centre
 * coordinates, units and values. It then writes the grid as ASC and as FLT/HDR and reads each copy
 * back. The read helper supplies fresh read options and a cancel flag to readTinGrid, which
 * returns null and adds an error when the header is incomplete or the file is missing. The
 * command-line test checks that only -OUTFILE gives a write object.
 */
package hec.metvue.ioprovider.asciigrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reads a hand-made .asc, writes it as .asc and as .flt/.hdr and reads both back. */
class EsriAsciiGridProviderTest {

    @TempDir
    Path dir;

    @Test
    void readsAHandMadeAscAndReadsBackWhatItWritesInBothFormats() throws Exception {
        Path asc = dir.resolve("rain.asc");
        // a row of the file may wrap onto two lines
        Files.writeString(asc, "ncols 3\nnrows 2\nxllcorner -100\nyllcorner 40\ncellsize 0.5\nNODATA_value -9999\n1 2\n3\n4 -9999 6\n");
        EsriAsciiGridProvider provider = new EsriAsciiGridProvider();
        ITINGrid grid = read(provider, new TinFileObject(asc.toString()), new ArrayList<>());
        ITRNMetaData meta = (ITRNMetaData) grid.getTINMetaData();
        // Points sit at cell centres: xllcorner -100 plus half of cellsize 0.5 gives -99.75, and
        // yllcorner 40 plus 0.25 gives 40.25.
        assertEquals(-99.75, meta.getXYRange().min().getX(), 1e-9);
        assertEquals(40.25, meta.getXYRange().min().getY(), 1e-9);
        assertEquals("DEGREES", meta.getXYUnits());
        // File rows run top to bottom but points run bottom row first: "4 -9999 6" then "1 2 3".
        // The NODATA value -9999 reads as NaN.
        double[] bottomFirst = {4, Double.NaN, 6, 1, 2, 3};
        for (int i = 0; i < bottomFirst.length; i++) {
            assertEquals(bottomFirst[i], grid.getTinPointZForPoint(i), 1e-9);
        }

        // Times are set on the metadata before writing, so that each copy can be checked for the
        // same end time.
        meta.setImageBegTime(new Date(1577836800000L));
        meta.setImageEndTime(new Date(1577840400000L));
        for (String format : new String[]{"ASC_GRID", "FLT_GRID"}) {
            TinFileObject out = new TinFileObject(dir.resolve("copy" + format).toString());
            assertTrue(provider.writeTinGrid(format, grid, 0, out, null, new ArrayList<>()));
            // The writer adds .asc or .flt to the given name, so the path to read back is built
            // with that extension.
            String written = dir.resolve("copy" + format + (format.startsWith("ASC") ? ".asc" : ".flt")).toString();
            ITINGrid copy = read(provider, new TinFileObject(written), new ArrayList<>());
            ITRNMetaData copyMeta = (ITRNMetaData) copy.getTINMetaData();
            assertEquals(-99.75, copyMeta.getXYRange().min().getX(), 1e-9);
            // The top row's centre is 40 + 2 × 0.5 − 0.25 = 40.75, so the copy keeps the full
            // extent as well as the lower-left corner.
            assertEquals(40.75, copyMeta.getXYRange().max().getY(), 1e-9);
            assertEquals(new Date(1577840400000L), copyMeta.getImageEndTime());
            for (int i = 0; i < bottomFirst.length; i++) {
                // JUnit's double assertEquals counts two NaN values as equal, so the NODATA cell
                // must come back as NaN in both formats.
                assertEquals(bottomFirst[i], copy.getTinPointZForPoint(i), 1e-9);
            }
        }
    }

    @Test
    void theCommandLineWriteObjectIsTheOutfile() {
        // The output file comes from the value after -OUTFILE and is compared as an absolute path.
        // With only -INFILE there is no write object.
        ITINIdentifier out = new EsriAsciiGridProvider().getWriteObjectFromCommandLineOptions(List.of("-OUTFILE", "/data/rain.asc"), null, null, null);
        assertEquals(new File("/data/rain.asc").getAbsolutePath(), ((TinFileObject) out).getFile().getAbsolutePath());
        assertNull(new EsriAsciiGridProvider().getWriteObjectFromCommandLineOptions(List.of("-INFILE", "/data/rain.asc"), null, null, null));
    }

    @Test
    void aTruncatedHeaderOrAMissingFileReadsAsNothingWithTheError() throws Exception {
        Path cut = dir.resolve("cut.asc");
        // The header ends after nrows, so the corner and cellsize keys are missing.
        Files.writeString(cut, "ncols 3\nnrows 2\n");
        List<ErrorMessage> errors = new ArrayList<>();
        assertNull(read(new EsriAsciiGridProvider(), new TinFileObject(cut.toString()), errors));
        assertTrue(errors.get(0).getMessage().contains("lacks ncols, nrows, the lower-left corner or cellsize"), errors.get(0).getMessage());

        errors.clear();
        // The same read on a path that does not exist gives null and a different message.
        assertNull(read(new EsriAsciiGridProvider(), new TinFileObject(dir.resolve("none.asc").toString()), errors));
        assertEquals("Not a file.", errors.get(0).getMessage());
    }

    private static ITINGrid read(EsriAsciiGridProvider provider, TinFileObject id, List<ErrorMessage> errors) throws Exception {
        return provider.readTinGrid(id, new TinReadOptions(new LogSourceIdentifier()), errors, new AtomicBoolean(), null);
    }
}
