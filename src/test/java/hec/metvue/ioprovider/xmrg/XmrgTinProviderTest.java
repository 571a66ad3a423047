/*
 * Builds small XMRG files on disk and checks what XmrgTinProvider reads from them and which inputs
 * it accepts. The first test writes a gzipped file of length-framed, little-endian records through
 * record, then reads the metadata and the grid from the same TinFileObject. The second test passes
 * INFILE paths to getReadObjectFromCommandLineOptions and counts the read objects it returns.
 */
package hec.metvue.ioprovider.xmrg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.LogSourceIdentifier;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reads XMRG files in the other byte order, gzipped, with the valid time only in the file name. */
class XmrgTinProviderTest {

    @TempDir
    Path dir;

    @Test
    void readsALittleEndianGzippedFileTimedByItsName() throws Exception {
        Path file = dir.resolve("xmrg07041523z.gz");
        try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(file))) {
            // First record: four little-endian ints, the last two giving a 2 by 2 grid, which
            // matches the four values written below.
            record(out, ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(10).putInt(20).putInt(2).putInt(2).array());
            // The second record is all zeros, so the valid time has to come from the file name.
            record(out, new byte[38]);
            // Each row is one record of two shorts in hundredths: 125 reads back as 1.25, and -1
            // reads back as missing (NaN).
            record(out, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 125).putShort((short) -1).array());
            // Second row: 0 stays 0, and 3000 becomes 30.
            record(out, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0).putShort((short) 3000).array());
        }
        XmrgTinProvider provider = new XmrgTinProvider();
        TinFileObject id = new TinFileObject(file.toString());
        ITINMetaData meta = provider.readTinMetadata(id, null, new ArrayList<>());
        // 04 Jul 2015 23:00 GMT ends the hour
        assertEquals(new Date(1436050800000L), meta.getImageEndTime());
        // The begin time is exactly 3600000 ms (one hour) before the end time taken from the name.
        assertEquals(new Date(1436047200000L), meta.getImageBegTime());
        ITINGrid grid = provider.readTinGrid(id, new TinReadOptions(new LogSourceIdentifier()), new ArrayList<>(), new AtomicBoolean(), null);
        // Points come in file order: the first row's two cells, then the second row's.
        double[] expected = {1.25, Double.NaN, 0, 30};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], grid.getTinPointZForPoint(i), 1e-6);
        }
        // A path with no file behind it gives null metadata rather than an exception.
        assertNull(provider.readTinMetadata(new TinFileObject(dir.resolve("none").toString()), null, new ArrayList<>()));
    }

    @Test
    void answersOnlyForAnXmrgFile() throws Exception {
        Path file = Path.of("012_commandline/example/xmrg01012001z");
        Path text = Files.writeString(dir.resolve("gages.txt"), "x,y,measurement\n-97,35,1\n");
        XmrgTinProvider provider = new XmrgTinProvider();
        // The example XMRG file, a path relative to the working directory, yields exactly one read
        // object.
        assertEquals(1, provider.getReadObjectFromCommandLineOptions(Map.of("INFILE", file.toString()), null, null).size());
        // A comma-separated text file and a missing path each yield an empty list.
        assertTrue(provider.getReadObjectFromCommandLineOptions(Map.of("INFILE", text.toString()), null, null).isEmpty());
        assertTrue(provider.getReadObjectFromCommandLineOptions(Map.of("INFILE", dir.resolve("none").toString()), null, null).isEmpty());
    }

    /**
     * Frames body as one record, writing its length as a little-endian int both before and after
     * it.
     */
    private static void record(OutputStream out, byte[] body) throws Exception {
        byte[] length = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).array();
        out.write(length);
        out.write(body);
        out.write(length);
    }
}
