/*
 * Runs MetVue.main on blocks files built with Gson, then checks the log text, the tin cache and
 * the DSS files written. captureLog installs, once for the class, a filter that copies each
 * formatted log message into a shared list. clear empties that list and the cache before each
 * test. xmrgFile and dssFile write their inputs into the class's temp folder and return reader
 * arguments, which gridReader wraps into a GridReader block with a one-day window. gridWriter
 * builds writer arguments, and blocksFile writes the blocks as a JSON array to a new file. Tests
 * cover reading, writing to DSS, and the error paths that stop before or during a compute.
 */
package hec.metvue.commandline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hec.heclib.dss.HecDss;
import hec.heclib.dss.HecDssCatalog;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HrapInfo;
import hec.io.GridContainer;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.tin.io.cached.CachedTinProvider;
import hec.metvue.commandline.a.Loggers;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.DssDataObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.SimpleFormatter;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the command-line program on blocks files that read an XMRG file and a DSS grid record and write a DSS record. */
class MetVueTest {

    private static final long HOUR = 3600000L;
    /** 01Jan2020 00:00 GMT. */
    private static final long T0 = 1577836800000L;
    /**
     * Read from the file, negative values become NaN and the rest are divided by 100 (10 becomes
     * 0.1), as writesTheCachedXmrgGridToADssRecord checks.
     */
    private static final short[] XMRG_VALUES = {10, 20, 30, -999, 50, 60};
    private static final float[] DSS_VALUES = {1.5f, 2.5f, 3.5f, 4.5f, 5.5f, 6.5f};
    /**
     * The record's times are 01:00 to 02:00, one hour after the XMRG grid.
     */
    private static final String DSS_PATH = "/HRAP/TEST/PRECIP/01JAN2020:0100/01JAN2020:0200/MET/";
    /**
     * Static because the filter is installed once in BeforeAll; clear empties it before each test.
     */
    private static final List<String> messages = new ArrayList<>();

