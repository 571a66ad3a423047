/*
 * Abstract Swing model for HecDataTable. It keeps a list of DataColumns and, for each column, an
 * int map from table data row to that column's ordinate. With the map, columns with different
 * times can share rows, with -1 for gaps and -2 past a column's end. Subclasses read, edit, write
 * back and save the data. This base class gives edit dispatch, renderer choice, display flags,
 * appending rows to every column, and safe reading and growing of the maps. Write a cell through
 * setValueAt, which calls setValue and fires an update only on success.
 */
package hec.dataTable;

import hec.heclib.util.intArrayContainer;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * The model of a data table: header rows (units, type) over the data rows, and one column per
 * data column after the row number and the date and time. Each data column is mapped onto the
 * table's rows: _map[column].array[row] is the column's ordinate at that row, -1 where the column
 * has no value, -2 past its end.
 */
public abstract class DataModel extends AbstractTableModel
{
	/**
	 * Elements are DataColumns; appendRows casts them.
	 */
	protected Vector _dataColumns = new Vector();
	/**
	 * One row map per data column. It starts empty, so unMap returns -2 for every cell until a
	 * subclass builds the maps.
	 */
	protected intArrayContainer[] _map = new intArrayContainer[0];
	protected int _numberHeaderRows = 0;
	/**
	 * Empty rows kept below the data while extendable; HecDataTable sets 10 when editing.
	 */
	protected int _numberBlankRows = 0;
	protected boolean _isEditable = false;
	protected boolean _isExtendable = false;
	protected boolean _hasBeenExtended = false;
	protected boolean _showCommas = false;
	protected boolean _showTimes = true;
	protected boolean _showTimeAsBeginning = false;
	protected boolean _showFullDefinition = false;
	/** Set while the user pastes cells: times of irregular series may then be typed in one cell. */
	protected boolean _pasteMode = false;
	/** While a paste runs, the errors met (the first ones); null otherwise. */
	protected StringBuffer _firstPasteError = null;
	/**
	 * Defaults to a plain DefaultTableCellRenderer.
	 */
	protected TableCellRenderer _headerRenderer = new DefaultTableCellRenderer();
	/**
	 * Right-aligned by the constructor, and used for every cell unless a subclass chooses
	 * otherwise.
	 */
	protected TableCellRenderer _integerRenderer = new DefaultTableCellRenderer();

	public DataModel()
	{
		((DefaultTableCellRenderer) _integerRenderer).setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
	}

	/** Sets the value from the text typed at the row and column; 0, or an error number. */
	public abstract int setValue(Object aValue, int row, int col);

	/** Stores the changed data sets through the window (a SavableDataFrame). */
	public abstract void save(Object saveableComponent);

	/** Stores the data sets under new names through the window. */
	public abstract void saveAs(Object saveableComponent);

	public abstract boolean hasDataChanged();

	public abstract void setDataChanged(boolean changed);

	/** The containers shown, one a data column. */
	public abstract java.util.Vector getDataContainers();

	/** The data sets shown (the containers, once the edits are written into them). */
	public abstract java.util.Vector getDataSets();

	/** The name of the data shown, as in the window title. */
	public abstract String getName();

	/** The name without the parts that differ between the data sets. */
	public abstract String getNominalName();

	public abstract int getDataColumnCount();

	protected abstract boolean isQualityColumn(int idx);

	public abstract void setDecimalPosition(int nPositions);

	public abstract void setDecimalPosition(int col, int nPositions);

	public abstract int getDecimalPosition();

	public abstract int getDecimalPosition(int col);

	/** Remembers the times of the data as read, to find what the user deleted. */
	public abstract void initializeEntryStartTime();

	/** Writes the columns' values back into their containers; 0, or an error number. */
	public abstract int updateContainers(int[] mapRow);

	/** The value used to sort the row (the cell's value unless a model says otherwise). */
	public Object getSortValueAt(int row, int col)
	{
		return getValueAt(row, col);
	}

	@Override
	public void setValueAt(Object aValue, int row, int col)
	{
		// A rejected edit fires no event, so listeners and the view see no change.
		if (setValue(aValue, row, col) == 0) {
			fireTableRowsUpdated(row, row);
		}
	}

	/** The renderer of the cell. */
	protected TableCellRenderer getCellRenderer(HecDataTable table, int row, int col)
	{
		// This never returns null, so HecDataTable uses this renderer for every cell instead of
		// JTable's, unless a subclass overrides the method.
		return _integerRenderer;
	}

	/** Sizes the columns to their contents. */
	public void setColumnWidths(TableColumnModel model)
	{
	}

	public boolean isEditable()
	{
		return _isEditable;
	}

	public void setEditable(boolean editable)
	{
		_isEditable = editable;
	}

	/** Lets the user add rows at the end, keeping number empty rows below the data. */
	public void setExtendable(boolean extendable, int number)
	{
		_isExtendable = extendable;
		_numberBlankRows = number;
	}

	public void setShowFullDefinition(boolean show)
	{
		_showFullDefinition = show;
	}

	public void showTimeAsBeginningOfDay(boolean show)
	{
		_showTimeAsBeginning = show;
	}

	public void setShowCommas(boolean show)
	{
		_showCommas = show;
	}

	/** Adds rows at the end of every column. */
	public void appendRows(int nRows)
	{
		// Only the columns' time arrays grow. _map is left as it is, so unMap gives -2 for the new
		// rows until map sets them.
		for (int i = 0; i < _dataColumns.size(); i++) {
			((DataColumn) _dataColumns.get(i)).appendRows(nRows);
		}
	}

	/** The column's ordinate at the data row, -1 when none, -2 past its end. */
	protected int unMap(int row, int column)
	{
		// Any column or row outside the maps, or a column whose map is null, reads as -2 (past the
		// end). For example, a map of length 5 with row 7 gives -2.
		if (column < 0 || column >= _map.length || _map[column] == null || row < 0 || row >= _map[column].array.length) {
			return -2;
		}
		return _map[column].array[row];
	}

	/** Sets the column's ordinate at the data row. */
	protected void map(int column, int row, int ordinate)
	{
		// The map is grown to reach the row first. For example, length 3 with row 5 grows by 3,
		// leaving rows 3 and 4 at -2 before row 5 gets the ordinate. The column must be in range
		// and its map must be non-null.
		if (row >= _map[column].array.length) {
			increaseMap(column, row + 1 - _map[column].array.length);
		}
		_map[column].array[row] = ordinate;
	}

	/** Adds rows (past the end, -2) to the column's map. */
	protected void increaseMap(int column, int numberRows)
	{
		int[] old = _map[column].array;
		int[] grown = java.util.Arrays.copyOf(old, old.length + numberRows);
		// copyOf pads with 0, which would read as ordinate 0, so the new slots are filled with -2.
		java.util.Arrays.fill(grown, old.length, grown.length, -2);
		_map[column].array = grown;
	}
}
