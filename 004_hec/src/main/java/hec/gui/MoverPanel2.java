/*
 * Embeddable panel version of MoverDialog2, with no OK/Cancel and a filter on the available table
 * only. The available table's sorter keeps it sorted by MoverPanel2NameComparator and applies the
 * filter. The selected table has no sorter, so its view rows are its model rows and Up and Down
 * reorder it directly. All six buttons share one MoverPanel2ActionHandler. handleAction moves rows
 * or shifts one, then refreshes which buttons are enabled.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import rma.swing.RmaJTextField;

/**
 * A panel that moves objects between an "available" table, filtered by the text typed above it and sorted by name
 * without case, and an ordered "selected" table: Add, Remove, Add All, Remove All, Up and Down.
 */
public class MoverPanel2 extends JPanel {
    final JTable _availableTable = new JTable(new DefaultTableModel(new Object[] {"Available"}, 0));
    final JTable _selectedTable = new JTable(new DefaultTableModel(new Object[] {"Selected"}, 0));
    final RmaJTextField _filterAvailableTxt = new RmaJTextField(15);
    /**
     * These action commands must match the cases in handleAction.
     */
    final JButton _addButton = button("Add >", "add");
    final JButton _removeButton = button("< Remove", "remove");
    final JButton _addAllButton = button("Add All >>", "addAll");
    final JButton _removeAllButton = button("<< Remove All", "removeAll");
    final JButton _upButton = button("Up", "up");
    final JButton _downButton = button("Down", "down");

    public MoverPanel2() {
        super(new GridLayout(1, 3, 5, 5));
        MoverPanel2ActionHandler actions = new MoverPanel2ActionHandler(this);
        JPanel middle = new JPanel(new GridLayout(0, 1, 5, 5));
        for (JButton b : new JButton[] {_addButton, _removeButton, _addAllButton, _removeAllButton, _upButton,
            _downButton}) {
            b.addActionListener(actions);
            middle.add(b);
        }
        // The sort key is set after the sorter is installed, ascending on the single column. Added
        // rows therefore appear sorted even though they go to the end of the model.
        TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>((DefaultTableModel) _availableTable.getModel());
        sorter.setComparator(0, new MoverPanel2NameComparator(this));
        _availableTable.setRowSorter(sorter);
        sorter.setSortKeys(List.of(new javax.swing.RowSorter.SortKey(0, javax.swing.SortOrder.ASCENDING)));
        _availableTable.getSelectionModel().addListSelectionListener(new MoverPanel2AvailableSelectionHandler(this));
        _selectedTable.getSelectionModel().addListSelectionListener(new MoverPanel2SelectedSelectionHandler(this));
        // Only the available table gets a filter field. filterTable needs a TableRowSorter, which
        // the selected table lacks.
        _filterAvailableTxt.getDocument().addDocumentListener(new MoverPanel2FilterHandler(this));
        JPanel left = new JPanel(new BorderLayout(2, 2));
        JPanel filter = new JPanel(new BorderLayout(2, 2));
        filter.add(new JLabel("Filter:"), BorderLayout.WEST);
        filter.add(_filterAvailableTxt, BorderLayout.CENTER);
        left.add(filter, BorderLayout.NORTH);
        left.add(new JScrollPane(_availableTable), BorderLayout.CENTER);
        add(left);
        JPanel buttons = new JPanel(new BorderLayout());
        buttons.add(middle, BorderLayout.NORTH);
        add(buttons);
        add(new JScrollPane(_selectedTable));
        // With both tables empty, every button starts disabled.
        updateMoverButtons();
    }

    private static JButton button(String text, String command) {
        JButton b = new JButton(text);
        b.setActionCommand(command);
        return b;
    }

    /** The objects to choose from and those chosen already. */
    public void setData(List<?> available, List<?> selected) {
        fill(_availableTable, available);
        fill(_selectedTable, selected);
        updateMoverButtons();
    }

    private static void fill(JTable table, List<?> objects) {
        DefaultTableModel m = (DefaultTableModel) table.getModel();
        // Replaces the rows and drops any selection; a null list throws when iterated.
        m.setRowCount(0);
        for (Object o : objects) {
            m.addRow(new Object[] {o});
        }
    }

