/*
 * Text editor dialog that starts with a single editor panel placed directly in the content pane.
 * It switches to a tabbed pane the first time another file or text is added. _panels and the tabs
 * are appended in the same order, so a panel's list index is its tab index. TextEditorIfc calls
 * and the font and selection methods act on the active panel: the selected tab, or the only panel
 * before tabs exist. The inner EditorPanel routes Save As back to the dialog's file chooser and
 * keeps tab titles in step with its identifier.
 */
package com.ixnebex.editors;

import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;

import hec.client.TextEditorPanel;
import hec.io.Identifier;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.util.RMAIO;

public class TabbedTextEditorDialog extends RmaJDialog implements TextEditorIfc {
	private JTabbedPane _tabbedPane;
	/**
	 * Index 0 is the panel made in buildControls; once tabs exist, position i matches tab i.
	 */
	List<EditorPanel> _panels = new ArrayList<TabbedTextEditorDialog.EditorPanel>();	
	private AbstractAction _addFileAction;
	private JFileChooser _chooser;
	
	public TabbedTextEditorDialog(Frame owner, boolean writable, Identifier identifier, boolean isRma) {
		super (owner, writable); 
		buildControls(identifier, isRma);
	}
	
	public TabbedTextEditorDialog(Dialog owner, boolean writable, Identifier identifier, boolean isRma) {
		super (owner, writable); 
		buildControls(identifier, isRma);
	}
	
	protected void buildControls(Identifier currentIdentifier, boolean isRma) {
		getContentPane().setLayout(new GridBagLayout());
		
		EditorPanel rtcp = new EditorPanel(currentIdentifier, isRma);
		_panels.add(rtcp);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.gridheight=1;
		gbc.gridwidth=1;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.weightx=1.;
		gbc.weighty=1.;
		gbc.insets=RmaInsets.insets(5, 5, 5, 5);
		getContentPane().add( rtcp,gbc);
		// The Add File item is added only if a menu bar is present once the panel has created its
		// menus.
		rtcp.createMenus();
		if( getJMenuBar() != null )
			addFileMenuItem();
		addWindowListeners();		
		// The window's close button does nothing on its own; closing is left to the
		// TabbedTextEditorWindowListener registered just above.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	private void addFileMenuItem() {
		JMenuBar menuBar = getJMenuBar();
		if( menuBar.getMenuCount() == 0)
			return;
		_addFileAction = new AbstractAction("Add File..."){ public void actionPerformed(ActionEvent e) {
			addFileAction();
		}} ;
		// Inserted at position 0, so Add File becomes the first item of the first menu; with no
		// menus it is not added at all.
		menuBar.getMenu(0).insert(_addFileAction, 0);
	}

	protected void addFileAction() {
		// The chooser is made once, starting at the first panel's file, and then reused so later
		// opens keep the folder last browsed.
		if(_chooser == null){
			String fn = _panels.get(0).getFileName();
			_chooser = new JFileChooser(fn);
		}
		int returnVal = _chooser.showOpenDialog(this);
		if( returnVal != JFileChooser.APPROVE_OPTION)
			return;
		File file = _chooser.getSelectedFile();
		RmaFile rmaFile = FileManagerImpl2.getFileManager().getFile(file.getAbsolutePath());
		// Files opened this way always become RMA panels. When tabs exist, opening a file already
		// open just selects its tab.
		Identifier identifier = new Identifier(rmaFile.getAbsolutePath(), rmaFile);
		addFile(identifier, true);
		
	}

	private void addWindowListeners() {
		this.addWindowListener(new TabbedTextEditorWindowListener(this));
	}

	@Override
	public void saveFileAsAction() {
		EditorPanel p = getActiveEditorPanel();
		p.saveFileAsAction();
	}
	
	/**
	 * Offers a target starting at the panel's file and asks again before overwriting an existing
	 * file; cancelling either dialog saves nothing. After saving, the panel gets a new Identifier
	 * named after the file and tied to it.
	 */
	public void saveFileAsAction(EditorPanel p){
		
		File f= p.getFile();
		JFileChooser chooser = new JFileChooser(f);
		chooser.setSelectedFile(f);
		chooser.setDialogTitle("Save As");
		int returnVal = chooser.showSaveDialog(TabbedTextEditorDialog.this);
		if(returnVal != JFileChooser.APPROVE_OPTION) {
			return;
		}
		
		File selectedFile = chooser.getSelectedFile();
		if( selectedFile == null) {
			return;
		}
		
		if( selectedFile.exists()) {
			int option = JOptionPane.showConfirmDialog(this, "File "+selectedFile.getAbsolutePath()+" already exists. overwrite?", "File Exists", JOptionPane.YES_NO_OPTION);
			if( option != JOptionPane.YES_OPTION)
				return;
		}
	
		RmaFile rmaFile = FileManagerImpl2.getFileManager().getFile(selectedFile.getAbsolutePath());
		p.saveAction(rmaFile);
		Identifier identifier = new Identifier(rmaFile.getName());
		identifier.setFile(rmaFile);
		p.setIdentifier(identifier);
	}


 	@Override
	public String getFilename() {
		EditorPanel p = getActiveEditorPanel();
		return p.getFileName();
	}

 	/**
 	 * Before the first add there is no tabbed pane, so the only panel is active. After that the
 	 * selected tab is active, which is null if no tab is selected.
 	 */
 	private EditorPanel getActiveEditorPanel() {
		EditorPanel p;
		if( _tabbedPane != null)
 			p = (EditorPanel)_tabbedPane.getSelectedComponent();
 		else
 			p = _panels.get(0);
		return p;
	}

