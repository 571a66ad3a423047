/*
 * Builds a four-point, two-triangle TIN with DSS metadata and writes it through TINFactory to a
 * DSS record. It checks the stored projected coordinates and header, then writes a second TIN six
 * hours later. The command-line program MetVue reads both into CachedTinProvider from a JSON block
 * with a pathname mask. The first record is read back and compared point by point with its
 * metadata, times from the pathname and the pathname rewrite on a new end time. A second test
 * checks null and error results for a missing file and a null target.
 */
package hec.metvue.ioprovider.dssirregtin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDss;
import hec.io.TinContainer;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.tin.io.cached.CachedTinProvider;
import hec.metvue.base.tin.primitives.TinGridBase;
import hec.metvue.commandline.MetVue;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinProviderContainer;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.util.ErrorMessage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Irregular TINs written to a DSS file and read back through the registered provider and the command-line program. */
class DssIrregularTinTest {

    @TempDir
    Path dir;

    @Test
    void writesAndReadsBackAnIrregularTin() throws Exception {
        // Registers the providers so that TINFactory can find one for the target's provider class.
        TinProviderContainer.Initialize();
        String file = dir.resolve("tins.dss").toString();
        String wkt = new StandardHydrologicGridConversion().getWKT();

        // the source grid's metadata: an Albers system, mm, cumulative
        TinContainer header = new TinContainer();
        header.SpatialReferenceSystem = wkt;
        header.units = "MM";
        header.type = "PER-CUM";
        // The slenderness ratio 0.2 comes back at the end as the "Effective Gage Distance" entry
        // of the metadata description.
        header.slendernessRatio = 0.2;
        DssTinMetaData meta = new DssTinMetaData(new DssDataObject(file, "/A/B/PRECIP/01JAN2020:0000/01JAN2020:0600/SRC/", null), header);
        TinGridBase grid = new TinGridBase();
        grid.setTINMetaData(meta);
        // The corners of a one-degree square in lon/lat. Point 2 has no value and is marked
        // Missing just below.
        grid.setTinPoints(new ArrayList<>(Arrays.asList(new TINPoint(-100, 40, 1.5), new TINPoint(-99, 40, 2.5),
                new TINPoint(-99, 41, Double.NaN), new TINPoint(-100, 41, 4))), false, false);
        grid.getTinPoints().get(2).setPointStatus(ITINPoint.POINTSTATUS.Missing);
        // The two triangles split the square along the diagonal from point 0 to point 2.
        grid.setTriangles(new ArrayList<>(Arrays.asList(new Triangle(0, 1, 2), new Triangle(0, 2, 3))));

        DssDataObject target = new DssDataObject(file, "/A/B/PRECIP/01JAN2020:0000/01JAN2020:0600/TIN/", TimeZone.getTimeZone("UTC"));
        target.setTinProviderClass(b.class);
        List<ErrorMessage> errors = new ArrayList<>();
        assertTrue(TINFactory.writeTINObject(null, target, grid, null, null, errors), errors.toString());

        // the record keeps projected coordinates
        TinContainer stored = (TinContainer) HecDss.open(file, true).get(target.getDssPath());
        // The stored X and Y of point 1 must equal the converter's projection of (-99, 40), to
        // within 0.001.
        IXYPoint xy = meta.getStorageToLLConverter().LLToXY(-99, 40);
        assertEquals(xy.getX(), stored.xCoordinate[1], 1e-3);
        assertEquals(xy.getY(), stored.yCoordinate[1], 1e-3);
        assertTrue(Math.abs(stored.xCoordinate[1]) > 50);

        // The header read alone already reports the four points.
        assertEquals(4, TINFactory.readTINHeader(null, target, errors).getNumpnt());
        // a second TIN six hours on; the command-line program reads both by a pathname mask into its cache
        DssDataObject later = new DssDataObject(file, "/A/B/PRECIP/01JAN2020:0600/01JAN2020:1200/TIN/", null);
        assertTrue(new b().writeTinGrid(null, grid, 0, later, null, errors));
        Path blocks = dir.resolve("blocks.json");
        // The wildcard D and E parts in inpath match both records, and the date range spans a full
        // day, so both TINs fall inside it.
        Files.writeString(blocks, "[{\"GridReader\": {\"INFILE\": \"" + file + "\", \"inpath\": \"/A/B/PRECIP/*/*/TIN/\","
                + " \"StartDate\": \"01Jan2020,000000\", \"EndDate\": \"02Jan2020,000000\", \"TimeZone\": \"GMT\"}}]");
        // The cache is emptied first, so the count afterwards is exactly the two TINs MetVue read.
        CachedTinProvider.clearCache();
        MetVue.main(new String[] {blocks.toString()});
        List<ITINIdentifier> cached = CachedTinProvider.getInstance().getDescriptors(0);
        assertEquals(2, cached.size());
        // The second cached descriptor is the later TIN: it begins 21,600,000 ms (six hours) after
        // the first record's begin time.
        assertEquals(new Date(1577858400000L), CachedTinProvider.getInstance().readTinGrid(cached.get(1), null, errors, null, null).getTINMetaData().getImageBegTime());
        ITINGrid read = TINFactory.readTINObject(null, target, null, new HashMap<>(), null);
        assertEquals(4, read.getTinPoints().size());
        for (int i = 0; i < 4; i++) {
            ITINPoint expected = grid.getTinPoints().get(i);
            ITINPoint actual = read.getTinPoints().get(i);
            assertEquals(expected.getLon(), actual.getLon(), 1e-6);
            assertEquals(expected.getLat(), actual.getLat(), 1e-6);
            // The Missing point's NaN matches here, because JUnit's double assertEquals treats two
            // NaN values as equal.
            assertEquals(expected.getZ(), actual.getZ(), 1e-9);
        }
        assertEquals(ITINPoint.POINTSTATUS.Missing, read.getTinPoints().get(2).getPointStatus());
        // The second triangle is (0, 2, 3), so its third vertex index is 3.
        assertEquals(3, read.getTriangles().get(1).getVertexIndex(2));
        DssTinMetaData readMeta = (DssTinMetaData) read.getTINMetaData();
        // The metadata read back names the same provider class that was set on the target.
        assertEquals(b.class, readMeta.getTINProviderClass());
        assertEquals("MM", readMeta.getZUnits());
        assertEquals(2, readMeta.getNumtri());
        // The Z range is 1.5 to 4, leaving out the NaN of the Missing point.
        assertEquals(1.5, readMeta.getZRange().getMin(), 1e-9);
        assertEquals(4, readMeta.getZRange().getMax(), 1e-9);
        assertEquals(-100, readMeta.getLatLonRange().min().getLon(), 1e-6);
        assertEquals(41, readMeta.getLatLonRange().max().getLat(), 1e-6);
        // times from the pathname
        assertEquals(new Date(1577836800000L), readMeta.getImageBegTime());
        // The end time is 21,600,000 ms (six hours) after the begin time, matching the 0000 and
        // 0600 parts of the pathname.
        assertEquals(new Date(1577858400000L), readMeta.getImageEndTime());
        assertEquals("PRECIP", readMeta.getDataType());
        // a new end time rewrites the pathname
        readMeta.setImageEndTime(new Date(1577844000000L));
        assertEquals("/A/B/PRECIP/01JAN2020:0000/01JAN2020:0200/TIN/", ((DssDataObject) readMeta.getStorageObject()).getDssPath());
        assertEquals("0.2", readMeta.getMetadataDescription(TimeZone.getTimeZone("UTC")).get("Effective Gage Distance"));
    }

    @Test
    void missingFilesRecordsAndTargetsGiveNoGrid() throws Exception {
        b provider = new b();
        List<ErrorMessage> errors = new ArrayList<>();
        // A file that does not exist gives null metadata without adding any error.
        assertNull(provider.readTinMetadata(new DssDataObject(dir.resolve("none.dss").toString(), "/A/B/C/01JAN2020:0000//F/", null), null, errors));
        assertTrue(errors.isEmpty());
        // A null target makes the write fail with the message checked below.
        assertFalse(provider.writeTinGrid(null, new TinGridBase(), 0, null, null, errors));
        assertEquals("Not a DSS record: null", errors.get(0).getMessage());
    }
}