    /**
     * Static, so one folder serves all tests. blocksFile makes a unique name for each blocks file,
     * while xmrgFile and dssFile write the same names again.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void captureLog() {
        SimpleFormatter formatter = new SimpleFormatter();
        Loggers.getLogger(MetVue.class).getHandlers()[0].setFilter(r -> messages.add(formatter.formatMessage(r)));
    }

    @BeforeEach
    void clear() {
        messages.clear();
        CachedTinProvider.clearCache();
    }

    @Test
    void readsAnXmrgFileAndADssGridIntoTheCache() throws Exception {
        // The first block reads the XMRG file and the second reads the DSS record.
        String log = run(blocksFile(gridReader(xmrgFile()), gridReader(dssFile())));
        assertTrue(log.contains("Compute completed successfully"), log);
        // each block starts from an empty cache: the second block's grid alone is left
        List<ITINIdentifier> ids = CachedTinProvider.getInstance().getDescriptors(0);
        assertEquals(1, ids.size());
        ITINGrid dss = CachedTinProvider.getInstance().readTinGrid(ids.get(0), null, new ArrayList<>(), null, null);
        // The begin time comes from the DSS record, not the XMRG header.
        assertEquals(new Date(T0 + HOUR), dss.getTINMetaData().getImageBegTime());
        for (int i = 0; i < DSS_VALUES.length; i++) {
            assertEquals(DSS_VALUES[i], dss.getTinPointZForPoint(i), 1e-6);
        }
    }

    @Test
    void writesTheCachedXmrgGridToADssRecord() throws Exception {
        String file = dir.resolve("out.dss").toString();
        JsonObject block = gridReader(xmrgFile());
        // The writer sits in the same block as the reader, so it writes the grid that block read.
        block.add("GridWriter", gridWriter(file));
        // a second block writes only the grid it read, not the first block's too
        String second = dir.resolve("second.dss").toString();
        JsonObject block2 = gridReader(dssFile());
        block2.add("GridWriter", gridWriter(second));
        String log = run(blocksFile(block, block2));
        assertTrue(log.contains("Compute completed successfully"), log);
        // catalogFile returns the number of records, so each file holds exactly one grid.
        assertEquals(1, new HecDssCatalog().catalogFile(file, true, null));
        assertEquals(1, new HecDssCatalog().catalogFile(second, true, null));
        // The path has the A, B, C and F parts of outPath, with D and E filled from the DSS grid's
        // times.
        ITINGrid grid2 = TINFactory.readTINObject(null, new DssDataObject(second, "/HRAP/OUT/PRECIP/01JAN2020:0100/01JAN2020:0200/XMRG/", TimeZone.getTimeZone("UTC")), null, new HashMap<>(), null);
        assertEquals(DSS_VALUES[5], grid2.getTinPointZForPoint(5), 1e-6);
        // The XMRG grid was written with span 00:00 to 01:00, so its D and E parts are those
        // times.
        DssDataObject record = new DssDataObject(file, "/HRAP/OUT/PRECIP/01JAN2020:0000/01JAN2020:0100/XMRG/", TimeZone.getTimeZone("UTC"));
        ITINGrid grid = TINFactory.readTINObject(null, record, null, new HashMap<>(), null);
        assertEquals(new Date(T0), grid.getTINMetaData().getImageBegTime());
        assertEquals(new Date(T0 + HOUR), grid.getTINMetaData().getImageEndTime());
        for (int i = 0; i < XMRG_VALUES.length; i++) {
            // XMRG values are read as hundredths; -999 is below zero and is expected as NaN.
            assertEquals(XMRG_VALUES[i] < 0 ? Double.NaN : XMRG_VALUES[i] / 100.0, grid.getTinPointZForPoint(i), 1e-6);
        }
    }

    @Test
    void errorsEndWithoutACompute() throws Exception {
        // The reader block runs before the unknown operator fails the compute, yet the cache is
        // expected to be empty afterwards.
        JsonObject reader = gridReader(xmrgFile());
        JsonObject unknown = new JsonObject();
        unknown.add("NoSuchOperator", new JsonObject());
        String log = run(blocksFile(reader, unknown));
        assertTrue(log.contains("Unable to find utility: NoSuchOperator") && log.contains("Compute failed"), log);
        assertTrue(CachedTinProvider.getInstance().getDescriptors(0).isEmpty());

        messages.clear();
        File object = dir.resolve("object.json").toFile();
        // A single object rather than an array is refused before any block runs.
        Files.write(object.toPath(), reader.toString().getBytes(StandardCharsets.UTF_8));
        log = run(object.getPath());
        assertTrue(log.contains("Must be a list of JSON blocks") && log.contains("Compute failed"), log);
        assertTrue(CachedTinProvider.getInstance().getDescriptors(0).isEmpty());

        messages.clear();
        log = run(dir.resolve("missing.json").toString());
        // An unreadable file stops the program before any "Compute" message is logged.
        assertTrue(log.contains("Unable to read file") && !log.contains("Compute"), log);

        // Both zero arguments and two arguments are refused the same way.
        for (String[] args : new String[][] {{}, {"a.json", "b.json"}}) {
            messages.clear();
            MetVue.main(args);
            log = String.join("\n", messages);
            assertTrue(log.contains("accepts a single argument") && !log.contains("Compute"), log);
        }

        messages.clear();
        JsonObject writer = gridWriter(dir.resolve("none.dss").toString());
        // Without OUTFILE the writer has no target, so the compute fails and no DSS file is
        // created.
        writer.remove("OUTFILE");
        // The reader object is reused, so this block reads the XMRG file again before the writer
        // fails.
        reader.add("GridWriter", writer);
        log = run(blocksFile(reader));
        assertTrue(log.contains("Unable to find write target specified") && log.contains("Compute failed"), log);
        assertFalse(dir.resolve("none.dss").toFile().exists());
    }

    private static String run(String blocksFile) {
        MetVue.main(new String[] {blocksFile});
        return String.join("\n", messages);
    }

    private static JsonObject gridReader(JsonObject arguments) {
        arguments.addProperty("StartDate", "01Jan2020,000000");
        arguments.addProperty("EndDate", "02Jan2020,000000");
        arguments.addProperty("TimeZone", "GMT");
        JsonObject block = new JsonObject();
        block.add("GridReader", arguments);
        return block;
    }

    private static JsonObject gridWriter(String file) {
        JsonObject arguments = new JsonObject();
        arguments.addProperty("OUTFILE", file);
        // D and E are empty here and are filled from each grid's times, as the paths read back
        // show.
        arguments.addProperty("outPath", "/HRAP/OUT/PRECIP///XMRG/");
        return arguments;
    }

    private static String blocksFile(JsonElement... blocks) throws Exception {
        JsonArray array = new JsonArray();
        Arrays.stream(blocks).forEach(array::add);
        // createTempFile gives a new name on each call, so earlier blocks files are not
        // overwritten.
        Path file = Files.createTempFile(dir, "blocks", ".json");
        Files.write(file, array.toString().getBytes(StandardCharsets.UTF_8));
        return file.toString();
    }

    /** An XMRG file (big-endian records) of 3 x 2 HRAP cells at (400, 300), valid 01Jan2020 01:00 GMT. */
    private static JsonObject xmrgFile() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ByteBuffer writes big-endian by default, so the first record holds the ints 400, 300, 3,
        // 2 in that order.
        record(out, ByteBuffer.allocate(16).putInt(400).putInt(300).putInt(3).putInt(2).array());
        // A fixed-width text record of 10 + 20 + 8 + 20 + 4 = 62 ASCII bytes, holding two
        // date-times. The grid read from it is checked to span 00:00 to 01:00.
        record(out, String.format("%-10s%-20s%-8s%-20s    ", "test", "2020-01-01 01:05:00", "MPE", "2020-01-01 01:00:00").getBytes(StandardCharsets.US_ASCII));
        for (int row = 0; row < 2; row++) {
            ByteBuffer values = ByteBuffer.allocate(6);
            for (int col = 0; col < 3; col++) {
                // Cells are stored row by row, three 2-byte values per row, from the same table
                // the assertions use.
                values.putShort(XMRG_VALUES[row * 3 + col]);
            }
            record(out, values.array());
        }
        Path file = dir.resolve("xmrg01012001z");
        Files.write(file, out.toByteArray());
        JsonObject arguments = new JsonObject();
        arguments.addProperty("INFILE", file.toString());
        return arguments;
    }

    private static void record(ByteArrayOutputStream out, byte[] body) {
        // Each record is framed by its body length, as a 4-byte big-endian int, both before and
        // after the body.
        byte[] length = ByteBuffer.allocate(4).putInt(body.length).array();
        out.write(length, 0, 4);
        out.write(body, 0, body.length);
        out.write(length, 0, 4);
    }

    /** A DSS file with one HRAP grid record on the XMRG file's cells, 01Jan2020 01:00 to 02:00 GMT. */
    private static JsonObject dssFile() throws Exception {
        HrapInfo info = new HrapInfo();
        // The same cells as the XMRG file, so both grids cover the same 3 × 2 area.
        info.setCellInfo(400, 300, 3, 2, 4762.5f);
        info.setDataUnits("MM");
        info.setDataType(GridInfo.PER_CUM);
        info.setGridTimes(new Date(T0 + HOUR), new Date(T0 + 2 * HOUR));
        GridContainer container = new GridContainer();
        container.setGridData(new GridData(DSS_VALUES, info));
        container.fullName = DSS_PATH;
        String file = dir.resolve("grids.dss").toString();
        HecDss dss = HecDss.open(file, false);
        dss.put(container);
        // done closes the file, so the record is on disk before the program opens it.
        dss.done();
        JsonObject arguments = new JsonObject();
        arguments.addProperty("INFILE", file);
        arguments.addProperty("inpath", DSS_PATH);
        // A one-hour DURATION matches the record's 01:00 to 02:00 span.
        arguments.addProperty("DURATION", "1H");
        return arguments;
    }
}
