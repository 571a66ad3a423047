/*
 * Tests the CalRad radar calibration tool. hrap writes a uniform HRAP TIN file, and grid builds a
 * triangulated HRAP grid in memory with NaN cells marked Missing. The tests run CalRad.main on a
 * radar file inside a larger gage file and check the adjusted and difference TINs and the
 * statistics table. Further checks cover TINs triangulated from gage text files by TriangulateTin,
 * calibrate called directly on small grids with missing cells, and the messages CalRad logs for
 * bad arguments.
 */
package hec.metvue.base.tin.spatialUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioprovider.TinFileObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The radar calibration tool: a radar TIN scaled to the gage values around it.
 */
class CalRadTest
{
    @TempDir
    Path dir;

    /** An HRAP grid of n x n cells from (x, y), every value z millimetres. */
    private File hrap(String name, int x, int y, int n, double z) throws Exception
    {
        HrapInfo info = new HrapInfo();
        // The grid starts at HRAP cell (x, y) and is n by n cells.
        info.setCellInfo(x, y, n, n, 4762.5f);
        info.setDataUnits("MM");
        info.setGridTimes(new Date(0), new Date(3600000L));
        ITINGrid grid = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
        grid.getTinPoints().forEach(p -> p.setZ(z));
        File file = dir.resolve(name).toFile();
        assertTrue(TINFactory.writeTINObject(null, new TinFileObject(file), grid, TimeZone.getTimeZone("GMT"), null, null));
        return file;
    }

    /** An HRAP grid of rows of cols cells from (x, y), the values z row by row; NaN is a missing cell. */
    private static ITINGrid grid(int x, int y, int cols, double... z) throws Exception
    {
        HrapInfo info = new HrapInfo();
        // The number of rows is z.length / cols, so z must hold whole rows.
        info.setCellInfo(x, y, cols, z.length / cols, 4762.5f);
        info.setDataUnits("MM");
        info.setGridTimes(new Date(0), new Date(3600000L));
        ITINGrid grid = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
        for (int i = 0; i < z.length; i++)
        {
            grid.getTinPoints().get(i).setZ(z[i]);
            // A NaN value is still stored, but its point is marked Missing so the calibration
            // leaves it out.
            grid.getTinPoints().get(i).setPointStatus(Double.isNaN(z[i]) ? ITINPoint.POINTSTATUS.Missing : ITINPoint.POINTSTATUS.Active);
        }
        // as the remote control's calibrate_radar_image does
        grid.triangulate(false, null, new AtomicBoolean());
        return grid;
    }

    private static ITINGrid read(File file)
    {
        return TINFactory.readTINObject(null, new TinFileObject(file), null, null, null);
    }

    @Test
    void radarScaledToGagesAroundIt() throws Exception
    {
        // radar 2 mm on 4 x 4 cells; gages 4 mm on 6 x 6 cells around it
        File radar = hrap("radar.tin", 500, 100, 4, 2.0);
        File gage = hrap("gage.tin", 499, 99, 6, 4.0);
        File adjusted = dir.resolve("adjusted.tin").toFile();
        File delta = dir.resolve("delta.tin").toFile();
        File stats = dir.resolve("stats.txt").toFile();
        CalRad.main(new String[] {"-controlFile", gage.getPath(), "-sourceFile", radar.getPath(), "-targetFile",
            adjusted.getPath(), "-deltaFile", delta.getPath(), "-statFile", stats.getPath(), "-title", "\"gage - radar\""});

        // the tool works in English units: every radar point becomes 4 mm = 0.1575 in
        ITINGrid out = read(adjusted);
        assertEquals(16, out.getTinPoints().size());
        for (ITINPoint p : out.getTinPoints())
        {
            // 4 mm / 25.4 = 0.15748 inches.
            assertEquals(4 / 25.4, p.getZ(), 1e-6);
        }
        ITINGrid d = read(delta);
        // The difference TIN has the gage grid's 36 points, not the radar's 16.
        assertEquals(36, d.getTinPoints().size());
        assertEquals("gage - radar", d.getTINMetaData().getTitle());
        // the 16 gages over the radar rank first, the 20 outside it are listed as out of the grid
        List<String> lines = Files.readAllLines(stats.toPath());
        // Two header lines, then one line for each of the 36 gages.
        assertEquals(2 + 36, lines.size());
        // The first row shows the gage at 0.157 in, the radar at 0.079 in (2 mm) and -0.079
        // between them.
        assertTrue(lines.get(2).matches("\\s+0\\.157\\s+0\\.079\\s+-0\\.079\\s+100\\.000\\s+0% Point 0"), lines.get(2));
        // The 20 gages in the outer ring lie outside the radar grid.
        assertEquals(20, lines.stream().filter(l -> l.endsWith("is out of grid.")).count());
    }

