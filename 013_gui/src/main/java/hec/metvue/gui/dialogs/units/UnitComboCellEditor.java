/*
 * Table cell editor that edits through a combo box and preselects the entry matching the text in
 * column 1 of the row being edited.
 */
package hec.metvue.gui.dialogs.units;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class UnitComboCellEditor extends DefaultCellEditor {
	public UnitComboCellEditor(JComboBox<String> comboBox) {
		super(comboBox);
	}
	
	public UnitComboCellEditor() {
		super(new JComboBox());
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
               boolean isSelected, int row, int column) {
		JComboBox comboBox = (JComboBox) super.getTableCellEditorComponent(
				table, value, isSelected, row, column);

		// The selection is taken from column 1 of the same row rather than from value; if that
		// cell is null, the selection the superclass made from value stays.
		Object cellName = table.getValueAt(row, 1);
		if (cellName == null) {
			return comboBox;
		}
		
		String savedUnit = cellName.toString();
		comboBox.setSelectedItem(savedUnit);
		return comboBox;
	}
}
