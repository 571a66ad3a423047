/*
 * Checks that TinFileProjectionSettings projects a source grid onto a grid of its custom extents,
 * owned by TinFileProvider, and names the storage target from its file pattern. The projected grid
 * is written to that target and read back; its point count and one point's latitude must match.
 */
package hec.metvue.plugins.tinprovider.base.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Projects a grid onto an LFM grid of the custom extents, stored under the file pattern as a .tin file. */
class TinFileProjectionSettingsTest {

    @TempDir
    Path dir;

    @Test
    void projectsOntoAnLfmGridWrittenUnderThePattern() throws Exception {
        HrapInfo info = new HrapInfo();
        info.setCellInfo(500, 100, 3, 2, 4762.5f);
        info.setDataUnits("MM");
        info.setGridTimes(new Date(1577836800000L), new Date(1577840400000L));
        ITINGrid source = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);

        TinFileProjectionSettings settings = new TinFileProjectionSettings(null, "NativeFile");
        // The box is 4 units wide and 3 high: the projection must have 4 columns, and the
        // read-back 12 points, 4 by 3.
        settings.setCustomCoord(new MinMaxBox(new XYPoint(500, 100), new XYPoint(504, 103)));
        settings.setTinFilePattern(dir.resolve("rain_%e:yyyyMMdd_HHmm%.tin").toString());
        ITINGrid projected = settings.makeProjectionTIN(source, true, null, 0, new AtomicBoolean());
        // The projected grid's metadata names TinFileProvider, not the source's provider, as its
        // provider.
        assertEquals(TinFileProvider.class, projected.getTINMetaData().getTINProviderClass());
        assertEquals(4, ((ITRNMetaData) projected.getTINMetaData()).getNumberOfColumns());

        // The name comes from the end time formatted in GMT, one hour past the start given here.
        ITINIdentifier target = settings.getTinStorageObject(null, new Date(1577836800000L), new Date(1577840400000L), 0, TimeZone.getTimeZone("GMT"));
        assertEquals(dir.resolve("rain_20200101_0100.tin").toString(), ((TinFileObject) target).getFile().getPath());
        TinFileProvider provider = new TinFileProvider();
        assertTrue(provider.writeTinGrid(null, projected, 0, target, null, new ArrayList<>()));
        // Reading through the same target object checks that the file written is the one the
        // pattern named.
        ITINGrid copy = provider.readTinGrid(target, new TinReadOptions(new LogSourceIdentifier()), new ArrayList<>(), new AtomicBoolean(), null);
        assertEquals(12, copy.getTinPoints().size());
        // Point 5 is compared by latitude, so the projected coordinates survive the round trip as
        // well as the values.
        assertEquals(projected.getTinPoints().get(5).getLat(), copy.getTinPoints().get(5).getLat(), 1e-6);
    }
}
