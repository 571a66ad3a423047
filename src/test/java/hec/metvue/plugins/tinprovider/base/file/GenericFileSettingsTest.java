/*
 * Exercises GenericFileWriteSettings and FileReadSettings together. The write settings turn a file
 * pattern and a time into a TinFileObject, and TinFileProvider writes three consecutive hourly 2
 * by 2 grids there. The read settings then list the files of a wildcard mask, first without and
 * then with an absolute time filter.
 */
package hec.metvue.plugins.tinprovider.base.file;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.plugins.tinprovider.genericfile.FileReadSettings;
import hec.metvue.plugins.tinprovider.genericfile.GenericFileWriteSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.ioprovider.TinFileObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The generic file settings: where a discrete TIN is written, and which files a mask and time filter read. */
class GenericFileSettingsTest {

    @TempDir
    Path dir;

    @Test
    void writesUnderThePatternAndReadsTheFilesOfTheMaskInTheWindow() throws Exception {
        GenericFileWriteSettings write = new GenericFileWriteSettings(null, "File");
        // The %e:...% field is filled from a time formatted with the given pattern; the assertion
        // below shows the first hour's file is named by its end, one hour past its start.
        write.setDiscreteTINFilePattern(dir.resolve("p_%e:yyyyMMdd_HHmm%.tin").toString());
        for (int hour = 0; hour < 3; hour++) {
            Date start = new Date(1577836800000L + hour * 3600000L);
            Date end = new Date(start.getTime() + 3600000L);
            // GMT is passed so the file name does not depend on the machine's time zone.
            TinFileObject target = (TinFileObject) write.getDiscreteTinStorageObject(null, start, end, 0, TimeZone.getTimeZone("GMT"));
            HrapInfo info = new HrapInfo();
            info.setCellInfo(500, 100, 2, 2, 4762.5f);
            info.setGridTimes(start, end);
            ITINGrid grid = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
            new TinFileProvider().writeTinGrid(null, grid, 0, target, null, new ArrayList<>());
        }
        assertEquals(dir.resolve("p_20200101_0100.tin").toString(),
                ((TinFileObject) write.getDiscreteTinStorageObject(null, new Date(1577836800000L), new Date(1577840400000L), 0,
                        TimeZone.getTimeZone("GMT"))).getFile().getPath());

        FileReadSettings read = new FileReadSettings(null, "File");
        read.setFileMask(dir.resolve("p_*.tin").toString());
        // With no filter, the mask matches all three written files.
        assertEquals(3, read.getResultantDataObjects().size());
        read.getTimeFilterOptions().setEnableTimeFiltering(true);
        read.getTimeFilterOptions().setAbsoluteBegDate(new Date(1577836800000L));
        // The window is two hours long while the files cover three, so exactly one file falls
        // outside it.
        read.getTimeFilterOptions().setAbsoluteEndDate(new Date(1577844000000L));
        List<TinFileObject> inWindow = read.getResultantDataObjects();
        // The list is the failure message, so a wrong selection shows which files were kept.
        assertEquals(2, inWindow.size(), inWindow.toString());
    }
}
