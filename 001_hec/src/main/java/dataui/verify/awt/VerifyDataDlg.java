/*
 * Shows the given data sets in a table inside a non-modal dialog that has a single Edit menu. The
 * menu's Editable Data check box and setEditable keep the table's editability and the check mark
 * in step, and the table starts read-only.
 */
package dataui.verify.awt;

import hec.dataTable.HecDataTable;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import rma.swing.RmaJDialog;

/**
 * Shows time series for the user to verify: a table of their values, read-only until Edit >
 * Editable Data is checked.
 */
public class VerifyDataDlg extends RmaJDialog
{
	final JCheckBoxMenuItem editableDataMenuItem = new JCheckBoxMenuItem("Editable Data");
	protected final HecDataTable _table = new HecDataTable(this);

	/** The dialog over the series (TimeSeriesContainers) of the list. */
	public VerifyDataDlg(Frame owner, List dataSets)
	{
		// False makes the dialog non-modal, so the owner window stays usable while it is open.
		super(owner, false);
		setTitle("Verify Data");
		JMenuBar bar = new JMenuBar();
		JMenu edit = new JMenu("Edit");
		edit.add(editableDataMenuItem);
		bar.add(edit);
		setJMenuBar(bar);
		editableDataMenuItem.addActionListener(new EditableDataListener(this));
		_table.setData(dataSets, false, 0);
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		setSize(600, 450);
	}

	/** Lets the user change the values shown, or not. */
	public void setEditable(boolean editable)
	{
		_table.setEditable(editable);
		// The check mark is set too, so a call from code leaves the menu showing the table's real
		// state.
		editableDataMenuItem.setSelected(editable);
	}

	public boolean isEditable()
	{
		return _table.isEditable();
	}
}
