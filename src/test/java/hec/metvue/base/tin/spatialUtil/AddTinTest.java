/*
 * Writes hourly TIN files of one 3 x 3 HRAP grid into a temporary directory, runs AddTin.main on
 * them through a wildcard, and reads the summed file back to check its values, time span and
 * title. The second test checks the -sTime/-eTime window, and captures AddTin's log to check that
 * bad arguments are reported there and write no output. The third test stores two DSS grid
 * records, one a month long and one a day long, and checks that a one-month duration filter keeps
 * only the first. writeHour must run before each AddTin.main call that reads those files.
 */
package hec.metvue.base.tin.spatialUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDss;
import hec.heclib.grid.GridData;
import hec.heclib.grid.HrapInfo;
import hec.io.GridContainer;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import javax.xml.datatype.DatatypeFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The TIN addition tool: hourly TIN files of one grid summed into one TIN.
 */
class AddTinTest
{
    /**
     * Each test gets a fresh directory, so the "precip*.tin" wildcard matches only the files that
     * test wrote.
     */
    @TempDir
    Path dir;

    /** Hour h of a 3 x 3 HRAP grid, point i valued i + 10 h (point 4 missing in hour 1). */
    private void writeHour(int h) throws Exception
    {
        HrapInfo info = new HrapInfo();
        // The grid is 3 x 3, so each hour's TIN has the nine points counted after the sum.
        info.setCellInfo(500, 100, 3, 3, 4762.5f);
        info.setDataUnits("MM");
        // Hour h spans h to h + 1 hours from the epoch, so hours 0 and 1 together run from 0 to
        // 7,200,000 ms, the span checked after adding.
        info.setGridTimes(new Date(h * 3600000L), new Date((h + 1) * 3600000L));
        ITINGrid grid = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
        for (int i = 0; i < grid.getTinPoints().size(); i++)
        {
            // Hour 0 gets values 0 to 8 and hour 1 gets 10 to 18, so point 3 sums to 3 + 13 = 16 =
            // 2 * 3 + 10.
            grid.getTinPoints().get(i).setZ(i + 10 * h);
        }
        if (h == 1)
        {
            // Marking point 4 missing in hour 1 means its sum should keep hour 0's value of 4.
            grid.getTinPoints().get(4).setPointStatus(ITINPoint.POINTSTATUS.Missing);
        }
        // The name precip<h>.tin lets the "precip*.tin" pattern pick up both hours.
        assertTrue(TINFactory.writeTINObject(null, new TinFileObject(dir.resolve("precip" + h + ".tin").toFile()), grid,
                TimeZone.getTimeZone("GMT"), null, null));
    }

    private static ITINGrid read(File file)
    {
        return TINFactory.readTINObject(null, new TinFileObject(file), null, null, null);
    }

    @Test
    void addsTwoHoursPointByPoint() throws Exception
    {
        writeHour(0);
        writeHour(1);
        File sum = dir.resolve("sum.tin").toFile();
        // The title is passed wrapped in quotes, and the title read back has them stripped.
        AddTin.main(new String[] {"-inFile", dir.resolve("precip*.tin").toString(), "-outFile", sum.getPath(), "-title", "\"two hours\""});

        ITINGrid grid = read(sum);
        assertEquals(9, grid.getTinPoints().size());
        for (int i = 0; i < 9; i++)
        {
            // i + (i + 10), but the point missing in hour 1 keeps hour 0's value
            assertEquals(i == 4 ? 4 : 2 * i + 10, grid.getTinPoints().get(i).getZ(), 1e-6, "point " + i);
        }
        // The sum starts at hour 0's begin time and ends at hour 1's end time.
        assertEquals(0L, grid.getTINMetaData().getImageBegTime().getTime());
        assertEquals(2 * 3600000L, grid.getTINMetaData().getImageEndTime().getTime());
        assertEquals("two hours", grid.getTINMetaData().getTitle());
    }

