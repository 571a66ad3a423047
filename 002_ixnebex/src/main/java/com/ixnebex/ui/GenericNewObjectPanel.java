/*
 * Combines a name and description editor with a file or directory path field; the field's browse
 * button opens a JFileChooser set up through configurePanel and setSelectionMode. When appending
 * is turned on, an AppendNameDocListener links the name field to the path field.
 * setExistingNamesList installs a NameUniqueVerifier on the name field, and verify() calls that
 * same verifier. savePanel applies the chosen name, description and file to a Manager, and getFile
 * builds the target path from the directory, the cleaned name and an extension.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.command.RenameManagerCmd;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.swing.RmaFileChooserField;
import com.ixnebex.swing.event.AppendNameDocListener;

import hec.gui.NameDescriptionPanel;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.Document;

import rma.swing.RmaInsets;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Subclasses can change behaviour by overriding allowsSpacesInNames, getStartDirectory,
 * browseAction or createFileChooser.
 */
public class GenericNewObjectPanel extends JPanel {

	// *********************************************** 
	//  S T A T I C S 
	// *********************************************** 
	public static final int SAVE = 1, OPEN = 0;
	
	// *********************************************** 
	//  M E M B E R   V A R I A B L E S 
	// *********************************************** 
	protected NameDescriptionPanel 		_namePanel;
	protected JLabel 					_fileLabel;
	protected RmaFileChooserField 		_fileTxt;
	protected JFileChooser 				_chooser;
	/**
	 * Holds SAVE or OPEN; it defaults to 0, which equals OPEN, so a panel that was never
	 * configured shows an Open dialog.
	 */
	private int 						_mode;
	/**
	 * Entries may be FileFilter objects or String patterns; configurePanel appends to this list.
	 */
	private List 						_filters = new ArrayList();
	private boolean 					_allowAllFileFilter;
	private int 						_selectionMode = JFileChooser.FILES_ONLY;
	/**
	 * Holds the toString form of each non-null entry passed to setExistingNamesList.
	 */
	protected List 						_existingNames = new ArrayList();
	private boolean 					_appendNameToStartDir;
	protected JPanel 					_filePanel;
	/**
	 * Non-null only while appending the name to the directory is turned on.
	 */
	protected AppendNameDocListener		_nameDocListener;
	private NameUniqueVerifier 			_existingNameVerifier;
	
	
	// *********************************************** 
	//  C O N S T R U C T O R S 
	// *********************************************** 
	public GenericNewObjectPanel() {
		super( new GridBagLayout());
		createControls();
	}
	
	// *********************************************** 
	//  M E T H O D S 
	// *********************************************** 
	/**
	 * Creates controls.
	 */
	protected void createControls() {		
		_namePanel = new NameDescriptionPanel( 1L);
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.gridwidth = 2;
		c.insets = RmaInsets.insets( 5, 0, 0, 0);
		c.anchor = GridBagConstraints.NORTHWEST;
		add( _namePanel, c);	
				
		_fileLabel = BrowserI18n.getI18n( "FileSelectorPanel.FileLabel").createJLabel();	
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 0.0;
		c.gridx = 0;
		// The file label is added inside _namePanel at row 3 so it lines up with that panel's own
		// label column; fixupLayout then adjusts the label insets.
		c.gridy = 3;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.insets( 5, 5, 0, 0);
		_namePanel.add( _fileLabel, c);
			
		_filePanel = new JPanel( new GridBagLayout());
		c.gridx = 1;
		c.weightx = 1.0;
		c.weighty = 0.001;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.insets(5,5,0,0);
		_namePanel.add( _filePanel, c);

		// Routes the field's browse button to browseAction so that subclasses can replace the
		// browse behaviour.
		_fileTxt = new RmaFileChooserField() {
			protected void browse() {
				browseAction();
			}
		};
		_fileTxt.setColumns( 30);
		_fileLabel.setLabelFor( _fileTxt);
		c.gridx = 0;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.insets( 0, 0, 0, 0);
		_filePanel.add( _fileTxt, c);	
		
		// fixup the insets on the labels
		_namePanel.fixupLayout();
	}
	
