/*
 * Builds the same 6 x 5 HRAP grid twice from its header, once with 0 and once with 10 as the
 * fourth argument. Only the second comes back as a RegularGridTIN, since its 30 points are above
 * 10. The test checks that both grids put every point at the same place, gives both the same
 * values (one through setTinPointZForPoint, one through the point objects), clones the full grid
 * past the threshold, and writes the lazy grid to a file and reads it back.
 */
package hec.metvue.base.tin.primitives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.ioprovider.TinFileObject;

import java.nio.file.Path;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A grid of more points than the lazy-grid threshold is a RegularGridTIN: its points lie where the
 * full grid's lie, and its values go through a TIN file unchanged.
 */
class RegularGridTINTest {

    @TempDir
    Path dir;

    @Test
    void gridAboveThresholdIsLazy() throws Exception {
        HrapInfo info = new HrapInfo();
        // 6 columns by 5 rows gives 30 points.
        info.setCellInfo(500, 100, 6, 5, 4762.5f);
        info.setDataUnits("MM");
        info.setGridTimes(new Date(0), new Date(3600000L));
        ITINGrid full = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
        ITINGrid lazy = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 10, null);
        assertFalse(full instanceof RegularGridTIN);
        assertTrue(lazy instanceof RegularGridTIN);
        assertEquals(30, lazy.getTinPoints().size());
        // (6 - 1) by (5 - 1) cells, each split into 2 triangles, gives 40.
        assertEquals(2 * 4 * 5, lazy.getTriangles().size());
        for (int i = 0; i < 30; i++) {
            assertEquals(full.getTinPoints().get(i).getLon(), lazy.getTinPoints().get(i).getLon(), 1e-9);
            assertEquals(full.getTinPoints().get(i).getLat(), lazy.getTinPoints().get(i).getLat(), 1e-9);
            lazy.setTinPointZForPoint(i, i * 0.5);
            full.getTinPoints().get(i).setZ(i * 0.5);
        }
        // a copy of the full grid above the threshold is lazy too, with the same values
        ITINGrid copy = full.clone(null, 10, true, false, false, full.getTINMetaData().getStorageToLLConverter());
        assertTrue(copy instanceof RegularGridTIN);
        // Point 29 holds 29 * 0.5 = 14.5, carried over from the full grid into the lazy copy.
        assertEquals(14.5, copy.getTinPointZForPoint(29), 1e-9);
        assertTrue(TINFactory.writeTINObject(null, new TinFileObject(dir.resolve("lazy.tin").toFile()), lazy,
                TimeZone.getTimeZone("GMT"), null, null));
        // The read-back grid is checked by index, so the file must keep the lazy grid's point
        // order.
        ITINGrid read = TINFactory.readTINObject(null, new TinFileObject(dir.resolve("lazy.tin").toFile()), null, null, null);
        for (int i = 0; i < 30; i++) {
            assertEquals(i * 0.5, read.getTinPoints().get(i).getZ(), 1e-6);
        }
    }
}
