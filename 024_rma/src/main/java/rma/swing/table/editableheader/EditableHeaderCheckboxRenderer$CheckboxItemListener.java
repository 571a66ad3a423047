/*
 * Pushes the header checkbox's new state down its column. On each item event from a button, every
 * row of the renderer's current column gets the checked state, or false where the cell is not
 * editable.
 */
package rma.swing.table.editableheader;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

class EditableHeaderCheckboxRenderer$CheckboxItemListener extends Object implements
		ItemListener {

	final EditableHeaderCheckboxRenderer renderer;

	EditableHeaderCheckboxRenderer$CheckboxItemListener(EditableHeaderCheckboxRenderer renderer) {
		super();
		this.renderer = renderer;
	}

	/**
	 * Handle a change to the 'select all' checkbox stateChange - the event from
	 * the checkbox
	 */
	public void itemStateChanged(ItemEvent event) {
		if ((event.getSource() instanceof AbstractButton == false)) {
			return;
		}
		boolean selected = event.getStateChange() == ItemEvent.SELECTED;
		int rowCount = renderer._table.getRowCount();
		for (int row = 0; row < rowCount; row++) {
			// renderer.column is the view column index last passed to
			// getTableCellRendererComponent, and JTable.setValueAt also takes a view index.
			if (renderer._table.isCellEditable(row, renderer.column)) {
				renderer._table.setValueAt(new Boolean(selected), row, renderer.column);
			} else {
				renderer._table.setValueAt(new Boolean(false), row,
						renderer.column);
			}
		}
	}

}
