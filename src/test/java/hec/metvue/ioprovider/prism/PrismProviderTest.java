/*
 * Writes .hdr and .bil pairs by hand and reads them through the class c, then writes the grid back
 * and reads the copy again. The tests check positions, values, times, the data type, band layouts,
 * and BilHeader offsets past the int range. They also cover PrismXmlMetadata writing and reading
 * its XML, tagging by PrismGenericFileProvider projection settings, and null with an error for a
 * truncated header or a missing file.
 */
package hec.metvue.ioprovider.prism;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.DssDataType;
import hec.metvue.plugins.helpers.bil.BilHeader;
import hec.metvue.plugins.helpers.prism.PrismXmlMetadata;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reads a hand-made PRISM .bil, writes it back through the provider and reads that again. */
class PrismProviderTest {

    @TempDir
    Path dir;

    @Test
    void readsAHandMadeBilAndReadsBackWhatItWrites() throws Exception {
        Path bil = dir.resolve("PRISM_ppt_stable_4kmD2_20200101_bil.bil");
        // The header describes 2 rows of 3 cells as signed 16-bit little-endian values, with 0.5
        // cells and upper-left values -100.0 and 40.5.
        Files.writeString(dir.resolve("PRISM_ppt_stable_4kmD2_20200101_bil.hdr"),
                "BYTEORDER I\nLAYOUT BIL\nNROWS 2\nNCOLS 3\nNBANDS 1\nNBITS 16\nPIXELTYPE SIGNEDINT\n"
                + "ULXMAP -100.0\nULYMAP 40.5\nXDIM 0.5\nYDIM 0.5\nNODATA -9999\n");
        // rows top first: 1 2 3 / 4 nodata 6
        ByteBuffer data = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        for (short v : new short[]{1, 2, 3, 4, -9999, 6}) {
            data.putShort(v);
        }
        Files.write(bil, data.array());

        c provider = new c();
        ITINGrid grid = read(provider, new TinFileObject(bil.toString()), new ArrayList<>());
        ITRNMetaData meta = (ITRNMetaData) grid.getTINMetaData();
        // The minimum x equals ULXMAP. The minimum y is 40.5 - 0.5 = 40.0, so these values are
        // read as cell centres.
        assertEquals(-100.0, meta.getXYRange().min().getX(), 1e-9);
        assertEquals(40.0, meta.getXYRange().min().getY(), 1e-9);
        assertEquals("PRECIP", meta.getDataType());
        // the PRISM day 01Jan2020 runs from 12:00 GMT
        assertEquals(new Date(1577880000000L), meta.getImageBegTime());
        // The rows are listed bottom first, and the -9999 nodata cell reads as NaN.
        double[] bottomFirst = {4, Double.NaN, 6, 1, 2, 3};
        for (int i = 0; i < bottomFirst.length; i++) {
            assertEquals(bottomFirst[i], grid.getTinPointZForPoint(i), 1e-9);
        }

        TinFileObject out = new TinFileObject(dir.resolve("copy.bil").toString());
        // The copy is read back from the same object that was used for the write.
        assertTrue(provider.writeTinGrid(null, grid, 0, out, null, new ArrayList<>()));
        ITINGrid copy = read(provider, out, new ArrayList<>());
        ITRNMetaData copyMeta = (ITRNMetaData) copy.getTINMetaData();
        assertEquals(meta.getXYRange().min().getX(), copyMeta.getXYRange().min().getX(), 1e-9);
        assertEquals(meta.getXYRange().max().getY(), copyMeta.getXYRange().max().getY(), 1e-9);
        assertEquals(meta.getImageEndTime(), copyMeta.getImageEndTime());
        assertEquals("PRECIP", copyMeta.getDataType());
        for (int i = 0; i < bottomFirst.length; i++) {
            assertEquals(bottomFirst[i], copy.getTinPointZForPoint(i), 1e-9);
        }
    }

