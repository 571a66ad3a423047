/*
 * A one-row table of filter cells that sits above the data table; its sizes are pinned to one
 * row's height while its width follows the data table. setColumnWidths sizes its columns from the
 * header text and then has the panel copy those widths onto the data table.
 */
package rma.swing.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.StringTokenizer;

import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaJTable;

class FilterTablePanel$FilterTable extends RmaJTable
{
	final FilterTablePanel panel;

	public FilterTablePanel$FilterTable(FilterTablePanel panel, Component c)
	{
		super(c);
		this.panel = panel;
	}
	public FilterTablePanel$FilterTable(FilterTablePanel panel, Component c, String[] colNames)
	{
		super(c, colNames);
		this.panel = panel;
	}
	@Override
	public JScrollPane createScrollPane()
	{
		JScrollPane sp = new JScrollPane();
		sp.getViewport().setMinimumSize(getPreferredScrollableViewportSize());
		sp.getViewport().setMaximumSize(getPreferredScrollableViewportSize());
		sp.getViewport().setPreferredSize(getPreferredScrollableViewportSize());
	
		return sp;
	}
	@Override
	public void clearPerformed()
	{
		commitEdit(true);
	}
	@Override
	public Dimension getMinimumSize()
	{
		return getPreferredScrollableViewportSize();
	}
	@Override
	public Dimension getMaximumSize()
	{
		return getPreferredScrollableViewportSize();
	}
	@Override
	public Dimension getPreferredSize()
	{
		return getPreferredScrollableViewportSize();
	}
	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		// Keeps the superclass width but limits the height to one row; the min, max, preferred and
		// scroll pane sizes all reuse this value.
		Dimension d = super.getPreferredScrollableViewportSize();
		d.height = getRowHeight();
		return d;
	}
	@Override
	public int getWidth()
	{
		// Reports the data table's width, so the scaling in setColumnWidths fills the same span as
		// the data columns.
		return panel._dataTable.getWidth();
	}
	@Override
	public int getHeight()
	{
		return getRowHeight() + 1;
	}
	@Override
	public Dimension getSize()
	{
		return getPreferredScrollableViewportSize();
	}

	/**
	 * Filter cells are editable except in columns the panel has registered as check box columns.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int vColIndex)
	{
		// Return true if its not a boolean
		return !panel._booleanCols.contains(vColIndex);
	}

	public void setColumnWidths(){
		TableColumnModel cm = getColumnModel();
		Font font = getTableHeader().getFont();
		FontMetrics fm = getTableHeader().getFontMetrics(font);
		double twidth = 0.0;
		for(int iCol = 0; iCol < cm.getColumnCount(); ++iCol) {
			TableColumn tc = cm.getColumn(iCol);
				Object header = tc.getHeaderValue();
				if (header == null) {
					header = " ";
				}
				String headerString = header.toString();
				// A header can hold several lines split on newline; the widest line sets the
				// column width.
				StringTokenizer tk = new StringTokenizer(headerString, "\n");
				int width = 0;
				while (tk.hasMoreTokens()) {
					String text = tk.nextToken();
					width = Math.max(fm.stringWidth(text), width);
				}
				tc.setWidth(width);
				tc.setMinWidth(width);
				twidth += width;
		}
	
		// if the width is smaller than the viewport, set the widths to the the viewport
		if(twidth < getWidth())
		{
			// Example: header widths 40 and 60 give 100; with a data table 300 wide the ratio is
			// 3, so the columns become 120 and 180.
			double ratio = (getWidth())/twidth;
			for(int iCol = 0; iCol < cm.getColumnCount(); ++iCol)
			{
				TableColumn tc = cm.getColumn(iCol);
				tc.setWidth((int)(tc.getWidth()*ratio));
			}
		}
		// Done last so the data columns receive the final filter widths.
		panel.updateColumnWidths();
	}
}
