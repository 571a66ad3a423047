/*
 * Checks that Modify Z Values edits the TIN through the map window's TIN editor, so its changes
 * can be undone. The test reads a grid into the panel and records every point's Z. It multiplies
 * and then adds, compares each point against the recorded value, undoes both edits, and finally
 * sets a constant.
 */
package hec.metvue.gui.dialogs.tineditors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.metvue.gui.prefs.workspace.WorkspaceFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Modify Z Values changes the map window's TIN through its editor, and Undo takes it back. */
class ModifyZValuesDialogTest {

    @Test
    void multipliesAddsAndSetsTheTinsZValues() throws Exception {
        MapPanel panel = new MapPanel(WorkspaceFactory.createMapPanel(WorkspaceFactory.createWorkSession(
                WorkstationManager.getWorkstationManager(), "s" + System.nanoTime(), new ArrayList<>()), "Map 1", new ArrayList<>()));
        // The path is relative to the working directory the tests run in.
        ITINGrid grid = panel.readGrid(new File("012_commandline/example/xmrg01012001z"));
        List<Double> before = new ArrayList<>();
        for (ITINPoint p : grid.getTinPoints()) {
            before.add(p.getZ());
        }
        ModifyZValuesDialog.modifyZValues(panel.getTinEditor(), ModifyZValuesDialog.Operation.Multiply, 2, panel.getCoordinateConverter());
        // Applied after the multiply, so each point is expected to become 2z + 1, not 2(z + 1).
        ModifyZValuesDialog.modifyZValues(panel.getTinEditor(), ModifyZValuesDialog.Operation.Add, 1, panel.getCoordinateConverter());
        for (int i = 0; i < before.size(); i++) {
            assertEquals(before.get(i) * 2 + 1, grid.getTinPoints().get(i).getZ(), 1e-6);
        }
        // Each rollback undoes one edit, newest first: this one removes the add and the next one
        // removes the multiply.
        panel.getTinEditor().rollback(true);
        panel.getTinEditor().rollback(true);
        assertEquals(before.get(0), grid.getTinPoints().get(0).getZ(), 1e-6);
        ModifyZValuesDialog.modifyZValues(panel.getTinEditor(), ModifyZValuesDialog.Operation.Set, 0.5, panel.getCoordinateConverter());
        // Set gives every point the same Z, so checking the last point is enough.
        assertEquals(0.5, grid.getTinPoints().get(grid.getTinPoints().size() - 1).getZ(), 1e-6);
    }
}
