/*
 * A JTable editor built on RmaTableModel. Row edits go through rmaModel(), which unwraps
 * RmaTableSorters, and every insert or delete is followed by shiftRows so row-keyed state follows
 * its rows. Editors, renderers, alignments and disabled columns are kept in maps keyed by model
 * column, and getCellEditor, getCellRenderer and prepareRenderer consult them on every call.
 * isCellEditable combines the table, column, row and cell switches before asking the model. The
 * popup menu and the fill dialog drive the insert, delete, fill and sum methods, which all act on
 * the current selection.
 */
package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import rma.swing.table.RmaJTableFillDialog;
import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableSorter;

/**
 * A JTable over an RmaTableModel with row editing (append, insert, delete), per-column editors
 * kept across model changes, editable and enabled switches for the table, its columns and
 * rows, and fills of the selected cells (linear, repeat, to end, add constant, multiply by
 * factor), reached from its popup menu.
 */
public class RmaJTable extends JTable implements FormManagementListener, MouseListener {
    /**
     * Created on first use by getScrollPane, so repeated calls return the same pane.
     */
    private JScrollPane _scrollPane;
    private final JPopupMenu _popup = new JPopupMenu();
    private final JMenuItem _insertItem = new JMenuItem("Insert Row");
    private final JMenuItem _deleteItem = new JMenuItem("Delete Row");
    private final JMenuItem _fillItem = new JMenuItem("Fill...");
    private final JMenuItem _sumItem = new JMenuItem("Sum Selected Cells");
    /**
     * Table-wide switch checked first in isCellEditable, ahead of the column, row and cell sets.
     */
    private boolean _editable = true;
    private boolean _addRemoveEnabled = true;
    /**
     * Disabled column switches are keyed by model column, so they stay with their column when
     * columns are reordered.
     */
    private final Set<Integer> _disabledCols = new HashSet<>();
    /**
     * Disabled row switches are keyed by model row. shiftRows renumbers them after each insert or
     * delete, and deleteCells empties them.
     */
    private final Set<Integer> _disabledRows = new HashSet<>();
    /**
     * Each point is x = model column, y = view row. isCellEditable builds the lookup key the same
     * way.
     */
    private final Set<java.awt.Point> _disabledCells = new HashSet<>();
    private final Set<Integer> _minMaxCols = new HashSet<>();
    /**
     * Editors and renderers are keyed by model column. They are held here rather than in the
     * column model, so they survive a new model or rebuilt columns.
     */
    private final Map<Integer, TableCellEditor> _editors = new HashMap<>();
    private final Map<Integer, TableCellRenderer> _renderers = new HashMap<>();
    private final Map<Integer, Integer> _alignments = new HashMap<>();
    /**
     * Row foreground colours are keyed by model row and renumbered by shiftRows like the disabled
     * rows.
     */
    private final Map<Integer, Color> _rowForegrounds = new HashMap<>();
    private TableModelListener _tableListener;
    /** The last RmaTableModel set, which row edits go to while a wrapping model is shown. */
    private RmaTableModel _dataModel;

    /**
     * A table without columns.
     *
     * @param parent the component the table belongs to
     */
    public RmaJTable(Component parent) {
        this(parent, new String[0]);
    }

    /**
     * A table with the given columns, all editable, and one empty row.
     *
     * @param colNames the column names
     */
    public RmaJTable(String[] colNames) {
        this(null, colNames);
    }

    /**
     * A table with the given columns, all editable, and one empty row.
     *
     * @param parent   the component the table belongs to
     * @param colNames the column names
     */
    public RmaJTable(Component parent, String[] colNames) {
        // JTable's constructor calls setModel, so _dataModel is set there. _tableListener is still
        // null at that point, which is why it is attached here afterwards. createTableListener
        // therefore runs before a subclass's own fields are initialised.
        super(new RmaTableModel(colNames, 1, allTrue(colNames.length), null));
        _tableListener = createTableListener();
        if (_tableListener != null) {
            getModel().addTableModelListener(_tableListener);
        }
        // Each item passes the current selection, read when the item is chosen, and its command to
        // the overridable popupAction.
        _insertItem.addActionListener(e -> popupAction(selectedRows(), INSERT_ROW));
        _deleteItem.addActionListener(e -> popupAction(selectedRows(), DELETE_ROW));
        _fillItem.addActionListener(e -> popupAction(selectedRows(), FILL));
        _sumItem.addActionListener(e -> popupAction(selectedRows(), SUM));
        _popup.add(_insertItem);
        _popup.add(_deleteItem);
        _popup.addSeparator();
        _popup.add(_fillItem);
        _popup.add(_sumItem);
        // The table listens to itself. A component added as a listener elsewhere makes the same
        // popup appear over it.
        addMouseListener(this);
    }

