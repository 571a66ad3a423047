/*
 * Runs TriangulateTin.main on small text files of gages and reads back the TIN it writes. The
 * first test checks units, end time, interpolated values inside one triangle and the missing cells
 * beside a gage flagged as missing. The second test runs main with four bad command lines. main
 * reports each failure through its class logger rather than by throwing, so a temporary log
 * handler collects the messages in order and is removed in finally.
 */
package hec.metvue.base.tin.spatialUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioprovider.TinFileObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The triangulation tool: gage points of a text file triangulated and written on HRAP cells.
 */
class TriangulateTinTest
{
    @TempDir
    Path dir;

    @Test
    void triangulatesGagesOntoHrapCells() throws Exception
    {
        // gage D is missing; the triangle A B E holds the plane z = 1 + (lon + 100) + 2 (lat - 35)
        File gages = dir.resolve("gages.txt").toFile();
        // D's value of -901 equals the -missing argument, which flags that gage as missing. C is
        // 3, not the plane's 4, so only triangle A B E holds the plane.
        Files.writeString(gages.toPath(), "lon,lat,precip,name\n-100.0,35.0,1.0,A\n-99.0,35.0,2.0,B\n-99.0,36.0,3.0,C\n"
                + "-100.0,36.0,-901,D\n-99.5,35.5,2.5,E\n");
        File tin = dir.resolve("gages.tin").toFile();
        // -header skips the first text line, and -columns names the four fields in the order they
        // appear.
        TriangulateTin.main(new String[] {"-inFile", gages.getPath(), "-outFile", tin.getPath(), "-header", "-delimiter", ",",
            "-columns", "x,y,measurement,label", "-missing", "-901", "-units", "IN", "-sTime", "01Jan2001,000000", "-eTime",
            "01Jan2001,060000"});

        ITINGrid grid = TINFactory.readTINObject(null, new TinFileObject(tin), null, null, null);
        assertEquals("IN", grid.getTINMetaData().getZUnits());
        // The end time equals the start time plus 6 hours, matching -eTime at 060000 on the same
        // day as -sTime.
        assertEquals(978307200000L + 6 * 3600000L, grid.getTINMetaData().getImageEndTime().getTime());
        int inABE = 0;
        int missing = 0;
        for (ITINPoint p : grid.getTinPoints())
        {
            double lon = p.getLon(), lat = p.getLat();
            // well inside the triangle A B E
            if (lat > 35.05 && lat < lon + 135 - 0.05 && lat < -lon - 64 - 0.05)
            {
                assertEquals(ITINPoint.POINTSTATUS.Active, p.getPointStatus());
                // At A the plane gives 1, at B 1 + 1 = 2, and at E 1 + 0.5 + 1 = 2.5, matching the
                // gage values.
                assertEquals(1 + (lon + 100) + 2 * (lat - 35), p.getZ(), 1e-3);
                inABE++;
            }
            missing += p.getPointStatus() == ITINPoint.POINTSTATUS.Missing ? 1 : 0;
        }
        assertTrue(inABE > 100, "cells in A B E: " + inABE);
        // Cells in the triangles that touch gage D are counted here.
        assertTrue(missing > 100, "cells beside the missing gage: " + missing);
    }

    @Test
    void wrongArguments() throws Exception
    {
        File bad = dir.resolve("bad.txt").toFile();
        Files.writeString(bad.toPath(), "-100 35 1\n-99 35 x\n-99 36 3\n");
        List<String> messages = new ArrayList<>();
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
        Logger logger = Logger.getLogger(TriangulateTin.class.getName());
        logger.addHandler(handler);
        try
        {
            TriangulateTin.main(new String[] {"-bogus"});
            TriangulateTin.main(new String[] {"-inFile", dir.resolve("none.txt").toString()});
            // "depth" is not one of the allowed column names, so it is reported before the file is
            // parsed.
            TriangulateTin.main(new String[] {"-inFile", bad.getPath(), "-columns", "x,y,depth"});
            TriangulateTin.main(new String[] {"-inFile", bad.getPath(), "-outFile", dir.resolve("bad.tin").toString()});
        }
        finally
        {
            logger.removeHandler(handler);
        }
        assertEquals("Error while triangulating: [-bogus] option not recognized. Processing aborted. Use -? for help", messages.get(0));
        assertEquals("Error while triangulating: The input file " + dir.resolve("none.txt") + " does not exist.", messages.get(1));
        assertEquals("Error while triangulating: The column 'depth' is invalid. Use x, y, measurement, label and gagetype.",
                messages.get(2));
        assertEquals("Error while triangulating: Line 2 holds a value that is not a number: -99 35 x", messages.get(3));
        // The parse failure leaves no output file behind.
        assertFalse(dir.resolve("bad.tin").toFile().exists());
    }
}
