/*
 * Builds small signed-short TIFF files with ImageIO, adding the geo tags named scale, tie, keys,
 * ascii and nodata. The tests read each file with GeoTiffProvider, write the grid back through the
 * same provider and read the copy again. Both reads are checked for cell positions, values and
 * times. The read helper gives every call new options and a new cancel flag. A truncated file or a
 * missing path must read as null, with the reason placed first in the error list.
 */
package hec.metvue.ioprovider.geotiff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.util.ErrorMessage;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reads a GeoTIFF that ImageIO writes, writes it back through the provider and reads that again. */
class GeoTiffProviderTest {

    /**
     * JUnit makes a new temporary directory for each test and deletes it afterwards, so the file
     * names can repeat across tests.
     */
    @TempDir
    Path dir;

    @Test
    void readsAnImageIoGeoTiffAndReadsBackWhatItWrites() throws Exception {
        Path tif = dir.resolve("rain.tif");
        // With no ascii text the cells are 0.5 wide. The corner at (-100, 41) gives a 3 by 2 grid
        // covering x -100 to -98.5 and y 40 to 41. The key array goes into the file unchanged.
        writeShortsTiff(tif, -100, 41, new char[]{1, 1, 0, 2, 1024, 0, 1, 2, 2048, 0, 1, 4326}, null);

        GeoTiffProvider provider = new GeoTiffProvider();
        ITINGrid grid = read(provider, new TinFileObject(tif.toString()), new ArrayList<>());
        ITRNMetaData meta = (ITRNMetaData) grid.getTINMetaData();
        // cell centres
        assertEquals(-99.75, meta.getXYRange().min().getX(), 1e-9);
        // The bottom row's centre is 41 - 2 * 0.5 + 0.25 = 40.25, and the left column's centre is
        // -100 + 0.25 = -99.75.
        assertEquals(40.25, meta.getXYRange().min().getY(), 1e-9);
        // Points are listed bottom row first, so index 3 starts the top file row, whose centre is
        // at 41 - 0.25 = 40.75.
        assertEquals(40.75, grid.getTinPoints().get(3).getLat(), 1e-6);
        // The file rows, top first, are 1 2 3 / 4 -9999 6, so the bottom row comes first and the
        // nodata cell reads as NaN. JUnit's double assertEquals counts two NaNs as equal.
        double[] bottomFirst = {4, Double.NaN, 6, 1, 2, 3};
        for (int i = 0; i < bottomFirst.length; i++) {
            assertEquals(bottomFirst[i], grid.getTinPointZForPoint(i), 1e-9);
        }

        // The end is 3,600,000 ms, one hour, after the begin. The copy must carry this end time
        // through the write.
        meta.setImageBegTime(new Date(1577836800000L));
        meta.setImageEndTime(new Date(1577840400000L));
        // The output is named without an extension, and the copy is read back from copy.tif, so
        // the write adds .tif to the name.
        TinFileObject out = new TinFileObject(dir.resolve("copy").toString());
        assertTrue(provider.writeTinGrid(null, grid, 0, out, null, new ArrayList<>()));
        ITINGrid copy = read(provider, new TinFileObject(dir.resolve("copy.tif").toString()), new ArrayList<>());
        ITRNMetaData copyMeta = (ITRNMetaData) copy.getTINMetaData();
        assertEquals(-99.75, copyMeta.getXYRange().min().getX(), 1e-9);
        // The copy's top edge comes back as the top row centre 40.75, the same as the source's
        // point 3.
        assertEquals(40.75, copyMeta.getXYRange().max().getY(), 1e-9);
        assertEquals(new Date(1577840400000L), copyMeta.getImageEndTime());
        for (int i = 0; i < bottomFirst.length; i++) {
            assertEquals(bottomFirst[i], copy.getTinPointZForPoint(i), 1e-9);
        }
    }

    @Test
    void anAlbersGridKeepsItsProjectionThroughAWrite() throws Exception {
        Path tif = dir.resolve("albers.tif");
        // The string is stored as the ascii tag, and its length is also placed in the key array.
        // The trailing | is counted in that length.
        String wkt = "PROJCS[\"Albers\",GEOGCS[\"NAD83\",DATUM[\"North_American_Datum_1983\",SPHEROID[\"GRS 1980\",6378137,298.257222101]],"
                + "PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]],PROJECTION[\"Albers_Conic_Equal_Area\"],"
                + "PARAMETER[\"standard_parallel_1\",29.5],PARAMETER[\"standard_parallel_2\",45.5],PARAMETER[\"latitude_of_center\",23],"
                + "PARAMETER[\"longitude_of_center\",-96],PARAMETER[\"false_easting\",0],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1]]|";
        // Passing ascii text makes the cells 2.0 wide. The upper-left corner is then at
        // (1,000,000, 2,002,000) in the projection's units.
        writeShortsTiff(tif, 1000000, 2002000, new char[]{1, 1, 0, 3, 1024, 0, 1, 1, 3072, 0, 1, 32767, 3073, 34737, (char) wkt.length(), 0}, wkt);
        GeoTiffProvider provider = new GeoTiffProvider();
        ITINGrid grid = read(provider, new TinFileObject(tif.toString()), new ArrayList<>());
        TinFileObject out = new TinFileObject(dir.resolve("copy.tif").toString());
        assertTrue(provider.writeTinGrid(null, grid, 0, out, null, new ArrayList<>()));
        ITINGrid copy = read(provider, out, new ArrayList<>());
        // The first cell centre is 1,000,000 + 2.0 / 2 = 1,000,001.
        assertEquals(1000001.0, ((ITRNMetaData) copy.getTINMetaData()).getXYRange().min().getX(), 1e-6);
        // Matching latitude and longitude on the first point, to 1e-9, show that the copy was
        // written in the same projection.
        assertEquals(grid.getTinPoints().get(0).getLat(), copy.getTinPoints().get(0).getLat(), 1e-9);
        assertEquals(grid.getTinPoints().get(0).getLon(), copy.getTinPoints().get(0).getLon(), 1e-9);
        // The first point is the bottom-left cell, which holds 4.
        assertEquals(4.0, copy.getTinPointZForPoint(0), 1e-9);
    }

