/*
 * A frame that shows rows of text in an RmaJTable backed by EditorTableModel, which tracks whether
 * anything has changed. A subclass calls initialize once, implements save, and may add Edit menu
 * items. Saving from the menu or the button commits the cell being edited and calls save(false).
 * The Close item, the Close button and the window's close box all go through cancelButton, which
 * asks about unsaved changes before disposing the frame.
 */
package hec.util;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJTable;

/**
 * A window that edits rows of text in a table: File (Save to Disk, Close) and Edit (insert, delete
 * rows) menus, and buttons to save or close. Subclasses turn their objects into rows (initialize,
 * setRows) and back, and save them (save).
 */
public abstract class GeneralTableEditor extends JFrame
{
	protected RmaJTable _table;
	protected EditorTableModel _tableModel;
	protected ButtonCmdPanel _cmdPanel;
	protected JMenuBar _menuBar = new JMenuBar();
	protected JMenu _fileMenu;
	protected JMenu _editMenu = new JMenu("Edit");
	/** Set when the editor is the program (its close ends it). */
	protected boolean _standAlone = false;

	public GeneralTableEditor()
	{
		// The window listener handles closing, so the window stays open when the user cancels the
		// save prompt.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			@Override
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				cancelButton();
			}
		});
	}

	/** Builds the table of the columns and rows (each an array or a Vector of cell values), the menus and the buttons. */
	protected void initialize(String[] columns, Vector rows)
	{
		// EditorTableModel replaces the table's default model so that edits set the changed flag.
		_tableModel = new EditorTableModel(columns);
		_table = new RmaJTable(this, columns);
		_table.setModel(_tableModel);
		setRows(rows);
		_table.getSelectionModel().addListSelectionListener(e -> checkMenuItemsEnabled());
		buildFileMenu();
		buildEditMenu();
		setJMenuBar(_menuBar);
		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CLOSE_BUTTON);
		_cmdPanel.getButton(ButtonCmdPanel.OK_BUTTON).setText("Save to Disk");
		// Every button other than OK, here only Close, goes to cancelButton.
		_cmdPanel.addCmdPanelListener((rma.swing.ButtonCmdPanelListener) e -> {
			if (e.getID() == ButtonCmdPanel.OK_BUTTON) {
				okayButton();
			}
			else {
				cancelButton();
			}
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(_cmdPanel, BorderLayout.SOUTH);
		checkMenuItemsEnabled();
	}

	/** Replaces the rows of the table (the data is then unchanged). */
	protected void setRows(Vector rows)
	{
		stopEditing();
		_tableModel.setRowCount(0);
		for (Object row : rows) {
			// Each row must be an array or a Vector; anything else fails the Vector cast.
			if (row instanceof Object[]) {
				_tableModel.addRow((Object[]) row);
			}
			else {
				_tableModel.addRow((Vector) row);
			}
		}
		// Freshly loaded rows count as saved data, so the changed flag is cleared after filling
		// the model.
		_tableModel.setDataChanged(false);
	}

	/** Ends the cell edit in progress, keeping its value. */
	protected void stopEditing()
	{
		if (_table != null && _table.isEditing()) {
			// Committing the edit stores the value through setValueAt, which also sets the changed
			// flag.
			_table.getCellEditor().stopCellEditing();
		}
	}

	protected void buildFileMenu()
	{
		_fileMenu = new JMenu("File");
		JMenuItem save = new JMenuItem("Save to Disk");
		save.addActionListener(e -> okayButton());
		JMenuItem close = new JMenuItem("Close");
		close.addActionListener(e -> cancelButton());
		_fileMenu.add(save);
		_fileMenu.add(close);
		_menuBar.add(_fileMenu);
	}

	/** The Edit menu's row items (subclasses add theirs before calling this). */
	protected void buildEditMenu()
	{
		JMenuItem insert = new JMenuItem("Insert Row");
		insert.addActionListener(e -> {
			// With no row selected, getSelectedRow gives -1 and the new row goes in at the top.
			int row = Math.max(0, _table.getSelectedRow());
			// The empty row gets null cells, which getValueAt shows as empty text.
			_tableModel.insertRow(row, new Vector());
			_tableModel.setDataChanged(true);
		});
		JMenuItem append = new JMenuItem("Append Row");
		append.addActionListener(e -> {
			_tableModel.addRow(new Vector());
			_tableModel.setDataChanged(true);
		});
		JMenuItem delete = new JMenuItem("Delete Rows");
		delete.addActionListener(e -> {
			int[] rows = _table.getSelectedRows();
			// Removing from the last selected index backwards keeps the earlier indices valid;
			// e.g. with rows 2 and 5 selected, row 5 is removed first and then row 2.
			for (int i = rows.length - 1; i >= 0; i--) {
				_tableModel.removeRow(rows[i]);
			}
			// Deleting nothing leaves the flag as it was.
			_tableModel.setDataChanged(rows.length > 0 || _tableModel.isDataChanged());
		});
		_editMenu.add(insert);
		_editMenu.add(append);
		_editMenu.add(delete);
		// The Edit menu is added to the bar only if it has no parent yet, so it never appears
		// twice.
		if (_editMenu.getParent() == null) {
			_menuBar.add(_editMenu);
		}
	}

	/** Enables the menu items that need a row selected. */
	protected void checkMenuItemsEnabled()
	{
	}

	/**
	 * Asks whether changes are to be saved before the window closes: true to go on (after saving
	 * when asked), false on Cancel.
	 */
	protected boolean checkForChangedData()
	{
		stopEditing();
		if (_tableModel == null || !_tableModel.isDataChanged()) {
			return true;
		}
		int answer = JOptionPane.showConfirmDialog(this, "Save changes?", getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
		if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
			return false;
		}
		// Yes goes on only if the save succeeds, and No goes on without saving.
		return answer != JOptionPane.YES_OPTION || save(false);
	}

	/** Saves the rows; true when saved. */
	public abstract boolean save(boolean ask);

	protected void okayButton()
	{
		stopEditing();
		// The flag is cleared only after a successful save, so a failed save still prompts when
		// the window closes.
		if (save(false)) {
			_tableModel.setDataChanged(false);
		}
	}

	protected void cancelButton()
	{
		if (checkForChangedData()) {
			close();
		}
	}

	protected void close()
	{
		dispose();
		if (_standAlone) {
			System.exit(0);
		}
	}

	/** The editor's rows, every cell editable, marked changed by each edit. */
	public static class EditorTableModel extends DefaultTableModel
	{
		/**
		 * The flag is set by cell edits and by the editor's row actions, and only setDataChanged
		 * clears it.
		 */
		private boolean _dataChanged = false;

		public EditorTableModel(String[] columns)
		{
			super(columns, 0);
		}

		@Override
		public void setValueAt(Object value, int row, int column)
		{
			super.setValueAt(value, row, column);
			// Every call marks a change, even one that stores the same value again.
			_dataChanged = true;
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			Object v = super.getValueAt(row, column);
			// Null cells read as empty text, so this method never returns null.
			return v == null ? "" : v;
		}

		public void setDataChanged(boolean changed)
		{
			_dataChanged = changed;
		}

		public boolean isDataChanged()
		{
			return _dataChanged;
		}
	}
}
