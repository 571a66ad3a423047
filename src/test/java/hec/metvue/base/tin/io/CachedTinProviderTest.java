/*
 * Exercises CachedTinProvider, which holds the grids written from a map panel's manager along with
 * that manager's pending edits, and hands the edits back later. The test first takes out any
 * provider registered under the command-line CachedTinProvider class so this one can register, and
 * puts it back in finally. It reads a grid into a map panel, doubles its values with the editor
 * and stores the edits as callback data. It then writes two time steps into the cache, keyed by
 * the manager's hash code, and reads them back. removeCallbackData replays the edits on a fresh
 * editor through the Swing thread, restores the read provider and drops the cached series.
 */
package hec.metvue.base.tin.io;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.base.tin.primitives.TinGridBase;
import hec.metvue.gui.prefs.workspace.TINProviderManagerImpl;
import hec.metvue.gui.prefs.workspace.WorkspaceFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.edit.EditTransaction;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinProviderContainer;
import hec.metvue.util.primitives.TINPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The GUI's cached provider keeps a map panel's grids and hands its edits back on the Swing thread. */
class CachedTinProviderTest {

    @Test
    void cachesAMapPanelsGridAndRestoresItsEdits() throws Exception {
        // one provider of the name "Cached TIN Provider" registers at a time
        Class<hec.metvue.base.tin.io.cached.CachedTinProvider> commandLineClass = hec.metvue.base.tin.io.cached.CachedTinProvider.class;
        // The command-line provider is remembered so that finally can register it again; there may
        // be none, hence the null check there.
        ITINProvider commandLine = TinProviderContainer.getIOProvider(commandLineClass);
        TinProviderContainer.removeIOProvider(commandLineClass);
        try {
            CachedTinProvider cache = CachedTinProvider.getInstance();
            // getInstance registers the instance with TinProviderContainer, so a lookup by class
            // returns the same object.
            assertSame(cache, TinProviderContainer.getIOProvider(CachedTinProvider.class));

            // The nanoTime suffix keeps this session's name distinct from any earlier session.
            IWorkSession session = WorkspaceFactory.createWorkSession(WorkstationManager.getWorkstationManager(),
                    "s" + System.nanoTime(), new ArrayList<>());
            MapPanel map = new MapPanel(WorkspaceFactory.createMapPanel(session, "Map 1", new ArrayList<>()));
            File xmrg = new File("012_commandline/example/xmrg01012001z");
            ITINGrid grid = map.readGrid(xmrg);
            ITINProviderManager manager = map.getTinProviderManager();
            // The first read setting's provider name is kept so the test can check that hand-back
            // makes it active again.
            String readProvider = ((TINProviderManagerImpl) manager).getReadSettings().get(0).getProviderReadSettingsName();
            manager.setActiveReadProvider(readProvider);
            // The original z values are kept so each point can later be compared with twice its
            // value.
            int n = grid.getTinPoints().size();
            double[] z = new double[n];
            for (int i = 0; i < n; i++) {
                z[i] = grid.getTinPointZForPoint(i);
            }
            TinEditor editor = map.getTinEditor();
            // Doubling every z value records edit transactions; getEditTxns collects them to store
            // with the callback data.
            editor.scaleTinZValues(2);
            List<EditTransaction> edits = editor.getEditTxns(true, true);
            long begin = grid.getTINMetaData().getImageBegTime().getTime();

            // The 3600000 ms passed here makes each written step one hour long: the grid written
            // at begin + 1 h reads back ending at begin + 2 h.
            assertTrue(cache.addCallbackData(manager, grid, 3600000L, edits, 1));
            // The active read provider is cleared while the series is cached; removeCallbackData
            // is expected to bring it back.
            manager.setActiveReadProvider(null);
            // The time stored for this step comes from the write object's date, begin + 1 h, and
            // not from the grid's own begin time.
            assertTrue(cache.writeTinGrid(manager, grid, 0,
                    cache.getWriteObjectFromCommandLineOptions(null, null, new Date(begin + 3600000L), null), new WriteConstraints(), new ArrayList<>()));
            // Descriptors are looked up by the manager's hash code, the same key the callback data
            // was stored under.
            List<ITINIdentifier> ids = cache.getDescriptors(manager.hashCode());
            assertEquals(1, ids.size());
            assertEquals(begin + 7200000L, cache.readTinMetadata(ids.get(0), null, new ArrayList<>()).getImageEndTime().getTime());
            ITINGrid cached = cache.readTinGrid(ids.get(0), null, new ArrayList<>(), null, null);
            assertEquals(begin + 3600000L, cached.getTINMetaData().getImageBegTime().getTime());
            // The middle point reads back as twice its original value, so the cached grid carries
            // the edited values.
            assertEquals(2 * z[n / 2], cached.getTinPointZForPoint(n / 2), 1e-9);
            // the metadata of one time, the grid of another, then that time's metadata: its own times
            assertTrue(cache.writeTinGrid(manager, grid, 0,
                    cache.getWriteObjectFromCommandLineOptions(null, null, new Date(begin), null), new WriteConstraints(), new ArrayList<>()));
            // Descriptors come back in time order: index 0 is now the step at begin, written
            // second, and index 1 is the step at begin + 1 h.
            ids = cache.getDescriptors(manager.hashCode());
            // Reading the other step's metadata and then this step's grid must not leave that
            // other step's times on index 0.
            cache.readTinMetadata(ids.get(1), null, new ArrayList<>());
            cache.readTinGrid(ids.get(0), null, new ArrayList<>(), null, null);
            assertEquals(begin, cache.readTinMetadata(ids.get(0), null, new ArrayList<>()).getImageBegTime().getTime());

            // handing back: the manager's read provider comes back and a fresh editor redoes the cached edits
            TinEditor fresh = new TinEditor(map.readGrid(xmrg));
            // The fresh editor wraps a newly read grid, so its values are still the originals. The
            // returned key is compared below with the hash code of the first replayed transaction.
            int key = cache.removeCallbackData(manager, fresh);
            // The replay is posted to the Swing event thread; queueing an empty task and waiting
            // for it ensures the replay has run before the checks.
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(fresh.getEditTxns(true, true).get(0).hashCode(), key);
            for (int i = 0; i < n; i++) {
                assertEquals(2 * z[i], fresh.getTinGrid().getTinPointZForPoint(i), 1e-9, "point " + i);
            }
            assertEquals(readProvider, manager.getActiveReadSettingsProviders().get(0).getProviderReadSettingsName());
            // Once the series is handed back, no descriptors remain for this manager.
            assertTrue(cache.getDescriptors(manager.hashCode()).isEmpty());

            // handing back with no editor: nothing to redo, and the series is still dropped
            assertTrue(cache.addCallbackData(manager, grid, 3600000L, edits, 1));
            // With no editor there is nothing to replay and -1 comes back, yet the manager's
            // cached resources are still released.
            assertEquals(-1, cache.removeCallbackData(manager, null));
            assertFalse(cache.containsCachedResources(manager.hashCode()));

            // a grid whose points differ in latitude only is another mesh
            TinGridBase a = new TinGridBase(new ArrayList<>(List.of(new TINPoint(-100, 40, 1))));
            // The two single-point grids share longitude and value and differ only in latitude, 40
            // against 41.
            TinGridBase b = new TinGridBase(new ArrayList<>(List.of(new TINPoint(-100, 41, 1))));
            assertTrue(CachedTinProvider.isConsistentIrregularData(a, a));
            assertFalse(CachedTinProvider.isConsistentIrregularData(a, b));
        } finally {
            // The GUI provider is removed and the command-line one re-added, so later tests see
            // the registry as it was.
            TinProviderContainer.removeIOProvider(CachedTinProvider.class);
            if (commandLine != null) {
                TinProviderContainer.addIOProvider(commandLine, true);
            }
        }
    }
}