    @Test
    void aTruncatedOrMissingFileReadsAsNothingWithTheError() throws Exception {
        Path cut = dir.resolve("cut.tif");
        // Six bytes hold only the start of a TIFF header and no image directory, so the read must
        // fail.
        Files.write(cut, new byte[]{'I', 'I', 42, 0, 8, 0});
        List<ErrorMessage> errors = new ArrayList<>();
        assertNull(read(new GeoTiffProvider(), new TinFileObject(cut.toString()), errors));
        // The actual message is passed as the failure text, so a wrong prefix shows what was
        // reported.
        assertTrue(errors.get(0).getMessage().startsWith("Not a GeoTIFF file"), errors.get(0).getMessage());

        errors.clear();
        // Nothing was ever written at this path.
        assertNull(read(new GeoTiffProvider(), new TinFileObject(dir.resolve("none.tif").toString()), errors));
        assertTrue(errors.get(0).getMessage().startsWith("Not a file"));
    }

    /** 3 x 2 signed shorts, rows top first 1 2 3 / 4 nodata 6, cells 0.5 wide from the upper-left corner. */
    private static void writeShortsTiff(Path tif, double left, double top, char[] geoKeys, String geoAscii) throws Exception {
        // A signed 16-bit grayscale type is used so that -9999 fits as a sample.
        ImageTypeSpecifier type = ImageTypeSpecifier.createGrayscale(16, DataBuffer.TYPE_SHORT, true);
        BufferedImage image = type.createBufferedImage(3, 2);
        short[] values = {1, 2, 3, 4, -9999, 6};
        for (int i = 0; i < values.length; i++) {
            // For index i the column is i % 3 and the row is i / 3, with row 0 at the top. For
            // example, i = 4 is column 1 of row 1, the nodata cell.
            image.getRaster().setSample(i % 3, i / 3, 0, values[i]);
        }
        // The first registered TIFF writer is taken. next() throws NoSuchElementException if none
        // is installed.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(tif.toFile())) {
            writer.setOutput(out);
            // The directory starts from the writer's default metadata, so the baseline tags stay
            // when the geo tags are added.
            TIFFDirectory tags = TIFFDirectory.createFromMetadata(writer.getDefaultImageMetadata(type, writer.getDefaultWriteParam()));
            // Cells are 0.5 wide for the plain case and 2.0 wide when ascii text is given.
            double cell = geoAscii == null ? 0.5 : 2.0;
            // The scale triple is x size, y size, z size. Each tag is declared with just the one
            // data type it carries.
            tags.addTIFFField(new TIFFField(new TIFFTag("scale", 33550, 1 << TIFFTag.TIFF_DOUBLE), TIFFTag.TIFF_DOUBLE, 3, new double[]{cell, cell, 0}));
            // The tie point maps raster point (0, 0, 0) to (left, top, 0), the upper-left corner
            // of the first cell.
            tags.addTIFFField(new TIFFField(new TIFFTag("tie", 33922, 1 << TIFFTag.TIFF_DOUBLE), TIFFTag.TIFF_DOUBLE, 6, new double[]{0, 0, 0, left, top, 0}));
            // Java char is an unsigned 16-bit value, so the key array can be passed straight in as
            // TIFF SHORTs.
            tags.addTIFFField(new TIFFField(new TIFFTag("keys", 34735, 1 << TIFFTag.TIFF_SHORT), TIFFTag.TIFF_SHORT, geoKeys.length, geoKeys));
            if (geoAscii != null) {
                tags.addTIFFField(new TIFFField(new TIFFTag("ascii", 34737, 1 << TIFFTag.TIFF_ASCII), TIFFTag.TIFF_ASCII, 1, new String[]{geoAscii}));
            }
            // The nodata text has to match the -9999 sample written at index 4.
            tags.addTIFFField(new TIFFField(new TIFFTag("nodata", 42113, 1 << TIFFTag.TIFF_ASCII), TIFFTag.TIFF_ASCII, 1, new String[]{"-9999"}));
            // The tag set replaces the default image metadata. The write param is the writer's
            // default one.
            writer.write(null, new IIOImage(image, null, tags.getAsMetadata()), writer.getDefaultWriteParam());
        }
        // The writer is released only after the try block has closed the stream.
        writer.dispose();
    }

    private static ITINGrid read(GeoTiffProvider provider, TinFileObject id, List<ErrorMessage> errors) throws Exception {
        // Each read gets new TinReadOptions, a new AtomicBoolean that starts false, and null as
        // its last argument.
        return provider.readTinGrid(id, new TinReadOptions(new LogSourceIdentifier()), errors, new AtomicBoolean(), null);
    }
}
