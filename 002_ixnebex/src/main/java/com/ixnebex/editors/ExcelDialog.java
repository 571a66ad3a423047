package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserPreferences;

import hec.plugins.excel.ExcelPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.util.RMAIO;

/**
 * This is the Excel Panel dialog.
 */
public class ExcelDialog extends RmaJDialog
{
	/**
	 * The dialog's menu bar is this panel's menu bar.
	 */
	ExcelPanel _excelPanel;
	/**
	 * Creates a new ExcelDialog
	 * @param parent Dialog that dialog is related to.
	 * @param modal Should this be a modal dialog.
	 */
	public ExcelDialog(Dialog parent, boolean modal, String filename)
	{
		super(parent, modal);
		buildControls();
		// The file is loaded after buildControls, which creates _excelPanel. The title is set only
		// when loading succeeds.
		loadExcelFile(filename);
		this.pack();
		this.setLocationRelativeTo(this.getParent());
		//...restore size and position
		BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
		// The saved geometry is applied after pack and centering, so it wins over both.
		prefs.setWindowSizeLocation(this, "ExcelDialog");
	}
	/**
	 * Creates a new ExcelDialog
	 * @param parent Frame that dialog is related to.
	 * @param modal Should this be a modal dialog.
	 */
	public ExcelDialog(Frame parent, boolean modal, String filename)
	{
		super(parent, modal);
		buildControls();
		loadExcelFile(filename);
		this.pack();
		this.setLocationRelativeTo(this.getParent());
		//...restore size and position
		BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
		prefs.setWindowSizeLocation(this, "ExcelDialog");
	}

	/**
	 * Build all the controls
	 */
	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());

		_excelPanel = new ExcelPanel();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_excelPanel, gbc);

		// The menu bar comes from the panel, so it must be set after the panel exists.
		this.setJMenuBar(_excelPanel.getJMenuBar());

		addListeners();
	}
	protected void addListeners()
	{
		_excelPanel.addObserver(new ExcelPanelObserver(this));
		addWindowListener(new ExcelDialogWindowListener(this));
	}
	protected void loadExcelFile(String filename)
	{
		if (_excelPanel.loadFile(filename) == true)
			this.setTitle(RMAIO.getFileNameNoExtension(filename));
	}

	public boolean isCanceled()
	{
		// These accessors only delegate, so the selection and cancel state live in the panel.
		return _excelPanel.isCanceled();
	}
	public String getSelectedWorkbook()
	{
		return _excelPanel.getSelectedWorkbook();
	}
	public void setSelectedWorkbook(String name)
	{
		_excelPanel.setSelectedWorkbook(name);
	}
	public String getSelectedRange()
	{
		return _excelPanel.getSelectedRange();
	}
	public void setSelectedRange(String text)
	{
		_excelPanel.setSelectedRange(text);
	}
	@Override
	public void setVisible(boolean visible)
	{
		// Geometry is saved on every hide, under the same "ExcelDialog" key both constructors
		// restore from.
		if (visible == false)
		{
			//...save size and position
			BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
			prefs.saveWindowSizeLocation(this, "ExcelDialog");
		}
		super.setVisible(visible);
	}
}
