/*
 * Checks the wildcard row filter on one column or on all, the cell selection model's handling of
 * duplicates and removal, and that the print manager spreads a long table over several pages.
 */
package rma.swing.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.print.PageFormat;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** The row filter behind the header filter dialog, cell selection, printing of a table. */
class TableUtilitiesTest {

    private static JTable fruit() {
        return new JTable(new Object[][] {{"apple", 1}, {"Banana", 2}, {"apricot", 3}, {"grape", 4}},
                new Object[] {"Name", "N"});
    }

    @Test
    void wildcardFilterOnOneOrAllColumns() {
        JTable t = fruit();
        TableRowFilterPanel p = new TableRowFilterPanel(t);
        // "*" matches any run of characters, so "ap*" keeps apple and apricot; the filtered table
        // reports only the visible rows.
        p.setFilter("Name", "ap*");
        assertEquals(2, t.getRowCount());
        // "?" matches a single character, so "?anana" keeps only Banana.
        p.setFilter("Name", "?anana");
        assertEquals(1, t.getRowCount());
        assertEquals("Banana", t.getValueAt(0, 0));
        // A null column name searches every column, so "4" matches grape's N value.
        p.setFilter(null, "4");
        assertEquals("grape", t.getValueAt(0, 0));
        // An empty filter shows all rows again and reads back as empty.
        p.setFilter("Name", "");
        assertEquals(4, t.getRowCount());
        assertEquals("", p.getFilter());
    }

    @Test
    void cellSelectionKeepsEachCellOnce() {
        NonContiguousSelectionModel m = new NonContiguousSelectionModel();
        m.add(2, 1);
        m.add(0, 3);
        // Adding the same cell again keeps it once, so the rows read 2 and 0 in the order they
        // were first added.
        m.add(2, 1);
        assertTrue(m.contains(0, 3));
        assertArrayEquals(new int[] {2, 0}, m.getSelectedRows());
        m.remove(2, 1);
        assertFalse(m.contains(2, 1));
        // After cell (2, 1) is removed, only column 3 remains selected.
        assertArrayEquals(new int[] {3}, m.getSelectedColumns());
    }

    @Test
    void printManagerLaysRowsOverPages() {
        Object[][] rows = new Object[200][2];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Object[] {"row " + i, Boolean.valueOf(i % 2 == 0)};
        }
        JTable t = new JTable(rows, new Object[] {"Name", "Flag"});
        // Sized to hold all 200 rows, so the pages cover the whole table.
        t.setSize(300, t.getRowHeight() * rows.length);
        TablePrintManager pm = new TablePrintManager(t);
        pm.getPrintProperties().title = "Title";
        pm.getPrintProperties().blackAndWhite = true;
        int pages = pm.renderPages(new PageFormat()).size();
        // Only a range is asserted, since the rows per page depend on the row height and the
        // default page size.
        assertTrue(pages > 1 && pages < 20, "pages " + pages);
    }
}
