/*
 * A JTable that shows time series through a DataModel. setData builds a fresh TimeSeriesDataModel
 * from the given containers, installs it and sizes its columns. setEditable applies editability
 * and 10 extendable rows to whichever model is present, so it must be called after setData for
 * those settings to reach a new model. Cell renderers come from the model first. The table lives
 * inside its own scroll pane, which containers should add in place of the table.
 */
package hec.dataTable;

import java.awt.Window;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A table of time series: the row number, date and time, and a column for each series' values
 * (and quality, notes), under header rows for units and type. Editable when set so.
 */
public class HecDataTable extends JTable
{
	protected final Window _root;
	protected DataModel _dataModel;
	protected JScrollPane _scrollPane;
	protected boolean _editable = false;

	public HecDataTable(Window root)
	{
		_root = root;
		// Columns keep their own widths and scroll sideways instead of squeezing into the view.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setCellSelectionEnabled(true);
		// Callers add this pane, not the table; HecDataTableFrame does so.
		_scrollPane = new JScrollPane(this);
	}

	/** Shows the series (TimeSeriesContainers) of the list; 0, or negative when none could be shown. */
	public int setData(List dataSets, boolean showCommas, int qualityStyle)
	{
		// Every call replaces the old model and its edits with a new one.
		TimeSeriesDataModel model = new TimeSeriesDataModel();
		int status = model.setData(dataSets, showCommas, qualityStyle);
		// This sets only editability; extendable rows come from setEditable(boolean), which is why
		// callers call it again after setData.
		model.setEditable(_editable);
		_dataModel = model;
		setModel(model);
		// Runs after setModel because JTable rebuilds its column model from the new model.
		model.setColumnWidths(getColumnModel());
		return status;
	}

	public DataModel getDataModel()
	{
		return _dataModel;
	}

	/** Lets the user change the values (and add rows at the end of a regular series). */
	public void setEditable(boolean editable)
	{
		_editable = editable;
		if (_dataModel != null) {
			_dataModel.setEditable(editable);
			// Editing keeps 10 empty rows below the data for typing new values; read-only keeps
			// none.
			_dataModel.setExtendable(editable, editable ? 10 : 0);
		}
	}

	public boolean isEditable()
	{
		return _editable;
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		if (_dataModel != null) {
			TableCellRenderer r = _dataModel.getCellRenderer(this, row, column);
			if (r != null) {
				return r;
			}
		}
		// Reached only when there is no model or the model returns null.
		return super.getCellRenderer(row, column);
	}

	public JScrollPane getScrollPane()
	{
		return _scrollPane;
	}

	public Window getRoot()
	{
		return _root;
	}
}
