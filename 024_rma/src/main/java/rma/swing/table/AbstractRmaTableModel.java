/*
 * Serves as the base for table models that keep their column names in an array and carry a unit
 * system; row count and cell values are left to subclasses. The column methods read the array
 * directly. Changing the unit system tells every listener that all data changed, so views redraw
 * the values.
 */
package rma.swing.table;

import javax.swing.table.AbstractTableModel;

/**
 * A table model base holding the column names, the unit system and the GMT offset of its
 * values. Subclasses give the rows.
 */
public abstract class AbstractRmaTableModel extends AbstractTableModel {
    /** The unit system of the values. */
    protected int m_unitSystem;
    /** The column names; the column count is their number. */
    protected String[] m_columnNames = new String[0];
    /** The GMT offset of dates shown in the table (RMAConst.UNDEF_INT for none). */
    protected int m_gmtOffset = Integer.MIN_VALUE;

    public int getColumnCount() {
        // A null array counts as no columns instead of throwing.
        return m_columnNames == null ? 0 : m_columnNames.length;
    }

    public String getColumnName(int col) {
        if (m_columnNames != null && col >= 0 && col < m_columnNames.length) {
            return m_columnNames[col];
        }
        // An out-of-range column, or a null array, falls back to AbstractTableModel's spreadsheet
        // letters: A, B and so on, then AA.
        return super.getColumnName(col);
    }

    public int getUnitSystem() {
        return m_unitSystem;
    }

    public void setUnitSystem(int unitSystem) {
        m_unitSystem = unitSystem;
        // Listeners are told even when the new unit system equals the old one.
        fireTableDataChanged();
    }

    /**
     * Makes a row editable or read-only; does nothing unless overridden.
     */
    public void setRowEnabled(boolean enabled, int row) {
    }
}
