/*
 * Edits one ExtentsReadConstraint in place from Swing controls. Most controls write straight into
 * the constraint from their listeners (active flag, custom or shapefile source, mask type,
 * shapefile list), and each then re-runs refreshEnabled. The typed rectangle is the exception: it
 * is written only by applyEdits, which the owning dialog calls on OK. The shapefile table reads
 * the constraint's list on every call, so each handler that changes the list fires a table event,
 * and the model listener re-runs refreshEnabled. The From Map button only fills the fields.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.map.MapScale;
import hec.map.WorldRect;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.ioconstraints.ExtentsReadConstraint;
import hec.metvue.util.ioconstraints.ExtentsReadConstraint.ConstraintType;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBoxLL;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.AbstractTableModel;

/**
 * Edits a spatial read constraint: whether it is active, and either a custom lon/lat rectangle
 * (typed, or taken from the map's view) or the shapefiles whose extents (LL box) or polygons
 * (inclusive or exclusive mask) constrain the read.
 */
public class ReadConstraintsExtentsPanel extends JPanel
{
	/**
	 * Shared with the caller, not copied: the listeners below change this object.
	 */
	private final ExtentsReadConstraint _constraint;
	private final IMapPanel _mapPanel;

	final JCheckBox _activeCheckBox = new JCheckBox("Constrain the read area");
	final JRadioButton _customRadioButton = new JRadioButton("Custom extents (lon/lat)");
	final JRadioButton _shapefileRadioButton = new JRadioButton("Shapefiles");
	final JTextField _minLonField = new JTextField(8);
	final JTextField _minLatField = new JTextField(8);
	final JTextField _maxLonField = new JTextField(8);
	final JTextField _maxLatField = new JTextField(8);
	final JButton _mapExtentsButton = new JButton("From Map");
	final JRadioButton _llBoxRadioButton = new JRadioButton("Extents of the shapes");
	final JRadioButton _inclusiveRadioButton = new JRadioButton("Inside the shapes");
	final JRadioButton _exclusiveRadioButton = new JRadioButton("Outside the shapes");
	final ShapefileTableModel _shapefileTableModel = new ShapefileTableModel();
	final JTable _shapefileTable = new JTable(_shapefileTableModel);
	final JButton _addButton = new JButton("Add...");
	final JButton _editButton = new JButton("Edit...");
	final JButton _removeButton = new JButton("Remove");
	final JButton _clearButton = new JButton("Clear");

	/** The panel edits the given constraint in place; the map panel (may be null) gives its view. */
	public ReadConstraintsExtentsPanel(ExtentsReadConstraint constraint, IMapPanel mapPanel)
	{
		_constraint = constraint;
		_mapPanel = mapPanel;
		initComponents();
		loadConstraint();
	}

