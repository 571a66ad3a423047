/*
 * Filters a table's rows as the user types. Every insert, removal or change in the text field
 * calls filter, which puts a case-insensitive row filter on the table's TableRowSorter; the filter
 * matches the typed text literally.
 */
package com.ixnebex.swing.table;

import java.awt.FlowLayout;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A labelled text field that filters the rows of a table: only the rows with a cell holding the
 * text typed (in any case) are shown. It uses the table's TableRowSorter, or gives it one.
 */
public class TableFilterPanel extends JPanel implements DocumentListener
{
	private static final long serialVersionUID = 1L;
	private final JTable _table;
	private final JTextField _filterTxt = new JTextField(15);

	public TableFilterPanel(JTable table, String label)
	{
		// Right-aligned, 5 px apart, no vertical gap.
		super(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		_table = table;
		add(new JLabel(label));
		add(_filterTxt);
		_filterTxt.getDocument().addDocumentListener(this);
	}

	/** @return the text that filters the rows */
	public String getFilterText()
	{
		return _filterTxt.getText();
	}

	public void setFilterText(String text)
	{
		_filterTxt.setText(text);
	}

	@SuppressWarnings("unchecked")
	private void filter()
	{
		// An existing TableRowSorter is kept, so its sort keys survive; any other sorter, or none,
		// is replaced by a new one on the table's current model.
		RowSorter<?> rs = _table.getRowSorter();
		TableRowSorter<TableModel> sorter;
		if (rs instanceof TableRowSorter)
		{
			sorter = (TableRowSorter<TableModel>) rs;
		}
		else
		{
			sorter = new TableRowSorter<TableModel>(_table.getModel());
			_table.setRowSorter(sorter);
		}
		String text = _filterTxt.getText().trim();
		// Blank or all-space text clears the filter so every row shows. Otherwise the text is
		// quoted, so "a.b" matches cells holding a.b or A.B in any column, and not "axb".
		sorter.setRowFilter(text.isEmpty() ? null : RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		filter();
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		filter();
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		filter();
	}
}
