/*
 * Reuses one combo box for every cell. Each call empties it, adds only that cell's value as the
 * selected item, and takes the table's selection or normal colours.
 */
package rma.swing.table;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a table cell as a combo box showing the cell's value.
 */
public class ComboBoxRenderer extends JComboBox<Object> implements TableCellRenderer {
    public ComboBoxRenderer() {
        super();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Emptying first keeps a value drawn for one cell from showing in the next; a null value
        // leaves the box empty.
        removeAllItems();
        if (value != null) {
            addItem(value);
            setSelectedItem(value);
        }
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return this;
    }
}
