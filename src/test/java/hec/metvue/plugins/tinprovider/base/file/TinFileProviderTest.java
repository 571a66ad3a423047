/*
 * Round-trips grids through TinFileProvider's .tin format. A 3 by 2 grid with a missing cell is
 * written, found again through a command-line INFILE mask and time window, and read back with its
 * end time, origin and values. A grid from the DSS tests is saved through TINFactory and read by
 * the file provider. A missing file, or one of other content, reads as null with an error message.
 */
package hec.metvue.plugins.tinprovider.base.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint.POINTSTATUS;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.util.ErrorMessage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Writes a grid as a .tin file and reads it back through the files that a command-line mask selects. */
class TinFileProviderTest {

    @TempDir
    Path dir;

    @Test
    void aWrittenTinFileIsFoundByItsMaskAndReadBack() throws Exception {
        HrapInfo info = new HrapInfo();
        info.setCellInfo(500, 100, 3, 2, 4762.5f);
        info.setDataUnits("MM");
        info.setGridTimes(new Date(1577836800000L), new Date(1577840400000L));
        ITINGrid grid = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
        // The six values follow the grid's point indices, with a NaN at index 1 marked Missing, so
        // the read-back shows whether a missing point stays missing.
        double[] bottomFirst = {4, Double.NaN, 6, 1, 2, 3};
        for (int i = 0; i < bottomFirst.length; i++) {
            grid.setTinPointZForPoint(i, bottomFirst[i], Double.isNaN(bottomFirst[i]) ? POINTSTATUS.Missing : POINTSTATUS.Active);
        }
        TinFileProvider provider = new TinFileProvider();
        assertTrue(provider.writeTinGrid(null, grid, 0, new TinFileObject(dir.resolve("rain_01.tin").toString()), null, new ArrayList<>()));

        List<? extends ITINIdentifier> found = provider.getReadObjectFromCommandLineOptions(
                Map.of("INFILE", dir.resolve("rain_*.tin").toString()), new Date(1577836800000L - 1), new Date(1577840400000L + 1));
        assertEquals(1, found.size());
        ITINGrid copy = provider.readTinGrid(found.get(0), options(), new ArrayList<>(), new AtomicBoolean(), null);
        assertEquals(new Date(1577840400000L), copy.getTINMetaData().getImageEndTime());
        // The header's origin is 500, and the copy's range must start at 500.5.
        assertEquals(500.5, ((ITRNMetaData) copy.getTINMetaData()).getXYRange().min().getX(), 1e-6);
        for (int i = 0; i < bottomFirst.length; i++) {
            // assertEquals on doubles treats two NaNs as equal, so the missing point must come
            // back as NaN.
            assertEquals(bottomFirst[i], copy.getTinPointZForPoint(i), 1e-6);
        }
        // An INFILE naming no .tin file selects nothing, even with no time window.
        assertTrue(provider.getReadObjectFromCommandLineOptions(Map.of("INFILE", dir.resolve("rain.asc").toString()), null, null).isEmpty());
    }

    @Test
    void aGridReadFromDssIsWrittenWithATinHeaderOfItsMetadata() throws Exception {
        // The checks below expect this grid's first eight points to hold 1 to 8.
        ITINGrid grid = hec.metvue.plugins.tinprovider.base.dss.TinDssProjectionSettingsTest.dssHrapGrid();
        TinFileObject file = new TinFileObject(dir.resolve("dss.tin").toString());
        // as Save TIN writes a .tin file
        assertTrue(hec.metvue.base.tin.io.TINFactory.writeTINObject(null, file, grid, null, null, new ArrayList<>()));
        // Reading with the file provider shows the written header carries the grid's end time and
        // each point's longitude.
        ITINGrid copy = new TinFileProvider().readTinGrid(file, options(), new ArrayList<>(), new AtomicBoolean(), null);
        assertEquals(new Date(1577840400000L), copy.getTINMetaData().getImageEndTime());
        for (int i = 0; i < 8; i++) {
            assertEquals(i + 1, copy.getTinPointZForPoint(i), 1e-6);
            assertEquals(grid.getTinPoints().get(i).getLon(), copy.getTinPoints().get(i).getLon(), 1e-9);
        }
    }

    @Test
    void aMissingOrForeignFileReadsAsNothingWithTheError() throws Exception {
        List<ErrorMessage> errors = new ArrayList<>();
        assertNull(new TinFileProvider().readTinGrid(new TinFileObject(dir.resolve("none.tin").toString()), options(), errors, new AtomicBoolean(), null));
        // A path with no file behind it is reported as "Not a file" instead of throwing.
        assertTrue(errors.get(0).getMessage().startsWith("Not a file"));
        Path junk = dir.resolve("junk.tin");
        // The file has the .tin extension but no TIN content, so it must be refused by content,
        // not by name.
        Files.writeString(junk, "no TIN here");
        errors.clear();
        assertNull(new TinFileProvider().readTinGrid(new TinFileObject(junk.toString()), options(), errors, new AtomicBoolean(), null));
        // The message itself is the failure text, showing what was reported instead.
        assertTrue(errors.get(0).getMessage().startsWith("Not a TIN file"), errors.get(0).getMessage());
    }

    /**
     * Options carrying only a fresh log source, shared by every read in this class.
     */
    private static TinReadOptions options() {
        return new TinReadOptions(new LogSourceIdentifier());
    }
}
