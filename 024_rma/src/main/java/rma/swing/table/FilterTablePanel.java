/*
 * Shows a data table under a one-row filter table whose combo box cells list each column's
 * distinct values; choosing or typing a value sets a wildcard row filter on the data table's
 * sorter. The filter table's header carries the titles, so the data table's own header is hidden,
 * and the filter columns' widths are copied onto the data columns. Changes to the data model
 * rebuild the combo box lists, and swapping the model moves the listener to the new model.
 * _updatingColumns is raised while widths are copied and cleared later on the event queue, and the
 * model-change handler ignores events while it is set.
 */
package rma.swing.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import rma.swing.FormManagementListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTable;
import rma.util.IntArray;

public class FilterTablePanel extends JPanel implements FormManagementListener
{
	FilterTablePanel$FilterTable _filterTable;
	RmaJTable _dataTable;
	TableModelListener _tableListener;
	/**
	 * Columns whose filter cell is not editable and gets no combo box; filled by
	 * setCheckBoxCellEditor.
	 */
	IntArray _booleanCols = new IntArray();
	private ComponentListener _componentListener;
	PropertyChangeListener _colWidthListener;
	/**
	 * True while updateColumnWidths runs and until the event queue reaches the task that clears
	 * it.
	 */
	protected boolean _updatingColumns;
	private List<JComboBox> _cbList = new ArrayList();
	/**
	 * Replaced whenever a new model is set, because a TableRowSorter is bound to the model it was
	 * built on.
	 */
	TableRowSorter<TableModel> _sorter;

public FilterTablePanel() 
{
	super(new GridBagLayout());
	buildControls(null);
}

public FilterTablePanel(String[] colNames) 
{
	super(new GridBagLayout());
	buildControls(colNames);
}

protected void buildControls(String[] colNames ) 
{
	if(colNames == null)
	{
		_filterTable = new FilterTablePanel$FilterTable(this, this);
	}
	else
	{
		_filterTable = new FilterTablePanel$FilterTable(this, this, colNames);
	}
	
	// Columns from 1 on get a placeholder combo box holding only an empty entry until the data
	// columns are read; column 0 is left as is.
	Vector v = new Vector(1);
	v.add("");
	for(int i = 1; i < _filterTable.getColumnCount(); ++i)
	{
		_filterTable.setComboBoxEditor(i, v);
	}
	
	_filterTable.getScrollPane().setVerticalScrollBarPolicy(
		JScrollPane.VERTICAL_SCROLLBAR_ALWAYS); 
	_filterTable.getScrollPane().setHorizontalScrollBarPolicy(
		JScrollPane.HORIZONTAL_SCROLLBAR_NEVER); 
	
	_filterTable.setMlHeaderRenderer();
	_filterTable.setRowHeight(_filterTable.getRowHeight() + 5);

	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0; gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.weighty = 0.0;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.insets = RmaInsets.INSETS5505;

	JScrollPane sp = new JScrollPane(_filterTable)
	{
		@Override
		public Dimension getPreferredSize()
		{
			// Width comes from the data table's column header, height adds one filter row, and min
			// and max return the same size so the layout never stretches this pane.
			Dimension d = new Dimension(_dataTable.getScrollPane().getColumnHeader().getPreferredSize());
			d.height += _filterTable.getPreferredScrollableViewportSize().height;
			return d;
		}
		@Override
		public Dimension getMaximumSize()
		{
			return getPreferredSize();
		}
		@Override
		public Dimension getMinimumSize()
		{
			return getPreferredSize();
		}
	};
	add(sp, gbc);
	
	sp.setHorizontalScrollBarPolicy(
		JScrollPane.HORIZONTAL_SCROLLBAR_NEVER); 

	// Created before the data table so that createTableListener in DataTable can return it while
	// the data table is being built.
	_tableListener = new FilterTablePanel.TableChangedListener();

	if(colNames == null)
	{
		_dataTable = new DataTable(this);
	}
	else
	{
		_dataTable = new DataTable(this, colNames);
	}
	_sorter = new TableRowSorter<>(_dataTable.getModel());
	_dataTable.setRowSorter(_sorter);
	// Called on the data table directly, so column 0 is not added to _booleanCols; the filter code
	// instead skips column 0 by index.
	_dataTable.setCheckBoxCellEditor(0);

	gbc.gridx = 0; gbc.gridy = 1;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.insets = RmaInsets.INSETS0505;

	add(_dataTable.getScrollPane(), gbc);
	
	_dataTable.getScrollPane().setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS); 
	
