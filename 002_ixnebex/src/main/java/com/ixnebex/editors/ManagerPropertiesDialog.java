/*
 * Builds a non-modal dialog over the browser frame that shows one manager's fields as label and
 * value rows in a two-column grid, with a Close button that hides it. The constructor lays it out,
 * fills it and shows it at once, so callers need no setVisible call.
 */
package com.ixnebex.editors;

import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Manager;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/** Shows a manager's name, description, type and file. */
public class ManagerPropertiesDialog extends RmaJDialog
{
	private static final long serialVersionUID = 1L;
	private final Manager _manager;
	/**
	 * Zero rows lets the grid grow by one row for each pair added.
	 */
	private final JPanel _fields = new JPanel(new GridLayout(0, 2, 5, 5));

	public ManagerPropertiesDialog(BrowserFrame owner, Manager manager)
	{
		super(owner, false);
		_manager = manager;
		setTitle(BrowserI18n.getI18n("ManagerPropertiesDialog.Title").format(manager.getName()));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_fields, BorderLayout.CENTER);
		ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
		cmd.addCmdPanelListener((ButtonCmdPanelListener) e -> setVisible(false));
		getContentPane().add(cmd, BorderLayout.SOUTH);
		fillForm();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/** Shows the manager's present values. */
	public void fillForm()
	{
		// Emptied first so a later fillForm replaces the rows instead of appending a second set;
		// pack then resizes to the new values.
		_fields.removeAll();
		add("Name", _manager.getName());
		add("Description", _manager.getDescription());
		add("Type", _manager.getManagerType());
		add("File", _manager.getFile() == null ? "" : _manager.getFile().getAbsolutePath());
		pack();
	}

	private void add(String key, String value)
	{
		// The label text is looked up under ManagerPropertiesDialog.<key>, e.g.
		// ManagerPropertiesDialog.Name; a null value shows as an empty label.
		_fields.add(new JLabel(BrowserI18n.getI18n("ManagerPropertiesDialog." + key).getText()));
		_fields.add(new JLabel(value == null ? "" : value));
	}
}
