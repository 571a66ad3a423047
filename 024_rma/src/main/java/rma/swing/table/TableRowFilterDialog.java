/*
 * A modal dialog that wraps a TableRowFilterPanel for a JTable above an OK/Cancel command panel.
 * OK asks the panel to filter the table; Cancel makes no call on the panel. Both hide the dialog
 * and record the outcome in _canceled. getFilter and setFilter forward to the panel. The two
 * constructors differ only in the owner type and in final sizing.
 */
package rma.swing.table;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

public class TableRowFilterDialog extends RmaJDialog {

	private JTable _table;
	TableRowFilterPanel	_filterPanel;

	private ButtonCmdPanel _cmdPanel;

	/**
	 * Set to false on OK and to true on Cancel, each time before the dialog is hidden.
	 */
	protected boolean _canceled;

	public TableRowFilterDialog(JDialog parentDialog, JTable table, String title) {
		super(parentDialog, true);
		this.setTitle(title);
		_table = table;
		layoutControls();
		addListeners();
		pack();
		Dimension sz = getSize();
		// A dialog owned by another dialog gets 50 pixels more than its packed height; the
		// frame-owned version keeps the packed size.
		setSize(sz.width, sz.height + 50);
		setLocationRelativeTo(getParent());
	}

	public TableRowFilterDialog(JFrame parentFrame, JTable table, String title) {
		super(parentFrame, true);
		setTitle(title);
		_table = table;
		layoutControls();
		addListeners();
		pack();
		setLocationRelativeTo(getParent());
	}

	private void layoutControls() {
		getContentPane().setLayout(new GridBagLayout());

		_filterPanel = new TableRowFilterPanel(_table);
		GridBagConstraints panelConstraints = new GridBagConstraints();
		panelConstraints.gridx = 0;
		panelConstraints.gridy = 0;
		panelConstraints.weightx = 1;
		// The filter panel takes all extra space when the dialog is resized. The command panel on
		// row 10 has no vertical weight and keeps its height.
		panelConstraints.weighty = 1;
		panelConstraints.anchor = GridBagConstraints.NORTHWEST;
		panelConstraints.fill = GridBagConstraints.BOTH;
		panelConstraints.insets = RmaInsets.INSETS5505;
		getContentPane().add(_filterPanel, panelConstraints);

		_cmdPanel = new ButtonCmdPanel(12);
		GridBagConstraints cmdPanelConstraints = new GridBagConstraints();
		cmdPanelConstraints.gridx = 0;
		cmdPanelConstraints.gridy = 10;
		cmdPanelConstraints.weightx = 1.0;
		cmdPanelConstraints.weighty = 0;
		cmdPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		cmdPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		cmdPanelConstraints.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, cmdPanelConstraints);

		// The window icon is set only if the image loads; otherwise the default icon is kept.
		Image image = RmaImage.loadURLImage(this, "Images/rts32.gif");
		if (image != null)
			this.setIconImage(image);
	}

	private void addListeners() {
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			@Override
			public void buttonCmdActionPerformed(ActionEvent e) {
				switch (e.getID()) {
				case ButtonCmdPanel.OK_BUTTON:
					// The filter is applied before the dialog is hidden, so the table is already
					// filtered when the modal show returns to the caller.
					_filterPanel.filterTableAction();
					_canceled = false;
					setVisible(false);
					break;
				case ButtonCmdPanel.CANCEL_BUTTON:
					_canceled = true;
					setVisible(false);
					break;
				}
			}
		});

	}

	public String getFilter() {
		return _filterPanel.getFilter();
	}

	public void setFilter(String colToFilter, String filter) {
		_filterPanel.setFilter(colToFilter, filter);
	}

}
