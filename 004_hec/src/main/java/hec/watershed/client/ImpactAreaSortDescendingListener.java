/*
 * Same steps as the ascending listener but with sorting type 1: commits pending edits in the table
 * and its row-header table, then sorts the name model by column 0 and the data model by column 1,
 * each using its own model's ascending() flag.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.swing.RmaJTable;

class ImpactAreaSortDescendingListener implements ActionListener {
	final ImpactAreaLocationsEditor editor;
	ImpactAreaSortDescendingListener(ImpactAreaLocationsEditor editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
        editor.impactAreas.commitEdit(true);
        RmaJTable t = (RmaJTable) (editor.impactAreas.getScrollPane().getRowHeader().getView());
        t.commitEdit(true);
        editor.nameSortingTableModel.setSortingType(1);
        editor.nameSortingTableModel.sortByColumn(0, editor.nameSortingTableModel.ascending());
        editor.dataSortingTableModel.setSortingType(1);
        editor.dataSortingTableModel.sortByColumn(1, editor.dataSortingTableModel.ascending());
	}

}
