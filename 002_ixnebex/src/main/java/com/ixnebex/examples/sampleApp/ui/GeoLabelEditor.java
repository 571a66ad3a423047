/*
 * Internal frame that edits one GeoLabelManager's labels in a table. The combo chooses the
 * manager, fillForm points the table model at it, and the buttons and cell edits change the
 * manager's live label list, after which the model is told to redraw.
 */
package com.ixnebex.examples.sampleApp.ui;

import com.ixnebex.examples.sampleApp.client.SampleAppI18n;
import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.model.Manager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Edits the geo labels of a geo label manager: pick the manager, change the labels' names, places
 * and descriptions in the table, add and remove labels. The changes mark the manager modified, so
 * saving the project writes them.
 */
public class GeoLabelEditor extends JInternalFrame
{
	private static final long serialVersionUID = 1L;
	private static final String[] COLUMNS = {"Name", "X", "Y", "Description"};
	private final JComboBox<Manager> _managerCombo = new JComboBox<Manager>();
	private final LabelTableModel _model = new LabelTableModel();
	/**
	 * The manager the table shows; while it is null, the table has no rows and the buttons do
	 * nothing.
	 */
	private GeoLabelManager _manager;

	public GeoLabelEditor()
	{
		super(SampleAppI18n.getI18n("GeoLabelEditor.Title").getText(), true, true, true, true);
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(_managerCombo);
		JButton add = new JButton(SampleAppI18n.getI18n("GeoLabelEditor.Add").getText());
		JButton remove = new JButton(SampleAppI18n.getI18n("GeoLabelEditor.Remove").getText());
		top.add(add);
		top.add(remove);
		JTable table = new JTable(_model);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		_managerCombo.addActionListener(e -> fillForm((GeoLabelManager) _managerCombo.getSelectedItem()));
		add.addActionListener(e -> {
			if (_manager != null)
			{
				// The name counts from the list size, so it can repeat: after Label1 is removed
				// from Label1 and Label2, the next label added is named Label2 again.
				_manager.addGeoLabel(new GeoLabel("Label" + (_manager.getGeoLabels().size() + 1), 0, 0));
				// The model reads the live list and gets no other notice of the change.
				_model.fireTableDataChanged();
			}
		});
		remove.addActionListener(e -> {
			// The row is -1 when nothing is selected; the view row is used as the list index,
			// which holds because the table has no sorter.
			int row = table.getSelectedRow();
			if (_manager != null && row >= 0)
			{
				_manager.removeGeoLabel(_manager.getGeoLabels().get(row));
				_model.fireTableDataChanged();
			}
		});
	}

	/** @param managers the geo label managers to pick from */
	public void setSelectionList(List<? extends Manager> managers)
	{
		_managerCombo.removeAllItems();
		for (Manager m : managers)
		{
			// The combo's listener casts the selected item to GeoLabelManager, so only such
			// managers belong in this list.
			_managerCombo.addItem(m);
		}
	}

	/** Shows the labels of the manager (the first of the list when null). */
	public void fillForm(GeoLabelManager manager)
	{
		if (manager == null && _managerCombo.getItemCount() > 0)
		{
			manager = (GeoLabelManager) _managerCombo.getItemAt(0);
		}
		_manager = manager;
		// The guard stops a loop: setSelectedItem fires the combo's action listener, which calls
		// fillForm again with the same manager, and that manager is by then already selected.
		if (manager != null && _managerCombo.getSelectedItem() != manager)
		{
			_managerCombo.setSelectedItem(manager);
		}
		_model.fireTableDataChanged();
	}

	/** The labels of the manager shown: name, x, y, description. */
	private final class LabelTableModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount()
		{
			return _manager == null ? 0 : _manager.getGeoLabels().size();
		}

		@Override
		public int getColumnCount()
		{
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int column)
		{
			return COLUMNS[column];
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			return !_manager.isReadOnly();
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			GeoLabel l = _manager.getGeoLabels().get(row);
			switch (column)
			{
			case 0:
				return l.getName();
			case 1:
				return l.getX();
			case 2:
				return l.getY();
			default:
				return l.getDescription();
			}
		}

		@Override
		public void setValueAt(Object value, int row, int column)
		{
			GeoLabel l = _manager.getGeoLabels().get(row);
			// Edited cells come back as text, so the input is trimmed and parsed: typing ' 12.5 '
			// in X moves the label to x 12.5.
			String s = String.valueOf(value).trim();
			try
			{
				switch (column)
				{
				case 0:
					l.setName(s);
					break;
				case 1:
					l.setLocation(Double.parseDouble(s), l.getY());
					break;
				case 2:
					l.setLocation(l.getX(), Double.parseDouble(s));
					break;
				default:
					l.setDescription(s);
					break;
				}
			}
			catch (NumberFormatException e)
			{
				// Text that is not a number leaves the label unchanged and the manager unmarked.
				return;
			}
			// Reached for every accepted edit, even one that sets the same value.
			_manager.setModified(true);
		}
	}
}
