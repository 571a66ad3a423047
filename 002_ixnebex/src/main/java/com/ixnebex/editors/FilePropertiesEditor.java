/*
 * Shows the properties of one RmaFile in a dialog: its system icon, name, absolute path, size,
 * last-modified time and read-only, hidden and locked flags, with a command button panel below.
 * The constructor stores the file, lays out the controls, sizes and centres the dialog on its
 * parent, and shows it. Button actions go to a PropertiesButtonListener that is given this dialog.
 */
package com.ixnebex.editors;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.RmaFile;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.filechooser.FileSystemView;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

public class FilePropertiesEditor extends RmaJDialog 	{

	private RmaJTextField _filenameTxt;
	private JLabel _iconLabel ;
	private JLabel _locationTxt;
	private JLabel _lastModifiedTxt;
	private JLabel _sizeTxt;
	private JCheckBox _readOnlyChk;
	private JCheckBox _hiddenChk;
	private JCheckBox _lockedChk;
	private ButtonCmdPanel _cmdPanel;
	
	private RmaFile _file;
	
	public FilePropertiesEditor( Frame parentFrame, RmaFile file ) {
		super( parentFrame, true);  
		
		// With a null file the constructor returns at once, so no controls are built, _file stays
		// null and the dialog is never packed or shown.
		if( file == null )
			return;
		
		_file = file;
		
		buildControls();
		
		pack();
		
		setLocationRelativeTo( getParent() );
		
		// Showing happens inside the constructor, so callers only construct the dialog and do not
		// call setVisible themselves.
		setVisible( true );
	}
		
	
	/**
	 * Uses _file throughout, so the constructor must set it first. One GridBagConstraints is
	 * reused and changed step by step, so each add inherits whatever earlier steps left. For
	 * example, the insets set for the icon stay (5,5,0,5) for every content-pane row until the
	 * checkbox step changes them to (0,0,0,5). That later value then also applies to the command
	 * panel.
	 */
	protected void buildControls() {
		getContentPane().setLayout( new GridBagLayout() );
		setTitle( BrowserI18n.getI18n( "FilePropsDialog.Title" ).format( _file.getName( )));

		// Set the layout details
		GridBagConstraints gc = new GridBagConstraints();

		// Asks the platform file system view for the icon, so it matches what the system file
		// browser shows for this file.
		Icon fileIcon = FileSystemView.getFileSystemView( ).getSystemIcon( _file );
		_iconLabel = new JLabel( fileIcon );
		
		gc.gridx 		= 0;
		gc.gridy 		= 0;
		gc.gridheight	= 1;
		gc.gridwidth	= 1;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.NONE;	
		gc.weightx = 0.001;
		gc.weighty = 0.001;
		gc.insets = RmaInsets.insets( 5, 5, 0, 5 );
		
		getContentPane().add( _iconLabel, gc );
		
		_filenameTxt = new RmaJTextField( _file.getName() );
		_filenameTxt.setEditable( false );
		
		gc.gridx += 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		getContentPane().add( _filenameTxt, gc );
		
		JSeparator separator = new JSeparator( JSeparator.HORIZONTAL );
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 2;
		getContentPane().add( separator, gc );
		
		JLabel locationLbl = BrowserI18n.getI18n( "FilePropsDialog.LocationLabel" ).createJLabel();
		gc.gridy++;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		getContentPane().add( locationLbl, gc );
		
		_locationTxt = new JLabel( _file.getAbsolutePath() );
		gc.gridx += 1;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add( _locationTxt, gc );
		
		JLabel sizeLbl = BrowserI18n.getI18n( "FilePropsDialog.SizeLabel" ).createJLabel();
		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		getContentPane().add( sizeLbl, gc );
		
		// The raw byte count from length() is inserted as a string into the localized size
		// pattern.
		_sizeTxt = new JLabel( BrowserI18n.getI18n( "FilePropsDialog.SizeField" ).format( String.valueOf( _file.length() )));
		gc.gridx += 1;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add( _sizeTxt, gc );
		
		JLabel modifiedLbl = BrowserI18n.getI18n( "FilePropsDialog.ModifiedLabel" ).createJLabel();
		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		getContentPane().add( modifiedLbl, gc );
		
		// The millisecond timestamp is shown through Date.toString, so its format does not follow
		// the localized texts.
		_lastModifiedTxt = new JLabel( new Date(_file.lastModified()).toString() );
		gc.gridx += 1;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add( _lastModifiedTxt, gc );
		
		JSeparator separator2 = new JSeparator( JSeparator.HORIZONTAL );
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 2;
		getContentPane().add( separator2, gc );
		
		JLabel attributesLbl = BrowserI18n.getI18n( "FilePropsDialog.AttributesLabel" ).createJLabel();
		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		getContentPane().add( attributesLbl, gc );
		
		JPanel attributesPnl = new JPanel( new GridBagLayout() );
		gc.gridx += 1;
		gc.weightx = 1.0;
		gc.weighty = 0.01;
		gc.fill = GridBagConstraints.NONE;
		getContentPane().add( attributesPnl, gc );
		
		_readOnlyChk = BrowserI18n.getI18n( "FilePropsDialog.ReadOnlyCheck" ).createJCheckBox();
		// The read-only box is ticked exactly when the file cannot be written.
		_readOnlyChk.setSelected( !_file.canWrite() );
		gc.gridx = 0;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.gridwidth = 1;
		gc.insets = RmaInsets.insets( 0, 0, 0, 5 );
		gc.fill = GridBagConstraints.NONE;
		// The checkboxes go into the nested panel's own grid, where gridx restarts at 0. gridy is
		// still 6 from the outer rows, which is harmless because the nested panel has only that
		// one row.
		attributesPnl.add( _readOnlyChk, gc );
		
		_hiddenChk = BrowserI18n.getI18n( "FilePropsDialog.HiddenCheck" ).createJCheckBox();
		_hiddenChk.setSelected( _file.isHidden() );
		gc.gridx += 1;
		attributesPnl.add( _hiddenChk, gc );		
		
		_lockedChk = BrowserI18n.getI18n( "FilePropsDialog.LockedCheck" ).createJCheckBox();
		_lockedChk.setSelected( _file.isLocked() );
		gc.gridx += 1;
		attributesPnl.add( _lockedChk, gc );	
		
		_cmdPanel = new ButtonCmdPanel( 256 );
		// gridy goes from 6 to 7, so the command panel sits in the last row below the attributes,
		// spanning both columns.
		gc.gridy += 1;
		gc.gridx = 0;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = 2;
		gc.anchor = GridBagConstraints.SOUTHEAST;
		
		getContentPane().add( _cmdPanel, gc );
		
		_cmdPanel.addCmdPanelListener(  new PropertiesButtonListener( this ) );
		
	} // END buildControls
	
	

}// END class
