/*
 * Lets the user enter one paired-data record in a Swing panel. setData or setPathname fill the
 * form from a container, the user edits it, and updateContainers reads everything back into that
 * same container, which plotData then draws in a new window. The curves spinner drives the table's
 * columns: X plus one Y per curve. The container and the parsed pathname are shared state, and the
 * container reflects the form only after updateContainers succeeds.
 */
package hec.dataui.dataentry;

import hec.gfx2d.G2dPanel;
import hec.gfx2d.PairedDataSet;
import hec.heclib.dss.DSSPathname;
import hec.io.PairedDataContainer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;

/**
 * Entry of a paired-data curve (or a family of curves): the record's pathname, the units and
 * types of x and y, and a table of the x ordinates with the y ordinates of each curve. Rows with
 * an empty x are left out.
 */
public class PairedDataEntryPanel extends JPanel
{
	/**
	 * Holds the container setData was given, or a fresh one before that; updateContainers writes
	 * into this same object, so the caller's container sees the edits.
	 */
	protected PairedDataContainer _pairedDataContainer = new PairedDataContainer();
	protected DSSPathname _path = new DSSPathname();
	protected final JTextField _pathnameField = new JTextField("/BASIN/LOCATION/STAGE-FLOW///RATING/", 40);
	protected final JTextField _xUnitsField = new JTextField("FEET", 8);
	protected final JTextField _yUnitsField = new JTextField("CFS", 8);
	protected final JTextField _xTypeField = new JTextField("UNT", 8);
	protected final JTextField _yTypeField = new JTextField("UNT", 8);
	/**
	 * Holds the curve count; its change listener resizes the columns, and updateContainers reads
	 * it as the number of Y columns to take.
	 */
	protected final JSpinner _curvesSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 50, 1));
	protected final DefaultTableModel _tableModel = new DefaultTableModel(50, 2);
	protected final JTable _table = new JTable(_tableModel);

	public PairedDataEntryPanel()
	{
		build();
	}

	/** Lays out the fields and the table. */
	protected void build()
	{
		setLayout(new BorderLayout(4, 4));
		JPanel fields = new JPanel(new GridLayout(0, 4, 4, 4));
		fields.add(new JLabel("Pathname:"));
		fields.add(_pathnameField);
		fields.add(new JLabel("Curves:"));
		fields.add(_curvesSpinner);
		fields.add(new JLabel("X units:"));
		fields.add(_xUnitsField);
		fields.add(new JLabel("Y units:"));
		fields.add(_yUnitsField);
		fields.add(new JLabel("X type:"));
		fields.add(_xTypeField);
		fields.add(new JLabel("Y type:"));
		fields.add(_yTypeField);
		add(fields, BorderLayout.NORTH);
		setColumns(1);
		_curvesSpinner.addChangeListener(e -> setColumns((Integer) _curvesSpinner.getValue()));
		add(new JScrollPane(_table), BorderLayout.CENTER);
	}

	private void setColumns(int curves)
	{
		// The table has one X column plus one per curve: 3 curves give X, Y1, Y2, Y3, and 1 gives
		// X, Y. setColumnIdentifiers also cuts or pads each row to the new width, so lowering the
		// count drops the values typed in the removed columns.
		String[] names = new String[curves + 1];
		names[0] = "X";
		for (int i = 1; i <= curves; i++) {
			names[i] = curves == 1 ? "Y" : "Y" + i;
		}
		_tableModel.setColumnIdentifiers(names);
	}

	/** Shows the record's curves for editing. */
	public void setData(PairedDataContainer pdc)
	{
		_pairedDataContainer = pdc;
		_pathnameField.setText(pdc.fullName);
		_xUnitsField.setText(pdc.xunits);
		_yUnitsField.setText(pdc.yunits);
		_xTypeField.setText(pdc.xtype);
		_yTypeField.setText(pdc.ytype);
		// A container with no curves still shows one Y column; setting the spinner runs setColumns
		// before the table is filled.
		_curvesSpinner.setValue(Math.max(1, pdc.numberCurves));
		// Emptying the model first clears every old cell; the new count leaves at least ten blank
		// rows after the data, e.g. 45 ordinates give 55 rows and 20 give 50.
		_tableModel.setRowCount(0);
		_tableModel.setRowCount(Math.max(50, pdc.numberOrdinates + 10));
		for (int i = 0; i < pdc.numberOrdinates; i++) {
			_tableModel.setValueAt(pdc.xOrdinates[i], i, 0);
			for (int c = 0; c < pdc.numberCurves; c++) {
				_tableModel.setValueAt(pdc.yOrdinates[c][i], i, c + 1);
			}
		}
		_path = new DSSPathname(pdc.fullName);
	}

	public void setPathname(String pathname)
	{
		_pathnameField.setText(pathname);
		_path = new DSSPathname(pathname);
	}

	/**
	 * Reads the fields and the table into the container: the x ordinates of the rows with an x,
	 * and each curve's y (missing where blank). False, with a message, when a cell is not a number.
	 */
	protected boolean updateContainers()
	{
		// Commits a cell still being typed in, so its text is in the model before it is read;
		// without this the last edit would be lost.
		if (_table.isEditing()) {
			_table.getCellEditor().stopCellEditing();
		}
		int curves = (Integer) _curvesSpinner.getValue();
		List<double[]> rows = new ArrayList<double[]>();
		for (int r = 0; r < _tableModel.getRowCount(); r++) {
			Object x = _tableModel.getValueAt(r, 0);
			// Rows with no x are skipped whole, along with any y values typed in them.
			if (x == null || x.toString().trim().isEmpty()) {
				continue;
			}
			double[] row = new double[curves + 1];
			for (int c = 0; c <= curves; c++) {
				Object v = _tableModel.getValueAt(r, c);
				try {
					// A blank y cell becomes the fixed value used here for missing; the x cell is
					// parsed again in this loop but is known to be non-blank.
					row[c] = v == null || v.toString().trim().isEmpty() ? -3.4028234663852886E38 : Double.parseDouble(v.toString().trim());
				}
				catch (NumberFormatException e) {
					JOptionPane.showMessageDialog(this, "Not a number: " + v, "Paired Data Entry", JOptionPane.WARNING_MESSAGE);
					// Stops at the first bad cell, before anything is written, so the container is
					// left as it was.
					return false;
				}
			}
			rows.add(row);
		}
		double[] x = new double[rows.size()];
		double[][] y = new double[curves][rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			x[i] = rows.get(i)[0];
			for (int c = 0; c < curves; c++) {
				y[c][i] = rows.get(i)[c + 1];
			}
		}
		// The file name is read before setValues and written back after it, so the container keeps
		// it whatever setValues sets.
		String fileName = _pairedDataContainer.fileName;
		_pairedDataContainer.setValues(x, y);
		_pairedDataContainer.fileName = fileName;
		// The pathname is trimmed and upper-cased, and the container stores it in the form
		// DSSPathname gives back.
		_path = new DSSPathname(_pathnameField.getText().trim().toUpperCase());
		_pairedDataContainer.fullName = _path.getPathname();
		_pairedDataContainer.xunits = _xUnitsField.getText().trim();
		_pairedDataContainer.yunits = _yUnitsField.getText().trim();
		_pairedDataContainer.xtype = _xTypeField.getText().trim();
		_pairedDataContainer.ytype = _yTypeField.getText().trim();
		return true;
	}

	/** Plots the curves as entered. */
	protected void plotData()
	{
		// Nothing is plotted when a cell is bad (the user has already been told) or when no row
		// has an x.
		if (!updateContainers() || _pairedDataContainer.numberOrdinates == 0) {
			return;
		}
		G2dPanel panel = new G2dPanel(true);
		List sets = new ArrayList();
		sets.add(new PairedDataSet(_pairedDataContainer));
		panel.buildComponents(sets, false, false);
		JFrame frame = new JFrame("Plot: " + _pairedDataContainer.fullName);
		frame.getContentPane().add(panel);
		frame.setSize(700, 500);
		frame.setLocationRelativeTo(this);
		frame.setVisible(true);
	}
}