    @Test
    void cornersWithoutValueAddNothing() throws Exception
    {
        // gages of 2 F1 at the corners of a square and two inside, the radar F1 from the same points: the adjusted
        // radar is 2 F1 and the difference F1 at every active cell, also beside the cells outside the hull
        double[][] f1 = {{-100, 40, 1}, {-99, 40, 2}, {-99, 41, 3}, {-100, 41, 4}, {-99.6, 40.3, 2.5}, {-99.3, 40.7, 1.5}};
        File[] tins = new File[2];
        for (int i = 0; i < 2; i++)
        {
            StringBuilder text = new StringBuilder();
            for (double[] g : f1)
            {
                // File 0 holds F1 and file 1 holds 2 F1 at the same points.
                text.append(g[0]).append(' ').append(g[1]).append(' ').append((i + 1) * g[2]).append('\n');
            }
            File gages = Files.writeString(dir.resolve(i + ".txt"), text).toFile();
            tins[i] = dir.resolve(i + ".tin").toFile();
            TriangulateTin.main(new String[] {"-inFile", gages.getPath(), "-outFile", tins[i].getPath(), "-units", "IN"});
        }
        File adjusted = dir.resolve("adjusted.tin").toFile();
        File delta = dir.resolve("delta.tin").toFile();
        // The 2 F1 TIN is the control and the F1 TIN is the source, so the expected ratio is 2
        // everywhere.
        CalRad.main(new String[] {"-controlFile", tins[1].getPath(), "-sourceFile", tins[0].getPath(), "-targetFile",
            adjusted.getPath(), "-deltaFile", delta.getPath()});
        ITINGrid radar = read(tins[0]);
        ITINGrid[] out = {read(adjusted), read(delta)};
        int active = 0;
        for (int i = 0; i < radar.getTinPoints().size(); i++)
        {
            for (int k = 0; k < 2; k++)
            {
                ITINPoint p = out[k].getTinPoints().get(i);
                if (p.getPointStatus() == ITINPoint.POINTSTATUS.Active)
                {
                    active++;
                    // k = 0 is the adjusted TIN at 2 F1; k = 1 is the difference TIN at 2 F1 - F1
                    // = F1.
                    assertEquals((2 - k) * radar.getTinPointZForPoint(i), p.getZ(), 1e-3);
                }
            }
        }
        // The count covers active points in both outputs, so a mostly inactive result fails.
        assertTrue(active > 100, "" + active);

        // by remote control: a radar cell missing, or a gage, beside cells of ratio 10 (4 x 2 radar cells, 3 x 3 gages)
        double n = Double.NaN;
        // Each case holds radar values (4 columns, 2 rows), gage values (3 by 3, same origin) and
        // the expected adjusted values, where NaN means that cell is not checked. Cells under a
        // gage take the gage's value, and column 3, which lies past the gages, keeps the radar
        // value (3 and 7 in the first case, 4 and 8 in the second).
        double[][][] cases = {{{1, 2, n, 3, 4, 5, 6, 7}, {10, 20, 30, 40, 50, 60, 70, 80, 90}, {10, 20, n, 3, 40, 50, 60, 7}},
            {{1, 2, 3, 4, 5, 6, 7, 8}, {10, 20, 30, 40, n, 60, 70, 80, 90}, {10, 20, 30, 4, 40, n, 60, 8}}};
        for (double[][] c : cases)
        {
            ITINGrid calibrated = new CalRad().calibrate(grid(500, 100, 3, c[1]), grid(500, 100, 4, c[0]), false, 3, null)
                    .adjustedGrid;
            for (int i = 0; i < c[2].length; i++)
            {
                if (!Double.isNaN(c[2][i]))
                {
                    assertEquals(c[2][i], calibrated.getTinPointZForPoint(i), 1e-9, "cell " + i);
                }
            }
        }
    }

    @Test
    void wrongArgumentsGetTheToolsMessage() throws Exception
    {
        List<String> messages = new ArrayList<>();
        Handler handler = new Handler()
        {
            @Override
            public void publish(LogRecord record)
            {
                // CalRad logs a short prefix and attaches the detail as the exception's message;
                // this joins the two with ": ".
                messages.add(record.getMessage() + ": " + (record.getThrown() == null ? "" : record.getThrown().getMessage()));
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
        Logger logger = Logger.getLogger(CalRad.class.getName());
        logger.addHandler(handler);
        try
        {
            // An unknown option, then no control file, then a control file that does not exist.
            CalRad.main(new String[] {"-bogus"});
            CalRad.main(new String[] {"-sourceFile", "radar.tin"});
            CalRad.main(new String[] {"-controlFile", dir.resolve("none.tin").toString(), "-sourceFile", "radar.tin",
                "-targetFile", dir.resolve("out.tin").toString()});
        }
        finally
        {
            logger.removeHandler(handler);
        }
        // The expected text has the log message and the thrown message joined by the handler's ":
        // ".
        assertEquals("Error while trying to process command line: [-bogus] option not recognized. Processing aborted. Use -? for help",
                messages.get(0));
        assertEquals("Error while trying to process files: Error. Control file (-r option) must be specified.", messages.get(1));
        assertTrue(messages.get(2).startsWith("Error while trying to process files"), messages.get(2));
        // A failed run leaves no target file.
        assertFalse(dir.resolve("out.tin").toFile().exists());
    }
}
