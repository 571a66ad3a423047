/*
 * Dialog where the user picks the attribute that supplies feature names and maps further
 * attributes, both backed by one FieldMapModel. The constructor builds the layout first, then
 * binds the table to the model and gives column 1 a single-click combo box editor over the model's
 * field descriptors. A selection in the name combo box is passed to the model's setNameField. OK
 * and Cancel both hide the dialog, and Cancel also sets the flag that isCanceled reports, so
 * callers read it once the dialog closes. The name field is also read and set by its position in
 * the shape source's field descriptor list.
 */
package hec.watershed.map.impactArea;

import hec.map.aishape.FieldMapModel;
import hec.map.importer.ShapeSource;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.table.ComboBoxRenderer;
import rma.swing.table.RmaCellEditor;

public class FieldMappingDialog extends RmaJDialog implements
	ButtonCmdPanelListener, ActionListener
{
	RmaJComboBox _nameFieldComboBox;
	RmaJTable _fieldMapTable;
	ShapeSource _shapeGlyph;
	FieldMapModel _fieldMapModel;
	/**
	 * Set to true only by the Cancel button here; OK leaves it false.
	 */
	boolean _canceled = false;

	public FieldMappingDialog(RmaJDialog frame, boolean modal, ShapeSource sp,
		FieldMapModel model)
	{
		super(frame, modal);
		_shapeGlyph = sp;
		_fieldMapModel = model;
		// Must run before the lines below, since it creates _fieldMapTable and _nameFieldComboBox.
		layoutComponents();
		_fieldMapTable.setModel(_fieldMapModel);
		RmaJComboBox fieldComboBox = new RmaJComboBox(_fieldMapModel.getFieldDescriptorComboBoxModel())
		{
			@Override
			public void paint(Graphics g)
			{
				super.paint(g);
			}
		};
		fieldComboBox.setModifiable(true);
		fieldComboBox.setBorder(null);
		// The table is registered as mouse listener on the combo box and on its editor component,
		// so clicks inside the cell editor also reach the table.
		fieldComboBox.addMouseListener(_fieldMapTable);
		fieldComboBox.getEditor().getEditorComponent().addMouseListener(_fieldMapTable);

		RmaCellEditor fieldEditor = new RmaCellEditor(fieldComboBox);
		// Column 1 is edited with this combo box, starting on a single click, and drawn with a
		// combo box renderer.
		_fieldMapTable.setColumnEditor(1, fieldEditor);
		fieldEditor.setClickCountToStart(1);
		_fieldMapTable.
			getColumnModel().getColumn(1).setCellRenderer(new ComboBoxRenderer());


		// The name combo box lists the model's field descriptors, and from here on each selection
		// reaches the model through actionPerformed.
		_nameFieldComboBox.setModel(_fieldMapModel.getFieldDescriptorComboBoxModel());
		_nameFieldComboBox.addActionListener(this);
	}

	private void layoutComponents()
	{
		// The content pane stacks the name panel, the table panel and the buttons in grid rows 0,
		// 1 and 2; only the table row has vertical weight, so it takes any extra height.
		this.getContentPane().setLayout(new GridBagLayout());

		JPanel topPanel = new JPanel(new GridBagLayout());
		topPanel.setBorder(new TitledBorder("Required Attribute"));
		// The label text starts with the model's type.
		JLabel nameLabel = new
			JLabel(_fieldMapModel.getType() + " Name Attribute:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		topPanel.add(nameLabel, gbc);
		_nameFieldComboBox = new RmaJComboBox()
		{
			@Override
			public void paint(Graphics g)
			{
				super.paint(g);
			}
		};
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		topPanel.add(_nameFieldComboBox, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		this.getContentPane().add(topPanel, gbc);

		JPanel tablePanel = new JPanel(new GridBagLayout());
		tablePanel.setBorder(new TitledBorder("Additional Attributes"));
		_fieldMapTable = new RmaJTable(this.getContentPane());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		tablePanel.add(_fieldMapTable.getScrollPane(), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		this.getContentPane().add(tablePanel, gbc);

		ButtonCmdPanel buttonPanel = new ButtonCmdPanel(12);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		this.getContentPane().add(buttonPanel, gbc);
		buttonPanel.addCmdPanelListener(this);

		this.addWindowListener(new FieldMappingWindowListener(this));
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/**
	 * Any other event ID leaves the dialog open and the flag unchanged.
	 */
	public void buttonCmdActionPerformed(ActionEvent evt)
	{
		// 8 = OK, 4 = Cancel
		if (evt.getID() == 8)
		{
			this.setVisible(false);
		}
		else if (evt.getID() == 4)
		{
			_canceled = true;
			this.setVisible(false);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == _nameFieldComboBox)
		{
			nameFieldComboBoxAction();
		}
	}

	public void nameFieldComboBoxAction()
	{
		_fieldMapModel.setNameField(_nameFieldComboBox.
			getSelectedItem());
	}

	/**
	 * Indexes outside the shape source's descriptor list are ignored; for example, -1 or an index
	 * equal to the list size leaves the selection as it was.
	 */
	public void setNameFieldIndex(int index)
	{
		List fieldDescriptors = _shapeGlyph.getFieldDescriptors();
		if (index < 0 || index >= fieldDescriptors.size())
		{
			return;
		}
		Object obj = fieldDescriptors.get(index);
		_nameFieldComboBox.setSelectedItem(obj);
	}

	/**
	 * Gives -1, as List.indexOf does, when the selected item is not in the shape source's
	 * descriptor list.
	 */
	public int getNameFieldIndex()
	{
		Object obj = _nameFieldComboBox.getSelectedItem();
		return _shapeGlyph.getFieldDescriptors().indexOf(obj);
	}

	public FieldMapModel getFieldMapModel()
	{
		return _fieldMapModel;
	}

}
