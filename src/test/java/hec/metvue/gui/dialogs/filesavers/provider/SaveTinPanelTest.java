/*
 * Saves a TIN grid, read from an XMRG file into a map window, through SaveTinPanel with the DSS
 * provider and then the generic file provider. It also projects the grid through
 * SaveTinProjectionPanel onto an HRAP grid in DSS. Each result is read back with TINFactory and
 * compared by point count and values. Both panels are built from the map's TIN provider manager
 * and the grid, and getWriteObject or getProjectionObject returns the current provider with a
 * settings object. The test fills in that settings object before calling write or project, and the
 * collected errors become the assertion message when nothing is written.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.tin.util.TinProjectionSettings;
import hec.metvue.base.tin.util.TinWriteSettings;
import hec.metvue.gui.prefs.workspace.WorkspaceFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.plugins.tinprovider.base.dss.DssTinWriteSettings;
import hec.metvue.plugins.tinprovider.base.dss.TinDssProjectionSettings;
import hec.metvue.plugins.tinprovider.base.dss.TinDssProjectionPanel;
import hec.metvue.plugins.tinprovider.base.dss.TinDssProvider;
import hec.metvue.plugins.tinprovider.base.dss.TinDssSavePanel;
import hec.metvue.plugins.tinprovider.genericfile.GenericFileWriteSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

/** The map window's XMRG grid saved through the Save TIN choices to DSS and to a .tin file, and projected (headless). */
class SaveTinPanelTest {

    /**
     * Each call makes a work session with a name made unique by System.nanoTime, so the two tests
     * never share a session; the XMRG path is relative to the directory the tests run in.
     */
    private static MapPanel mapWithXmrg() throws Exception {
        WorkstationManager wm = WorkstationManager.getWorkstationManager();
        MapPanel map = new MapPanel(WorkspaceFactory.createMapPanel(
                WorkspaceFactory.createWorkSession(wm, "s" + System.nanoTime(), new ArrayList<>()), "Map 1", new ArrayList<>()));
        map.readGrid(new File("012_commandline/example/xmrg01012001z"));
        return map;
    }

    /**
     * Reads the TIN named by the identifier back through the factory, with an empty options map
     * and a cancel flag that stays unset.
     */
    private static ITINGrid readBack(ITINIdentifier id) {
        return TINFactory.readTINObject(null, id, null, new HashMap<>(), new AtomicBoolean());
    }

    @Test
    void savesTheMapsGridToDssAndToATinFileAndReadsThemBack() throws Exception {
        MapPanel map = mapWithXmrg();
        ITINGrid grid = map.getTinGrid();
        Path dir = Files.createTempDirectory("savetin");
        // The last argument preselects the DSS provider, which getWriteObject returns together
        // with its DssTinWriteSettings.
        SaveTinPanel panel = new SaveTinPanel(map.getTinProviderManager(), grid, new ProviderWriteParameters(), false, true, "DSS");
        TinWriteSettings chosen = panel.getWriteObject();
        assertEquals("DSS", chosen.provider.getProviderName());
        assertTrue(panel.getOptionsComponent() instanceof TinDssSavePanel);
        DssTinWriteSettings dss = (DssTinWriteSettings) chosen.settings;
        // Only discrete TINs are written, to one file and pathname in the temporary directory, so
        // write returns one identifier.
        dss.setSaveDiscreteTINs(true);
        dss.setDiscreteTINFilename(dir.resolve("saved.dss").toString());
        dss.setDiscreteTINPath("/HRAP/SAVED/PRECIP///TEST/");
        List<ErrorMessage> errors = new ArrayList<>();
        List<ITINIdentifier> written = chosen.write(grid, errors);
        assertEquals(1, written.size(), errors.toString());
        ITINGrid back = readBack(written.get(0));
        assertEquals(grid.getTinPoints().size(), back.getTinPoints().size());
        // Points are matched by index, which relies on the read-back grid keeping the point order
        // of the grid written.
        for (int i = 0; i < grid.getTinPoints().size(); i++) {
            assertEquals(grid.getTinPointZForPoint(i), back.getTinPointZForPoint(i), 1e-4);
        }

        // another provider: the generic file provider writes .tin files by its pattern
        JComboBox<?> providers = (JComboBox<?>) panel.getComponent(1);
        for (int i = 0; i < providers.getItemCount(); i++) {
            // Selecting the entry named File changes what the next getWriteObject returns.
            if ("File".equals(((hec.metvue.util.interfaces.tin.ITINProvider) providers.getItemAt(i)).getProviderName())) {
                providers.setSelectedIndex(i);
            }
        }
        chosen = panel.getWriteObject();
        assertEquals("File", chosen.provider.getProviderName());
        GenericFileWriteSettings file = (GenericFileWriteSettings) chosen.settings;
        // The aggregate TIN is switched off so that the single discrete TIN is the only identifier
        // returned.
        file.setSaveAggregateTIN(false);
        file.setSaveDiscreteTINs(true);
        errors.clear();
        // The pattern is a plain path with no tokens, so the file gets exactly that name, which
        // the isFile check relies on.
        file.setDiscreteTINFilePattern(dir.resolve("saved.tin").toString());
        written = chosen.write(grid, errors);
        assertEquals(1, written.size(), errors.toString());
        assertTrue(dir.resolve("saved.tin").toFile().isFile());
        assertEquals(grid.getTinPointZForPoint(0), readBack(written.get(0)).getTinPointZForPoint(0), 1e-4);
    }

