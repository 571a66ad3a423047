/*
 * Writes small one-hour TIN files, named by a base name and a time, into a source folder, along
 * with a non-TIN file under the same base name. It then calls TinFileCopier.copyTinFiles with a
 * time window and checks that exactly one file reached the destination. writeTin is the shared
 * helper that makes each file.
 */
package hec.metvue.base.tin.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.ioprovider.TinFileObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Copying the TIN files of a base name whose image times fall in a window.
 */
class TinFileCopierTest
{
    @TempDir
    Path dir;

    /**
     * The file's image spans from beginMs to one hour later, on a 2 x 2 HRAP grid with every value
     * 1.0.
     */
    private void writeTin(File file, long beginMs) throws Exception
    {
        HrapInfo info = new HrapInfo();
        info.setCellInfo(500, 100, 2, 2, 4762.5f);
        info.setDataUnits("MM");
        info.setGridTimes(new Date(beginMs), new Date(beginMs + 3600000L));
        ITINGrid grid = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
        grid.getTinPoints().forEach(p -> p.setZ(1.0));
        assertTrue(TINFactory.writeTINObject(null, new TinFileObject(file), grid, TimeZone.getTimeZone("GMT"), null, null));
    }

    @Test
    void copiesOnlyTheFilesInTheTimeWindow() throws Exception
    {
        File source = Files.createDirectories(dir.resolve("source")).toFile();
        File cache = Files.createDirectories(dir.resolve("cache")).toFile();
        long t0 = 1577836800000L;
        writeTin(new File(source, "precip_0000.tin"), t0);
        writeTin(new File(source, "precip_0200.tin"), t0 + 7200000L);
        writeTin(new File(source, "temp_0000.tin"), t0);
        // This file shares the precip base name but is not a TIN, so copying must pass over it.
        Files.writeString(source.toPath().resolve("precip_notes.tin"), "not a TIN file");
        File destination = dir.resolve("destination").toFile();

        // The window runs from t0 + 30 min to t0 + 90 min. precip_0000 covers t0 to t0 + 60 min,
        // so its end falls inside the window. precip_0200 starts at t0 + 120 min, after the window
        // ends, and temp_0000 has another base name.
        List<String> copied = TinFileCopier.copyTinFiles(cache.getPath(), source.getPath(), "precip", destination.getPath(),
                new Date(t0 + 1800000L), new Date(t0 + 5400000L), false, false, null, null);

        assertEquals(1, copied.size());
        assertTrue(new File(destination, "precip_0000.tin").isFile());
        // Only one entry exists, so neither the notes file nor a folder was created in the
        // destination.
        assertEquals(1, destination.list().length);
    }
}
