package hec.metvue.gui.prefs.workspace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.TINDataFileType3;
import hec.metvue.gui.prefs.XmlPreferences;
import hec.metvue.plugins.tinprovider.genericfile.FileReadSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINPoint.POINTSTATUS;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.AggregationType;

import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reading TIN files of one time over two areas with spatial aggregation shows their union (009-12). */
class SpatialAggregationReadTest {

    @TempDir
    Path dir;

    private void writeGrid(String name, int minX, double firstValue) throws Exception {
        HrapInfo info = new HrapInfo();
        info.setCellInfo(minX, 100, 2, 2, 4762.5f);
        info.setDataUnits("MM");
        info.setGridTimes(new Date(1577836800000L), new Date(1577840400000L));
        ITINGrid grid = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
        for (int i = 0; i < 4; i++) {
            grid.setTinPointZForPoint(i, firstValue + i, POINTSTATUS.Active);
        }
        new TINDataFileType3().writeMesh(grid, TimeZone.getTimeZone("GMT"), dir.resolve(name).toString());
    }

    @Test
    void theTinsOfOneTimeAreReadAsOneAggregateKeptForLaterReads() throws Exception {
        writeGrid("rain_east.tin", 500, 1);
        writeGrid("rain_west.tin", 502, 10);
        WorkstationManager wm = new WorkstationManager(new XmlPreferences(dir.resolve("project.xml").toFile()).node(WorkstationManager.ROOT_PREFERENCES_PATH)) { };
        TINProviderManagerImpl manager = new TINProviderManagerImpl(wm, wm.getNode().node("providersettings"), false, true, false);
        manager.setActiveReadProvider(ITINProvider.GenericFileProviderName);
        FileReadSettings settings = (FileReadSettings) manager.getActiveReadSettingsProviders().get(0);
        settings.setFileMask(dir.resolve("rain_*.tin").toString());
        settings.setAggregationType(AggregationType.Spatial);
        manager.setFirePropertyChanges(false);
        List<ITINIdentifier> files = manager.getResultantDataObjectsForActiveReadProviders();
        assertEquals(2, files.size());

        ITINGrid read = manager.getTinGrid(true, false, false, false);
        assertEquals(8, read.getTinPoints().size());
        double sum = 0;
        for (ITINPoint p : read.getTinPoints()) {
            assertEquals(POINTSTATUS.Active, p.getPointStatus());
            sum += p.getZ();
        }
        assertEquals(1 + 2 + 3 + 4 + 10 + 11 + 12 + 13, sum, 1e-6);
        File aggregate = ITINIdentifier.getSpatialAggregateFile(files, settings.getReadConstraints());
        assertTrue(aggregate.isFile());
        assertTrue(read.getTINMetaData().getStorageObject().toString().contains("spatialaggregates"));
        aggregate.delete();
    }
}