	// Reads the data now that both tables exist, replacing the placeholder combo boxes.
	resetFilterSelections();

	addListeners();
}

protected void addListeners() 
{
	_componentListener = new ComponentListener()
	{
		public void	componentHidden(ComponentEvent e)
		{
		}
		public void	componentMoved(ComponentEvent e)
		{
		}
		// Resizing the panel, the filter table or its header recomputes the filter widths, which
		// in turn resize the data columns.
		public void	componentResized(ComponentEvent e)
		{
			_filterTable.setColumnWidths();
		}
		public void	componentShown(ComponentEvent e)
		{
		}
	};

	_colWidthListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent evt)
		{
			String propertyName = evt.getPropertyName();
			if("preferredWidth".equals(propertyName))
			{
				updateColumnWidths();
			}
		}
	};

	_filterTable.getTableHeader().addComponentListener(_componentListener);
	_filterTable.addComponentListener(_componentListener);
	addComponentListener(_componentListener);
	
	PropertyChangeListener tableModelChangeListener = new PropertyChangeListener()
	{
		@Override
		public void propertyChange(final PropertyChangeEvent event)
		{
			if(_updatingColumns)
			{
				return;
			}
			
			final TableModel oldModel = (TableModel)event.getOldValue();
			final TableModel newModel = (TableModel)event.getNewValue();
			if(oldModel != null)
			{
				oldModel.removeTableModelListener(_tableListener);
			}
			if(newModel != null)
			{
				newModel.addTableModelListener(_tableListener);
			}
			// Fills the combo boxes from the new model's values.
			resetFilterSelections();
			
			// put a property change listener on the column widths
			final TableColumnModel tcm = _filterTable.getColumnModel();
			for(int i = 0; i < tcm.getColumnCount(); ++i)
			{
				tcm.getColumn(i).addPropertyChangeListener(_colWidthListener);
			}
		}
	};
	_dataTable.addPropertyChangeListener("model", tableModelChangeListener);
	_dataTable.getModel().addTableModelListener(_tableListener);
	
	_filterTable.setColumnWidths();
}

protected void appendRow(Vector rowData) 
{
	_dataTable.appendRow(rowData);
	// Appending a row rebuilds every combo box so the new values appear.
	resetFilterSelections();
}

public void resetFilterSelections() 
{
	// The pending filter edit is committed without reselecting, then the filter cells are cleared
	// and each column that is not a check box column is rebuilt.
	_filterTable.commitEdit(false);
	_filterTable.clearCells();
	_cbList.clear();
	for (int i = 0; i < _filterTable.getColumnCount(); ++i) {
		if (_booleanCols.contains(i)) {
			continue;
		}
		updateColumnFilterSelection(i);
	}
}

protected void updateColumnFilterSelection(int col) 
{
	// Column 0 never gets a filter list; calls before the data table exists or for columns past
	// its count are ignored.
	if(col == 0)
	{
		return;
	}

	if(_dataTable == null)
		return;
	if(col >= _dataTable.getColumnCount())
		return;
	
	int rows = _dataTable.getRowCount();
	
	// collect the unique values of the column
	Vector strings = new Vector();
	
	// Nulls are skipped and repeats dropped by equals; e.g. "ab", "ab", "hb" give ["ab", "hb"],
	// and the empty entry added below yields ["", "ab", "hb"].
	for (int row = 0; row < rows; ++row) {

		Object obj = _dataTable.getValueAt(row, col);
		if(obj == null)
			continue;
		
		if (!strings.contains(obj))
		{
			strings.add(obj);
		}
	}

	// Values in one column must be mutually Comparable, or the sort throws ClassCastException.
	Collections.sort(strings);
	// The leading empty entry lets the user choose no filter for this column.
	if (!strings.contains(""))
	{
		strings.add(0, "");
	}

	JComboBox cb = _filterTable.setComboBoxEditor(col, strings);
	
	ActionListener al = new FilterTablePanel$ComboBoxActionListener(this, col, cb);
	cb.addActionListener(al);
	cb.setEditable(true);
	
	_cbList.add(cb);
}

