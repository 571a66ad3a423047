/*
 * Writes two identical Lambert NetCDF files and builds the read panel on the provider's default
 * settings. It finds the panel's tables by walking its Swing tree, then edits the products table
 * model so the panel fills its available-steps table. A MultiDataFormatFileChecker on the same
 * model then shows how column 0 orders products that share hours, and how the settings' time
 * filter drops steps.
 */
package hec.metvue.ioprovider.multidataformat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.ioprovider.multidataformat.gui.MultiDataFormatReadPanel;
import hec.metvue.util.ioprovider.TinFileObject;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The read-selection panel finds the time steps of its products' files, by priority and time filter. */
class MultiDataFormatReadPanelTest {

    /**
     * Walks the tree depth first in component order, adding every JTable it meets, the starting
     * component included.
     */
    private static void tables(Component c, List<JTable> found) {
        if (c instanceof JTable) {
            found.add((JTable) c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                tables(child, found);
            }
        }
    }

    @Test
    void productsMasksGiveTheAvailableStepsByPriority(@TempDir Path dir) throws Exception {
        MultiDataFormatTest.writeLambertFile(dir.resolve("first_a.nc"));
        MultiDataFormatTest.writeLambertFile(dir.resolve("second_a.nc"));
        MultiDataFormatReadSettings settings = (MultiDataFormatReadSettings) new MultiDataFormatProvider().getTinProviderReadSettings(null);
        MultiDataFormatReadPanel panel = new MultiDataFormatReadPanel(settings, TimeZone.getTimeZone("UTC"), null);
        List<JTable> tables = new ArrayList<>();
        tables(panel, tables);
        // The products table is taken to be the one with four columns. The available table is the
        // first other table, so this relies on the panel holding just these two.
        JTable products = tables.stream().filter(t -> t.getColumnCount() == 4).findFirst().get();
        DefaultTableModel model = (DefaultTableModel) products.getModel();
        JTable available = tables.stream().filter(t -> t.getModel() != model).findFirst().get();
        // No product has a mask yet, so no steps are listed.
        assertEquals(0, available.getRowCount());
        // the second product (same hours) adds nothing; the first gives its two steps
        model.setValueAt(dir.resolve("second_?.nc").toString(), 1, 2);
        // Column 2 holds a file mask, where ? matches one character and * any run. Column 3 holds
        // the variable name.
        model.setValueAt(dir.resolve("first_*.nc").toString(), 0, 2);
        model.setValueAt("precip", 0, 3);
        assertEquals(2, available.getRowCount());
        assertEquals("first_a.nc", available.getValueAt(0, 0));

        // The checker reads the same table model and the same time filter options as the panel.
        // Later edits to either are therefore seen on its next call.
        MultiDataFormatFileChecker checker = new MultiDataFormatFileChecker(model, settings.getTimeFilterOptions(), settings.getProviderReadSettingsName());
        // Once column 0 of row 0 reads 9, the file from the second row comes first for the shared
        // hours.
        model.setValueAt("9", 0, 0);
        List<TinFileObject> steps = checker.getTinIdentifiers();
        assertEquals(2, steps.size());
        assertTrue(steps.get(0).getFile().getName().startsWith("second"));
        settings.getTimeFilterOptions().setEnableTimeFiltering(true);
        // The file's first step falls at 1577840400000. Starting one millisecond later, and ending
        // two hours after that, keeps only the second step, one hour on.
        settings.getTimeFilterOptions().setAbsoluteBegDate(new Date(1577840400000L + 1));
        settings.getTimeFilterOptions().setAbsoluteEndDate(new Date(1577847600000L));
        assertEquals(1, checker.getTinIdentifiers().size());
    }
}