	private void initComponents()
	{
		_activeCheckBox.addActionListener(new ExtentsFilterAction(this));
		_customRadioButton.addActionListener(new ExtentsCustomAction(this));
		_shapefileRadioButton.addActionListener(new ExtentsShapefileAction(this));
		// The two button groups allow at most one source and at most one mask type to be selected
		// at a time.
		ButtonGroup sourceGroup = new ButtonGroup();
		sourceGroup.add(_customRadioButton);
		sourceGroup.add(_shapefileRadioButton);
		_mapExtentsButton.addActionListener(new ReadConstraintsExtentsPanelExtentsListener(this));
		_mapExtentsButton.setToolTipText("Take the extents of the map's view");
		_llBoxRadioButton.addActionListener(new ExtentsLLBoxAction(this));
		_inclusiveRadioButton.addActionListener(new ExtentsInclusiveAction(this));
		_exclusiveRadioButton.addActionListener(new ExtentsExclusiveAction(this));
		ButtonGroup typeGroup = new ButtonGroup();
		typeGroup.add(_llBoxRadioButton);
		typeGroup.add(_inclusiveRadioButton);
		typeGroup.add(_exclusiveRadioButton);
		_addButton.addActionListener(new ExtentsAddAction(this));
		_editButton.addActionListener(new ReadConstraintsExtentsPanelEditListener(this));
		_removeButton.addActionListener(new ExtentsRemoveAction(this));
		_clearButton.addActionListener(new ExtentsClearAction(this));
		// Both selection and model events re-run refreshEnabled, so Edit, Remove and Clear follow
		// the table's state.
		_shapefileTable.getSelectionModel().addListSelectionListener(e -> tableSelectionChanged());
		_shapefileTableModel.addTableModelListener(e -> tableDataChanged());

		// Filled row by row, with two label-field pairs to a row: min and max lon on top, min and
		// max lat below.
		JPanel customPanel = new JPanel(new GridLayout(2, 4, 4, 4));
		customPanel.add(new JLabel("Min Lon:"));
		customPanel.add(_minLonField);
		customPanel.add(new JLabel("Max Lon:"));
		customPanel.add(_maxLonField);
		customPanel.add(new JLabel("Min Lat:"));
		customPanel.add(_minLatField);
		customPanel.add(new JLabel("Max Lat:"));
		customPanel.add(_maxLatField);
		JPanel customRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		customRow.add(customPanel);
		customRow.add(_mapExtentsButton);

		JPanel typeRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		typeRow.add(_llBoxRadioButton);
		typeRow.add(_inclusiveRadioButton);
		typeRow.add(_exclusiveRadioButton);
		JPanel fileButtons = new JPanel(new GridLayout(0, 1, 0, 4));
		fileButtons.add(_addButton);
		fileButtons.add(_editButton);
		fileButtons.add(_removeButton);
		fileButtons.add(_clearButton);
		JPanel fileButtonColumn = new JPanel(new BorderLayout());
		fileButtonColumn.add(fileButtons, BorderLayout.NORTH);
		JScrollPane tableScrollPane = new JScrollPane(_shapefileTable);
		tableScrollPane.setPreferredSize(new java.awt.Dimension(380, 110));
		JPanel shapefilePanel = new JPanel(new BorderLayout(4, 4));
		shapefilePanel.add(typeRow, BorderLayout.NORTH);
		shapefilePanel.add(tableScrollPane);
		shapefilePanel.add(fileButtonColumn, BorderLayout.EAST);

		JPanel sourcePanel = new JPanel();
		sourcePanel.setLayout(new javax.swing.BoxLayout(sourcePanel, javax.swing.BoxLayout.Y_AXIS));
		sourcePanel.setBorder(BorderFactory.createTitledBorder("Extents"));
		sourcePanel.add(left(_customRadioButton));
		sourcePanel.add(customRow);
		sourcePanel.add(left(_shapefileRadioButton));
		sourcePanel.add(shapefilePanel);

		setLayout(new BorderLayout(4, 4));
		add(left(_activeCheckBox), BorderLayout.NORTH);
		add(sourcePanel);
	}

	/**
	 * A left-aligned, gapless flow row keeps a single control at the left edge inside the vertical
	 * BoxLayout.
	 */
	private static JPanel left(java.awt.Component component)
	{
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		row.add(component);
		return row;
	}

	private void loadConstraint()
	{
		// setSelected on these buttons fires no ActionEvent, so loading does not write back into
		// the constraint through the listeners.
		_activeCheckBox.setSelected(_constraint.isSubImageConstraintActive());
		_customRadioButton.setSelected(_constraint.isCustomExtents());
		_shapefileRadioButton.setSelected(!_constraint.isCustomExtents());
		showRect(_constraint.getCustomRectConstraint());
		// A type outside these three leaves all three mask buttons unselected.
		ConstraintType type = _constraint.getConstraintType();
		_llBoxRadioButton.setSelected(type == ConstraintType.MaskLLBox);
		_inclusiveRadioButton.setSelected(type == ConstraintType.MaskInclusive);
		_exclusiveRadioButton.setSelected(type == ConstraintType.MaskExclusive);
		refreshEnabled();
	}

	private void showRect(MinMaxBoxLL rect)
	{
		// A null or undefined box empties the fields; if custom extents stay active, applyEdits
		// then rejects the empty text.
		boolean defined = rect != null && rect.isDefined();
		_minLonField.setText(defined ? Double.toString(rect.min().getLon()) : "");
		_minLatField.setText(defined ? Double.toString(rect.min().getLat()) : "");
		_maxLonField.setText(defined ? Double.toString(rect.max().getLon()) : "");
		_maxLatField.setText(defined ? Double.toString(rect.max().getLat()) : "");
	}

