/*
 * Writes two small TIN files for the same hour and reads them back through the workspace TIN
 * provider manager, with the generic file reader set to spatial aggregation. writeGrid builds a 2
 * by 2 grid from HRAP cell info, moves its XY range by minX and fills it with four consecutive
 * values. spatialReader gives a manager whose file mask picks up both files in the temporary
 * folder. The first test expects the two files to come back as one eight-point grid, with an
 * aggregate file left for later reads. The second test moves one grid off the shared lattice and
 * expects no grid at all.
 */
package hec.metvue.gui.prefs.workspace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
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
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;

import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reading TIN files of one time over two areas with spatial aggregation shows their union. */
class SpatialAggregationReadTest {

    @TempDir
    Path dir;

    /**
     * The two writes differ only in minX and the first value, so each file's points and values can
     * be told apart in the aggregate.
     */
    private void writeGrid(String name, double minX, double firstValue) throws Exception {
        HrapInfo info = new HrapInfo();
        info.setCellInfo(500, 100, 2, 2, 4762.5f);
        info.setDataUnits("MM");
        info.setGridTimes(new Date(1577836800000L), new Date(1577840400000L));
        TINDataFileHeaderV3 header = new TINDataFileHeaderV3(null, info);
        // The XY range starts at (minX, 100) and spans one unit each way. With minX 500 and 502
        // the two grids sit side by side on the same lattice.
        header.setXYRange(new MinMaxBox(new XYPoint(minX, 100), new XYPoint(minX + 1, 101)));
        ITINGrid grid = header.createTINGridFromMetaData(true, false, null, 0, null);
        // Every point is written Active with values firstValue to firstValue+3. The east file
        // therefore holds 1..4 and the west file 10..13.
        for (int i = 0; i < 4; i++) {
            grid.setTinPointZForPoint(i, firstValue + i, POINTSTATUS.Active);
        }
        new TINDataFileType3().writeMesh(grid, TimeZone.getTimeZone("GMT"), dir.resolve(name).toString());
    }

    private TINProviderManagerImpl spatialReader() throws Exception {
        // The workstation is backed by an XML file in the temporary folder, not by the user
        // preferences root.
        WorkstationManager wm = new WorkstationManager(new XmlPreferences(dir.resolve("project.xml").toFile()).node(WorkstationManager.ROOT_PREFERENCES_PATH)) { };
        TINProviderManagerImpl manager = new TINProviderManagerImpl(wm, wm.getNode().node("providersettings"), false, true, false);
        manager.setActiveReadProvider(ITINProvider.GenericFileProviderName);
        // The cast relies on the generic file provider's first read settings being
        // FileReadSettings. The mask rain_*.tin matches both written files.
        FileReadSettings settings = (FileReadSettings) manager.getActiveReadSettingsProviders().get(0);
        settings.setFileMask(dir.resolve("rain_*.tin").toString());
        settings.setAggregationType(AggregationType.Spatial);
        manager.setFirePropertyChanges(false);
        return manager;
    }

    @Test
    void theTinsOfOneTimeAreReadAsOneAggregateKeptForLaterReads() throws Exception {
        writeGrid("rain_east.tin", 500, 1);
        writeGrid("rain_west.tin", 502, 10);
        TINProviderManagerImpl manager = spatialReader();
        // The constraints are taken from the same settings, because getSpatialAggregateFile needs
        // them together with the identifier list to find the aggregate.
        ReadConstraints constraints = manager.getActiveReadSettingsProviders().get(0).getReadConstraints();
        List<ITINIdentifier> files = manager.getResultantDataObjectsForActiveReadProviders();
        // The files are still listed as two identifiers; they are only joined when getTinGrid
        // reads them.
        assertEquals(2, files.size());

        ITINGrid read = manager.getTinGrid(true, false, false, false);
        // 4 points from each file, so no point is dropped or merged.
        assertEquals(8, read.getTinPoints().size());
        double sum = 0;
        for (ITINPoint p : read.getTinPoints()) {
            assertEquals(POINTSTATUS.Active, p.getPointStatus());
            sum += p.getZ();
        }
        // (1+2+3+4) + (10+11+12+13) = 10 + 46 = 56. This shows every value from both files is
        // present exactly once.
        assertEquals(1 + 2 + 3 + 4 + 10 + 11 + 12 + 13, sum, 1e-6);
        File aggregate = ITINIdentifier.getSpatialAggregateFile(files, constraints);
        assertTrue(aggregate.isFile());
        // The grid's storage object points into spatialaggregates rather than at either source
        // file.
        assertTrue(read.getTINMetaData().getStorageObject().toString().contains("spatialaggregates"));
        // The aggregate file that the read produced is removed at the end of the test.
        aggregate.delete();
    }

    @Test
    void tinsOffOneLatticeAreNotJoinedAndNothingIsRead() throws Exception {
        writeGrid("rain_east.tin", 500, 1);
        // Moving the west grid by 502.5 instead of 502 puts its points half a unit off the east
        // grid's lattice. The reader then returns null rather than a partial grid.
        writeGrid("rain_west.tin", 502.5, 10);
        assertNull(spatialReader().getTinGrid(true, false, false, false));
    }
}