	@Override
	public boolean reloadForm( ) {
	
		EditorPanel p = getActiveEditorPanel();
		return p.reloadForm();
	}

	@Override
	public boolean fillForm(Identifier id ) { 
		EditorPanel p = getActiveEditorPanel();
		return p.fillPanel(id);
	}

	@Override
	public void fillForm(String string) { 
		EditorPanel p = getActiveEditorPanel();
		p.fillForm(string);
	}
	
	/**
	 * Prefers the identifier's non-empty name, then the file part of its non-empty path. A null
	 * identifier, or one with neither, gets "untitled".
	 */
	private static String getDisplayName(Identifier i) {
		String displayName = null;
		if( i != null ) {
			if( i.getName()!= null && !i.getName().isEmpty())
				displayName = i.getName();
			else {
				String path = i.getPath();
				if( path != null && !path.isEmpty())
					return RMAIO.getFileFromPath(path);
			}
		}	
		if( displayName == null )
			displayName = "untitled";
		return displayName;
	}

	public void addFile(Identifier identifier, boolean isRma) {
		addPanel(identifier, isRma);
	}
	public void addFile(String contents) {
		// Text added this way has no identifier, so it always opens in a new untitled, non-RMA
		// tab.
		EditorPanel p = addPanel(null, false);
		p.fillForm(contents);
	}
	private EditorPanel addPanel(Identifier identifier, boolean isRma) {
		// An identifier already in _panels is only reselected, returning the existing panel, when
		// tabs exist.
		int i = indexOfPanel(identifier);
		if( i > -1 && _tabbedPane != null) {
			_tabbedPane.setSelectedIndex(i);
			return _panels.get(i);
		}
		
		if( _tabbedPane == null ){
			// On the first conversion, the single panel leaves the content pane and becomes tab 0
			// of a new tabbed pane in the same grid cell. The change listener is attached before
			// that tab is added, so the tab's initial selection already triggers tabChanged.
			EditorPanel p1 = _panels.get(0);
			getContentPane().remove(p1);
			_tabbedPane = new JTabbedPane();
			addTabChangeListener();
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx=0;
			gbc.gridy=0;
			gbc.gridheight=1;
			gbc.gridwidth=1;
			gbc.anchor=GridBagConstraints.NORTHWEST;
			gbc.fill=GridBagConstraints.BOTH;
			gbc.weightx=1.;
			gbc.weighty=1.;
			gbc.insets=RmaInsets.insets(5, 5, 5, 5);
			getContentPane().add( _tabbedPane,gbc);
			String name = getDisplayName(p1.getIdentifier());
			_tabbedPane.add(name, _panels.get(0));
		}
		
		String name = getDisplayName(identifier);
		EditorPanel p = new EditorPanel(identifier, isRma);
		// Appending to _panels and to the tabs together keeps the list index and the tab index
		// equal. The new tab is selected, which fires tabChanged.
		_panels.add(p);
		_tabbedPane.addTab(name, p);
		_tabbedPane.setSelectedComponent(p);
		return p;
	}

	private void addTabChangeListener() {
		if(_tabbedPane == null)
			return;
		_tabbedPane.addChangeListener((e) -> {
			tabChanged();
		});

	}
	/**
	 * Calls createMenus on the panel that has just become active; a null selection is ignored.
	 */
	protected void tabChanged( ) {
		EditorPanel p = getActiveEditorPanel();
		if( p  == null )
			return;
		p.createMenus();
	}

	private int indexOfPanel(Identifier identifier) {
		// Matches with Identifier.equals. A null identifier never matches, so addPanel always
		// makes a new panel for it.
		if( identifier == null)
			return -1;
		for(int i=0; i< _panels.size(); ++i){
			Identifier id = _panels.get(i).getIdentifier();
			if(identifier.equals(id))
				return i;
		}
		return -1;
	}
	
	public class EditorPanel extends TextEditorPanel {
		
		public EditorPanel(Identifier identifier, boolean isRma) {
			super(identifier, isRma);
			createMenus();
		}

		@Override
		public void saveFileAsAction() {
			TabbedTextEditorDialog.this.saveFileAsAction(this);
		}
		
		@Override
		public boolean fillPanel(Identifier identifier) {
			boolean success = false;
			if (identifier != null && !identifier.equals(_identifier)) {
				_identifier = identifier;
				if( _tabbedPane != null ) {
					int aIndex = _tabbedPane.getSelectedIndex();
					_tabbedPane.setTitleAt(aIndex, _identifier.getName());
				}
				success = fillForm();
			}
			return success;
		}

		/**
		 * After the save, the selected tab is retitled from the panel's identifier.
		 */
		public void saveAction(com.ixnebex.io.RmaFile file) { 
			super.saveAction(file);
			if( _tabbedPane != null )
				_tabbedPane.setTitleAt(_tabbedPane.getSelectedIndex(), _identifier.getName());
		}		
	}
	
	/**
	 * Like the two font methods below, this acts only on the active panel.
	 */
	public String getSelectionBlock() { 
		EditorPanel p = getActiveEditorPanel();
		return p.getSelectionBlock();
		
	}

	public void setEditorFont(Font font) { 
		EditorPanel p = getActiveEditorPanel();
		p.setEditorFont(font);
	}

	public Font getEditorFont() { 
		EditorPanel p = getActiveEditorPanel();
		return p.getEditorFont();
	
	}

}
