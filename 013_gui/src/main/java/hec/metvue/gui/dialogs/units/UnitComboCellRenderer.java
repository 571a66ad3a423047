/*
 * Table cell renderer that draws every cell as this one combo box, showing the entry that matches
 * the text in column 1 of the row.
 */
package hec.metvue.gui.dialogs.units;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class UnitComboCellRenderer extends JComboBox<String> implements TableCellRenderer {

    public UnitComboCellRenderer() {
		super();
	}

	public UnitComboCellRenderer(String[] items) {
		super(items);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Select the current value
		Object cellName = table.getValueAt(row, 1);
		// Because one instance is shared by all rows, a null in column 1 leaves the selection from
		// the previously rendered cell showing.
		if (cellName != null) {
			setSelectedItem(cellName);
		}
		return this;
	}
}
