/*
 * Dialog for picking and ordering objects held in two single-column tables. The row sorter of each
 * table applies the filter typed above it. setData loads both tables, and the six mover buttons
 * share one MoverActionListener. moverButtonPressed moves rows or shifts one, then refreshes which
 * buttons are enabled. getSelectedObjects reads the selected table's model, so rows hidden by the
 * filter count too. The shared _canceled flag, set by the command panel and by closeDialog,
 * decides whether anything is returned.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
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
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

/**
 * Moves objects between an "available" and a "selected" table (each filtered by the text typed above it) and
 * orders the selected ones; OK keeps the selection, Cancel and the close box drop it.
 */
public class MoverDialog2 extends RmaJDialog {
    final JTable _availableTable = new JTable(new DefaultTableModel(new Object[] {"Available"}, 0));
    final JTable _selectedTable = new JTable(new DefaultTableModel(new Object[] {"Selected"}, 0));
    final RmaJTextField _filterAvailableTxt = new RmaJTextField(15);
    final RmaJTextField _filterSelectedTxt = new RmaJTextField(15);
    /**
     * Each button carries an action command that moverButtonPressed switches on. A command without
     * a matching case only refreshes the buttons.
     */
    final JButton _addButton = button("Add >", "add");
    final JButton _removeButton = button("< Remove", "remove");
    final JButton _addAllButton = button("Add All >>", "addAll");
    final JButton _removeAllButton = button("<< Remove All", "removeAll");
    final JButton _upButton = button("Up", "up");
    final JButton _downButton = button("Down", "down");
    /**
     * True at start, so a dialog closed without OK yields null from getSelectedObjects.
     */
    private boolean _canceled = true;

