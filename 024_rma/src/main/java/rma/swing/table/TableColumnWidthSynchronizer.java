/*
 * Keeps column widths of two JTables in step. Registered as a property listener on table columns,
 * it copies a column's width into the other table's column at the index equal to the changed
 * column's model index. Changes are ignored unless both tables are set and visible.
 */
package rma.swing.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class TableColumnWidthSynchronizer implements PropertyChangeListener {
    JTable first = null; 
    JTable second = null;
    
	public TableColumnWidthSynchronizer(JTable first2, JTable second2) {
		first = first2;
		second = second2;
	}

	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		Object source = pce.getSource();
		if (!pce.getPropertyName().equals("preferredWidth"))
			return;
		if (!(source instanceof TableColumn))
			return;
		if (first == null || second == null)
			return;
		if (!first.isVisible() || !second.isVisible())
			return;
		
		TableColumn column = (TableColumn) source;
		TableColumn firstColumn = null;
		TableColumn secondColumn = null;
		JTable updateTable = null;
		// If the changed column is the one at that index in first, second is updated; otherwise
		// first is.
		if (first.getColumnModel().getColumn(column.getModelIndex()) == column) {
			updateTable = second;
		} else {
			updateTable = first;
		}
		int width = column.getWidth();
		// Detaching this listener while setting the width keeps the copied change from firing back
		// here and bouncing between the tables.
		updateTable.getColumnModel().getColumn(column.getModelIndex()).removePropertyChangeListener(this);
		updateTable.getColumnModel().getColumn(column.getModelIndex()).setPreferredWidth(width);
		updateTable.getColumnModel().getColumn(column.getModelIndex()).addPropertyChangeListener(this);
		return;
	}
}