	private void refreshEnabled()
	{
		// The active box gates everything, and the source then enables either the coordinate
		// fields or the shapefile controls; the map button also needs a map panel. For example,
		// active with shapefiles and two rows marked gives Remove on and Edit off, since Edit
		// needs exactly one row.
		boolean active = _activeCheckBox.isSelected();
		boolean custom = _customRadioButton.isSelected();
		_customRadioButton.setEnabled(active);
		_shapefileRadioButton.setEnabled(active);
		for (java.awt.Component c : new java.awt.Component[] { _minLonField, _minLatField, _maxLonField, _maxLatField })
			c.setEnabled(active && custom);
		_mapExtentsButton.setEnabled(active && custom && _mapPanel != null);
		for (java.awt.Component c : new java.awt.Component[] { _llBoxRadioButton, _inclusiveRadioButton, _exclusiveRadioButton,
				_shapefileTable, _addButton })
			c.setEnabled(active && !custom);
		boolean oneMarked = _shapefileTable.getSelectedRowCount() == 1;
		_editButton.setEnabled(active && !custom && oneMarked);
		_removeButton.setEnabled(active && !custom && _shapefileTable.getSelectedRowCount() > 0);
		_clearButton.setEnabled(active && !custom && _shapefileTableModel.getRowCount() > 0);
	}

	/**
	 * Puts the typed rectangle into the constraint when custom extents are used. Returns an error
	 * message (and leaves the constraint) when a field is no number or min exceeds max, else null.
	 */
	public String applyEdits()
	{
		// Returns null without reading the fields when custom extents are unused or the constraint
		// is off, so text left in disabled fields never blocks OK.
		if (!_constraint.isCustomExtents() || !_constraint.isSubImageConstraintActive())
			return null;
		double[] values = new double[4];
		JTextField[] fields = { _minLonField, _minLatField, _maxLonField, _maxLatField };
		String[] names = { "Min Lon", "Min Lat", "Max Lon", "Max Lat" };
		for (int i = 0; i < 4; i++)
		{
			try
			{
				// Surrounding blanks are trimmed; empty text throws and gives the error for that
				// field.
				values[i] = Double.parseDouble(fields[i].getText().trim());
			}
			catch (NumberFormatException ex)
			{
				return names[i] + " is no number: '" + fields[i].getText() + "'";
			}
		}
		// Indices follow the fields array: 0 min lon, 1 min lat, 2 max lon, 3 max lat. Equal
		// bounds are rejected too, so 10 to 10 fails while 10 to 10.5 passes.
		if (values[0] >= values[2] || values[1] >= values[3])
			return "The minimum longitude and latitude must be less than the maximum ones.";
		// Only reached when all four values parsed and both ranges have positive width; the new
		// box replaces the previous rectangle.
		_constraint.setCustomRectConstraint(new MinMaxBoxLL(new LatLonPoint(values[0], values[1]), new LatLonPoint(values[2], values[3])));
		return null;
	}

	void filterActionPerformed(ActionEvent e)
	{
		// Written at once, unlike the rectangle, so the constraint reflects the box before OK.
		_constraint.setSubImageConstraintActive(_activeCheckBox.isSelected());
		refreshEnabled();
	}

	/** Custom extents chosen. */
	private void customExtentsActionPerformed(ActionEvent e)
	{
		_constraint.setCustomExtents(true);
		refreshEnabled();
	}

	/** Shapefile extents chosen. */
	private void shapefileExtentsActionPerformed(ActionEvent e)
	{
		_constraint.setCustomExtents(false);
		refreshEnabled();
	}

	/**
	 * Static entry points that let ExtentsCustomAction and ExtentsShapefileAction reach the
	 * private handlers above.
	 */
	static void handleCustomExtents(ReadConstraintsExtentsPanel panel, ActionEvent e)
	{
		panel.customExtentsActionPerformed(e);
	}

	static void handleShapefileExtents(ReadConstraintsExtentsPanel panel, ActionEvent e)
	{
		panel.shapefileExtentsActionPerformed(e);
	}

