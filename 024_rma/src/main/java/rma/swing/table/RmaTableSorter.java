/*
 * Wraps a TableModel and shows its rows through an index array that maps each shown row to a model
 * row; every cell call goes through that array. The array is rebuilt, in identity order and then
 * sorted, whenever the wrapped model fires an event or a new sort is chosen, and this model then
 * fires its own event. Header clicks choose the column and direction once
 * addMouseListenerToHeaderInTable has been called. Edits go straight to the wrapped model, whose
 * event then re-sorts the rows.
 */
package rma.swing.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model showing the rows of another model sorted by one column. A click on a column
 * header of the table sorts by that column, ascending; a shift-click sorts descending.
 */
public class RmaTableSorter extends AbstractTableModel {
    private final TableModel _model;
    /**
     * Shown row i displays model row _index[i]; after each reindex the array's length is the
     * model's row count.
     */
    private Integer[] _index = new Integer[0];
    /**
     * -1 means unsorted, so rows keep model order.
     */
    private int _sortColumn = -1;
    private boolean _ascending = true;
    /**
     * Only stored here and reported by ascending(); the direction sorting actually uses is
     * _ascending.
     */
    private int _sortingType;

    public RmaTableSorter(TableModel model) {
        _model = model;
        _model.addTableModelListener(this::modelChanged);
        reindex();
    }

    /**
     * @return the model whose rows are shown
     */
    public TableModel getModel() {
        return _model;
    }

    private void modelChanged(TableModelEvent e) {
        reindex();
        // A HEADER_ROW event means the columns changed, so listeners rebuild them. Any other event
        // is passed on as a full data change, since any row may have moved.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }

    private void reindex() {
        _index = new Integer[_model.getRowCount()];
        for (int i = 0; i < _index.length; i++) {
            _index[i] = i;
        }
        // A negative or out-of-range sort column leaves the identity order built above.
        if (_sortColumn >= 0 && _sortColumn < _model.getColumnCount()) {
            Comparator<Integer> cmp = (a, b) -> compare(_model.getValueAt(a, _sortColumn),
                    _model.getValueAt(b, _sortColumn));
            // Arrays.sort on objects is stable, and descending reverses the comparator rather than
            // the result, so rows with equal values keep model order either way.
            Arrays.sort(_index, _ascending ? cmp : cmp.reversed());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        // Nulls sort before every value and equal each other.
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        // Comparable values of the same class use their own order. Anything else compares as text
        // ignoring case: Integer 2 against Double 1.5 compares "2" with "1.5", so 2 sorts after.
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }

    /**
     * Sorts the rows by the column (model index).
     */
    public void sortByColumn(int column, boolean ascending) {
        _sortColumn = column;
        _ascending = ascending;
        reindex();
        fireTableDataChanged();
    }

    /**
     * Sets the sorting type: 0 ascending, 1 descending (as {@link #ascending()} reports it).
     */
    public void setSortingType(int type) {
        _sortingType = type;
    }

    /**
     * @return true when the sorting type is ascending (0)
     */
    public boolean ascending() {
        return _sortingType == 0;
    }

    /**
     * @return the row of the underlying model shown at the row of this one
     */
    public int getMappedRow(int row) {
        // Throws ArrayIndexOutOfBoundsException for a row outside 0 to getRowCount() - 1.
        return _index[row];
    }

    /**
     * Makes clicks on the table's column headers sort the rows.
     */
    public void addMouseListenerToHeaderInTable(JTable table) {
        table.getTableHeader().addMouseListener(new HeaderListener(table));
    }

    /**
     * Sorts by the clicked column.
     */
    private class HeaderListener extends MouseAdapter {
        private final JTable _table;

        HeaderListener(JTable table) {
            _table = table;
        }

        public void mouseClicked(MouseEvent e) {
            // getColumnIndexAtX returns -1 past the last column. The view index is converted
            // because the user may have dragged columns into another order.
            int viewCol = _table.getColumnModel().getColumnIndexAtX(e.getX());
            if (e.getClickCount() == 1 && viewCol >= 0) {
                // A plain click sorts ascending and a shift-click descending; double clicks do
                // nothing, since the click count must be 1.
                sortByColumn(_table.convertColumnIndexToModel(viewCol), !e.isShiftDown());
            }
        }
    }

    public int getRowCount() {
        return _index.length;
    }

    public int getColumnCount() {
        return _model.getColumnCount();
    }

    public String getColumnName(int col) {
        return _model.getColumnName(col);
    }

    public Class<?> getColumnClass(int col) {
        return _model.getColumnClass(col);
    }

    public Object getValueAt(int row, int col) {
        return _model.getValueAt(_index[row], col);
    }

    public boolean isCellEditable(int row, int col) {
        return _model.isCellEditable(_index[row], col);
    }

    public void setValueAt(Object value, int row, int col) {
        _model.setValueAt(value, _index[row], col);
    }
}
