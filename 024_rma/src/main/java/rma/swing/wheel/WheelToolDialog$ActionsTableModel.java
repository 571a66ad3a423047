package rma.swing.wheel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the Ctrl/Shift combinations and their actions.
 */
class WheelToolDialog$ActionsTableModel extends AbstractTableModel {

	private String ctrlColumn = "Ctrl";

	private String shiftColumn = "Shift";

	private String actionColumn = "Action";

	/**
	 * Column names for the table
	 */
	private String[] columnNames = { ctrlColumn, shiftColumn, actionColumn };

	/**
	 * Values for the rows
	 */
	private Vector data = new Vector();

	private final WheelToolDialog dialog;

	// Key bit 8 marks Ctrl, bit 4 marks Shift.
	void loadRows(HashMap map) {
		Set keys = map.keySet();
		for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
			WheelToolDialog$ActionsTableModel$RowData row = new WheelToolDialog$ActionsTableModel$RowData(this);
			Integer key = (Integer) iterator.next();
			Integer action = this.dialog.conf.actions.get(key);
			int keyValue = key.intValue();
			row.ctrl = (keyValue & 8) != 0;
			row.shift = (keyValue & 4) != 0;
			// Throws if an action value is missing for a key.
			row.action = action.intValue();
			this.data.add(row);
		}
	}

	HashMap toMap() {
		HashMap map = new HashMap();
		for (int i = 0; i < this.data.size(); i++) {
			WheelToolDialog$ActionsTableModel$RowData row = (WheelToolDialog$ActionsTableModel$RowData) this.data
					.get(i);
			// Key 0 means no modifier. A new row with neither box checked maps to 0.
			int key = 0;
			if (row.ctrl) {
				key += 8;
			}
			if (row.shift) {
				key += 4;
			}
			map.put(new Integer(key), new Integer(row.action));
		}
		return map;
	}

	void addRow() {
		this.data.add(new WheelToolDialog$ActionsTableModel$RowData(this));
		this.fireTableRowsInserted(this.data.size() - 1, this.data.size() - 1);
	}

	void removeRows(int[] rows) {
		// Removes from the highest index down so earlier indices stay valid. This relies on the
		// indices being ascending, as JTable returns selected rows.
		for (int i = rows.length - 1; i >= 0; i--) {
			this.data.remove(rows[i]);
		}
		this.fireTableRowsDeleted(0, this.data.size());
	}

	public String getColumnName(int col) {
		return this.columnNames[col];
	}

	/**
	 * Return the size of the data set.
	 */
	public int getRowCount() {
		return this.data.size();
	}

	/**
	 * Return the number of columns in the table.
	 */
	public int getColumnCount() {
		return this.columnNames.length;
	}

	/**
	 * Return the class of the column specified by col.
	 */
	public Class getColumnClass(int col) {
		// Uses row 0 to find the type, so the first two columns report Boolean and show as
		// checkboxes.
		return this.getValueAt(0, col).getClass();
	}

	/**
	 * True if the given cell is allowed to be edited.
	 */
	public boolean isCellEditable(int row, int col) {
		return true;
	}

	/**
	 * Return the actual value based on the column. The first two columns are
	 * booleans, the third is the action name.
	 */
	public Object getValueAt(int rowIndex, int col) {
		WheelToolDialog$ActionsTableModel$RowData row = (WheelToolDialog$ActionsTableModel$RowData) this.data
				.get(rowIndex);
		switch (col) {
		case 0:
			// Autoboxed to Boolean, which the checkbox editor and setValueAt expect.
			return row.ctrl;
		case 1:
			return row.shift;
		case 2:
			// action must be a valid index into names, or this throws.
			return Config$Action.names[row.action];
		}
		return null;
	}

	/**
	 * Update the row data from the edited value.
	 */
	public void setValueAt(Object value, int rowIndex, int col) {
		WheelToolDialog$ActionsTableModel$RowData row = (WheelToolDialog$ActionsTableModel$RowData) this.data
				.get(rowIndex);
		switch (col) {
		case 0:
			row.ctrl = ((Boolean) value).booleanValue();
			break;
		case 1:
			row.shift = ((Boolean) value).booleanValue();
			break;
		case 2:
			// A name that matches nothing leaves the action unchanged.
			for (int i = 0; i < Config$Action.names.length; i++) {
				if (Config$Action.names[i].equals(value)) {
					row.action = i;
				}
			}
			break;
		}
	}

	WheelToolDialog$ActionsTableModel(final WheelToolDialog aDialog) {
		super();
		this.dialog = aDialog;
	}

}