    /** Commands of the popup menu, handed to popupAction. */
    public static final int INSERT_ROW = 0;
    public static final int DELETE_ROW = 1;
    public static final int FILL = 2;
    public static final int SUM = 3;

    private Vector<Integer> selectedRows() {
        Vector<Integer> v = new Vector<>();
        for (int r : getSelectedRows()) {
            v.add(r);
        }
        return v;
    }

    /**
     * Carries out a command of the popup menu.
     *
     * @param rows    the selected rows (view indexes)
     * @param command INSERT_ROW, DELETE_ROW, FILL or SUM
     */
    protected void popupAction(Vector rows, int command) {
        switch (command) {
            case INSERT_ROW:
                insertRow();
                break;
            case DELETE_ROW:
                deleteRow();
                break;
            case FILL:
                // Both constants are mapped to the fill dialog: the fill commands open
                // RmaJTableFillDialog, and the dialog's choices reach the fill methods below.
                RmaJTableFillDialog.getFillDialog(this).setVisible(true);
                break;
            case SUM:
                showSum();
                break;
            default:
                break;
        }
    }

    /**
     * Gives the model one editable flag per column, so every column starts editable.
     */
    private static boolean[] allTrue(int n) {
        boolean[] b = new boolean[n];
        java.util.Arrays.fill(b, true);
        return b;
    }

    /**
     * @return a listener added to the table's model, or null for none (the default)
     */
    protected TableModelListener createTableListener() {
        return null;
    }

    public void setModel(TableModel model) {
        TableModel old = getModel();
        // The listener is moved from the old model to the new one, so it never hears both.
        if (_tableListener != null && old != null) {
            old.removeTableModelListener(_tableListener);
        }
        super.setModel(model);
        // A model that is not an RmaTableModel, such as a wrapper, leaves _dataModel pointing at
        // the last RmaTableModel, so row edits still reach the data underneath.
        if (model instanceof RmaTableModel) {
            _dataModel = (RmaTableModel) model;
        }
        if (_tableListener != null) {
            model.addTableModelListener(_tableListener);
        }
    }

    /**
     * @return the scroll pane for the table, made by createScrollPane on the first call
     */
    public JScrollPane getScrollPane() {
        if (_scrollPane == null) {
            _scrollPane = createScrollPane();
        }
        return _scrollPane;
    }

    /**
     * @return a new scroll pane showing the table
     */
    public JScrollPane createScrollPane() {
        return new JScrollPane(this);
    }

    /**
     * Ends any cell edit, keeping the edited value.
     *
     * @param reselect whether the edited cell is selected again afterwards
     * @return false if the editor refused its value
     */
    public boolean commitEdit(boolean reselect) {
        if (!isEditing()) {
            return true;
        }
        // The position is read before stopping, because stopping the edit resets the editing row
        // and column to -1.
        int row = getEditingRow();
        int col = getEditingColumn();
        boolean ok = getCellEditor().stopCellEditing();
        // The bounds check guards against a row that is no longer in the table when the edit ends.
        if (ok && reselect && row >= 0 && row < getRowCount() && col >= 0) {
            changeSelection(row, col, false, false);
        }
        return ok;
    }

    /**
     * Removes all rows.
     */
    public void clearPerformed() {
        deleteCells();
    }