protected void updateColumnWidths() 
{
	// Raised first so the model-change handler does nothing while widths are being copied.
	_updatingColumns = true;
	try
	{
		TableColumnModel dtcm = _filterTable.getColumnModel();

		// let the data columns shrink freely before they are resized
		TableColumnModel dacm = _dataTable.getColumnModel();
		for(int i = 0; i < dacm.getColumnCount(); ++i)
		{
			// Minimums drop to 0 first so setWidth below is not held up by an older, larger
			// minimum.
			dacm.getColumn(i).setMinWidth(0);
		}

		// now resize the data columns to the filter column widths
		TableColumnModel ftcm = _filterTable.getColumnModel();
		
		int colCount = dacm.getColumnCount();
		for(int i = 0; i < ftcm.getColumnCount(); ++i)
		{
			// Setting width, preferred, max and min to one value fixes each data column at its
			// filter column's width; extra filter columns are ignored.
			int w = ftcm.getColumn(i).getWidth();
			if(i < colCount)
			{
				dacm.getColumn(i).setWidth(w);
				dacm.getColumn(i).setPreferredWidth(w);
				dacm.getColumn(i).setMaxWidth(w);
				dacm.getColumn(i).setMinWidth(w);
			}
		}
	}
	finally
	{
		// clear the flag once the pending events have been handled
		EventQueue.invokeLater(() ->
		{
			// Cleared later rather than at once, so events already queued by these changes still
			// see the flag.
			_updatingColumns = false;
		});
	}
}

public void addNotify()
{
	super.addNotify();
	// The filter table's header shows the titles, so the data table's header is hidden once the
	// panel is displayable.
	_dataTable.getScrollPane().getColumnHeader().setVisible(false);
}

protected void tableHasChanged(TableModelEvent tme)
{
	// send information to the filter table
	// that the data table has changed
	int col = tme.getColumn();
	// Column 0 changes never update a filter list; ALL_COLUMNS, used for inserts, deletes and
	// structure changes, rebuilds every list, and otherwise only the changed column is rebuilt
	// unless it is a check box column.
	if(col == 0)
	{
		return;
	}
	// automaticly set all columns combo boxes
	if(col == TableModelEvent.ALL_COLUMNS)
	{
		resetFilterSelections();
	}
	// update just the column
	else if(!_booleanCols.contains(col))
		updateColumnFilterSelection(tme.getColumn());
}

public void clearPerformed()
{
	if(_dataTable != null)
	{
		// The sorter is taken off during the clear and _sorter is put back afterwards.
		_dataTable.setRowSorter(null);
		_dataTable.clearPerformed();
		_dataTable.setRowSorter(_sorter);
	}
}

public void deleteCells()
{
	if(_dataTable != null)
	{
		_dataTable.deleteCells();
	}
}

public void setModel(RmaTableModelInterface rtmi)
{
	// The filter model copies the data model's titles and has one row; new boolean[] leaves all
	// its flags false.
	String[] titles = new String[rtmi.getColumnCount()];
	for(int col = 0; col < titles.length; ++col)
	{
		titles[col] = rtmi.getColumnName(col);
	}
	RmaTableModel rtm = new RmaTableModel(titles,
		1,
		new boolean[titles.length],
		null);
	_filterTable.setModel(rtm);
	_filterTable.setMlHeaderRenderer();



	// Setting the data model fires the "model" property change, whose handler moves the table
	// listener and rebuilds the combo boxes.
	_dataTable.setModel(rtmi);

	// The new sorter starts with no row filter, so filtering is off until a combo box fires again.
	_sorter = new TableRowSorter<>(_dataTable.getModel());
	_dataTable.setRowSorter(_sorter);

	EventQueue.invokeLater(
		new Runnable()
		{
			public void run()
			{
				_filterTable.setColumnWidths();
			}
		});

}

