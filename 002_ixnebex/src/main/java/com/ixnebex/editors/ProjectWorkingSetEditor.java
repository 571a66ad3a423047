/*
 * Lays out name and description fields, a list of the working sets passed to fillForm, and
 * OK/Cancel buttons in a grid bag. OK trims the name and refuses an empty or already used one with
 * a warning, keeping the dialog open; otherwise it builds a ProjectWorkingSet from the fields and
 * listed sets, adds it to the manager and hides. The caller reads isCanceled and
 * getProjectWorkingSet afterwards.
 */
package com.ixnebex.editors;

import com.ixnebex.model.ProjectWorkingSet;
import com.ixnebex.model.ProjectWorkingSetManager;
import com.ixnebex.model.WorkingSet;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

/**
 * Makes a project working set: its name and description, of the working sets given by fillForm;
 * OK adds it to the manager.
 */
public class ProjectWorkingSetEditor extends RmaJDialog
{
	private static final long serialVersionUID = 1L;

	private final ProjectWorkingSetManager _manager;
	private final RmaJTextField _nameFld = new RmaJTextField();
	private final RmaJTextField _descriptionFld = new RmaJTextField();
	private final DefaultListModel<WorkingSet> _workingSets = new DefaultListModel<WorkingSet>();
	/**
	 * Starts true and only an accepted OK sets it false; nothing here sets it back.
	 */
	private boolean _canceled = true;
	private ProjectWorkingSet _projectWorkingSet;

	public ProjectWorkingSetEditor(Frame parent, boolean modal, ProjectWorkingSetManager manager)
	{
		super(parent, modal);
		_manager = manager;
		setTitle("Project Working Set");
		getContentPane().setLayout(new GridBagLayout());
		addRow(0, "Name:", _nameFld, 0);
		addRow(1, "Description:", _descriptionFld, 0);
		// Only this row has vertical weight, so resizing the dialog gives the extra height to the
		// working-set list.
		addRow(2, "Working Sets:", new JScrollPane(new JList<WorkingSet>(_workingSets)), 1);
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		cmdPanel.addCmdPanelListener((ButtonCmdPanelListener) this::cmdAction);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(cmdPanel, gbc);
		setSize(400, 300);
		setLocationRelativeTo(parent);
	}

	/**
	 * Puts the label in column 0 and the field in column 1; the field stretches both ways, and
	 * weighty decides how much spare height the row takes.
	 */
	private void addRow(int row, String label, java.awt.Component field, double weighty)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(new JLabel(label), gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.weighty = weighty;
		gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add(field, gbc);
	}

	/** Shows the working sets the new project working set will hold. */
	public void fillForm(List<WorkingSet> workingSets)
	{
		_workingSets.clear();
		for (WorkingSet ws : workingSets)
		{
			_workingSets.addElement(ws);
		}
	}

	private void cmdAction(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK_BUTTON)
		{
			String name = _nameFld.getText().trim();
			// Example: '  Main ' becomes 'Main'; if the manager already holds a Main, the warning
			// names it and the dialog stays open with nothing added.
			if (name.isEmpty() || _manager.getProjectWorkingSet(name) != null)
			{
				JOptionPane.showMessageDialog(this, name.isEmpty() ? "Enter a name." : "A project working set "
					+ name + " is already there.", getTitle(), JOptionPane.WARNING_MESSAGE);
				return;
			}
			_projectWorkingSet = new ProjectWorkingSet(_manager);
			_projectWorkingSet.setName(name);
			_projectWorkingSet.setDescription(_descriptionFld.getText().trim());
			// The model's elements are copied into a new list, so a later fillForm that clears the
			// model leaves the saved set untouched.
			_projectWorkingSet.setWorkingSets(new ArrayList<WorkingSet>(java.util.Collections.list(_workingSets.elements())));
			_manager.addProjectWorkingSet(_projectWorkingSet);
			_canceled = false;
		}
		// Cancel and an accepted OK both hide; a refused OK has already returned.
		setVisible(false);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/** @return the project working set made, or null when canceled */
	public ProjectWorkingSet getProjectWorkingSet()
	{
		return _projectWorkingSet;
	}
}