	/**
	 * Should we append the cleaned name to the start
	 * directory.
	 */
	public void setAppendNameToStartDirectory( boolean append) {
		this._appendNameToStartDir = append;
		
		// A listener is created only when appending is turned on and none exists, and it is
		// removed and cleared when appending is turned off, so repeated true calls keep a single
		// listener.
		if (_nameDocListener != null) {
			if (!append) {
				_namePanel.removeNameDocumentListener( _nameDocListener);
				_nameDocListener = null;
			}
		}
		else if (append) {
			// start listening
			_nameDocListener = new AppendNameDocListener( _namePanel.getNameField(), _fileTxt, allowsSpacesInNames());
			_namePanel.addNameDocumentListener( _nameDocListener);
		}
	}
	
	public void setNameDocument( Document doc) {
		if (doc == null) return;
		
		// Moves the listener off the old document and onto the new one; when appending is off, the
		// listener is null and nothing is reattached.
		if (_nameDocListener != null) {
			_namePanel.removeNameDocumentListener( _nameDocListener);
		}
		_namePanel.setNameDocument( doc);
		if (_appendNameToStartDir) {
			_namePanel.addNameDocumentListener( _nameDocListener);
		}
	}
	
	protected boolean allowsSpacesInNames() {
		return true;
	}
	
	protected String getStartDirectory() {
		return _fileTxt.getText();
	}
	/**
	 * Called when the browse button is pressed.
	 */
	protected void browseAction() {
		String directory = getStartDirectory();
		// The chooser is created once, starting at the current field text, and then reused on
		// later browses.
		if ( _chooser == null) _chooser = createFileChooser( directory);
		_chooser.setFileSelectionMode( _selectionMode);
		_chooser.setAcceptAllFileFilterUsed( _allowAllFileFilter);
		
		// cycle through filters
		for (int i = 0; i < _filters.size(); i++) {
			Object obj = _filters.get( i);
			if (obj instanceof FileFilter)
				_chooser.addChoosableFileFilter( (FileFilter)obj);
			else if (obj instanceof String) {
				// A String entry is wrapped in an RMAFilenameFilter with an empty second argument.
				RMAFilenameFilter filter = new RMAFilenameFilter( (String)obj,"");
				_chooser.addChoosableFileFilter( filter);
			}
		}
			
		// A mode other than SAVE or OPEN leaves CANCEL_OPTION in place, so no dialog appears and
		// the field is unchanged.
		int retVal = JFileChooser.CANCEL_OPTION;
		if ( _mode == SAVE) retVal = _chooser.showSaveDialog( this);
		else if ( _mode == OPEN) retVal = _chooser.showOpenDialog( this);
		
		if ( retVal == JFileChooser.APPROVE_OPTION) {
			File file = _chooser.getSelectedFile();
			if ( file != null) {
				// A chosen directory gets a trailing RmaFile.separator, so getFile can tell it is
				// a folder path.
				if ( _selectionMode == JFileChooser.DIRECTORIES_ONLY)
					setDirectory( file.getAbsolutePath() + RmaFile.separator);
				else
					setDirectory( file.getAbsolutePath());
			}
		}
	}
	
	protected JFileChooser createFileChooser( String directory) {
		// Empty field text is passed as null, leaving the browser frame to choose the chooser's
		// start directory.
		return Browser.getBrowserFrame().getFileChooser( directory.length() > 0 ? directory : null);
	}
	
	/**
	 * Configures the file chooser component.
	 */
	public void configurePanel( int mode, List filters, boolean allowAllFileFilter) {
		_mode = mode;
		// Filters are appended, not replaced, so repeated calls add to the filters already
		// configured.
		if (filters != null) _filters.addAll( filters);
		_allowAllFileFilter = allowAllFileFilter;
	}
	
	/**
	 * Enables/disables the name field.
	 */
	public void setNameFieldEnabled( boolean enabled) {
		_namePanel.setEnabled( enabled);
	}
	
	public void setMaximumNameLength(int value) {
		_namePanel.setMaximumNameLength(value);
	}
	
	/**
	 * Returns the value of the file field, or null if the file
	 * field is empty.
	 */
	public RmaFile getSelectedFile() {
		// Returns null for an empty field; getFile and the rename path in savePanel call methods
		// on this result directly, so they need a non-empty field.
		if (_fileTxt.getText().length() > 0)
			return FileManagerImpl2.getFileManager().getFile( _fileTxt.getText());
		return null;
	}
	
