/*
 * Checks the desktop CachedTinProvider, which keeps grids for each provider manager, keyed by the
 * manager's hash code. The test swaps it in for the command-line class of the same simple name and
 * registers a map panel's manager through a callback with a one-hour interval. It writes two timed
 * grids, has a grid of another mesh refused, and reads grids and metadata back in mixed order.
 * Handing the grid back releases the cache, and the finally block restores the container for other
 * tests.
 */
package hec.metvue.plugins.tinprovider.cache;

import static org.junit.jupiter.api.Assertions.*;

import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.gui.prefs.workspace.WorkspaceFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinProviderContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The desktop's cached provider keeps the grids written for a map panel's manager and reads them back. */
class CachedTinProviderTest {

    @Test
    void cachesGridsWrittenForTheMapPanelsManager() throws Exception {
        // the command line's provider of the same name steps aside while the desktop's registers
        Class<hec.metvue.base.tin.io.cached.CachedTinProvider> commandLineClass = hec.metvue.base.tin.io.cached.CachedTinProvider.class;
        // The command-line provider is kept for the finally block; it is null if none was
        // registered.
        ITINProvider commandLine = TinProviderContainer.getIOProvider(commandLineClass);
        TinProviderContainer.removeIOProvider(commandLineClass);
        try {
            CachedTinProvider cache = CachedTinProvider.getInstance();
            // getInstance registers the singleton, so the container's lookup by class returns the
            // same object.
            assertSame(cache, TinProviderContainer.getIOProvider(CachedTinProvider.class));

            // A nanoTime suffix gives a session name no other run has used.
            IWorkSession session = WorkspaceFactory.createWorkSession(WorkstationManager.getWorkstationManager(),
                    "s" + System.nanoTime(), new ArrayList<>());
            MapPanel map = new MapPanel(WorkspaceFactory.createMapPanel(session, "Map 1", new ArrayList<>()));
            // The example path is relative, so it resolves against the working directory the test
            // runs in.
            ITINGrid grid = map.readGrid(new File("012_commandline/example/xmrg01012001z"));
            ITINProviderManager manager = map.getTinProviderManager();
            long begin = grid.getTINMetaData().getImageBegTime().getTime();
            int n = grid.getTinPoints().size();
            // The first grid's values are copied now, because the same grid object is overwritten
            // before the second write.
            double[] z = new double[n];
            for (int i = 0; i < n; i++) {
                z[i] = grid.getTinPointZForPoint(i);
            }

            // 3600000 ms is one hour, the step between the two writes below.
            assertTrue(cache.addCallbackData(manager, grid, 3600000L, new ArrayList<>(), 0));
            assertTrue(cache.containsCachedResources(manager.hashCode()));
            assertTrue(cache.writeTinGrid(manager, grid, 0,
                    cache.getWriteObjectFromCommandLineOptions(null, null, new Date(begin), null), new WriteConstraints(), new ArrayList<>()));
            for (int i = 0; i < n; i++) {
                // Each point i becomes 2 * i, so the second stored grid can be told apart from the
                // first.
                grid.setTinPointZForPoint(i, 2 * i, ITINPoint.POINTSTATUS.Active);
            }
            assertTrue(cache.writeTinGrid(manager, grid, 0,
                    cache.getWriteObjectFromCommandLineOptions(null, null, new Date(begin + 3600000L), null), new WriteConstraints(), new ArrayList<>()));

            // a grid of another mesh is refused
            HrapInfo info = new HrapInfo();
            info.setCellInfo(500, 100, 3, 3, 4762.5f);
            info.setGridTimes(new Date(begin), new Date(begin + 3600000L));
            ITINGrid other = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
            // This uses the overload keyed by the manager's hash code; the refused write adds no
            // descriptor, as the count of two below shows.
            assertFalse(cache.writeTinGrid(manager.hashCode(), other, 0,
                    cache.getWriteObjectFromCommandLineOptions(null, null, new Date(begin + 7200000L), null), new WriteConstraints(), new ArrayList<>()));

            List<ITINIdentifier> ids = cache.getDescriptors(manager.hashCode());
            // Descriptors follow write order: index 0 is begin, index 1 an hour later.
            assertEquals(2, ids.size());
            ITINGrid first = cache.readTinGrid(ids.get(0), null, new ArrayList<>(), null, null);
            assertEquals(begin, first.getTINMetaData().getImageBegTime().getTime());
            for (int i = 0; i < n; i++) {
                // Each point must equal the copy taken before the overwrite, so the cache kept the
                // first grid's own values.
                assertEquals(z[i], first.getTinPointZForPoint(i), 1e-9, "point " + i);
            }
            assertEquals(begin + 3600000L, cache.readTinMetadata(ids.get(1), null, new ArrayList<>()).getImageBegTime().getTime());
            ITINGrid second = cache.readTinGrid(ids.get(1), null, new ArrayList<>(), null, null);
            // The last point, index n - 1, holds 2 * (n - 1) from the second write.
            assertEquals(2.0 * (n - 1), second.getTinPointZForPoint(n - 1), 1e-9);
            // the metadata of the second time, the first grid again, then the first time's metadata
            cache.readTinGrid(ids.get(0), null, new ArrayList<>(), null, null);
            assertEquals(begin, cache.readTinMetadata(ids.get(0), null, new ArrayList<>()).getImageBegTime().getTime());
            // Two one-hour grids from begin give an expanded window ending two hours after begin.
            assertEquals(begin + 7200000L, cache.expandTimeWindow(manager.hashCode()).getTINMetaData().getImageEndTime().getTime());

            // handing the grid back to the manager releases its cache
            assertEquals(-1, cache.removeCallbackData(manager, null));
            assertTrue(cache.getDescriptors(manager.hashCode()).isEmpty());
        } finally {
            // The desktop provider is removed before the command-line one is put back.
            TinProviderContainer.removeIOProvider(CachedTinProvider.class);
            if (commandLine != null) {
                TinProviderContainer.addIOProvider(commandLine, true);
            }
        }
    }
}
