/*
 * Checks that MapModifyAction changes the map layer a panel already holds when it is given a
 * different reader of the same shapefile. A session and a panel are built, the square shapefile is
 * added, and the panel's first layer is kept as own. Deactivate, makeAvg and Remove are then run
 * in that order, with Remove last because it leaves no layer to check.
 */
package hec.metvue.nb.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.gui.prefs.workspace.ShapefileFixture;
import hec.metvue.gui.prefs.workspace.WorkspaceFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.geo.io.VectorDataFactory;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The workstation tree's map popup actions change the node's own copy of the map. */
class MapModifyActionTest {

    @TempDir
    Path dir;

    @Test
    void deactivateMakeAverageAndRemoveAMap() throws Exception {
        // nanoTime keeps the session name distinct from those of other sessions the shared
        // workstation manager holds.
        IWorkSession session = WorkspaceFactory.createWorkSession(WorkstationManager.getWorkstationManager(),
                "s" + System.nanoTime(), new ArrayList<>());
        IMapPanelSettings panel = WorkspaceFactory.createMapPanel(session, "Map 1", new ArrayList<>());
        session.addMapPanel(panel);
        String shp = ShapefileFixture.writeSquare(dir).getPath();
        List<IVectorDataReader> readers = new ArrayList<>();
        readers.add(VectorDataFactory.getGeoDataProcessor(shp));
        MapPanel.addMaps(panel, readers, new ArrayList<>());
        // The reader the panel actually stores after addMaps, which is the one the assertions look
        // at.
        IVectorDataReader own = panel.getBordersAndLayers().get(0);
        // another reader of the same file stands for the node's map
        IVectorDataReader other = VectorDataFactory.getGeoDataProcessor(shp);

        new MapModifyAction(ActionType.Deactivate, MapLayerType.Both, panel, other).actionPerformed(null);
        // The action was handed other, yet the panel's own layer is the one deactivated.
        assertFalse(own.isActive());
        new MapModifyAction(ActionType.makeAvg, MapLayerType.Both, panel, other).actionPerformed(null);
        assertTrue(own.isBasinAverage());
        new MapModifyAction(ActionType.Remove, MapLayerType.Both, panel, other).actionPerformed(null);
        // After Remove the panel holds no layers at all.
        assertEquals(0, panel.getBordersAndLayers().size());
    }
}
