package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Project;
import com.ixnebex.ui.FilesTab;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;

/**
 * The files window, showing a FilesTab for the current project.
 */
public class FilesWindow extends RmaJFrame {
	
	private FilesTab _filesTab;
	private ButtonCmdPanel _cmdPanel;
	
	/**
	 * Controls must exist before listeners attach to _cmdPanel. pack() must run before
	 * setSizeAndLocation() so stored preferences can replace the packed size and centered
	 * position. Because of that last call, construct this window on the event dispatch thread.
	 */
	public FilesWindow() {
		buildControls();
		addListeners();
		fillPanel(); 
		pack();
		setLocationRelativeTo(null);
		setSizeAndLocation();// has to happen on the EventDispatch thread
	}

	protected void buildControls(){
		
		this.getContentPane().setLayout( new GridBagLayout() );
		setTitle( BrowserI18n.getI18n( "FilesWindow.Title" ).getText() );
		
		_filesTab = new FilesTab();
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = -1; // Attaches to the component on the left
		gc.gridy = -1; // Attaches to the component above
		gc.gridwidth = GridBagConstraints.REMAINDER; // Spans entire width of remaining cells
		gc.weightx = 1; // Cell takes up as much horizontal space as it can get
		gc.weighty = 1; // Cell takes up as much vertical space as it can get
		gc.anchor = GridBagConstraints.NORTHWEST; //Location to place within cell if there is room to spare
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = RmaInsets.INSETS5505; // padding from other cells
		
		this.getContentPane().add( _filesTab , gc);
		
		_cmdPanel = new ButtonCmdPanel( 256 );
		// RELATIVE with the tab's REMAINDER width places this panel on the row below the tab.
		gc.gridx = -1; 
		gc.gridy = -1; 
		gc.gridwidth = GridBagConstraints.REMAINDER; 
		gc.weightx = 1;
		gc.weighty = 0; // fixed height
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = RmaInsets.INSETS5505; 
		
		this.getContentPane().add( _cmdPanel , gc);
	}
	
	protected void addListeners(){
		// Add listener to buttonCmd panel
		_cmdPanel.addCmdPanelListener(  new FilesWindowButtonListener( this ) );
	}
	
	protected void fillPanel(){
	
		_filesTab.fillPanel(Project.getCurrentProject());
		
	}

	/**
	 * Must run on swing AWT event dispatch thread.
	 */
	protected void setSizeAndLocation(){
		Browser.getBrowserFrame().getPreferences().setWindowSizeLocation ( this , "FilesWindow" );
	}
	
	/**
	 * Must run on EventDispatch Thread.
	 */
	@Override
	public void setVisible( boolean visible )
	{
		super.setVisible( visible );
		
		if( visible == false )	{// i.e. is closing
			// Size and location are saved only when hidden through setVisible(false), not when
			// shown.
			Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "FilesWindow");
		}
	}

		
}
