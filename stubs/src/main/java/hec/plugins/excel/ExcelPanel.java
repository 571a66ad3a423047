// Stand-in for HEC's Excel plug-in panel (hec.plugins.excel.ExcelPanel): a workbook's sheets read with Apache POI.
package hec.plugins.excel;

import com.ixnebex.swing.excel.ExcelTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;

/**
 * Shows the sheets of a workbook, one tab a sheet, and lets the user pick a sheet and a range of
 * cells (selected in the table or typed, such as "B2:C5"). OK and Cancel tell the observers.
 */
public class ExcelPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final JTabbedPane _sheetTabs = new JTabbedPane();
	private final List<ExcelTable> _tables = new ArrayList<>();
	private final JTextField _rangeField = new JTextField(15);
	private final JMenuBar _menuBar = new JMenuBar();
	private final Notifier _notifier = new Notifier();
	private Workbook _workbook;
	private boolean _canceled = true;

	/** Tells the observers that OK or Cancel was pressed (the argument: the panel). */
	private static final class Notifier extends Observable
	{
		void tell(Object arg)
		{
			setChanged();
			notifyObservers(arg);
		}
	}

	public ExcelPanel()
	{
		super(new BorderLayout());
		JPanel rangePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel("Range:");
		label.setLabelFor(_rangeField);
		rangePanel.add(label);
		rangePanel.add(_rangeField);
		add(rangePanel, BorderLayout.NORTH);
		add(_sheetTabs, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> finish(false));
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> finish(true));
		buttons.add(ok);
		buttons.add(cancel);
		add(buttons, BorderLayout.SOUTH);

		JMenu file = new JMenu("File");
		file.setMnemonic('F');
		JMenuItem open = new JMenuItem("Open...", 'O');
		open.addActionListener(e -> openAction());
		file.add(open);
		_menuBar.add(file);
	}

	public JMenuBar getJMenuBar()
	{
		return _menuBar;
	}

	public void addObserver(Observer observer)
	{
		_notifier.addObserver(observer);
	}

	/**
	 * Reads the workbook and shows its sheets.
	 *
	 * @return false (and the user is told) when it cannot be read
	 */
	public boolean loadFile(String filename)
	{
		Workbook workbook;
		try
		{
			workbook = WorkbookFactory.create(new File(filename), null, true);
		}
		catch (IOException | RuntimeException e)
		{
			JOptionPane.showMessageDialog(this, "Unable to read the workbook " + filename + "\n" + e.getMessage(),
				"Excel", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		close();
		_workbook = workbook;
		for (int i = 0; i < workbook.getNumberOfSheets(); i++)
		{
			ExcelTable table = new ExcelTable(this, workbook.getSheetAt(i));
			table.getSelectionModel().addListSelectionListener(e -> showSelection());
			table.getColumnModel().getSelectionModel().addListSelectionListener(e -> showSelection());
			_tables.add(table);
			_sheetTabs.addTab(workbook.getSheetName(i), table.getScrollPane());
		}
		return true;
	}

	/** Closes the workbook read. */
	public void close()
	{
		_sheetTabs.removeAll();
		_tables.clear();
		if (_workbook != null)
		{
			try
			{
				_workbook.close();
			}
			catch (IOException e)
			{
				// read only: nothing was to be written
			}
			_workbook = null;
		}
	}

	/** True unless the panel was closed with OK. */
	public boolean isCanceled()
	{
		return _canceled;
	}

	/** The name of the sheet shown, or null when no workbook is read. */
	public String getSelectedWorkbook()
	{
		int i = _sheetTabs.getSelectedIndex();
		return i < 0 ? null : _sheetTabs.getTitleAt(i);
	}

	/** Shows the sheet of the name. */
	public void setSelectedWorkbook(String name)
	{
		int i = _sheetTabs.indexOfTab(name);
		if (i >= 0)
		{
			_sheetTabs.setSelectedIndex(i);
		}
	}

	/** The range chosen, such as "B2:C5" (one cell: "B2"); empty when none. */
	public String getSelectedRange()
	{
		return _rangeField.getText().trim();
	}

	/** Shows the range and selects its cells in the sheet shown. */
	public void setSelectedRange(String text)
	{
		_rangeField.setText(text);
		int i = _sheetTabs.getSelectedIndex();
		if (i < 0 || text == null || text.trim().isEmpty())
		{
			return;
		}
		CellRangeAddress range = CellRangeAddress.valueOf(text.trim());
		ExcelTable table = _tables.get(i);
		table.changeSelection(range.getFirstRow(), range.getFirstColumn(), false, false);
		table.changeSelection(range.getLastRow(), range.getLastColumn(), false, true);
	}

	private void showSelection()
	{
		int i = _sheetTabs.getSelectedIndex();
		if (i < 0)
		{
			return;
		}
		ExcelTable table = _tables.get(i);
		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();
		if (rows.length == 0 || cols.length == 0)
		{
			return;
		}
		String first = new CellReference(rows[0], cols[0]).formatAsString();
		String last = new CellReference(rows[rows.length - 1], cols[cols.length - 1]).formatAsString();
		_rangeField.setText(first.equals(last) ? first : first + ":" + last);
	}

	private void openAction()
	{
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			loadFile(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	private void finish(boolean canceled)
	{
		_canceled = canceled;
		_notifier.tell(this);
	}
}