    /**
     * Removes all rows.
     */
    public void deleteCells() {
        if (isEditing()) {
            // The edit is cancelled, not committed, so the editor cannot write its value into a
            // row that is about to disappear.
            getCellEditor().cancelCellEditing();
        }
        rmaModel().clearAll();
        // Row-keyed state is dropped along with the rows. Column and cell switches stay in force.
        _disabledRows.clear();
        _rowForegrounds.clear();
    }

    /**
     * Empties every cell, keeping the rows.
     */
    public void clearCells() {
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        TableModel m = getModel();
        for (int r = 0; r < m.getRowCount(); r++) {
            for (int c = 0; c < m.getColumnCount(); c++) {
                // The cells are written through the model directly, so read-only cells are emptied
                // too, and every value becomes the empty string.
                m.setValueAt("", r, c);
            }
        }
    }

    /**
     * @return the table's RmaTableModel: its model, the one inside its RmaTableSorters, or else
     *         the last RmaTableModel it was given (which a wrapping model shows)
     */
    private RmaTableModel rmaModel() {
        TableModel m = getModel();
        // Sorters may be nested, so unwrapping repeats until a non-sorter model is reached.
        while (m instanceof RmaTableSorter) {
            m = ((RmaTableSorter) m).getModel();
        }
        return m instanceof RmaTableModel ? (RmaTableModel) m : _dataModel;
    }

    /**
     * Adds a row of values at the end.
     */
    public void appendRow(Vector row) {
        // Appending at the end moves no existing row, so no shiftRows call is needed.
        rmaModel().addRow(row);
    }

    public void appendRow(Object[] row) {
        appendRow(new Vector<>(java.util.Arrays.asList(row)));
    }

    /**
     * Inserts an empty row above the selected row, or at the end when none is selected.
     */
    public void insertRow() {
        // Nothing is inserted if a pending edit is refused, so an invalid value is never lost by
        // moving rows under the editor.
        if (!_addRemoveEnabled || !commitEdit(false)) {
            return;
        }
        int row = getSelectedRow();
        // A selected view row is converted to its model row, so the new row lands above the
        // selected row's data when the view is sorted.
        int at = row < 0 ? getModel().getRowCount() : convertRowIndexToModel(row);
        Vector<Object> v = new Vector<>();
        for (int c = 0; c < getModel().getColumnCount(); c++) {
            v.add("");
        }
        rmaModel().insertRow(at, v);
        shiftRows(at, true);
    }

    /** Moves the disabled rows and row colours (model indexes) for a row inserted or deleted at row. */
    private void shiftRows(int row, boolean insert) {
        // New sets are built and then swapped in, so a renumbered key cannot collide with an old
        // one still waiting to be moved.
        Set<Integer> disabled = new HashSet<>();
        for (int r : _disabledRows) {
            if (shifted(r, row, insert) >= 0) {
                disabled.add(shifted(r, row, insert));
            }
        }
        _disabledRows.clear();
        _disabledRows.addAll(disabled);
        Map<Integer, Color> colors = new HashMap<>();
        for (Map.Entry<Integer, Color> e : _rowForegrounds.entrySet()) {
            if (shifted(e.getKey(), row, insert) >= 0) {
                colors.put(shifted(e.getKey(), row, insert), e.getValue());
            }
        }
        _rowForegrounds.clear();
        _rowForegrounds.putAll(colors);
    }

    private static int shifted(int r, int row, boolean insert) {
        // Example at row 2: on insert, 1→1, 2→3, 5→6. On delete, 1→1, 2→-1 (dropped) and 3→2.
        return r < row ? r : insert ? r + 1 : r > row ? r - 1 : -1;
    }

