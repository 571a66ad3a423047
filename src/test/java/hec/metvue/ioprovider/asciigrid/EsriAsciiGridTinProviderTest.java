/*
 * Reads a small ASCII grid and asks the provider for its projection settings, then uses those
 * settings to lay the grid onto a one-degree geographic grid covering a chosen box. The projected
 * metadata must be ESRI grid metadata naming EsriAsciiGridProvider. After one value is changed,
 * the projected grid is written as ASC and read back to check its corner, point order and value.
 */
package hec.metvue.ioprovider.asciigrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Projects a grid onto a one-degree lon/lat grid tagged as an ESRI grid, writes that and reads it back. */
class EsriAsciiGridTinProviderTest {

    @TempDir
    Path dir;

    @Test
    void projectsOntoAnEsriGridInTheChosenSystem() throws Exception {
        Path asc = dir.resolve("rain.asc");
        // A 3 by 2 source grid with 0.5 cells, lower-left corner at -96, 40.
        Files.writeString(asc, "ncols 3\nnrows 2\nxllcorner -96\nyllcorner 40\ncellsize 0.5\nNODATA_value -9999\n1 2 3\n4 5 6\n");
        EsriAsciiGridProvider provider = new EsriAsciiGridProvider();
        ITINGrid source = provider.readTinGrid(new TinFileObject(asc.toString()), new TinReadOptions(new LogSourceIdentifier()),
                new ArrayList<>(), new AtomicBoolean(), null);

        // The projection settings object the provider returns is cast to EsriAsciiGridTinProvider
        // to reach its WKT and box setters.
        EsriAsciiGridTinProvider settings = (EsriAsciiGridTinProvider) provider.getTinProviderProjectionSettings(null);
        settings.setWktName("Geographic");
        // The requested box runs from -97 to -94 in X and from 39 to 41 in Y.
        settings.setCustomCoord(new MinMaxBox(new XYPoint(-97, 39), new XYPoint(-94, 41)));
        ITINGrid projected = settings.makeProjectionTIN(source, false, null, 0, new AtomicBoolean());
        ITRNMetaData meta = (ITRNMetaData) projected.getTINMetaData();
        assertTrue(meta instanceof EsriAsciiGridMetaData);
        assertEquals("ASCFILPR", meta.getDataOrigin());
        assertEquals(EsriAsciiGridProvider.class, meta.getTINProviderClass());
        // The projected grid uses one-degree cells even though the source cells are 0.5.
        assertEquals(1.0, meta.getXIncrement(), 1e-9);
        // The range must cover the requested box and may extend beyond it, so only containment is
        // checked.
        assertTrue(meta.getXYRange().min().getX() <= -97 && meta.getXYRange().max().getX() >= -94, meta.getXYRange().toString());

        // Point 0 gets a new value, so the read-back copy shows that values, not just geometry,
        // survive the write.
        projected.setTinPointZForPoint(0, 7.5, hec.metvue.util.interfaces.tin.ITINPoint.POINTSTATUS.Active);
        assertTrue(provider.writeTinGrid("ASC_GRID", projected, 0, new TinFileObject(dir.resolve("shg.asc").toString()), null, new ArrayList<>()));
        ITINGrid copy = provider.readTinGrid(new TinFileObject(dir.resolve("shg.asc").toString()), new TinReadOptions(new LogSourceIdentifier()),
                new ArrayList<>(), new AtomicBoolean(), null);
        assertEquals(meta.getXYRange().min().getX(), ((ITRNMetaData) copy.getTINMetaData()).getXYRange().min().getX(), 1e-6);
        // Equal latitude for point 0 shows the copy keeps the same row order and origin as the
        // projected grid.
        assertEquals(projected.getTinPoints().get(0).getLat(), copy.getTinPoints().get(0).getLat(), 1e-9);
        assertEquals(7.5, copy.getTinPointZForPoint(0), 1e-9);
    }
}