public void setAddRemoveEnabled(boolean enable) 
{
	_dataTable.setAddRemoveEnabled(enable);
}

public RmaJIntegerField setIntegerCellEditor(int col) 
{
	return _dataTable.setIntegerCellEditor(col);
}

public void setNumRows(int numRows)
{
	_dataTable.setNumRows(numRows);
}

public JCheckBox setCheckBoxCellEditor(int col) 
{
	JCheckBox cb = _dataTable.setCheckBoxCellEditor(col);
	// Registering the column makes its filter cell non-editable and drops its combo box on the
	// rebuild below.
	_booleanCols.add(col);
	resetFilterSelections();
	return cb;
}

public JComboBox setComboBoxEditor(int col, Object[] items, boolean allowUserEntry) 
{
	JComboBox cb = _dataTable.setComboBoxEditor(col, items, allowUserEntry);
	resetFilterSelections();
	return cb;
}

public void setColumnWidths(int[] widths)
{
	_filterTable.setColumnWidths(widths);
}

public void setHorizontalAlignment(int alignment, int col)
{
	// you can't set the horiz alignment on a table bigger than the
	// number of columns
	if(col >= _filterTable.getColumnModel().getColumnCount())
	{
		return;
	}
	_filterTable.setHorizontalAlignment(alignment, col);
	// Each table is checked on its own, since the filter table may have more columns than the data
	// table.
	if(col >= _dataTable.getColumnModel().getColumnCount())
	{
		return;
	}
	_dataTable.setHorizontalAlignment(alignment, col);
}

public int getRowCount()
{
	return _dataTable.getRowCount();
}

public Object getValueAt(int row, int col)
{
	return _dataTable.getValueAt(row, col);
}

public void setValueAt(Object aValue, int row, int column)
{
	_dataTable.setValueAt(aValue, row, column);
}

public boolean commitEdit(boolean reselect)
{
	return _dataTable.commitEdit(reselect);
}

public JTable getFilterTable()
{
	return _filterTable;
}

public JTable getDataTable()
{
	return _dataTable;
}

public void deleteRow()
{
	_dataTable.deleteRow();
}

public void insertRow()
{
	_dataTable.insertRow();
}
//=========================================================
// Inner classes
//=========================================================

class TableChangedListener implements TableModelListener
{
	public void tableChanged(TableModelEvent tme)
	{
		tableHasChanged(tme);
	}
}

/**
 * Hands out the panel's listener from createTableListener, so model events reach tableHasChanged.
 */
class DataTable extends RmaJTable
{
	public DataTable(Component c)
	{
		super(c);
	}
	public DataTable(Component c, String[] colNames)
	{
		super(c, colNames);
	}
	@Override
	protected TableModelListener createTableListener()
	{
		return _tableListener;
	}
	@Override
	public void clearPerformed()
	{
		commitEdit(true);
	}
	@Override
	public JScrollPane createScrollPane()
	{
		return super.createScrollPane();
	}
}

public void updateTableWidth() {
	_filterTable.setColumnWidths();
}

/**
 * Demo: builds a panel with four titles, appends three rows and shows it in a 300 by 300 frame.
 */
public static void main(String[] args){
	JFrame f = new JFrame();
	String[] s = {"a", "b", "c", "d"};
	FilterTablePanel fp = new FilterTablePanel(s);
	fp.deleteCells();
	Vector v = new Vector();
	v.add("1");
	v.add("ab");
	v.add("bb");
	v.add("cc");
	v.add("dd");
	fp.appendRow(v);
	v = new Vector();
	v.add("2");
	v.add("ab");
	v.add("eb");
	v.add("fc");
	v.add("gg");
	fp.appendRow(v);
	v = new Vector();
	v.add("3");
	v.add("hb");
	v.add("bc");
	v.add("ic");
	v.add("dg");
	fp.appendRow(v);
	f.getContentPane().add(fp);
	f.setSize(300,300);
	f.setVisible(true);
}

} //End of class