    @Test
    void projectsTheMapsGridOntoAnHrapDssGrid() throws Exception {
        MapPanel map = mapWithXmrg();
        ITINGrid grid = map.getTinGrid();
        Path dir = Files.createTempDirectory("savetinprj");
        // The grid's lon/lat hull is passed as the extent, and DSS is preselected as the output
        // provider.
        SaveTinProjectionPanel panel = new SaveTinProjectionPanel(map.getTinProviderManager(), grid, grid.getHullExtentLL(), null,
                "DSS", new TinDssProvider());
        // Component 3 is taken as the storage type combo box, whose items are map entries keyed by
        // ImageStorageType; the loop picks HRAP.
        JComboBox<?> types = (JComboBox<?>) panel.getComponent(3);
        for (int i = 0; i < types.getItemCount(); i++) {
            if (((Map.Entry<?, ?>) types.getItemAt(i)).getKey() == TinDssProvider.ImageStorageType.HRAP) {
                types.setSelectedIndex(i);
            }
        }
        TinProjectionSettings chosen = panel.getProjectionObject();
        assertEquals(TinDssProvider.ImageStorageType.HRAP, chosen.projectionType);
        assertTrue(panel.getOptionsComponent() instanceof TinDssProjectionPanel);
        // The settings carry the chosen output type, so the converter from getCoordinateConverter
        // below is the HRAP one.
        TinDssProjectionSettings dss = (TinDssProjectionSettings) chosen.settings;
        assertEquals(TinDssProvider.ImageStorageType.HRAP, dss.getOutputType());
        dss.setDssFilename(dir.resolve("projected.dss").toString());
        dss.setDssPath("/HRAP/PROJECTED/PRECIP///TEST/");
        List<ErrorMessage> errors = new ArrayList<>();
        // the panel's "source TIN" extents: the grid's hull in the HRAP plane
        dss.setCustomCoord(grid.getHullExtentXY(dss.getCoordinateConverter()));
        ITINIdentifier written = chosen.project(grid, errors);
        assertNotNull(written, errors.toString());
        ITINGrid back = readBack(written);
        // the HRAP cells of the XMRG grid, each with its value (a missing one missing)
        assertEquals(grid.getTinPoints().size(), back.getTinPoints().size());
        // The loop runs over the read-back grid and compares index i in both grids, so the output
        // cells must keep the source point order.
        for (int i = 0; i < back.getTinPoints().size(); i++) {
            assertEquals(grid.getTinPointZForPoint(i), back.getTinPointZForPoint(i), 1e-4);
        }
    }
}