    @Test
    void timeWindowAndWrongArguments() throws Exception
    {
        writeHour(0);
        writeHour(1);
        File first = dir.resolve("first.tin").toFile();
        // only the first hour lies in the window
        AddTin.main(new String[] {"-inFile", dir.resolve("precip*.tin").toString(), "-outFile", first.getPath(), "-sTime",
            "01Jan1970:0000", "-eTime", "01Jan1970:0100"});
        // Hour 1 starts at 0100, so it falls outside the window and point 8 keeps hour 0's value
        // of 8 instead of 8 + 18.
        assertEquals(8, read(first).getTinPoints().get(8).getZ(), 1e-6);

        List<String> messages = new ArrayList<>();
        // AddTin.main reports these failures through its logger rather than by throwing, so the
        // handler collects the messages for checking.
        Handler handler = new Handler()
        {
            @Override
            public void publish(LogRecord record)
            {
                messages.add(record.getMessage());
            }

            @Override
            public void flush()
            {
            }

            @Override
            public void close()
            {
            }
        };
        Logger logger = Logger.getLogger(AddTin.class.getName());
        logger.addHandler(handler);
        try
        {
            // These are three bad runs: an unknown option, a pattern matching no file, and a start
            // time with no end time. The first two messages are checked by position, the third by
            // content.
            AddTin.main(new String[] {"-bogus"});
            AddTin.main(new String[] {"-inFile", dir.resolve("none*.tin").toString(), "-outFile", dir.resolve("x.tin").toString()});
            AddTin.main(new String[] {"-inFile", dir.resolve("precip*.tin").toString(), "-sTime", "01Jan1970:0000"});
        }
        finally
        {
            // The logger is shared across the JVM, so the handler is removed even when a run
            // throws, and later tests are not recorded.
            logger.removeHandler(handler);
        }
        assertEquals("Error while adding TINs: [-bogus] option not recognized. Processing aborted. Use -? for help", messages.get(0));
        assertTrue(messages.get(1).startsWith("Error while adding TINs: No TIN files to add."), messages.get(1));
        assertTrue(messages.stream().anyMatch(m -> m.contains("at least two of the times must be defined")), messages.toString());
        // The run with no input files must not leave an output file behind.
        assertFalse(dir.resolve("x.tin").toFile().exists());
    }

    @Test
    void dssRecordsOfOneMonthPassTheDurationFilter() throws Exception
    {
        String file = dir.resolve("grids.dss").toString();
        HecDss dss = HecDss.open(file, false);
        // The first path spans one month, 01JAN to 01FEB 1970, and the second spans one day.
        for (String path : new String[] {"/HRAP/B/PRECIP/01JAN1970:0000/01FEB1970:0000/M/", "/HRAP/B/PRECIP/01JAN1970:0000/02JAN1970:0000/M/"})
        {
            HrapInfo info = new HrapInfo();
            info.setCellInfo(400, 300, 1, 1, 4762.5f);
            GridContainer record = new GridContainer();
            record.setGridData(new GridData(new float[] {1f}, info));
            record.fullName = path;
            dss.put(record);
        }
        dss.done();
        // one month from 1 January 1970 is 31 days, more milliseconds than an int holds
        List<? extends ITINIdentifier> month = TinSpatialAggregator.processPotentialDssObjects(null, null,
                DatatypeFactory.newInstance().newDuration("P1M"), List.of(file), List.of("/*/*/PRECIP/*/*/*/"),
                TimeZone.getTimeZone("GMT"), new ArrayList<ErrorMessage>());
        // 31 days is 2,678,400,000 ms, above the int limit of 2,147,483,647, yet that record must
        // still match P1M, while the one-day record's 86,400,000 ms does not.
        assertEquals(1, month.size());
        assertEquals("/HRAP/B/PRECIP/01JAN1970:0000/01FEB1970:0000/M/", ((DssDataObject) month.get(0)).getDssPath());
    }
}
