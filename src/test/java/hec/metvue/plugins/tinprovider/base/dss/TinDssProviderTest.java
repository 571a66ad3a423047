/*
 * Round-trips grids through the DSS provider and checks how it picks and reports records. The
 * first test builds a source grid from an HrapInfo header and lets the provider's projection
 * settings project it onto a custom box, choosing the target file and pathname. It writes the
 * result through TINFactory, reads it back through the provider, and compares shape, origin, end
 * time, values and pathname. It then rewrites the grid with a missing cell and reads the stored
 * mean straight from HecDss. The other tests cover pathname masks filtered by time window and
 * duration, and the errors for a missing file or record.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDss;
import hec.heclib.grid.GridData;
import hec.heclib.grid.HrapInfo;
import hec.io.GridContainer;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.tin.io.dss.ShgDssMetaData;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint.POINTSTATUS;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinProviderContainer;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.ErrorMessage;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An SHG grid projected with the DSS provider's settings is written to DSS and read back. */
class TinDssProviderTest {

    /**
     * JUnit gives each test a new empty directory, so the DSS files written here never hold
     * records from another run.
     */
    @TempDir
    Path dir;

    @Test
    void aProjectedShgGridIsWrittenAndReadBackWithItsValuesAndPlace() throws Exception {
        HrapInfo info = new HrapInfo();
        info.setCellInfo(500, 100, 3, 2, 4762.5f);
        info.setDataUnits("MM");
        info.setGridTimes(new Date(1577836800000L), new Date(1577840400000L));
        ITINGrid source = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);

        TinDssProvider provider = new TinDssProvider();
        // The cast is needed for the DSS-specific setters below, which all come before
        // makeProjectionTIN: the pathname checked after the read shows the projected grid takes
        // its target from these settings.
        TinDssProjectionSettings settings = (TinDssProjectionSettings) provider.getTinProviderProjectionSettings(null);
        settings.setDssFilename(dir.resolve("shg.dss").toString());
        settings.setDssPath("/SHG/BASIN/PRECIP/01JAN2020:0000/01JAN2020:0100/PROJECTED/");
        // The output type is the key of the first option the provider offers for projecting this
        // source.
        settings.setOutputType((TinDssProvider.ImageStorageType) provider.canProjectWithDialog(source, true).get(0).getKey());
        // The box is 3 units wide and 2 high, matching the 3 columns and 2 rows asserted on the
        // read-back.
        settings.setCustomCoord(new MinMaxBox(new XYPoint(-10, 940), new XYPoint(-7, 942)));
        ITINGrid shg = settings.makeProjectionTIN(source, true, null, 0, new AtomicBoolean());
        // Each point i gets 1.5 * i, so the six points hold 0, 1.5, 3, 4.5, 6 and 7.5, and a
        // shifted or reordered read would show.
        for (int i = 0; i < shg.getTinPoints().size(); i++) {
            shg.setTinPointZForPoint(i, 1.5 * i, POINTSTATUS.Active);
        }
        // The container is initialized before the factory write; no storage object is passed, so
        // the target comes from the projected grid's own metadata, whose storage object the read
        // below reuses.
        TinProviderContainer.Initialize();
        assertTrue(TINFactory.writeTINObject(null, null, shg, null, null, null));

        // Reading through that same storage object checks that the record went to the file and
        // pathname the settings named.
        ITINGrid copy = provider.readTinGrid(shg.getTINMetaData().getStorageObject(), TINFactory.getTinReadOptions(null, null, false, false, null),
                new ArrayList<>(), new AtomicBoolean(), null);
        ITRNMetaData meta = (ITRNMetaData) copy.getTINMetaData();
        // A DSS read must come back with SHG metadata; the ITRNMetaData casts below rely on it.
        assertTrue(meta instanceof ShgDssMetaData);
        assertEquals(3, meta.getNumberOfColumns());
        assertEquals(2, meta.getNumberOfRows());
        // The origin is compared with the projected grid's own range, not with the custom box, to
        // within 1e-9.
        assertEquals(((ITRNMetaData) shg.getTINMetaData()).getXYRange().min().getX(), meta.getXYRange().min().getX(), 1e-9);
        assertEquals(((ITRNMetaData) shg.getTINMetaData()).getXYRange().min().getY(), meta.getXYRange().min().getY(), 1e-9);
        // The end time, one hour after the header's start, must survive the write and read.
        assertEquals(new Date(1577840400000L), meta.getImageEndTime());
        for (int i = 0; i < shg.getTinPoints().size(); i++) {
            // A DSS grid stores its values as floats, hence the 1e-6 tolerance.
            assertEquals(1.5 * i, copy.getTinPointZForPoint(i), 1e-6);
        }
        assertEquals("/SHG/BASIN/PRECIP/01JAN2020:0000/01JAN2020:0100/PROJECTED/", ((DssDataObject) meta.getStorageObject()).getDssPath());

