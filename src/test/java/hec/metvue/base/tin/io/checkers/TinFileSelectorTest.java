/*
 * Checks that TinFileSelector chooses the .tin files of a wildcard mask under a time filter. It
 * also checks the spatial and temporal checks that TINFactory runs over the files of an
 * aggregation. Helpers write small 2 by 2 HRAP grids spanning given hours, optionally starting at
 * another HRAP column, and run a selector over the mask p*.tin that fails on any reported error.
 * Times are counted in whole hours from time zero. The last test restricts the search to one
 * file's lat/lon extent and runs it twice with a shared header map.
 */
package hec.metvue.base.tin.io.checkers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.tin.util.TinFileInfo;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioconstraints.ExtentsReadConstraint;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.TimeFilterOptions;
import hec.metvue.util.ioconstraints.TimeFilterSettings;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.util.ErrorMessage;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * TIN files of a mask selected by a time filter, and the checks of an aggregation's files.
 */
class TinFileSelectorTest
{
    /**
     * Milliseconds in an hour; file spans and filter bounds are given in hours and scaled by this.
     */
    private static final long HOUR = 3600000L;

    @TempDir
    Path dir;

    /** A TIN file spanning [begin, end) hours. */
    private void write(String name, int begin, int end) throws Exception
    {
        write(name, begin, end, 500);
    }

    /** A TIN file spanning [begin, end) hours whose first HRAP column is x. */
    private void write(String name, int begin, int end, int x) throws Exception
    {
        HrapInfo info = new HrapInfo();
        // The first HRAP column sets where the grid lies; 900 moves it well away from the default
        // 500.
        info.setCellInfo(x, 100, 2, 2, 4762.5f);
        info.setDataUnits("MM");
        info.setGridTimes(new Date(begin * HOUR), new Date(end * HOUR));
        ITINGrid grid = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
        assertTrue(TINFactory.writeTINObject(null, new TinFileObject(dir.resolve(name).toFile()), grid, TimeZone.getTimeZone("GMT"), null, null));
    }

    private List<TinFileObject> select(TimeFilterOptions.TimeSpanFilteringType type, int begin, int end)
    {
        TimeFilterSettings filter = new TimeFilterSettings();
        filter.setEnableTimeFiltering(true);
        filter.setTimeSpanFilteringType(type);
        filter.setAbsoluteBegDate(new Date(begin * HOUR));
        filter.setAbsoluteEndDate(new Date(end * HOUR));
        // The header and span maps start empty, so each selection reads the headers afresh.
        Map<String, Map<String, Long>> spans = new HashMap<>();
        TinFileSelector selector = new TinFileSelector(dir.resolve("p*.tin").toString(), new ReadConstraints(), filter,
                ITINProviderReadSettings.AggregationType.Temporal, new HashMap<String, TinFileInfo>(), spans);
        // Files are expected back in name order, p0 before p1 before p2.
        List<TinFileObject> files = selector.selectFiles();
        assertTrue(selector.getErrors().isEmpty(), selector.getErrors().toString());
        return files;
    }

    private static List<String> names(List<TinFileObject> files)
    {
        List<String> names = new ArrayList<>();
        files.forEach(f -> names.add(f.getFile().getName()));
        return names;
    }

    @Test
    void selectsByTimeFilter() throws Exception
    {
        write("p0.tin", 0, 1);
        write("p1.tin", 1, 2);
        write("p2.tin", 1, 3);
        // other.tin falls outside the p*.tin mask, so it is never chosen.
        write("other.tin", 0, 1);
        // Union over hours 0 to 3 takes all three spans, [0,1), [1,2) and [1,3). Over 1 to 2 it
        // drops p0, which ends at hour 1 where that window starts, so touching at an end is not
        // overlap.
        assertEquals(List.of("p0.tin", "p1.tin", "p2.tin"), names(select(TimeFilterOptions.TimeSpanFilteringType.Union, 0, 3)));
        // overlapping the second hour; lying in the first two hours; starting in the second hour
        assertEquals(List.of("p1.tin", "p2.tin"), names(select(TimeFilterOptions.TimeSpanFilteringType.Union, 1, 2)));
        // Intersection over 0 to 2 keeps the files lying wholly inside the window, p0 and p1; p2
        // ends at hour 3.
        assertEquals(List.of("p0.tin", "p1.tin"), names(select(TimeFilterOptions.TimeSpanFilteringType.Intersection, 0, 2)));
        // StartTime over 1 to 2 keeps the files that start inside the window: p1 and p2 start at
        // hour 1, and p0 starts at 0.
        assertEquals(List.of("p1.tin", "p2.tin"), names(select(TimeFilterOptions.TimeSpanFilteringType.StartTime, 1, 2)));

        // a temporal aggregation's files must not overlap; a spatial one's must share one span
        List<ErrorMessage> errors = new ArrayList<>();
        // Errors are collected into the supplied list rather than thrown.
        TINFactory.getTinFilesUsingSuppliedFiltersSpatialAndTemporalChecks(dir.toString(), "p*.tin", null, null, null, null,
                new HashMap<>(), null, null, true, errors);
        // Three errors come back; the last one names p2, whose span [1,3) overlaps p1's [1,2).
        assertEquals(3, errors.size(), errors.toString());
        assertTrue(errors.get(2).getMessage().endsWith("p2.tin overlaps that of " + dir.resolve("p1.tin")), errors.get(2).getMessage());
    }

    @Test
    void keepsToTheExtentOnASecondSearch() throws Exception
    {
        write("p0.tin", 0, 1);
        // p1 covers the same hours as p0 but lies at column 900, outside the extent taken from p0.
        write("p1.tin", 0, 1, 900);
        ExtentsReadConstraint extent = new ExtentsReadConstraint();
        extent.setSubImageConstraintActive(true);
        extent.setCustomExtents(true);
        // The custom extent is p0's own lat/lon range, so p0 always lies within it.
        extent.setCustomRectConstraint(TINFactory.readTINHeader(null, new TinFileObject(dir.resolve("p0.tin").toFile()), null).getLatLonRange());
        ReadConstraints rc = new ReadConstraints();
        rc.setExtentsReadConstraint(extent);
        // the second search reuses the headers the first one checked
        Map<String, TinFileInfo> infos = new HashMap<>();
        // The assertion must hold on both passes, so a header found in infos must still be tested
        // against the extent and not simply accepted.
        for (int i = 0; i < 2; i++)
        {
            assertEquals(List.of("p0.tin"), names(TINFactory.getTinFilesUsingSuppliedFiltersSpatialAndTemporalChecks(dir.toString(),
                    "p*.tin", rc, null, null, null, infos, null, null, false, new ArrayList<>())));
        }
    }
}
