/*
 * Rebuilds the data table's row filter each time a filter combo box fires: the pending edit is
 * committed, each column's text in row 0 of the filter table becomes a wildcard filter, and those
 * filters are combined.
 */
package rma.swing.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.RowFilter;

class FilterTablePanel$ComboBoxActionListener implements ActionListener
{
	private int column;
	private JComboBox comboBox;

	final FilterTablePanel panel;
	
	public FilterTablePanel$ComboBoxActionListener(FilterTablePanel panel, int col, JComboBox cb)
	{
		this.panel = panel;
		column = col;
		comboBox = cb;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae)
	{	
		panel._filterTable.commitEdit(true);

		comboBox.getSelectedItem();
		
		int colCount = panel._filterTable.getColumnCount();
		
		// if no filter text is entered the row filter is set to null, which removes all filters
		List rfList = new ArrayList<>();
		// Empty or null cells add no filter; with text in columns 1 and 3, two filters result and
		// are joined by an AND filter, so a row must match both.
		for(int iCol=0; iCol<colCount; iCol++)
		{
			String filterString = (String)panel._filterTable.getValueAt(0, iCol);
			if(filterString != null && filterString.length() != 0) 
			{
				rfList.add(new WildcardRowFilter(filterString, iCol));
			}
		}
		if(rfList.size() > 1)
		{	
			panel._sorter.setRowFilter(RowFilter.andFilter(rfList));
		}
		else if(rfList.size() == 1)
		{
			panel._sorter.setRowFilter((RowFilter)rfList.get(0));
		}
		else
		{
			panel._sorter.setRowFilter(null);
		}
	
	}
}