        // a missing cell is left out of the record's mean: 1.5 to 7.5 average 4.5
        shg.setTinPointZForPoint(0, Double.NaN, POINTSTATUS.Missing);
        assertTrue(TINFactory.writeTINObject(null, null, shg, null, null, null));
        // The second write goes to the same pathname; opening the file with HecDss reads the grid
        // info the DSS library stored, without the provider.
        HecDss dss = HecDss.open(dir.resolve("shg.dss").toString(), false);
        assertEquals(4.5f, ((GridContainer) dss.get("/SHG/BASIN/PRECIP/01JAN2020:0000/01JAN2020:0100/PROJECTED/")).getGridInfo()
                .getMeanDataValue(), 1e-5);
        // done() closes the file.
        dss.done();
    }

    /** The command line's inpath: a full pathname names one record, a mask the records of the time window and duration. */
    @Test
    void aPathMaskSelectsTheRecordsOfTheWindowAndDuration() throws Exception {
        String file = dir.resolve("grids.dss").toString();
        // Four one-cell records share every part but D and E: two one-hour records back to back, a
        // two-hour record, and a one-hour record starting three hours in.
        HecDss dss = HecDss.open(file, false);
        String[] times = {"01JAN2020:0000/01JAN2020:0100", "01JAN2020:0100/01JAN2020:0200", "01JAN2020:0000/01JAN2020:0200", "01JAN2020:0300/01JAN2020:0400"};
        for (String time : times) {
            HrapInfo info = new HrapInfo();
            info.setCellInfo(400, 300, 1, 1, 4762.5f);
            GridContainer record = new GridContainer();
            record.setGridData(new GridData(new float[] {1f}, info));
            // The D and E parts of the pathname carry each record's start and end.
            record.fullName = "/HRAP/B/PRECIP/" + time + "/M/";
            dss.put(record);
        }
        dss.done();
        TinDssProvider provider = new TinDssProvider();
        // The window runs from the first record's start to 90 minutes later. With DURATION 1H the
        // two-hour record is dropped, and the record three hours in lies past the window. The two
        // one-hour records starting inside it are kept in time order, including the second, which
        // ends after the window.
        List<? extends ITINIdentifier> masked = provider.getReadObjectFromCommandLineOptions(
                Map.of("INFILE", file, "inpath", "/HRAP/B/PRECIP/*/*/M/", "DURATION", "1H"), new Date(1577836800000L), new Date(1577836800000L + 5400000L));
        assertEquals(2, masked.size());
        assertEquals("/HRAP/B/PRECIP/01JAN2020:0000/01JAN2020:0100/M/", ((DssDataObject) masked.get(0)).getDssPath());
        assertEquals("/HRAP/B/PRECIP/01JAN2020:0100/01JAN2020:0200/M/", ((DssDataObject) masked.get(1)).getDssPath());
        // A full pathname is taken as given: the record three hours in is returned although it
        // lies outside the same window.
        List<? extends ITINIdentifier> one = provider.getReadObjectFromCommandLineOptions(
                Map.of("INFILE", file, "inpath", "/HRAP/B/PRECIP/" + times[3] + "/M/"), new Date(1577836800000L), new Date(1577836800000L + 5400000L));
        assertEquals(1, one.size());
    }

    @Test
    void aMissingFileOrRecordReadsAsNothingWithTheError() throws Exception {
        TinDssProvider provider = new TinDssProvider();
        String path = "/HRAP/B/PRECIP/01JAN2020:0000/01JAN2020:0100/M/";
        List<ErrorMessage> errors = new ArrayList<>();
        // A file that does not exist gives null and an error message rather than an exception.
        assertNull(provider.readTinGrid(new DssDataObject(dir.resolve("none.dss").toString(), path, TimeZone.getTimeZone("GMT")),
                TINFactory.getTinReadOptions(null, null, false, false, null), errors, new AtomicBoolean(), null));
        assertTrue(errors.get(0).getMessage().contains("DSS file does not exist"));
        String file = dir.resolve("other.dss").toString();
        HecDss dss = HecDss.open(file, false);
        HrapInfo info = new HrapInfo();
        info.setCellInfo(400, 300, 1, 1, 4762.5f);
        GridContainer other = new GridContainer();
        other.setGridData(new GridData(new float[] {1f}, info));
        // The only record in the file differs from the requested pathname in its F part, so the
        // file exists but the record does not.
        other.fullName = path.replace("/M/", "/OTHER/");
        dss.put(other);
        dss.done();
        // The list is cleared so index 0 holds the second read's message.
        errors.clear();
        assertNull(provider.readTinGrid(new DssDataObject(file, path, TimeZone.getTimeZone("GMT")),
                TINFactory.getTinReadOptions(null, null, false, false, null), errors, new AtomicBoolean(), null));
        assertTrue(errors.get(0).getMessage().contains("Record not found: " + path));
    }
}