    /** The objects chosen, in their order. */
    public List<Object> getSelectedObjects() {
        // There is no cancel state: this always returns the current rows, in the order built by
        // Add and Up/Down.
        DefaultTableModel m = (DefaultTableModel) _selectedTable.getModel();
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < m.getRowCount(); i++) {
            out.add(m.getValueAt(i, 0));
        }
        return out;
    }

    /** Shows only the rows whose text holds the filter text (ignoring case). */
    void filterTable(JTable table, String text) {
        @SuppressWarnings("unchecked")
        TableRowSorter<DefaultTableModel> sorter = (TableRowSorter<DefaultTableModel>) table.getRowSorter();
        // Pattern.quote treats the typed text literally, and "(?i)" ignores case. A match anywhere
        // in the value's text is enough, so "ab" keeps "Cab". Empty or null text clears the
        // filter.
        sorter.setRowFilter(text == null || text.isEmpty() ? null
                : RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
    }

    /** Enables the buttons that can act now. */
    void updateMoverButtons() {
        // Available-table indices are view rows; selected-table rows are the same in view and
        // model. Example: with 4 selected rows and row 3 chosen alone, Up is on but Down is off,
        // since 3 is not below n - 1 = 3.
        int n = _selectedTable.getRowCount();
        int row = _selectedTable.getSelectedRow();
        _addButton.setEnabled(_availableTable.getSelectedRow() != -1);
        _removeButton.setEnabled(row != -1);
        _addAllButton.setEnabled(_availableTable.getRowCount() > 0);
        _removeAllButton.setEnabled(n > 0);
        boolean one = _selectedTable.getSelectedRowCount() == 1;
        _upButton.setEnabled(one && row > 0);
        _downButton.setEnabled(one && row >= 0 && row < n - 1);
    }

    /** The mover buttons: add, remove, add all, remove all (of the rows shown), up, down. */
    void handleAction(ActionEvent e) {
        switch (e.getActionCommand()) {
            case "add":
                move(_availableTable, _selectedTable, false);
                break;
            case "remove":
                move(_selectedTable, _availableTable, false);
                break;
            case "addAll":
                move(_availableTable, _selectedTable, true);
                break;
            case "removeAll":
                move(_selectedTable, _availableTable, true);
                break;
            case "up":
                shift(-1);
                break;
            case "down":
                shift(1);
                break;
            default:
                break;
        }
        // Always runs, because every action can change row counts or the selection.
        updateMoverButtons();
    }

    private void move(JTable from, JTable to, boolean all) {
        DefaultTableModel src = (DefaultTableModel) from.getModel();
        DefaultTableModel dst = (DefaultTableModel) to.getModel();
        List<Integer> rows = new ArrayList<>();
        // Add All and Remove All take every row the view shows, so available rows hidden by the
        // filter stay put. Each view row becomes a model index.
        int[] view = all ? null : from.getSelectedRows();
        for (int i = 0; i < (all ? from.getRowCount() : view.length); i++) {
            rows.add(from.convertRowIndexToModel(all ? i : view[i]));
        }
        // Ascending model order is kept in the destination. Removing from the highest index down
        // keeps the lower indices valid: for rows 1 and 4, row 4 goes first.
        rows.sort(null);
        for (int r : rows) {
            dst.addRow(new Object[] {src.getValueAt(r, 0)});
        }
        for (int i = rows.size() - 1; i >= 0; i--) {
            src.removeRow(rows.get(i));
        }
    }

    private void shift(int by) {
        // The view row is used as a model row, which holds because the selected table has no
        // sorter. A value of -1 means no selection and is rejected below.
        int row = _selectedTable.getSelectedRow();
        DefaultTableModel m = (DefaultTableModel) _selectedTable.getModel();
        int to = row + by;
        if (row < 0 || to < 0 || to >= m.getRowCount()) {
            return;
        }
        m.moveRow(row, row, to);
        // Reselects the moved row, so pressing Up or Down again keeps moving it.
        _selectedTable.setRowSelectionInterval(to, to);
    }
}