    @Test
    void projectsOntoAPrismTaggedGrid() throws Exception {
        Path bil = dir.resolve("grid.bil");
        // Only the size, the bit depth and the upper-left values are given. Every other header
        // value is left to the reader.
        Files.writeString(dir.resolve("grid.hdr"), "NROWS 2\nNCOLS 2\nNBITS 8\nULXMAP -96\nULYMAP 41\n");
        Files.write(bil, new byte[]{1, 2, 3, 4});
        ITINGrid source = read(new c(), new TinFileObject(bil.toString()), new ArrayList<>());
        PrismGenericFileProvider settings = new PrismGenericFileProvider(null, "PRISM");
        settings.setWktName("Geographic");
        settings.setCustomCoord(new MinMaxBox(new XYPoint(-97, 39), new XYPoint(-94, 41)));
        // The projected grid is built for the box from -97, 39 to -94, 41 in the Geographic
        // system.
        ITINGrid projected = settings.makeProjectionTIN(source, false, null, 0, new AtomicBoolean());
        assertTrue(projected.getTINMetaData() instanceof PrismTRNMetaData);
        assertEquals("PRISMPRV", projected.getTINMetaData().getDataOrigin());
        assertEquals(c.class, projected.getTINMetaData().getTINProviderClass());
    }

    @Test
    void aTemperatureGridIsInstantaneous() throws Exception {
        Path bil = dir.resolve("PRISM_tmax_stable_4kmD2_20200101_bil.bil");
        Files.writeString(dir.resolve("PRISM_tmax_stable_4kmD2_20200101_bil.hdr"), "NROWS 1\nNCOLS 2\nNBITS 8\n");
        Files.write(bil, new byte[]{1, 2});
        // The name matches the precipitation test's pattern with tmax in place of ppt. Such a grid
        // must be an instantaneous value.
        assertEquals(DssDataType.INST_VAL, read(new c(), new TinFileObject(bil.toString()), new ArrayList<>()).getTINMetaData().getDssDataType());
    }

    @Test
    void twoBandBipAndBsqFilesReadBackAsWritten() throws Exception {
        // rows top first: band 0 is 1 2 3 / 4 5 6, band 1 the same times 10
        short[][] cells = {{1, 10, 2, 20, 3, 30, 4, 40, 5, 50, 6, 60}, {1, 2, 3, 4, 5, 6, 10, 20, 30, 40, 50, 60}};
        String[] layouts = {"BIP", "BSQ"};
        for (int i = 0; i < 2; i++) {
            Path bil = dir.resolve(layouts[i] + ".bil");
            Files.writeString(dir.resolve(layouts[i] + ".hdr"), "BYTEORDER M\nLAYOUT " + layouts[i]
                    + "\nNROWS 2\nNCOLS 3\nNBANDS 2\nNBITS 16\nPIXELTYPE SIGNEDINT\n");
            ByteBuffer data = ByteBuffer.allocate(24);
            for (short v : cells[i]) {
                data.putShort(v);
            }
            Files.write(bil, data.array());
            // Cell (2, 1) is cell index 5. In BIP band 1 sits at (5 * 2 + 1) * 2 = 22 bytes, and
            // in BSQ at (6 + 5) * 2 = 22.
            assertEquals(22, new BilHeader(bil.toFile()).getFileOffsetIndexForColRowBand(2, 1, 1), layouts[i]);
            ITINGrid grid = read(new c(), new TinFileObject(bil.toString()), new ArrayList<>());
            // Both layouts must give band 0, bottom row first.
            double[] bottomFirst = {4, 5, 6, 1, 2, 3};
            for (int p = 0; p < bottomFirst.length; p++) {
                assertEquals(bottomFirst[p], grid.getTinPointZForPoint(p), 1e-9, layouts[i]);
            }
        }
    }

    @Test
    void aLateRowOfAGridOverTwoGigabytesLiesPastThem() throws Exception {
        // 25000 columns of 4 bytes: a row holds 100,000 bytes, so row 30000 starts at byte 3,000,000,000
        for (String layout : new String[]{"BIL", "BSQ"}) {
            Path bil = dir.resolve(layout + ".bil");
            Files.writeString(dir.resolve(layout + ".hdr"), "LAYOUT " + layout + "\nNROWS 40000\nNCOLS 25000\nNBITS 32\n");
            Files.write(bil, new byte[0]);
            // The offset 30000 * 25000 * 4 goes past Integer.MAX_VALUE and must still come out
            // exact as a long. The empty file shows the offset is computed from the header alone.
            assertEquals(3_000_000_000L, new BilHeader(bil.toFile()).getFileOffsetIndexForColRowBand(0, 30000, 0), layout);
        }
    }

