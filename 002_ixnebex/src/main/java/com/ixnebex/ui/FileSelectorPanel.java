/*
 * Labelled text field with a browse button that fills the field with a path picked in a file
 * chooser. configurePanel sets the mode (OPEN or SAVE), the extra filters and whether the
 * accept-all filter is offered. The browse button gets a BrowseActionListener built on this panel,
 * and getSelectedFile turns the field text back into a File.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import rma.swing.RmaJTextField;
import rma.util.RMAFilenameFilter;

public class FileSelectorPanel extends JPanel
{
	//***********************************************
    //	Class Fields
    //***********************************************
	public static final int 	SAVE = 1;
	public static final int		OPEN = 0;
	
	//***********************************************
    //	Fields
    //***********************************************
	private JLabel				_fileLabel;
	private RmaJTextField 	_fileTxt;
	private JButton 			_browseButton;
	private JFileChooser		_chooser;
	/**
	 * Stays 0 (OPEN) unless configured. Any value other than OPEN or SAVE makes browseAction show
	 * no dialog.
	 */
	private int					_mode;
	/**
	 * Holds FileFilter objects or String extensions; browseAction ignores elements of any other
	 * type.
	 */
	private List _filters = new ArrayList();
	private boolean				_allowAllFileFilter;
	
	//***********************************************
    //	Constructors
    //***********************************************
	public FileSelectorPanel()
	{
		super(new GridBagLayout());
		buildControls();
	}
	
	public FileSelectorPanel(int mode, List filters, boolean allowAllFileFilter)
	{
		this();
		configurePanel(mode, filters, allowAllFileFilter);
	}
	
	//***********************************************
    //	Methods
    //***********************************************
	protected void buildControls()
	{
		_fileLabel = BrowserI18n.getI18n("FileSelectorPanel.FileLabel").createJLabel();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		add(_fileLabel, c);
		
		_fileTxt = new RmaJTextField(30);
		_fileLabel.setLabelFor(_fileTxt);
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(_fileTxt, c);
		
		_browseButton = BrowserI18n.getI18n("FileSelectorPanel.Elipses").createJButton();
		c.gridx = 2;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		add(_browseButton, c);
		
		_browseButton.addActionListener(new BrowseActionListener(this));
	}
	
    public void configurePanel(int mode, List filters, boolean allowAllFileFilter)
    {
    	_mode = mode;
    	// Filters are appended to those already held, so a second configurePanel keeps both sets;
    	// a null list adds none.
    	if (filters != null)
    		_filters.addAll(filters);
    	_allowAllFileFilter = allowAllFileFilter;
    }
    
	protected void browseAction()
	{
		String path = _fileTxt.getText();
		if (_chooser == null)
		{
			// The chooser is fetched from the browser frame only once, seeded with the field's
			// text (or null when empty), and then reused. Later edits to the field do not change
			// where it opens.
			_chooser = Browser.getBrowserFrame().getFileChooser(path.length() > 0 ? path : null);
		}
		_chooser.setAcceptAllFileFilterUsed(_allowAllFileFilter);
		for (int i = 0; i<_filters.size(); i++)
		{
			Object filterExtension = _filters.get(i);
			if (filterExtension instanceof FileFilter)
				_chooser.addChoosableFileFilter((FileFilter)filterExtension);
			else if (filterExtension instanceof String)
			{
				// Each String becomes an RMAFilenameFilter with an empty description.
				RMAFilenameFilter filter = 
						new RMAFilenameFilter((String)filterExtension, "");
				_chooser.addChoosableFileFilter(filter);
			}
		}
		
		// Starting from CANCEL_OPTION means an unknown mode counts as a cancelled dialog and
		// leaves the field unchanged.
		int showMode = JFileChooser.CANCEL_OPTION;
		if (_mode == SAVE)
		{
			showMode = _chooser.showSaveDialog(this);
		}
		else if (_mode == OPEN)
		{
			showMode = _chooser.showOpenDialog(this);
		}
		
		if (showMode == JFileChooser.APPROVE_OPTION)
		{
    		File f = _chooser.getSelectedFile();
    		if (f != null)
    			_fileTxt.setText(f.getAbsolutePath());
		}
	}
	
	public void setLabelMinSize(int width)
	{
		Dimension d = _fileLabel.getMinimumSize();
		d.width = width;
		_fileLabel.setMinimumSize(d);
	}
	
	public File getSelectedFile()
	{
		// An empty field gives null rather than a File for "". The text is not trimmed, so a field
		// holding only spaces still yields a File.
		if (_fileTxt.getText().length() > 0)
		{
			return new File(_fileTxt.getText());
		}
		return null;
	}
}