    public MoverDialog2(Frame parent, boolean modal) {
        super(parent, "Select", modal);
        MoverActionListener actions = new MoverActionListener(this);
        JPanel middle = new JPanel(new GridLayout(0, 1, 5, 5));
        for (JButton b : new JButton[] {_addButton, _removeButton, _addAllButton, _removeAllButton, _upButton,
            _downButton}) {
            b.addActionListener(actions);
            middle.add(b);
        }
        // filterTable casts getRowSorter to TableRowSorter, so both tables must keep these
        // sorters.
        _availableTable.setRowSorter(new TableRowSorter<>(_availableTable.getModel()));
        _selectedTable.setRowSorter(new TableRowSorter<>(_selectedTable.getModel()));
        _availableTable.getSelectionModel().addListSelectionListener(new AvailableSelectionListener(this));
        _selectedTable.getSelectionModel().addListSelectionListener(new SelectedSelectionListener(this));
        _filterAvailableTxt.getDocument().addDocumentListener(new AvailableFilterListener(this));
        _filterSelectedTxt.getDocument().addDocumentListener(new MoverDialogFilterListener(this));
        JPanel center = new JPanel(new GridLayout(1, 3, 5, 5));
        center.add(side(_filterAvailableTxt, _availableTable));
        JPanel buttons = new JPanel(new BorderLayout());
        buttons.add(middle, BorderLayout.NORTH);
        center.add(buttons);
        center.add(side(_filterSelectedTxt, _selectedTable));
        getContentPane().add(center, BorderLayout.CENTER);
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        cmd.addCmdPanelListener(new MoverButtonCmdListener(this));
        getContentPane().add(cmd, BorderLayout.SOUTH);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new MoverDialog2WindowAdapter(this));
        // Runs here while both tables are empty, so every button starts disabled.
        updateMoverButtons();
        setSize(600, 400);
        setLocationRelativeTo(parent);
    }

    private static JButton button(String text, String command) {
        JButton b = new JButton(text);
        b.setActionCommand(command);
        return b;
    }

    private static JPanel side(RmaJTextField filter, JTable table) {
        JPanel p = new JPanel(new BorderLayout(2, 2));
        JPanel top = new JPanel(new BorderLayout(2, 2));
        top.add(new JLabel("Filter:"), BorderLayout.WEST);
        top.add(filter, BorderLayout.CENTER);
        p.add(top, BorderLayout.NORTH);
        p.add(new JScrollPane(table), BorderLayout.CENTER);
        return p;
    }

    /** The objects to choose from and those chosen already. */
    public void setData(List<?> available, List<?> selected) {
        fill(_availableTable, available);
        fill(_selectedTable, selected);
        updateMoverButtons();
    }

    private static void fill(JTable table, List<?> objects) {
        DefaultTableModel m = (DefaultTableModel) table.getModel();
        // Clears the model first, so setData replaces rows rather than adding to them; a null list
        // throws when iterated.
        m.setRowCount(0);
        for (Object o : objects) {
            m.addRow(new Object[] {o});
        }
    }

    /** The objects chosen, in their order; null after Cancel. */
    public Object[] getSelectedObjects() {
        if (_canceled) {
            return null;
        }
        // Reads the model, not the view, so rows hidden by the filter are still returned, in model
        // order.
        DefaultTableModel m = (DefaultTableModel) _selectedTable.getModel();
        Object[] out = new Object[m.getRowCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = m.getValueAt(i, 0);
        }
        return out;
    }

    public boolean isCanceled() {
        return _canceled;
    }

    public void setMoveUpDownVisible(boolean visible) {
        _upButton.setVisible(visible);
        _downButton.setVisible(visible);
    }

    /** Shows only the rows whose text holds the filter text (ignoring case). */
    void filterTable(JTable table, String text) {
        @SuppressWarnings("unchecked")
        TableRowSorter<DefaultTableModel> sorter = (TableRowSorter<DefaultTableModel>) table.getRowSorter();
        // Pattern.quote makes characters such as "." or "*" match literally, and "(?i)" ignores
        // case. regexFilter accepts a match anywhere in the value's text, so "ab" keeps "Cab".
        // Empty or null text removes the filter.
        sorter.setRowFilter(text == null || text.isEmpty() ? null
                : RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
    }

    /** Enables the buttons that can act now. */
    void updateMoverButtons() {
        // All indices here are view rows of the filtered tables. Example: with 3 rows shown in
        // Selected and row 2 selected alone, Up is on and Down is off, because 2 is not below n -
        // 1 = 2. With two rows selected, both stay off.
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

    /** The mover buttons: add, remove, add all, remove all, up, down. */
    static void moverButtonPressed(MoverDialog2 d, ActionEvent e) {
        switch (e.getActionCommand()) {
            case "add":
                d.move(d._availableTable, d._selectedTable, false);
                break;
            case "remove":
                d.move(d._selectedTable, d._availableTable, false);
                break;
            case "addAll":
                d.move(d._availableTable, d._selectedTable, true);
                break;
            case "removeAll":
                d.move(d._selectedTable, d._availableTable, true);
                break;
            case "up":
                d.shift(-1);
                break;
            case "down":
                d.shift(1);
                break;
            default:
                break;
        }
        // Runs after every button, since moving or shifting changes row counts and the selection.
        d.updateMoverButtons();
    }

    /** OK keeps the selection, Cancel drops it. */
    static void commandButtonPressed(MoverDialog2 d, ActionEvent e) {
        // Any button id other than OK counts as Cancel.
        d._canceled = e.getID() != ButtonCmdPanel.OK_BUTTON;
        d.setVisible(false);
    }

    void closeDialog() {
        _canceled = true;
        setVisible(false);
    }

    private void move(JTable from, JTable to, boolean all) {
        DefaultTableModel src = (DefaultTableModel) from.getModel();
        DefaultTableModel dst = (DefaultTableModel) to.getModel();
        List<Integer> rows = new ArrayList<>();
        if (all) {
            // Walks the view rows, so Add All and Remove All move only rows the filter shows; each
            // row is converted to its model index.
            for (int i = 0; i < from.getRowCount(); i++) {
                rows.add(from.convertRowIndexToModel(i));
            }
        } else {
            for (int r : from.getSelectedRows()) {
                rows.add(from.convertRowIndexToModel(r));
            }
        }
        // Sorting ascending keeps model order in the destination and lets the removal below run
        // from the highest index down. For rows 2 and 5, removing 2 first would shift row 5 to 4,
        // so 5 is removed first.
        rows.sort(null);
        for (int r : rows) {
            dst.addRow(new Object[] {src.getValueAt(r, 0)});
        }
        for (int i = rows.size() - 1; i >= 0; i--) {
            src.removeRow(rows.get(i));
        }
    }

    private void shift(int by) {
        int view = _selectedTable.getSelectedRow();
        // Needs a selected row, because the view index -1 cannot be converted. updateMoverButtons
        // enables Up and Down only when exactly one row is selected.
        int row = _selectedTable.convertRowIndexToModel(view);
        DefaultTableModel m = (DefaultTableModel) _selectedTable.getModel();
        // The step is one model row. With the filter on, the row can trade places with a hidden
        // neighbour and keep its place on screen.
        int to = row + by;
        if (to < 0 || to >= m.getRowCount()) {
            return;
        }
        m.moveRow(row, row, to);
        // The moved row still passes the filter, so it has a view index. It is reselected there,
        // so repeated Up or Down keeps moving the same row.
        int v = _selectedTable.convertRowIndexToView(to);
        _selectedTable.setRowSelectionInterval(v, v);
    }
}