    @Test
    void writingTheXmlOverAnOldOneKeepsTheNewValues() throws Exception {
        File xml = dir.resolve("grid.xml").toFile();
        // Both passes write the same file, so the second pass replaces the first.
        for (String title : new String[]{"old", "new"}) {
            PrismXmlMetadata metadata = new PrismXmlMetadata(xml, TimeZone.getTimeZone("GMT"), null);
            metadata.setTitle(title);
            // Both titles are three letters long, so the times are the same on both passes. Only
            // the title and the units tell the passes apart.
            metadata.setImageBegTime(new Date(title.length() * 3600000L));
            metadata.setImageEndTime(new Date(title.length() * 7200000L));
            metadata.setZUnits(title.equals("old") ? "MM" : "DEG C");
            metadata.setParameter("PRECIP");
            metadata.writeXml(true, true, new ArrayList<>());
        }
        PrismXmlMetadata read = new PrismXmlMetadata(xml, TimeZone.getTimeZone("GMT"), null);
        assertTrue(read.readXmlFile(new ArrayList<>()));
        assertEquals("new", read.getTitle());
        assertEquals(new Date(3 * 3600000L), read.getImageBegTime());
        assertEquals("DEG C", read.getZUnits());
    }

    @Test
    void anEndAtHour24IsTheMidnightThatStartsTheNextDay() throws Exception {
        File xml = dir.resolve("day.xml").toFile();
        PrismXmlMetadata metadata = new PrismXmlMetadata(xml, TimeZone.getTimeZone("GMT"), null);
        metadata.setImageBegTime(new Date(0));
        metadata.setImageEndTime(new Date(6 * 3600000L));
        metadata.setZUnits("MM");
        metadata.setParameter("PRECIP");
        metadata.writeXml(true, true, new ArrayList<>());
        // The written end time is rewritten from 0600 to 2400. This relies on the writer producing
        // that exact element text.
        Files.writeString(xml.toPath(), Files.readString(xml.toPath()).replace("<endtime>0600</endtime>", "<endtime>2400</endtime>"));
        PrismXmlMetadata read = new PrismXmlMetadata(xml, TimeZone.getTimeZone("GMT"), null);
        assertTrue(read.readXmlFile(new ArrayList<>()));
        // 2400 reads as 24 hours after the day's start, the next midnight, not as an invalid hour.
        assertEquals(new Date(24 * 3600000L), read.getImageEndTime());
    }

    @Test
    void offersItsProjectionSettingsThatTagTheGridAsPrism() {
        assertTrue(new c().getTinProviderProjectionSettings(null) instanceof PrismGenericFileProvider);
    }

    @Test
    void aTruncatedHeaderOrAMissingFileReadsAsNothingWithTheError() throws Exception {
        Path bil = dir.resolve("cut.bil");
        Files.write(bil, new byte[8]);
        // The 8-byte data file comes with a header that gives only the byte order and the column
        // count.
        Files.writeString(dir.resolve("cut.hdr"), "BYTEORDER M\nNCOLS 2\n");
        List<ErrorMessage> errors = new ArrayList<>();
        assertNull(read(new c(), new TinFileObject(bil.toString()), errors));
        assertTrue(errors.get(0).getMessage().contains("cannot be decoded properly"), errors.get(0).getMessage());

        errors.clear();
        assertNull(read(new c(), new TinFileObject(dir.resolve("none.bil").toString()), errors));
        assertTrue(errors.get(0).getMessage().startsWith("Not a file"));
    }

    private static ITINGrid read(c provider, TinFileObject id, List<ErrorMessage> errors) throws Exception {
        // Each read gets new TinReadOptions, a new AtomicBoolean that starts false, and null as
        // its last argument.
        return provider.readTinGrid(id, new TinReadOptions(new LogSourceIdentifier()), errors, new AtomicBoolean(), null);
    }
}
