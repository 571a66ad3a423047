/*
 * Adds one square shapefile to a new map window and removes it through MapObjectsPanel, checking
 * that the map's layers are untouched until apply.
 */
package hec.metvue.gui.dialogs.maplayers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.metvue.gui.prefs.workspace.ShapefileFixture;
import hec.metvue.gui.prefs.workspace.WorkspaceFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.geo.io.VectorDataFactory;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The map files panel removes the selected maps from the level it edits. */
class MapObjectsPanelTest {

    @TempDir
    Path dir;

    @Test
    void removesTheSelectedMap() throws Exception {
        IMapPanelSettings panel = WorkspaceFactory.createMapPanel(WorkspaceFactory.createWorkSession(
                WorkstationManager.getWorkstationManager(), "s" + System.nanoTime(), new ArrayList<>()), "Map 1", new ArrayList<>());
        List<IVectorDataReader> readers = new ArrayList<>();
        // ShapefileFixture writes the square into the temporary directory, and the factory picks a
        // reader for its path.
        readers.add(VectorDataFactory.getGeoDataProcessor(ShapefileFixture.writeSquare(dir).getPath()));
        MapPanel.addMaps(panel, readers, new ArrayList<>());
        MapObjectsPanel maps = new MapObjectsPanel(panel);
        maps.jListMaps.setSelectedIndex(0);
        // onRemove changes only the panel's own list; the settings still hold the layer, as the
        // count of 1 shows.
        maps.onRemove(null);
        assertEquals(1, panel.getBordersAndLayers().size());
        maps.apply();
        // apply copies the panel's list to the settings, leaving no layers.
        assertEquals(0, panel.getBordersAndLayers().size());
    }
}
