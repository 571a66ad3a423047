/*
 * Drives a read through the desktop's TINProviderManagerImpl. A 2 by 2 grid is written to a .tin
 * file with TINDataFileType3, and a WorkstationManager is built on XML preferences in the temp
 * directory. The generic file provider is made active with a mask for that file, and the manager's
 * getTinGrid must return the grid's end time and values.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.TINDataFileType3;
import hec.metvue.gui.prefs.XmlPreferences;
import hec.metvue.gui.prefs.workspace.TINProviderManagerImpl;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint.POINTSTATUS;
import hec.metvue.util.interfaces.tin.ITINProvider;

import java.nio.file.Path;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The desktop's provider manager offers the "File" provider and reads the .tin files of its mask. */
class GenericFileProviderTest {

    @TempDir
    Path dir;

    @Test
    void theProviderManagerReadsTheFilesOfTheFileProvidersMask() throws Exception {
        HrapInfo info = new HrapInfo();
        info.setCellInfo(500, 100, 2, 2, 4762.5f);
        info.setDataUnits("MM");
        info.setGridTimes(new Date(1577836800000L), new Date(1577840400000L));
        ITINGrid grid = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
        for (int i = 0; i < 4; i++) {
            // Values 0.5 to 3.5 are set, so no point can read back as a default zero.
            grid.setTinPointZForPoint(i, i + 0.5, POINTSTATUS.Active);
        }
        new TINDataFileType3().writeMesh(grid, TimeZone.getTimeZone("GMT"), dir.resolve("rain_01.tin").toString());

        // The preferences live in project.xml under the temp directory, and the manager's provider
        // settings go under its own "providersettings" node.
        WorkstationManager wm = new WorkstationManager(new XmlPreferences(dir.resolve("project.xml").toFile()).node(WorkstationManager.ROOT_PREFERENCES_PATH)) { };
        TINProviderManagerImpl manager = new TINProviderManagerImpl(wm, wm.getNode().node("providersettings"), false, true, false);
        // The read settings fetched next belong to the active provider, so it is chosen first.
        manager.setActiveReadProvider(ITINProvider.GenericFileProviderName);
        ((FileReadSettings) manager.getActiveReadSettingsProviders().get(0)).setFileMask(dir.resolve("rain_*.tin").toString());
        manager.setFirePropertyChanges(false);
        // The grid comes from the file the mask matches, written above.
        ITINGrid read = manager.getTinGrid(true, false, false, false);
        assertEquals(new Date(1577840400000L), read.getTINMetaData().getImageEndTime());
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 0.5, read.getTinPointZForPoint(i), 1e-6);
        }
    }
}
