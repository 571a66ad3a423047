/*
 * Dialog listing the visible internal frames of the browser desktop, one WindowEntry per row. The
 * constructor builds the controls, wires the listener classes, fills the table, packs and shows
 * the dialog, so creating it displays it. The close and activate buttons start disabled, and
 * rowSelectionChangedAction toggles them as the selection changes. The package-private fields are
 * read by those listener classes.
 */
package com.ixnebex.editors;

import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * A dialog with a list of open windows.  Allows closing
 * and activating any number of windows.
 */
public class WindowSelector
	extends RmaJDialog
{
	/**
	 * List of Windows
	 */
	RmaJTable _windowTable;
	/**
	 * Close windows button
	 */
	private JButton _closeWindowsBtn;
	/**
	 * select all button
	 */
	private JButton _selectAllWindowsBtn;
	/**
	 * activate window
	 */
	JButton _activateWindowBtn;
	/**
	 * popup move to corner
	 */
	private JMenuItem _moveTomenuItem;
	/**
	 * Its desktop supplies the frames that fillForm lists.
	 */
	private BrowserFrame _browserFrame;
	/**
	 * command buttons
	 */
	 private ButtonCmdPanel _cmdPanel;

	/**
	 * Dialog show the list of open windows
	 * @param parent BrowserFrame
	 */
	public WindowSelector(BrowserFrame parent)
	{
		super(parent, false);
		// This must be set before buildControls, because fillForm runs inside it and reads this
		// field.
		_browserFrame = parent;
		buildControls();
	}

	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		setTitle(BrowserI18n.getI18n("WindowSelector.Title").getText());

		_windowTable = new RmaJTable(this, new String[]{
				BrowserI18n.getI18n("WindowSelector.TableColumn1").getText()})
		{
			// The override has an empty body, so clicks get no RmaJTable handling here. Mouse
			// handling comes from WindowSelectorMouseListener, added below.
			protected void tableClicked(MouseEvent event) {}
		};
		_windowTable.getSelectionModel().addListSelectionListener(
			new WindowSelectionListener(this));

		_moveTomenuItem = BrowserI18n.getI18n("WindowSelector.MoveToMenu").
				createMenuItem();
		_windowTable.addPopupItem(_moveTomenuItem, 0);

		// The table is display-only, and rows come only from fillForm.
		_windowTable.setAddRemoveEnabled(false);
		_windowTable.setEditable(false);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(_windowTable.getScrollPane(), gbc);

		JPanel btnPanel = new JPanel(new GridBagLayout());
		// The same constraints object is reused throughout, so each later use resets only the
		// fields it needs. The button row keeps the 5,5,0,5 insets set for the table.
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		getContentPane().add(btnPanel, gbc);

		_closeWindowsBtn = BrowserI18n.getI18n(
				"WindowSelector.CloseWindowButton").createJButton();
		_closeWindowsBtn.setEnabled(false);
		// Inside btnPanel, gridy goes back to 0 and gridx steps 0, 1, 2, putting the three buttons
		// side by side.
		gbc.gridy = 0;
		btnPanel.add(_closeWindowsBtn, gbc);
		_selectAllWindowsBtn = BrowserI18n.getI18n(
				"WindowSelector.SelectAllButton").createJButton();
		gbc.gridx = 1;
		btnPanel.add(_selectAllWindowsBtn, gbc);
		_activateWindowBtn = BrowserI18n.getI18n(
				"WindowSelector.ActivateWindowButton").createJButton();
		_activateWindowBtn.setEnabled(false);
		gbc.gridx = 2;
		btnPanel.add(_activateWindowBtn, gbc);

		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
		gbc.gridy = 2;
		// gridx is reset because the activate button left it at 2.
		gbc.gridx = 0;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(_cmdPanel, gbc);

		// add listeners
		_windowTable.addMouseListener(new WindowSelectorMouseListener(this));
		_cmdPanel.addCmdPanelListener(new WindowCmdListener(this));
		_closeWindowsBtn.addActionListener(new CloseWindowsListener(this));
		_selectAllWindowsBtn.addActionListener(new SelectAllWindowsListener(this));
		_activateWindowBtn.addActionListener(new ActivateWindowListener(this));
		_moveTomenuItem.addActionListener(new MoveToCornerListener(this));

		// The table is filled before pack so the dialog sizes itself to the listed rows.
		fillForm();

		pack();
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	protected void moveWindowToCorner()
	{
		// Only the first selected row is moved, even when several rows are selected.
		int row = _windowTable.getSelectedRow();

		if(row < 0)
			return;

		WindowEntry windowEntry = (WindowEntry)(_windowTable.getValueAt(row, 0));

		if(windowEntry == null)
			return;

		// The location is in the frame's parent coordinates, so (0,0) is the desktop's top-left
		// corner.
		windowEntry.frame.setLocation(0,0);
	}

	/**
	 * With no rows selected, both buttons are off. With two or more, only close is on, since
	 * activation works on one frame. With exactly one, both are on.
	 */
	protected void rowSelectionChangedAction()
	{
		int [] rows = _windowTable.getSelectedRows();

		if(rows == null || rows.length == 0)
		{
			_closeWindowsBtn.setEnabled(false);
			_activateWindowBtn.setEnabled(false);
			return;
		}

		if(rows.length > 1)
		{
			_closeWindowsBtn.setEnabled(true);
			_activateWindowBtn.setEnabled(false);
			return;
		}

		_closeWindowsBtn.setEnabled(true);
		_activateWindowBtn.setEnabled(true);

	}

	public void fillForm()
	{
		// fill the table
		JInternalFrame frames[] = _browserFrame.getDesktop().getAllFrames();

		// All rows are cleared first, so repeated calls rebuild the list instead of appending
		// duplicates.
		_windowTable.deleteCells();

		for(int i=0; i<frames.length; i++)
		{
			// Hidden frames are left out. For example, a desktop holding three frames, one of them
			// hidden, gives two rows, in getAllFrames order.
			if(frames[i].isVisible())
			{
				Vector row = new Vector(1);
				row.add(new WindowEntry(this, frames[i]));
				_windowTable.appendRow(row);
			}
		}
	}
}
