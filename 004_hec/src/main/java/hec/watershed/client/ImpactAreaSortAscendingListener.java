/*
 * Commits pending edits in the editor's table and in its row-header table, then sets sorting type
 * 0 on the name and data models and sorts them by columns 0 and 1, both using the name model's
 * ascending() flag.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.swing.RmaJTable;

class ImpactAreaSortAscendingListener implements ActionListener {
	final ImpactAreaLocationsEditor editor;
	ImpactAreaSortAscendingListener(ImpactAreaLocationsEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		editor.impactAreas.commitEdit(true);
		RmaJTable t = (RmaJTable)(editor.impactAreas.getScrollPane().getRowHeader().getView());
		t.commitEdit(true);
        editor.nameSortingTableModel.setSortingType(0);
        editor.nameSortingTableModel.sortByColumn(0, editor.nameSortingTableModel.ascending());
        editor.dataSortingTableModel.setSortingType(0);
        editor.dataSortingTableModel.sortByColumn(1, editor.nameSortingTableModel.ascending());
	}

}
