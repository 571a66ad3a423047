/*
 * A JFrame that hosts a HecDataTable and acts as the SavableDataFrame that the table's model saves
 * through. setData fills the table and sets the title and the Save menu item. Save or Save As
 * first commits any cell being edited and writes the table into its containers. The model then
 * calls back into save(Vector) or saveAs(Vector). Those methods write each container to the DSS
 * file named by its fileName, with Save As asking for a new pathname for each series and writing a
 * renamed copy. Closing disposes the window.
 */
package hec.dataTable;

import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * A window with a data table of time series: File Save stores the edited series back in the DSS
 * files they were read from (each container's file name), Save As under pathnames the user gives.
 */
public class HecDataTableFrame extends JFrame implements SavableDataFrame
{
	protected final JFrame _root;
	protected final HecDataTable _table;
	protected final JMenuItem _saveItem = new JMenuItem("Save");
	protected final JMenuItem _saveAsItem = new JMenuItem("Save As...");
	protected final JMenuItem _closeItem = new JMenuItem("Close");

	public HecDataTableFrame(JFrame root)
	{
		super("Tabulate");
		_root = root;
		// The table gets this frame as its root window.
		_table = new HecDataTable(this);
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.add(_saveItem);
		file.add(_saveAsItem);
		file.addSeparator();
		file.add(_closeItem);
		bar.add(file);
		setJMenuBar(bar);
		_saveItem.addActionListener(e -> save());
		_saveAsItem.addActionListener(e -> saveAs());
		// Close only disposes; unsaved edits are not checked.
		_closeItem.addActionListener(e -> dispose());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(700, 500);
		setLocationRelativeTo(root);
	}

	/** Shows the series; editable lets the user change them (the title says which). */
	public int setData(List dataSets, boolean editable)
	{
		// When there is no model yet, this first call only records the flag. The second call,
		// after setData, applies editability and 10 extendable rows to the model that setData just
		// built.
		_table.setEditable(editable);
		int status = _table.setData(dataSets, false, 0);
		_table.setEditable(editable);
		// Save needs an editable table, while Save As stays available.
		_saveItem.setEnabled(editable);
		// The elements must be TimeSeriesContainers. For example, one editable series
		// "/A/B/C/D/E/F/" gives "Edit: /A/B/C/D/E/F/", while several series, or none, give just
		// "Edit" or "Tabulate".
		setTitle((editable ? "Edit" : "Tabulate") + (dataSets.size() == 1 ? ": " + ((TimeSeriesContainer) dataSets.get(0)).fullName : ""));
		return status;
	}

	public HecDataTable getTable()
	{
		return _table;
	}

	/** Ends the edit in progress, writes the table into its containers and stores what changed. */
	public void save()
	{
		if (_table.isEditing()) {
			// Stopping the editor sends the half-typed value through setValueAt, so it gets into
			// the containers; without this the active cell's text would be lost.
			_table.getCellEditor().stopCellEditing();
		}
		if (_table.getDataModel() != null) {
			_table.getDataModel().updateContainers(null);
			// The model receives this frame and calls back save(Vector) with the changed
			// containers.
			_table.getDataModel().save(this);
		}
	}

	public void saveAs()
	{
		if (_table.isEditing()) {
			_table.getCellEditor().stopCellEditing();
		}
		if (_table.getDataModel() != null) {
			_table.getDataModel().updateContainers(null);
			_table.getDataModel().saveAs(this);
		}
	}

	/** Writes each series into its file; 0, or the first negative status. */
	@Override
	public int save(Vector dataSets)
	{
		for (Object o : dataSets) {
			TimeSeriesContainer tsc = (TimeSeriesContainer) o;
			// A new HecTimeSeries is used for each container, writing to the file named by that
			// container's fileName.
			HecTimeSeries ts = new HecTimeSeries();
			ts.setDSSFileName(tsc.fileName);
			int status = ts.write(tsc);
			// done() runs before the status check, so the file is released even when the write
			// fails.
			ts.done();
			if (status < 0) {
				// Stops at the first failure. With three series where the second fails, the first
				// is written and the third is not.
				return status;
			}
		}
		return 0;
	}

	/** Asks for a pathname for each series and writes it there. */
	@Override
	public void saveAs(Vector dataSets)
	{
		for (Object o : dataSets) {
			TimeSeriesContainer tsc = (TimeSeriesContainer) o;
			// The dialog starts with the current pathname. Cancel (null) or a blank entry skips
			// that series only.
			String name = JOptionPane.showInputDialog(this, "Save " + tsc.fullName + " as:", tsc.fullName);
			if (name == null || name.trim().isEmpty()) {
				continue;
			}
			// Writing a clone leaves the shown container under its old name; the copy goes to the
			// file named by its fileName, under the new pathname.
			TimeSeriesContainer copy = (TimeSeriesContainer) tsc.clone();
			copy.fullName = name.trim();
			Vector one = new Vector();
			one.add(copy);
			if (save(one) < 0) {
				// A failure only warns, and the loop goes on to the next series.
				JOptionPane.showMessageDialog(this, "Could not save " + copy.fullName, getTitle(), JOptionPane.WARNING_MESSAGE);
			}
		}
	}
}
