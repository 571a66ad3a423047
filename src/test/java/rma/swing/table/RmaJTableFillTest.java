/*
 * Checks the fill operations on the selected cells of the one selected column, that text,
 * read-only rows and a non-editable table are left unchanged, that rows are inserted and deleted
 * at the selection, and that read-only rows keep their state when rows above them move.
 */
package rma.swing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import rma.swing.RmaJTable;

/** The fills the fill dialog applies to the selected cells. */
class RmaJTableFillTest {

    /**
     * Column 0 holds the row index as text, column 1 the given values; only column 1 is selected,
     * so fills reach it alone.
     */
    private static RmaJTable table(Object... col1) {
        RmaJTable t = new RmaJTable(null, new String[] {"n", "v"});
        t.deleteCells();
        for (int i = 0; i < col1.length; i++) {
            t.appendRow(new Object[] {"" + i, col1[i]});
        }
        t.setColumnSelectionInterval(1, 1);
        return t;
    }

    /**
     * Column 1 values joined by single spaces, so an empty cell shows as a double space.
     */
    private static String column(RmaJTable t) {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < t.getRowCount(); r++) {
            sb.append(t.getValueAt(r, 1)).append(r + 1 < t.getRowCount() ? " " : "");
        }
        return sb.toString();
    }

    @Test
    void fillsChangeOnlyTheSelectedCells() {
        RmaJTable t = table("1", "", "", "", "9");
        t.setRowSelectionInterval(0, 4);
        // Linear fill between the first and last selected values: (9 - 1) / 4 = 2 per row gives 1
        // 3 5 7 9.
        t.linearFill();
        assertEquals("1 3 5 7 9", column(t));

        t.setRowSelectionInterval(1, 2);
        // Adds 10 to rows 1 and 2 (3 to 13, 5 to 15); factorFill then halves them to 6.5 and 7.5.
        t.constantFill(10);
        assertEquals("1 13 15 7 9", column(t));
        t.factorFill(0.5);
        assertEquals("1 6.5 7.5 7 9", column(t));

        t.setRowSelectionInterval(0, 1);
        // Copies the first selected value into the rest of the selection.
        t.repeatFill();
        assertEquals("1 1 7.5 7 9", column(t));

        t.setRowSelectionInterval(2, 2);
        // Copies the selected value, 7.5, down to the table's last row.
        t.fillToEnd();
        assertEquals("1 1 7.5 7.5 7.5", column(t));
    }

    @Test
    void readOnlyCellsAndTextAreLeftAlone() {
        RmaJTable t = table(2.0, "x", "4");
        t.setRowEnabled(false, 2);
        t.setRowSelectionInterval(0, 2);
        // 2.0 times 3 gives 6.0, keeping the decimal form; "x" is not a number and row 2 is
        // disabled, so both stay as they were.
        t.factorFill(3);
        assertEquals("6.0 x 4", column(t));
        t.setEditable(false);
        // With the table not editable, the fill changes nothing.
        t.constantFill(1);
        assertEquals("6.0 x 4", column(t));
    }

    @Test
    void rowsAreInsertedAndDeletedAtTheSelection() {
        RmaJTable t = table("a", "b", "c");
        t.setRowSelectionInterval(1, 1);
        // Inserts an empty row at the selected row, pushing "b" down.
        t.insertRow();
        assertEquals("a  b c", column(t));
        t.setRowSelectionInterval(0, 1);
        t.deleteRow();
        assertEquals("b c", column(t));
        t.setNumRows(4);
        assertEquals(4, t.getRowCount());
        t.setAddRemoveEnabled(false);
        // With add and remove turned off, deleteRow leaves all four rows.
        t.deleteRow();
        assertEquals(4, t.getRowCount());
    }

    @Test
    void repeatFillsSkipReadOnlyRowsAndLargeSumsStayWhole() {
        RmaJTable t = table("5", "1", "2", "3");
        t.setRowEnabled(false, 2);
        t.setRowSelectionInterval(0, 3);
        // The disabled row 2 keeps its 2 while the other rows take the first value, 5.
        t.repeatFill();
        assertEquals("5 5 2 5", column(t));
        t.setRowSelectionInterval(0, 0);
        t.fillToEnd();
        assertEquals("5 5 2 5", column(t));
        // 5 plus 999999996 is 1000000001, which must be written as whole digits without an
        // exponent.
        t.constantFill(999999996);
        assertEquals("1000000001", t.getValueAt(0, 1));
    }

    @Test
    void aReadOnlyRowStaysReadOnlyWhenRowsAboveItGoOrCome() {
        RmaJTable t = table("a", "b", "c", "d");
        t.setRowEnabled(false, 3);
        t.setRowSelectionInterval(0, 0);
        // Deleting row 0 moves the disabled row from 3 to 2; inserting at 0 moves it back to 3,
        // and deleting row 1 moves it to 2 again, with row 1 left editable.
        t.deleteRow();
        assertFalse(t.isCellEditable(2, 1));
        t.setRowSelectionInterval(0, 0);
        t.insertRow();
        assertFalse(t.isCellEditable(3, 1));
        t.deleteRow(1);
        assertFalse(t.isCellEditable(2, 1));
        assertTrue(t.isCellEditable(1, 1));
    }
}
