/*
 * Drives the command-line program through blocks files written to a temp folder, and reads its
 * results from log messages and from the tin cache. A handler filter on the program's logger
 * copies each formatted message into a list. The cache is cleared before each test, so descriptors
 * come only from that test's run. One test writes a PRISM-style .hdr/.bil pair and copies it
 * through a GridReader and GridWriter block. The other writes two hourly native .tin files and
 * reads them by a wildcard.
 */
package hec.metvue.commandline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.cached.CachedTinProvider;
import hec.metvue.commandline.a.Loggers;
import hec.metvue.ioprovider.prism.c;
import hec.metvue.plugins.tinprovider.base.file.TinFileProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint.POINTSTATUS;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.LogSourceIdentifier;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.SimpleFormatter;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The command-line program on blocks files that name a PRISM .bil grid and a mask of native .tin files. */
class FileProviderBlocksTest {

    /**
     * One list per test instance, filled by the filter that captureLog installs.
     */
    private final List<String> messages = new ArrayList<>();

    @TempDir
    Path dir;

    @BeforeEach
    void captureLog() {
        SimpleFormatter formatter = new SimpleFormatter();
        // List.add returns true, so the filter still lets every record through to the handler. The
        // code expects the logger to have at least one handler.
        Loggers.getLogger(MetVue.class).getHandlers()[0].setFilter(r -> messages.add(formatter.formatMessage(r)));
        CachedTinProvider.clearCache();
    }

    @Test
    void readsABilGridAndWritesItAsABilGrid() throws Exception {
        // The header describes a 2 × 3 grid of 16-bit signed integers in byte order I, which the
        // data below matches as little-endian.
        Files.writeString(dir.resolve("rain.hdr"), "BYTEORDER I\nNROWS 2\nNCOLS 3\nNBITS 16\nPIXELTYPE SIGNEDINT\nULXMAP -100\nULYMAP 40.5\nXDIM 0.5\nYDIM 0.5\n");
        ByteBuffer data = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        // Written row by row from the top: 1 2 3, then 4 -9999 6.
        for (short v : new short[]{1, 2, 3, 4, -9999, 6}) {
            data.putShort(v);
        }
        Files.write(dir.resolve("rain.bil"), data.array());
        // The out folder does not exist yet, so success means the writer created it.
        Path out = dir.resolve("out").resolve("copy.bil");
        String log = run("[{\"GridReader\":{\"INFILE\":\"" + dir.resolve("rain.bil") + "\"},\"GridWriter\":{\"OUTFILE\":\"" + out + "\"}}]");
        assertTrue(log.contains("Compute completed successfully"), log);
        ITINGrid copy = new c().readTinGrid(new TinFileObject(out.toString()), new TinReadOptions(new LogSourceIdentifier()), new ArrayList<>(), new AtomicBoolean(), null);
        // The read-back grid lists the bottom row first, and -9999 reads as NaN.
        double[] bottomFirst = {4, Double.NaN, 6, 1, 2, 3};
        for (int i = 0; i < bottomFirst.length; i++) {
            assertEquals(bottomFirst[i], copy.getTinPointZForPoint(i), 1e-9);
        }
    }

    @Test
    void readsTheTinFilesOfAMaskThatLastTheDuration() throws Exception {
        for (int hour = 0; hour < 2; hour++) {
            HrapInfo info = new HrapInfo();
            info.setCellInfo(500, 100, 2, 2, 4762.5f);
            // Hour 0 spans 00:00 to 01:00, and hour 1 spans 01:00 to 02:00.
            info.setGridTimes(new Date(1577836800000L + hour * 3600000L), new Date(1577840400000L + hour * 3600000L));
            ITINGrid grid = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
            // Point 0 holds hour + 1, so the second file is recognisable by the value 2.0.
            grid.setTinPointZForPoint(0, hour + 1.0, POINTSTATUS.Active);
            new TinFileProvider().writeTinGrid(null, grid, 0, new TinFileObject(dir.resolve("p" + hour + ".tin").toString()), null, new ArrayList<>());
        }
        // p*.tin matches both files; both lie inside the 00:00 to 03:00 window and last the
        // one-hour DURATION.
        String log = run("[{\"GridReader\":{\"INFILE\":\"" + dir.resolve("p*.tin") + "\",\"StartDate\":\"01Jan2020,000000\","
                + "\"EndDate\":\"01Jan2020,030000\",\"TimeZone\":\"GMT\",\"DURATION\":\"1H\"}}]");
        assertTrue(log.contains("Compute completed successfully"), log);
        assertEquals(2, CachedTinProvider.getInstance().getDescriptors(0).size());
        // This takes descriptor 1 to be the 01:00 file, so it relies on the cache listing grids in
        // time order.
        ITINGrid second = CachedTinProvider.getInstance().readTinGrid(CachedTinProvider.getInstance().getDescriptors(0).get(1), null, new ArrayList<>(), null, null);
        assertEquals(2.0, second.getTinPointZForPoint(0), 1e-6);
    }

    /**
     * blocks.json is overwritten on each call. The returned text holds every message captured so
     * far in this test.
     */
    private String run(String blocks) throws Exception {
        Path file = dir.resolve("blocks.json");
        Files.writeString(file, blocks);
        MetVue.main(new String[]{file.toString()});
        return String.join("\n", messages);
    }
}
