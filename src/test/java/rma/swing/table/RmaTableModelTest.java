/*
 * Exercises the table model's cell access, its per-row and per-cell editing switches, growth on
 * writes past the end, column insertion and removal, GMT offset limits, parameter-typed columns,
 * and file save and load. Each test builds its own model, so no state passes between tests.
 */
package rma.swing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import hec.data.ParamDouble;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The table model's cells, editable rows and columns, and column changes. */
class RmaTableModelTest {

    @Test
    void cellsRowsAndColumns() {
        // The boolean array marks column a editable and column b not; a null cell reads back as a
        // single space, and a row past the end reads as null.
        RmaTableModel m = new RmaTableModel(new String[] {"a", "b"}, new Object[][] {{"1", null}, {"3", "4"}},
                new boolean[] {true, false});
        assertEquals(2, m.getRowCount());
        assertEquals(" ", m.getValueAt(0, 1));
        assertNull(m.getValueAt(5, 0));
        assertTrue(m.isCellEditable(0, 0));
        assertFalse(m.isCellEditable(0, 1));
        // Disabling a row overrides the column's editable flag and re-enabling it restores the
        // flag, while a single cell can be disabled on its own.
        m.setRowEnabled(false, 1);
        assertFalse(m.isCellEditable(1, 0));
        m.setRowEnabled(true, 1);
        assertTrue(m.isCellEditable(1, 0));
        m.setCellEnabled(false, 0, 0);
        assertFalse(m.isCellEditable(0, 0));

        // Writing to row 3 of a two-row table grows it to four rows.
        m.setValueAt("x", 3, 0);
        assertEquals(4, m.getRowCount());
        assertEquals("x", m.getValueAt(3, 0));

        // Inserting a null row yields null cells, and deleting that row moves the old first row
        // back to index 0.
        m.insertRow(0, null);
        assertNull(m.getValueAt(0, 0));
        m.deleteRow(0);
        assertEquals("1", m.getValueAt(0, 0));

        // The new column needs one value per row; an empty vector is rejected with
        // IllegalArgumentException.
        Vector<Object> col = new Vector<>();
        for (int r = 0; r < m.getRowCount(); r++) {
            col.add("c" + r);
        }
        m.addColumn("c", col);
        assertEquals(3, m.getColumnCount());
        assertEquals("c3", m.getValueAt(3, 2));
        // Removing column 0 shifts names and cells left, so column c moves to index 1.
        m.removeColumn(0);
        assertEquals("b", m.getColumnName(0));
        assertEquals("c0", m.getValueAt(0, 1));
        assertThrows(IllegalArgumentException.class, () -> m.addColumn("d", new Vector<>()));

        // An offset of 20 is rejected, while -5 is kept.
        assertThrows(IllegalArgumentException.class, () -> m.setGmtOffset(20));
        m.setGmtOffset(-5);
        assertEquals(-5, m.getGmtOffset());
        m.clearAll();
        assertEquals(0, m.getRowCount());
    }

    @Test
    void textTypedIntoAParameterColumnBecomesAValueOfItsParameterAndUnits() {
        RmaTableModel m = new RmaTableModel(new String[] {"flow"}, 1, new boolean[] {true}, null);
        m.setColumnClass(0, ParamDouble.class);
        // Parameter 7 and unit system 2 are applied to the ParamDouble built from typed text, so
        // the stored cell carries both.
        m.setColumnParameters(new int[] {7});
        m.setUnitSystem(2);
        m.setValueAt("12.5", 0, 0);
        ParamDouble pd = (ParamDouble) m.getValueAt(0, 0);
        assertEquals(12.5, pd.value(), 1e-9);
        assertEquals(7, pd.getParameterId());
        assertEquals(2, pd.getUnitSystem());
        assertEquals(7, m.getColumnParameter(0));
    }

    @Test
    void columnClassesFollowARemovedColumnAndFullRowsTakeANewColumn() {
        RmaTableModel m = new RmaTableModel(new String[] {"a", "b", "flow"}, 1, new boolean[] {true, true, true}, null);
        m.setColumnClass(2, ParamDouble.class);
        // The column class moves with its column, so after column 0 is removed the ParamDouble
        // class applies at index 1 and text typed there is parsed.
        m.removeColumn(0);
        m.setValueAt("2.5", 0, 1);
        assertEquals(2.5, ((ParamDouble) m.getValueAt(0, 1)).value(), 1e-9);

        m = new RmaTableModel(new String[] {"a", "b"});
        // Adding a column extends the existing rows, so the full row reads 1, 2, 3.
        m.addRow(new Vector<Object>(Arrays.asList("1", "2")));
        m.addColumn("c", new Vector<Object>(Arrays.asList("3")));
        assertEquals(Arrays.asList("1", "2", "3"), m.getRow(0));
    }

    @Test
    void saveAndLoadTellWhetherTheFileWasWrittenAndRead(@TempDir Path dir) {
        // The model is given a file path in a temporary directory, and save and load report their
        // success as booleans.
        RmaTableModel m = new RmaTableModel(new String[] {"a"}, 1, new boolean[] {true}, dir.resolve("t.gz").toString());
        m.setValueAt("5", 0, 0);
        assertTrue(m.save());
        m = new RmaTableModel(new String[] {"a"}, 0, new boolean[] {true}, dir.resolve("t.gz").toString());
        assertTrue(m.load());
        assertEquals("5", m.getValueAt(0, 0));
        // A path whose directory does not exist makes both save and load return false instead of
        // throwing.
        m = new RmaTableModel(new String[] {"a"}, 1, new boolean[] {true}, dir.resolve("none/t.gz").toString());
        assertFalse(m.save());
        assertFalse(m.load());
    }
}
