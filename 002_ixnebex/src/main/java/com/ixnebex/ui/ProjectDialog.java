package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import hec.gui.NameDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import rma.swing.RmaJTextField;
import rma.util.RMAFilenameFilter;

/**
 * The ProjectDialog is used to displayed when saving a project to to a specified location or when the
 * user wish to select an existing project to open
 * 
 */
public class ProjectDialog extends NameDialog
{
	/** Used for save to determine whether or not the save button is being displayed */
	public static final int SAVE = 1;
	/** used for open to determine whether or not the open button is being displayed */
	public static final int OPEN = 0;

	/** The label associated with the file text field */
	private JLabel _fileLabel;
	/** The field that where any text entered or browsed to files are shown */
	private RmaJTextField _fileTxt;
	/** If the user wants to display the browse dialog they use this button to do so */
	private JButton _browseButton;
	/** The File Chooser that is used to display files that match the given filter(s) */
	private JFileChooser _chooser;
	/** indicates whether or not the save or open button is being displayed */
	private int _mode;
	/** A list of all filters to be used when selecting a file */
	private List _filters = new ArrayList();

	/**
	 * Applied to the chooser on each browse, not when it is set.
	 */
	private boolean _allowAllFileFilter;

	/**
	 * Constructor
	 * @param parent The Frame that is launching this dialog
	 * @param mode either save or open
	 * @param filters a list of the file filters
	 * @param allowAllFileFilter whether or not the user can select files other than the the filters provided.
	 */
	public ProjectDialog(Frame parent, String caption, int mode, List filters, boolean allowAllFileFilter)
	{
		// If createControls runs inside this super call, field initializers such as _filters have
		// not run yet, so createControls must not use them.
		super(parent, true);

		// A null caption gives the localized default title.
		if (caption == null)
		{
			setTitle(BrowserI18n.getI18n("ProjectDialog.Title").getText());
		}
		else
		{
			setTitle(caption);
		}
		configurePanel(mode, filters, allowAllFileFilter);
	}

	/**
	 * Called by the superclass constructor.
	 * This method was overridden to add more elements to the display
	 */
	@Override
	protected void createControls()
	{
		super.createControls();

		// Label with the box
		_fileLabel = BrowserI18n.getI18n("FileSelectorPanel.FileLabel").createJLabel();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridx = 0;
		c.gridy = 5;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(11, 12, 0, 0);
		getContentPane().add(_fileLabel, c);
		JPanel panel = new JPanel(new GridBagLayout());
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(11, 0, 0, 0);
		getContentPane().add(panel, c);

		// Where the text is entered
		_fileTxt = new RmaJTextField(30);
		_fileLabel.setLabelFor(_fileTxt);
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 0, 0, 0);
		panel.add(_fileTxt, c);

		// brows button and listener
		_browseButton = BrowserI18n.getI18n("FileSelectorPanel.Elipses").createJButton();
		c.gridx = 2;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.insets = new Insets(0, 2, 0, 2);
		panel.add(_browseButton, c);
		_browseButton.addActionListener(new BrowseButtonListener(this));
	}

	/*
	 * Called when the browse button is pressed. Adds the configured file filters to the chooser, shows a save or
	 * open dialog depending on the mode and puts the path of the chosen file in the text field.
	 */
	protected void browseAction()
	{
		// setup chooser
		String file = _fileTxt.getText();
		// The chooser is made once, starting at the typed path if there is one. Later browses
		// reuse it, keeping its last directory.
		if (_chooser == null)
		{
			_chooser = Browser.getBrowserFrame().getFileChooser(file.length() > 0 ? file : null);
		}

		// build and combine filters
		_chooser.setAcceptAllFileFilterUsed(_allowAllFileFilter);
		for (int j = 0; j < _filters.size(); j++)
		{
			Object obj = _filters.get(j);

			// FileFilter entries are added as they are. String entries become an RMAFilenameFilter
			// with an empty description. Any other type is ignored.
			if (obj instanceof FileFilter)
			{
				_chooser.addChoosableFileFilter((FileFilter) obj);
			}
			else if (obj instanceof String)
			{
				RMAFilenameFilter filter = new RMAFilenameFilter((String) obj, "");
				_chooser.addChoosableFileFilter(filter);

			}

		}

		// A mode other than SAVE or OPEN shows no chooser and leaves the text unchanged.
		int answer = JFileChooser.CANCEL_OPTION;
		if (_mode == SAVE)
		{
			answer = _chooser.showSaveDialog(this);
		}
		else if (_mode == OPEN)
		{
			answer = _chooser.showOpenDialog(this);
		}
		if (answer == JFileChooser.APPROVE_OPTION)
		{
			File newFile = _chooser.getSelectedFile();
			if (newFile != null)
			{
				// The absolute path is written back, so later reads of the field see a full path.
				_fileTxt.setText(newFile.getAbsolutePath());
			}
		}
	}

	/**
	 * configures the panel according to the parameters provided.
	 * @param mode Currently the mode can either be Open or Save.
	 * @param filters A List object. Can be filters or Strings representing extensions.
	 * @param allowAllFileFilter The wildcard filter that allows all files.
	 */
	public void configurePanel(int mode, java.util.List filters, boolean allowAllFileFilter)
	{
		_mode = mode;

		if (filters != null)
		{
			// Filters are appended, not replaced, so repeated calls add up. Null leaves the list
			// unchanged.
			_filters.addAll(filters);
		}

		_allowAllFileFilter = allowAllFileFilter;
	}

	/**
	 * Shows a warning instead of closing the dialog when no file has been entered.
	 * @param event
	 */
	@Override
	protected void cmdOk_Action(ActionEvent event)
	{
		// Only empty text blocks OK, and the dialog stays open after the warning. Text made only
		// of spaces counts as a file.
		if (getSelectedFile() == null)
		{
			String msg = BrowserI18n.getI18n("ProjectDialog.NoFileSelectedMessage").getText();
			String title = BrowserI18n.getI18n("ProjectDialog.NoFileSelectedMessage.Title").getText();
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
		}
		else
			super.cmdOk_Action(event);
	}

	/**
	 * If a file has been selected the File object is returned. If a file hasn't been selected then null is returned.
	 * @return The file that was selected, null otherwise
	 */
	public File getSelectedFile()
	{
		File file = null;
		// Relative text gives a File resolved against the working directory.
		if (_fileTxt.getText().length() > 0)
		{
			file = new File(_fileTxt.getText());
		}
		return file;
	}

}
