/*
 * Shows a list of objects in a dialog with OK and Cancel; either button hides the dialog, and the
 * caller then reads isCanceled and the selection. In rename mode, picking a named object fills the
 * name and description fields with its current values.
 */
package com.ixnebex.client;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * Picks objects from a list. With the rename flag (4) in its mode, it also asks for a new name and
 * description of the object picked; getName and getDescription give them.
 */
public class ObjectChooser extends RmaJDialog
{
	private static final long serialVersionUID = 1L;
	/** the mode flag that adds the name and description fields */
	public static final int RENAME = 4;
	private final JList<Object> _list;
	private final JTextField _nameTxt = new JTextField(20);
	private final JTextField _descTxt = new JTextField(20);
	/**
	 * Starts as true, so closing the dialog without a button still reads as canceled.
	 */
	private boolean _canceled = true;

	/**
	 * @param objects the objects to pick from
	 * @param mode    the flags of the chooser: 4 adds the name and description fields
	 */
	public ObjectChooser(Window owner, boolean modal, List<?> objects, int mode)
	{
		super(owner, modal);
		_list = new JList<Object>(objects.toArray());
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(_list), BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		// Tested as a bit flag: mode 5 (4 plus 1) adds the fields, and mode 3 does not.
		if ((mode & RENAME) != 0)
		{
			JPanel fields = new JPanel(new GridLayout(2, 2));
			fields.add(new JLabel(BrowserI18n.getI18n("ObjectChooser.NameLabel").getText()));
			fields.add(_nameTxt);
			fields.add(new JLabel(BrowserI18n.getI18n("ObjectChooser.DescriptionLabel").getText()));
			fields.add(_descTxt);
			south.add(fields, BorderLayout.CENTER);
			_list.addListSelectionListener(e -> {
				Object o = _list.getSelectedValue();
				// Objects that are not NamedType leave the fields as they were.
				if (o instanceof NamedType)
				{
					_nameTxt.setText(((NamedType) o).getName());
					_descTxt.setText(((NamedType) o).getDescription());
				}
			});
		}
		ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		cmd.addCmdPanelListener((ButtonCmdPanelListener) this::buttonAction);
		south.add(cmd, BorderLayout.SOUTH);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	private void buttonAction(ActionEvent e)
	{
		// OK with nothing selected also counts as canceled.
		_canceled = e.getID() != ButtonCmdPanel.OK_BUTTON || _list.isSelectionEmpty();
		setVisible(false);
	}

	public void setMultipleSelectionsAllowed(boolean allowed)
	{
		// Meant to be called after construction; it replaces the single selection mode set in the
		// constructor.
		_list.setSelectionMode(allowed ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
			: ListSelectionModel.SINGLE_SELECTION);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public Object[] getSelectedObjects()
	{
		return _list.getSelectedValuesList().toArray();
	}

	public Object getSelectedObject()
	{
		// When several items are picked, JList returns the value at the lowest selected index.
		return _list.getSelectedValue();
	}

	/** @return the new name typed */
	@Override
	public String getName()
	{
		// A call from the superclass constructor comes before the field initializers run, while
		// _nameTxt is still null; in that case the component's own name is returned.
		return _nameTxt == null ? super.getName() : _nameTxt.getText().trim();
	}

	public String getDescription()
	{
		// Trimmed like the name, and empty when the fields were not shown.
		return _descTxt.getText().trim();
	}
}