    /**
     * Deletes the selected rows.
     */
    public void deleteRow() {
        if (!_addRemoveEnabled) {
            return;
        }
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        int[] rows = getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            rows[i] = convertRowIndexToModel(rows[i]);
        }
        // Rows are deleted from the highest index down, so each deletion leaves the lower indexes
        // still to be deleted unchanged. For selected rows 1 and 3, row 3 goes first and then row
        // 1.
        java.util.Arrays.sort(rows);
        for (int i = rows.length - 1; i >= 0; i--) {
            rmaModel().deleteRow(rows[i]);
            shiftRows(rows[i], false);
        }
    }

    /**
     * Deletes the row of the given model index.
     */
    public void deleteRow(int row) {
        // Unlike deleteRow(), this deletes even when setAddRemoveEnabled(false) is set and does
        // not need a selection.
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        rmaModel().deleteRow(row);
        shiftRows(row, false);
    }

    /**
     * Selects the rows firstRow to lastRow (view indexes): alone, added to the selection
     * (extend) or toggled (toggle).
     */
    public void updateSelection(int firstRow, int lastRow, boolean toggle, boolean extend) {
        // The bounds are normalised, so lastRow may come before firstRow. Toggle takes precedence
        // over extend.
        int lo = Math.min(firstRow, lastRow);
        int hi = Math.max(firstRow, lastRow);
        if (toggle) {
            for (int r = lo; r <= hi; r++) {
                if (isRowSelected(r)) {
                    removeRowSelectionInterval(r, r);
                } else {
                    addRowSelectionInterval(r, r);
                }
            }
        } else if (extend) {
            addRowSelectionInterval(lo, hi);
        } else {
            setRowSelectionInterval(lo, hi);
        }
    }

    /**
     * Adds empty rows or removes rows at the end until the table has numRows rows.
     */
    public void setNumRows(int numRows) {
        // Ends any edit first so the editor is not left on a removed row.
        commitEdit(false);
        RmaTableModel m = rmaModel();
        // Rows are removed from the end, so earlier rows keep their indexes. numRows 0 empties the
        // table, and added rows are given null content.
        while (m.getRowCount() > numRows) {
            m.deleteRow(m.getRowCount() - 1);
        }
        while (m.getRowCount() < numRows) {
            m.insertRow(m.getRowCount(), null);
        }
    }

    /**
     * When false, no cell of the table can be edited.
     */
    public void setEditable(boolean editable) {
        _editable = editable;
        // An edit already open is cancelled, because isCellEditable is consulted only when an edit
        // starts.
        if (!editable && isEditing()) {
            getCellEditor().cancelCellEditing();
        }
    }

    public boolean isEditable() {
        return _editable;
    }

    /**
     * Makes a column (model index) editable or read-only.
     */
    public void setColumnEnabled(boolean enabled, int col) {
        if (enabled) {
            _disabledCols.remove(col);
        } else {
            _disabledCols.add(col);
        }
    }

    /**
     * Makes a row (model index) editable or read-only.
     */
    public void setRowEnabled(boolean enabled, int row) {
        if (enabled) {
            _disabledRows.remove(row);
        } else {
            _disabledRows.add(row);
        }
    }

    /**
     * Makes one cell (view row, model column) editable or read-only.
     */
    public void setCellEnabled(boolean enabled, int row, int col) {
        if (enabled) {
            _disabledCells.remove(new java.awt.Point(col, row));
        } else {
            _disabledCells.add(new java.awt.Point(col, row));
        }
    }

    /**
     * When false, rows can be neither inserted nor deleted.
     */
    public void setAddRemoveEnabled(boolean enabled) {
        _addRemoveEnabled = enabled;
        // The menu items are hidden, and insertRow and deleteRow() also check the flag, so calls
        // from code are refused as well.
        _insertItem.setVisible(enabled);
        _deleteItem.setVisible(enabled);
    }

    public boolean isCellEditable(int row, int col) {
        if (!_editable) {
            return false;
        }
        int mRow = convertRowIndexToModel(row);
        int mCol = convertColumnIndexToModel(col);
        // The column and row sets are looked up by model index, but the cell set by model column
        // and view row, matching setCellEnabled.
        if (_disabledCols.contains(mCol) || _disabledRows.contains(mRow)
                || _disabledCells.contains(new java.awt.Point(mCol, row))) {
            return false;
        }
        // Only a cell that passes every switch here is passed to JTable, which asks the model.
        return super.isCellEditable(row, col);
    }

    /**
     * Shows the column (model index) as check boxes and edits it with one.
     *
     * @return the editor's check box
     */
    public JCheckBox setCheckBoxCellEditor(int col) {
        JCheckBox cb = new JCheckBox();
        cb.setHorizontalAlignment(SwingConstants.CENTER);
        // Registers both an editor and a renderer, so the column is drawn and edited as check
        // boxes. The returned box lets the caller add listeners.
        _editors.put(col, new DefaultCellEditor(cb));
        _renderers.put(col, new CheckBoxRenderer());
        return cb;
    }

    /**
     * Edits the column (model index) with a combo box of the items.
     *
     * @return the editor's combo box
     */
    public JComboBox setComboBoxEditor(int col, Vector items) {
        // Typed entries are not allowed with this overload.
        return setComboBoxEditor(col, items.toArray(), false);
    }

    /**
     * Edits the column (model index) with a combo box of the items.
     *
     * @param allowUserEntry whether text other than the items may be typed
     * @return the editor's combo box
     */
    public JComboBox setComboBoxEditor(int col, Object[] items, boolean allowUserEntry) {
        JComboBox<Object> cb = new JComboBox<>(items);
        cb.setEditable(allowUserEntry);
        _editors.put(col, new DefaultCellEditor(cb));
        return cb;
    }

    /**
     * Edits the column (model index) with a whole-number field.
     *
     * @return the editor's field
     */
    public RmaJIntegerField setIntegerCellEditor(int col) {
        RmaJIntegerField f = new RmaJIntegerField();
        _editors.put(col, new DefaultCellEditor(f));
        return f;
    }

    /**
     * Edits the column (model index) with the given editor.
     */
    public void setColumnEditor(int col, TableCellEditor editor) {
        _editors.put(col, editor);
    }

    public TableCellEditor getCellEditor(int row, int col) {
        // The view column is converted first, because the maps are keyed by model column. A column
        // without an entry falls back to JTable's editor for its class.
        TableCellEditor ed = _editors.get(convertColumnIndexToModel(col));
        return ed != null ? ed : super.getCellEditor(row, col);
    }

    public TableCellRenderer getCellRenderer(int row, int col) {
        TableCellRenderer r = _renderers.get(convertColumnIndexToModel(col));
        return r != null ? r : super.getCellRenderer(row, col);
    }

    /**
     * @return the clicks that start editing a cell
     */
    public int getClickCountToStart() {
        return 2;
    }

    /**
     * Aligns the cells of a column (model index), e.g. SwingConstants.CENTER.
     */
    public void setHorizontalAlignment(int alignment, int col) {
        _alignments.put(col, alignment);
        // Repaints so a changed alignment shows at once rather than on the next update.
        repaint();
    }

    /**
     * Draws the row (model index) in the given colour.
     */
    public void setRowForeground(int row, Color color) {
        _rowForegrounds.put(row, color);
        repaint();
    }

    public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
        // DefaultTableCellRenderer is shared across cells, and setForeground on it sticks.
        // Resetting it to null makes each cell start from the table's colour, so one row's colour
        // cannot bleed into the next. This happens only once some row colour is set.
        if (!_rowForegrounds.isEmpty() && renderer instanceof DefaultTableCellRenderer) {
            ((DefaultTableCellRenderer) renderer).setForeground(null);
        }
        Component c = super.prepareRenderer(renderer, row, col);
        Integer align = _alignments.get(convertColumnIndexToModel(col));
        if (align != null && c instanceof JLabel) {
            ((JLabel) c).setHorizontalAlignment(align);
        }
        Color fg = _rowForegrounds.get(convertRowIndexToModel(row));
        // Selected cells keep the selection colour and are not given their row's colour.
        if (fg != null && !isCellSelected(row, col)) {
            c.setForeground(fg);
        }
        return c;
    }

    /**
     * Sets the preferred widths of the columns, in view order.
     */
    public void setColumnWidths(int[] widths) {
        // The loop stops at the shorter of the array and the column count. setWidth is called as
        // well as setPreferredWidth so the width applies without waiting for a new layout.
        for (int i = 0; i < widths.length && i < getColumnModel().getColumnCount(); i++) {
            TableColumn tc = getColumnModel().getColumn(i);
            tc.setPreferredWidth(widths[i]);
            tc.setWidth(widths[i]);
        }
    }

    /**
     * Sizes each column to its widest header line or cell text.
     */
    public void setColumnWidths() {
        FontMetrics hfm = getTableHeader().getFontMetrics(getTableHeader().getFont());
        FontMetrics fm = getFontMetrics(getFont());
        for (int c = 0; c < getColumnModel().getColumnCount(); c++) {
            TableColumn tc = getColumnModel().getColumn(c);
            int w = 0;
            // Header titles are measured line by line, matching setMlHeaderRenderer's split on new
            // lines.
            for (String line : String.valueOf(tc.getHeaderValue()).split("\n")) {
                w = Math.max(w, hfm.stringWidth(line));
            }
            for (int r = 0; r < getRowCount(); r++) {
                Object v = getValueAt(r, c);
                w = Math.max(w, fm.stringWidth(v == null ? "" : v.toString()));
            }
            // The 10 pixels are padding. A column whose widest text is 84 px gets a preferred
            // width of 94.
            tc.setPreferredWidth(w + 10);
        }
    }

    /**
     * Shows header titles split on new lines over several lines.
     */
    public void setMlHeaderRenderer() {
        TableCellRenderer base = getTableHeader().getDefaultRenderer();
        // Wrapping only once keeps repeated calls from stacking renderers.
        if (base instanceof MultiLineHeaderRenderer) {
            return;
        }
        getTableHeader().setDefaultRenderer(new MultiLineHeaderRenderer(base));
    }

    /**
     * Adds a menu item to the table's popup menu at the given position.
     */
    public void addPopupItem(JMenuItem item, int pos) {
        _popup.insert(item, pos);
    }

    /**
     * Removes the sum option from the popup menu.
     */
    public void removePopupMenuSumOptions() {
        _popup.remove(_sumItem);
    }

    /**
     * Notes a column whose smallest and largest value fields check against.
     */
    public void addTableMinMaxTracker(int col) {
        _minMaxCols.add(col);
    }

    // ---- fills of the selected cells ----

    /**
     * In each selected column, sets the cells between the first and last selected row on the
     * straight line between those two cells' values.
     */
    public void linearFill() {
        commitEdit(false);
        int[] rows = getSelectedRows();
        // The first and last selected rows are the fixed ends, so at least one row between them is
        // needed. Rows between them are filled even if they are not selected.
        if (rows.length < 3) {
            return;
        }
        int r0 = rows[0];
        int r1 = rows[rows.length - 1];
        for (int col : getSelectedColumns()) {
            double v0 = number(getValueAt(r0, col));
            double v1 = number(getValueAt(r1, col));
            // A column is skipped if either end cell holds no number.
            if (Double.isNaN(v0) || Double.isNaN(v1)) {
                continue;
            }
            for (int r = r0 + 1; r < r1; r++) {
                // Example with r0 = 2 holding 10 and r1 = 6 holding 30: rows 3, 4 and 5 get 15, 20
                // and 25.
                setNumber(r, col, v0 + (v1 - v0) * (r - r0) / (r1 - r0));
            }
        }
    }

    /**
     * In each selected column, copies the first selected cell into the other selected cells.
     */
    public void repeatFill() {
        commitEdit(false);
        int[] rows = getSelectedRows();
        for (int col : getSelectedColumns()) {
            for (int i = 1; i < rows.length; i++) {
                if (isCellEditable(rows[i], col)) {
                    // Read-only cells are skipped. The first cell's object itself is stored, not a
                    // copy.
                    setValueAt(getValueAt(rows[0], col), rows[i], col);
                }
            }
        }
    }

    /**
     * In each selected column, copies the first selected cell into every row below it.
     */
    public void fillToEnd() {
        commitEdit(false);
        int[] rows = getSelectedRows();
        if (rows.length == 0) {
            return;
        }
        for (int col : getSelectedColumns()) {
            // Every row after the first selected one is filled down to the last row of the table,
            // not just the selected rows.
            for (int r = rows[0] + 1; r < getRowCount(); r++) {
                if (isCellEditable(r, col)) {
                    setValueAt(getValueAt(rows[0], col), r, col);
                }
            }
        }
    }

    /**
     * Adds the constant to every selected cell holding a number.
     */
    public void constantFill(double constant) {
        commitEdit(false);
        for (int r : getSelectedRows()) {
            for (int col : getSelectedColumns()) {
                double v = number(getValueAt(r, col));
                if (!Double.isNaN(v)) {
                    // setNumber skips read-only cells, and cells without a number are left alone.
                    setNumber(r, col, v + constant);
                }
            }
        }
    }

    /**
     * Multiplies every selected cell holding a number by the factor.
     */
    public void factorFill(double factor) {
        commitEdit(false);
        for (int r : getSelectedRows()) {
            for (int col : getSelectedColumns()) {
                double v = number(getValueAt(r, col));
                if (!Double.isNaN(v)) {
                    setNumber(r, col, v * factor);
                }
            }
        }
    }

    private static double number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            // Text is trimmed before parsing. Null, unparseable text and the text "NaN" all give
            // NaN, which callers treat as no number.
            return o == null ? Double.NaN : Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * Writes a number into a cell, as a Double where the cell held a number, else as text.
     */
    private void setNumber(int row, int col, double v) {
        if (!isCellEditable(row, col)) {
            return;
        }
        Object old = getValueAt(row, col);
        if (old instanceof Number) {
            setValueAt(v, row, col);
        } else {
            // Values with |v| below 2^19 are rounded to 10 decimals to drop floating-point noise:
            // 0.1 + 0.2 is written as "0.3", not "0.30000000000000004". Whole results are written
            // without a fraction, so 4.0 becomes "4".
            double rounded = Math.ulp(v) < 1e-10 ? Math.rint(v * 1e10) / 1e10 : v;
            setValueAt(rounded == Math.rint(rounded) && Math.abs(rounded) < 1e15
                    ? Long.toString((long) rounded) : Double.toString(rounded), row, col);
        }
    }

    private void showSum() {
        double sum = 0;
        int n = 0;
        for (int r : getSelectedRows()) {
            for (int col : getSelectedColumns()) {
                double v = number(getValueAt(r, col));
                if (!Double.isNaN(v)) {
                    sum += v;
                    n++;
                }
            }
        }
        // With no numeric cells, the average is left blank rather than dividing by zero.
        JOptionPane.showMessageDialog(this, "Sum: " + sum + "\nAverage: " + (n == 0 ? "" : sum / n)
                + "\nCells: " + n, "Selected Cells", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows the table's popup menu on the platform's popup trigger, over the table or over a
     * component (such as a cell editor) the table listens to.
     */
    public void mousePressed(MouseEvent e) {
        // Platforms fire the popup trigger on press or on release, so both events are checked.
        maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    private void maybeShowPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            // The menu is shown over the component the event came from, at the event's
            // coordinates.
            _popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Renders a cell as a centred check box, selected for Boolean.TRUE or the text "true".
     */
    private static class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {
        CheckBoxRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
            setBorderPainted(false);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // The check is on for Boolean.TRUE or any value whose text is "true" in any case.
            // Anything else, null included, shows unchecked.
            setSelected(Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value)));
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
            // The box is drawn disabled where isCellEditable refuses the cell, so locked cells
            // look greyed out.
            setEnabled(table.isCellEditable(row, column));
            return this;
        }
    }

    /**
     * Draws a header title over several lines, split on new lines.
     */
    private static class MultiLineHeaderRenderer implements TableCellRenderer {
        private final TableCellRenderer _base;

        MultiLineHeaderRenderer(TableCellRenderer base) {
            _base = base;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            Object v = value;
            if (value != null && value.toString().contains("\n")) {
                // The ampersand is escaped before the angle bracket, so "&lt;" is not escaped a
                // second time. Both are escaped before the <br> tags are added, so title text is
                // never read as HTML.
                v = "<html><center>" + value.toString().replace("&", "&amp;").replace("<", "&lt;")
                        .replace("\n", "<br>") + "</center></html>";
            }
            return _base.getTableCellRendererComponent(table, v, isSelected, hasFocus, row, column);
        }
    }
}
