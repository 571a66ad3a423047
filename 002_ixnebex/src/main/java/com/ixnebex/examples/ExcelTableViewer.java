/*
 * Frame that loads a spreadsheet with Apache POI and shows each sheet as an ExcelTable in its own
 * tab, with the tabs placed at the bottom and a read-only status field underneath. The constructor
 * builds the controls first and then loads the file. Each table reports selection changes by
 * printing the selected cell's row, column and value to standard output. Closing the window exits
 * the JVM.
 */
package com.ixnebex.examples;

import hec.client.LookAndFeelUtil;
import com.ixnebex.swing.excel.ExcelTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTabbedPane;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

public class ExcelTableViewer extends RmaJFrame
{
	private RmaJTabbedPane _tabbedPane;
	private Workbook _workbook;
	
	RmaJTextField _statusLine;

	public ExcelTableViewer(String filename)
	{
		super();
		setTitle(RMAIO.getFileNameNoExtension(filename));
		buildControls();
		loadFile(filename);
	}

	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());

		_tabbedPane = new RmaJTabbedPane();
		_tabbedPane.setTabPlacement(SwingConstants.BOTTOM);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(_tabbedPane, gbc);


		_statusLine = new RmaJTextField();
		_statusLine.setEditable(false);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_statusLine, gbc);

		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
	}

	protected void loadFile(String fileName)
	{
		if (fileName == null)
			return;
		File file = new File(fileName);
		// A null name or a missing or unreadable file leaves the frame without tabs and shows no
		// error.
		if (file.exists() && file.canRead())
		{
			try
			{
				// WorkbookFactory detects the workbook format from the stream; on any failure the
				// exception is printed and _workbook stays null, so no tabs are added.
				_workbook = WorkbookFactory.create(new FileInputStream(fileName));
			} catch (Exception e)
			{
				System.out.println("Exception loading MSExcel File " + e);
				e.printStackTrace();
			}
			if (_workbook != null)
			{
				// One tab is added per sheet in workbook order, so tab i holds sheet i.
				int sheetNum = _workbook.getNumberOfSheets();
				for (int i = 0; i < sheetNum; i++)
				{
					addTab(i);
				}
			}
		}
	}

	protected void addTab(int i)
	{
        Sheet sheet = _workbook.getSheetAt(i);
        ExcelTable excelTable = new ExcelTable(this, sheet);
        // excelTable is captured by the anonymous listener, so it must stay effectively final.
        excelTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				@Override
				public void valueChanged(ListSelectionEvent e)
				{
					// On each selection change the cell at the selected row and column is looked
					// up; a null value prints as null instead of calling toString.
					int row = excelTable.getSelectedRow();
					int col = excelTable.getSelectedColumn();

					Object v = excelTable.getValueAt(row, col);
					if(v == null)
					{
						System.out.println(row + ", " + col + ": null");
					}
					else
					{
						System.out.println(row + ", " + col + ": " + v.toString());
					}
				}
			});

		// The tab holds the table's scroll pane and is titled with the sheet name.
		_tabbedPane.addTab(sheet.getSheetName(),excelTable.getScrollPane());
	}

	
	/**
	 * Demonstrates how to start the application
	 * 
	 * @param args command line arguments
	 */
	public static void main (String[] args)
	{
		// Without a file argument it prints usage and returns before any window is created.
		if (args.length == 0)
		{
			System.out.println("USAGE: " + ExcelTable.class.getName() + " .xls file");
			return;
		}
		LookAndFeelUtil.setLookAndFeel();
		
		ExcelTableViewer tableOG = new ExcelTableViewer(args[0]);
		// pack sizes the frame to its content before setLocationRelativeTo(null) centers it on the
		// screen.
		tableOG.pack();
		tableOG.setLocationRelativeTo(null);
		tableOG.setVisible(true);
	}


}
