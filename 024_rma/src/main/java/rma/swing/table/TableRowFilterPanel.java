/*
 * Offers a column combo, headed by an all-columns entry, and a filter field, and turns the two
 * into WildcardRowFilters set on the table's TableRowSorter. Nothing filters while the user types;
 * the current choice takes effect only when filterTableAction runs, directly or through setFilter.
 * The combo lists the column names the table had when the panel was built.
 */
package rma.swing.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;

/**
 * Chooses a column (or all columns) and a wildcard filter ("*" any text, "?" any character) and
 * applies it to the rows of a table through its TableRowSorter.
 */
public class TableRowFilterPanel extends JPanel {
    /**
     * Kept at index 0, so combo index n picks view column n - 1.
     */
    static final String ALL_COLUMNS = "All Columns";
    private final JTable _table;
    private final JComboBox<String> _columnCombo = new JComboBox<>();
    private final RmaJTextField _filterTxt = new RmaJTextField(20);

    public TableRowFilterPanel(JTable table) {
        super(new GridBagLayout());
        _table = table;
        _columnCombo.addItem(ALL_COLUMNS);
        for (int c = 0; c < table.getColumnCount(); c++) {
            _columnCombo.addItem(table.getColumnName(c));
        }
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = RmaInsets.INSETS5505;
        gbc.gridy = 0;
        add(new JLabel("Column:"), gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        add(_columnCombo, gbc);
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        add(new JLabel("Filter:"), gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        add(_filterTxt, gbc);
        // gridx 1 puts the hint under the field instead of under the labels; the earlier rows use
        // relative placement, so each label and its control share a row.
        gbc.gridy = 2;
        gbc.gridx = 1;
        add(new JLabel("* matches any text, ? any one character"), gbc);
    }

    /**
     * @return the filter text
     */
    public String getFilter() {
        return _filterTxt.getText();
    }

    /**
     * Sets the column (by name, or null for all columns) and the filter, and applies them.
     */
    public void setFilter(String colToFilter, String filter) {
        // On a non-editable combo, a name not in the list leaves the current column selected.
        _columnCombo.setSelectedItem(colToFilter == null ? ALL_COLUMNS : colToFilter);
        _filterTxt.setText(filter);
        filterTableAction();
    }

    /**
     * Applies the filter to the table; an empty filter shows every row.
     */
    @SuppressWarnings("unchecked")
    public void filterTableAction() {
        // A table without a TableRowSorter gets a new one over its model, replacing any other kind
        // of sorter.
        if (!(_table.getRowSorter() instanceof TableRowSorter)) {
            _table.setRowSorter(new TableRowSorter<TableModel>(_table.getModel()));
        }
        TableRowSorter<TableModel> sorter = (TableRowSorter<TableModel>) _table.getRowSorter();
        String filter = getFilter();
        if (filter == null || filter.isEmpty()) {
            // An empty or null filter removes any earlier filter, so every row shows.
            sorter.setRowFilter(null);
            return;
        }
        int sel = _columnCombo.getSelectedIndex();
        if (sel > 0) {
            // RowFilter entries index model columns, so the view index is converted first.
            sorter.setRowFilter(new WildcardRowFilter(filter, _table.convertColumnIndexToModel(sel - 1)));
            return;
        }
        // With all columns chosen, a row stays when any one model column matches.
        List<RowFilter<Object, Object>> all = new ArrayList<>();
        for (int c = 0; c < _table.getModel().getColumnCount(); c++) {
            all.add(new WildcardRowFilter(filter, c));
        }
        sorter.setRowFilter(RowFilter.orFilter(all));
    }
}