	/**
	 * Returns the value in the name field.
	 */
	public String getSelectedName() {
		return _namePanel.getName();
	}
	
	public void setSelectedName(String name) {
		if ( name == null) return;
		_namePanel.setName( name);
	}
	
	/**
	 * Returns the value in the description field.
	 */
	public String getSelectedDescription() {
		return _namePanel.getDescription();
	}
	
	public void setSelectedDescription( String description) {
		if ( description == null) return;
		_namePanel.setDescription( description);
	}
	
	/**
	 * @category Getters and Setters -------------
	 */
	public void setSelectionMode( int mode) {
		_selectionMode = mode;
	}
	public void setDirectory( String directory) {
		if (directory != null) {
			_fileTxt.setText( directory);
			if (directory.length() > 0) {
				// Places the caret at length minus 1, for example position 10 for an 11-character
				// path, so the end of a long path is in view.
				_fileTxt.setCaretPosition( directory.length() - 1);
			}
		}
		else _fileTxt.setText( "");
	}
	
	public void setFileComponentsVisible( boolean visible) {
		_fileLabel.setVisible( visible);
		_fileTxt.setVisible( visible);
		_filePanel.setVisible( visible);
		
		GridBagLayout layout = (GridBagLayout)getLayout();
		GridBagConstraints cons = layout.getConstraints( _namePanel);
		// With the file parts hidden, the name panel gets a small vertical weight so it takes the
		// freed height.
		if (!visible) cons.weighty = 0.01;
		else cons.weighty = 0.0;
		layout.setConstraints( _namePanel, cons);
	}
	
	public void setExistingNamesList( java.util.List names) {
		_existingNames.clear();
		if (names == null) return;
		for (int i = 0; i < names.size(); i++) {
			Object obj = names.get( i);
			if (obj != null)
				_existingNames.add( obj.toString());
		}
		// The verifier is built over the same _existingNames list that was just refilled.
		_existingNameVerifier = new NameUniqueVerifier( _existingNames);
		_namePanel.setNameInputVerifier( _existingNameVerifier);
	}
	
	protected void savePanel( Manager manager, String fileExtension) {
		boolean hasProject = 
			manager.getProject() != null;
		
		String curName = manager.getName();
		String newName = getSelectedName();
		// Three cases: a manager already in a project whose name changed goes through
		// RenameManagerCmd; a manager not yet in a project has its name and file set directly;
		// otherwise only the description is updated. curName must be non-null when a project is
		// present.
		if (hasProject && !curName.equals( newName)) {
			RenameManagerCmd cmd = 
				new RenameManagerCmd( manager, newName, getSelectedDescription(), getSelectedFile().getPath());
		}
		else if (!hasProject) {
			// hasn't been added to the project, so just set it
			manager.setName( getSelectedName());
			manager.setFile( getFile( fileExtension));
		}
		else {
			// hasn't changed nothin but description
			manager.setDescription( getSelectedDescription());
		}
	}
	
	protected RmaFile getFile(String fileExtension) {
		RmaFile file = getSelectedFile();
		String name = RMAIO.userNameToFileName( getSelectedName());
		// For example, with directory dir, cleaned name run and extension xyz, "dir/run" does not
		// end with "xyz", so the file becomes "dir/run.xyz". A name that already ends in the
		// extension is used unchanged. The extension is given without its dot.
		String fileName = file.getAbsolutePath() + File.separator + name;
		if (!fileName.endsWith( fileExtension)) {
			file = FileManagerImpl2.getFileManager().getFile(
				fileName + "." + fileExtension);
		}
		else {
			file = FileManagerImpl2.getFileManager().getFile(fileName);
		}
		return file;
	}
	
	@Override
	public void setName(String name) {
		_namePanel.setName( name);
	}
	
	public void setDescription(String desc) {
		_namePanel.setDescription( desc);
	}
	
	public void setCursorOnNameField() {
		// invokeLater delays the focus request until pending events have run, for example until
		// the dialog has been shown.
		EventQueue.invokeLater( new NameFieldFocusRunnable( this));
	}
	
	public boolean verify() {
		// Without an existing-names list no verifier is set, so any name passes.
		if (_existingNameVerifier != null)
			return _existingNameVerifier.verify( _namePanel.getNameField());
		return true;
	}
}
