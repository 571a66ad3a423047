package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * SaveManagersDialog is a modal dialog used to save manager transactions.
 */
@SuppressWarnings({ "serial", "rawtypes" })
public class SaveManagersDialog extends RmaJDialog {
	//==========================================================================
	// Graphical variables
	//==========================================================================
	private RmaJTable _modifiedManagersTable;
	private JButton _deselectAllButton;
	private JButton _selectAllButton;
	private ButtonCmdPanel _cmdPanel;
	protected boolean _canceled;

	//==========================================================================
	// Constructors and intialization methods
	//==========================================================================
	/**
	 * Constructs a modal SaveManagersDialog with the specified parent frame.
	 * If the specified project has no modified managers, do nothing. If the
	 * project is read only, all managers are deselected and the dialog is not
	 * shown.
	 * 
	 * @param browserFrame
	 *            parent frame.
	 * @param project
	 *            the project to display in the table.
	 */
	public SaveManagersDialog(Frame browserFrame, Project project) {
		// Modal: setVisible(true) blocks until the dialog closes.
		super(browserFrame, true);

		buildControls();
		// Filling must come before the row count check. With no modified managers, the dialog is
		// never shown and _canceled stays false.
		fillForm(project);
		if (_modifiedManagersTable.getRowCount() > 0) {
			pack();
			setLocationRelativeTo(getParent());
			if (project.isReadOnly()) {
				// A read-only project gets every row unchecked without showing the dialog, so
				// saveSelectedManagers saves nothing.
				deselectAllAction();
			}
			else {
				setVisible(true);
			}
		}
	}

	/**
	 * Builds the SaveManagersDialog user interface.
	 */
	protected void buildControls() {
		getContentPane().setLayout(new GridBagLayout());

		// Dialog title.
		setTitle(BrowserI18n.getI18n("SaveManagersDialog.Title").getText());

		// Table label.
		JLabel tableLabel = BrowserI18n.getI18n("SaveManagersDialog.TableLabel").createJLabel();

		// Insert label.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(tableLabel, gridBagConstraints);

		// Used Transaction table.
		String[] columns = {
			BrowserI18n.getI18n("SaveManagersDialog.TableHeader1").getText(),
			BrowserI18n.getI18n("SaveManagersDialog.TableHeader2").getText() };
		class ManagerTable extends RmaJTable {
			private SaveManagersDialog _dlg;
			public ManagerTable(SaveManagersDialog dlg, String[] columns) {
				super(columns);
				_dlg = dlg;
			}

			public String getToolTipText(MouseEvent evt) {
				// check if there is an item where the cursor is
				Point pt = evt.getPoint();
				// Reads the dialog's table field, which refers to this same instance once
				// assigned.
				int row = _dlg._modifiedManagersTable.rowAtPoint(pt);
				int col = _dlg._modifiedManagersTable.columnAtPoint(pt);
				// Only column 1 has a tooltip; that column holds the Manager placed there by
				// fillForm.
				if (col != 1) {
					return null;
				}
				Manager manager = (Manager) this.getValueAt(row, 1);
				return manager.getLongName();
			}

		};
		_modifiedManagersTable = new ManagerTable(this, columns);
		_modifiedManagersTable.setAddRemoveEnabled(false);
		// Column 1 shows the manager and is read-only; only the column 0 checkbox is editable.
		_modifiedManagersTable.setColumnEnabled(false, 1);
		_modifiedManagersTable.setCheckBoxCellEditor(0);
		// For example, a default height of 16 becomes 21.
		_modifiedManagersTable.setRowHeight(_modifiedManagersTable.getRowHeight() + 5);

		// The same constraints are reused, so gridx 0 and the label's insets carry over to the
		// table.
		gridBagConstraints.gridy++;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(_modifiedManagersTable.getScrollPane(), gridBagConstraints);

		//  Button panel.
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		gridBagConstraints.gridy++;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 10, 5);
		getContentPane().add(buttonPanel, gridBagConstraints);

		// Select all button.
		_selectAllButton = BrowserI18n.getI18n("SaveManagersDialog.SelectAllButton").createJButton();
		// The same constraints object also places the buttons inside buttonPanel; both share one
		// row, at gridx 0 and 1.
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
		buttonPanel.add(_selectAllButton, gridBagConstraints);

		// DeSelect all button.
		_deselectAllButton = BrowserI18n.getI18n("SaveManagersDialog.DeSelectAllButton").createJButton();
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.gridx++;
		buttonPanel.add(_deselectAllButton, gridBagConstraints);

		// Command panel.
		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		gridBagConstraints.gridy++;
		// gridx was advanced for the deselect button and must go back to 0.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(_cmdPanel, gridBagConstraints);

		// Add listeners.
		_cmdPanel.addCmdPanelListener(new SaveManagersCmdListener(this));
		_selectAllButton.addActionListener(new SelectAllListener(this));
		_deselectAllButton.addActionListener(new DeselectAllListener(this));
	}

	//==========================================================================
	// Listeners support
	//==========================================================================
	/**
	 * Selects all the managers in the table.
	 */
	public void selectAllAction() {
		selectAction(true);
	}

	/**
	 * Deselects all the managers in the table.
	 */
	public void deselectAllAction() {
		selectAction(false);
	}

	/**
	 * Selects or deselects all the managers.
	 * 
	 * @param isSelected
	 *            true to select item, false to deselect all item.
	 */
	protected void selectAction(boolean isSelected) {
		for (int row = 0; row < _modifiedManagersTable.getRowCount(); row++) {
			// These are Boolean values while fillForm stores the String "true";
			// saveSelectedManagers compares via toString, so both forms count as checked.
			_modifiedManagersTable.setValueAt(isSelected ? Boolean.TRUE : Boolean.FALSE, row, 0);
		}
	}

	/**
	 * Saves the selected ManagerProxy and Manager instances.
	 * 
	 * @return true.
	 */
	@SuppressWarnings("unchecked")
	protected boolean saveSelectedManagers() {
		for (int row = 0, rowCount = _modifiedManagersTable.getRowCount(); row < rowCount; row++) {
			// equalsIgnoreCase on toString accepts both Boolean.TRUE and "true".
			if ("true".equalsIgnoreCase(_modifiedManagersTable.getValueAt(row, 0).toString())) {
				((Manager) _modifiedManagersTable.getValueAt(row, 1)).saveData();
			}
		}
		// Always true; callers cannot detect a failed save from this value.
		return true;
	}

	//==========================================================================
	// Form utilities
	//==========================================================================
	/**
	 * Fills the form.
	 * 
	 * @param project
	 *            the project to display in the table.
	 */
	@SuppressWarnings("unchecked")
	protected void fillForm(Project project) {
		// Clearing first keeps a second fill from duplicating rows.
		_modifiedManagersTable.deleteCells();
		List managers = project.getManagerProxyList();
		for (int i = 0; i < managers.size(); i++) {
			ManagerProxy proxy = (ManagerProxy) managers.get(i);
			// Null, unmodified and transitory proxies are skipped; every listed manager starts
			// checked.
			if ((proxy != null) && proxy.isModified() && !proxy.isTransitory()) {
				Vector row = new Vector(2);
				row.add("true");
				row.add(proxy.getManager());
				_modifiedManagersTable.appendRow(row);
			}
		}
	}

	/**
	 * Returns canceled status.
	 * 
	 * @return true if the user canceled this dialog.
	 */
	public boolean isCanceled() {
		// False by default, and still false when the dialog was never shown.
		return _canceled;
	}
}