	/** Shows the lon/lat extents of the map's view in the fields. */
	void extentsActionPerformed(ActionEvent e)
	{
		// Without a map panel, its scale or its coordinate converter there is nothing to convert,
		// and the fields stay as they are.
		if (_mapPanel == null || _mapPanel.getMapScale() == null || _mapPanel.getCoordinateConverter() == null)
			return;
		MapScale scale = _mapPanel.getMapScale();
		WorldRect view = scale.getWorldRect();
		MinMaxBoxLL box = new MinMaxBoxLL();
		// All four pairings of view.w or view.e with view.s or view.n are converted, because the
		// corners need not share lon or lat values once converted, and the box is built from all
		// of them.
		for (double[] corner : new double[][] { { view.w, view.s }, { view.w, view.n }, { view.e, view.s }, { view.e, view.n } })
		{
			ILatLonPoint ll = _mapPanel.getCoordinateConverter().XYToLL(corner[0], corner[1]);
			box.include(ll);
		}
		// Only the fields change; the constraint gets the box when applyEdits runs on OK.
		showRect(box);
	}

	void llBoxActionPerformed(ActionEvent e)
	{
		// Mask type changes go into the constraint at once and need no enable refresh.
		_constraint.setConstraintType(ConstraintType.MaskLLBox);
	}

	void inclusiveActionPerformed(ActionEvent e)
	{
		_constraint.setConstraintType(ConstraintType.MaskInclusive);
	}

	void exclusiveActionPerformed(ActionEvent e)
	{
		_constraint.setConstraintType(ConstraintType.MaskExclusive);
	}

	/**
	 * Returns null when the user cancels, and the callers then change nothing; with a current
	 * file, the chooser starts with it selected.
	 */
	private File chooseShapefile(File current)
	{
		JFileChooser chooser = new JFileChooser(current);
		chooser.setFileFilter(new FileNameExtensionFilter("Shapefiles (*.shp)", "shp"));
		if (current != null)
			chooser.setSelectedFile(current);
		return chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	void addActionPerformed(ActionEvent e)
	{
		File file = chooseShapefile(null);
		if (file != null)
			addShapefile(file);
	}

	/** Adds the shapefile to the end of the list. */
	void addShapefile(File file)
	{
		// The absolute path is stored, and the table's data event re-runs refreshEnabled, which
		// turns Clear on once the first file is added.
		_constraint.setShapefileName(-1, file.getAbsolutePath());
		_shapefileTableModel.fireTableDataChanged();
	}

	void editActionPerformed(ActionEvent e)
	{
		// No row sorter is installed, so the selected view row is also the index into the
		// constraint's list.
		int row = _shapefileTable.getSelectedRow();
		if (row < 0)
			return;
		File file = chooseShapefile(_constraint.getShapefilesForMasking().get(row));
		if (file != null)
		{
			_constraint.setShapefileName(row, file.getAbsolutePath());
			_shapefileTableModel.fireTableRowsUpdated(row, row);
		}
	}

	void removeActionPerformed(ActionEvent e)
	{
		// Removes from the highest selected index down, because getSelectedRows is ascending: with
		// rows 1 and 3 marked, removing 1 first would shift the old row 3 to 2 and drop the wrong
		// file. rows[i] is an int, so List.remove takes it as an index.
		int[] rows = _shapefileTable.getSelectedRows();
		List<File> shapefiles = _constraint.getShapefilesForMasking();
		for (int i = rows.length - 1; i >= 0; i--)
			shapefiles.remove(rows[i]);
		// A full data change makes the JTable clear its selection, and refreshEnabled then turns
		// Edit and Remove off.
		_shapefileTableModel.fireTableDataChanged();
	}

	void clearActionPerformed(ActionEvent e)
	{
		_constraint.getShapefilesForMasking().clear();
		_shapefileTableModel.fireTableDataChanged();
	}

	void tableSelectionChanged()
	{
		refreshEnabled();
	}

	void tableDataChanged()
	{
		refreshEnabled();
	}

	/** The constraint's shapefiles, one path a row. */
	class ShapefileTableModel extends AbstractTableModel
	{
		@Override
		public int getRowCount()
		{
			// Reads the constraint's list on each call and keeps no copy, so the table shows the
			// current list once an event is fired.
			return _constraint.getShapefilesForMasking().size();
		}

		@Override
		public int getColumnCount()
		{
			return 1;
		}

		@Override
		public String getColumnName(int column)
		{
			return "Shapefile";
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			// Shows the stored path, which addShapefile and editActionPerformed make absolute.
			return _constraint.getShapefilesForMasking().get(row).getPath();
		}
	}
}
