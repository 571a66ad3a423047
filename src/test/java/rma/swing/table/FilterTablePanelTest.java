/*
 * Checks that text in the filter row narrows the data table to the matching rows, that filters on
 * several columns combine, that clearing them shows every row again, and that a check box column
 * keeps a ticked value. Filtering is triggered by calling the combo box listener directly for a
 * column.
 */
package rma.swing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

/** The filter row narrows the data table to the rows whose cells match. */
class FilterTablePanelTest {

    @Test
    void filterCellNarrowsTheRows() {
        FilterTablePanel p = new FilterTablePanel(new String[] {"a", "b", "c"});
        // Removes the rows the panel starts with, so the table holds only the three appended
        // below.
        p.deleteCells();
        p.appendRow(new Vector<>(Arrays.asList("1", "ab", "x")));
        p.appendRow(new Vector<>(Arrays.asList("2", "ab", "y")));
        p.appendRow(new Vector<>(Arrays.asList("3", "hb", "z")));
        assertEquals(3, p.getRowCount());

        // Plain text matches the whole cell, so "ab" keeps rows 1 and 2 and leaves out "hb".
        p._filterTable.setValueAt("ab", 0, 1);
        // The listener reapplies the filter; the combo box is unused by the check and the event is
        // null.
        new FilterTablePanel$ComboBoxActionListener(p, 1, new JComboBox<>()).actionPerformed(null);
        assertEquals(2, p.getDataTable().getRowCount());
        assertEquals("y", p.getDataTable().getValueAt(1, 2));

        // "*b" matches "ab" and "hb", and "z" in column 2 then leaves only row 3, so the column
        // filters combine.
        p._filterTable.setValueAt("*b", 0, 1);
        p._filterTable.setValueAt("z", 0, 2);
        new FilterTablePanel$ComboBoxActionListener(p, 2, new JComboBox<>()).actionPerformed(null);
        assertEquals(1, p.getDataTable().getRowCount());

        p._filterTable.clearCells();
        new FilterTablePanel$ComboBoxActionListener(p, 2, new JComboBox<>()).actionPerformed(null);
        assertEquals(3, p.getDataTable().getRowCount());
    }

    @Test
    void tickingACheckBoxColumnKeepsTheValue() {
        FilterTablePanel p = new FilterTablePanel(new String[] {"a", "b", "c"});
        p.setCheckBoxCellEditor(2);
        p.deleteCells();
        p.appendRow(new Vector<>(Arrays.asList("1", "ab", "false")));
        p.appendRow(new Vector<>(Arrays.asList("2", "hb", "false")));
        // A Boolean set on the data table must read back through the panel as the same Boolean,
        // not as the text it started as.
        p.getDataTable().setValueAt(Boolean.TRUE, 0, 2);
        assertEquals(Boolean.TRUE, p.getValueAt(0, 2));
    }
}
