package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.NewBrowserProjectFactory;
import com.ixnebex.factory.NewObjectFactoryRegistry;
import com.ixnebex.factory.ProjectFactory2;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.ManagerDescriptor;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.swing.RmaFileChooserField;
import com.ixnebex.swing.table.TableFilterPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.table.RmaCellEditor;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Modal dialog that lists the managers of another project file. The user ticks rows and picks a
 * target folder per row; getImportManagerInfo() turns those rows into descriptors.
 */
public class ImportManagerDlg extends RmaJDialog {

	// where user chooses project being imported from
	RmaFileChooserField _prjFileFld;
	
	private RmaJTable _mgrTable;

	// Cmd Panel
	private ButtonCmdPanel _cmdPanel;
	
	protected boolean _canceled;
	
		/**
	 * Constructor for the dialog that imports managers from another project.
	 * @param parentFrame
	 */
	public ImportManagerDlg( Frame parentFrame )
	{
		super( parentFrame,true );

		buildControls();

		addListeners();

		pack();

		// put the dialog in the center of the parent instead of at the top left corner
		setLocationRelativeTo( getParent() );

		initSizeAndLocation();

	}
	
	private void buildControls()
	{
		setTitle( "Import Manager" );

		getContentPane().setLayout( new GridBagLayout() );

		// Select a Project File; external project manager form gets filled in from
		JLabel extPrjFileLbl = new JLabel( "Import From:" );
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0; 
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = RmaInsets.INSETS5505; // padding from other cells

		getContentPane().add( extPrjFileLbl, gc );

		_prjFileFld = new RmaFileChooserField( );
		// The filter uses the current project's file type, so the chooser offers project files of
		// the same kind.
		String filetype =  RMAIO.getFileExtension( com.ixnebex.model.Project.getCurrentProject().getProjectFile().getName() ).substring( 1 );
		RMAFilenameFilter filter = new RMAFilenameFilter( filetype, Browser.getBrowser().getProjectLabel()+ " Files");
		Vector v = new Vector<>(1);
		v.add( filter );
		_prjFileFld.setFilters( v );
		extPrjFileLbl.setLabelFor( _prjFileFld );

		gc.gridx = 1;
		gc.gridy = 0; 
		gc.weightx = 1.0; // Cell takes up as much horizontal space as it can get
		gc.weighty = 0.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = RmaInsets.INSETS5505; // padding from other cells

		getContentPane().add( _prjFileFld, gc );

		String[] headerTitles = {"Import", "Manager",	"Description",	"Type",	"File"};

		_mgrTable = new RmaJTable( this, headerTitles ) {
			/**
			 * A row becomes disabled if it is already being used by the current project.
			 * The checkbox for a row may be selected.
			 * @param isEnabled
			 * @param rowIndex
			 */
			@Override
			public void setRowEnabled(boolean isEnabled, int rowIndex){
				// Rows at or beyond the model's row count are ignored.
				boolean existing = rowIndex < this.getModel().getRowCount();
				// should never happen
				if ( !existing )
					return;
				// disable the checkBox for this row
				if (!isEnabled){
					int col;
					// Unticking first means a disabled row is never returned by
					// getImportManagerInfo().
					getModel().setValueAt(false, rowIndex, 0);
					for (col = 0; col < headerTitles.length; col++){
						this.getCellEditor(rowIndex, col).cancelCellEditing();
					}
				}
				// The editor components are shared by every row of a column, so the row itself
				// is made read-only rather than its editors disabled.
				super.setRowEnabled(isEnabled, rowIndex);
			}
		};
		TableFilterPanel scrollPane = new TableFilterPanel( _mgrTable, "Search");
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.gridwidth = 2;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = RmaInsets.INSETS5505;
		getContentPane().add( scrollPane, gc); // add the search panel to the dialog

		_mgrTable.setCheckBoxCellEditor( 0 );

		setFileChooserEditor( _mgrTable, 4 );

		_mgrTable.setRowSorter( new TableRowSorter<>( _mgrTable.getModel() ) );

		gc.gridx = 0;
		gc.gridy = 2; 
		gc.weightx = 1.0; // Cell takes up as much horizontal space as it can get
		gc.weighty = 1.0; // Cell takes up as much vertical space as it can get
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = RmaInsets.INSETS5505; // padding from other cells

		getContentPane().add( _mgrTable.getScrollPane(), gc );

		_cmdPanel = new ButtonCmdPanel( 12 );

		gc.gridx 		= 0;
		gc.gridy       = 10; // Go to next row such that following columns are unchanged
		gc.weightx 		= 1.0; // Cell takes up as much horizontal space as it can get
		gc.weighty 		= 0.0; // Cell takes up 0 vertical space
		gc.anchor 		= GridBagConstraints.NORTHWEST; //Location to place within cell if there is room to spare
		gc.fill 		= GridBagConstraints.HORIZONTAL;
		gc.insets 		= RmaInsets.INSETS5505; // padding from other cells

		getContentPane().add( _cmdPanel, gc );
		
	}
	
	private void addListeners(){
		
		_cmdPanel.addCmdPanelListener(  new ImportManagerButtonListener( this ) );
	
		_prjFileFld.addFileSelectedListener( new ImportFileSelectedListener( this ) );
		
		addWindowListener( new ImportManagerWindowListener( this ) );

	}
	
	protected void readProject( String prjFile ){
		// The cast throws ClassCastException if the registry returns another type. Only a
		// NewBrowserProjectFactory goes on; otherwise the table is left unchanged.
		ProjectFactory2 prjFactory = (ProjectFactory2) NewObjectFactoryRegistry.getFactoryFor( new NewBrowserProjectFactory().toString() );
		
		if ( prjFactory instanceof NewBrowserProjectFactory ) {

			Project prj = ((NewBrowserProjectFactory) prjFactory).createProject( null, null,
					FileManagerImpl2.getFileManager().getFile( prjFile )  );

			// If loading fails, the rows from the previous file stay in the table.
			if ( prj.loadProjectFile()  ){

				appendProxies( prj );
			}
		}

	}
	
	private void appendProxies( Project readProject ){
		
		// Clears earlier rows so choosing another file replaces the list instead of adding to it.
		_mgrTable.deleteCells();
		
		List<ManagerProxy> prjMgrProxyList = readProject.getManagerProxyList();

		Project currentPrj = Project.getCurrentProject();

		for( int i = 0; i < prjMgrProxyList.size(); i++ ) {

			ManagerProxy proxy = prjMgrProxyList.get( i );

			// Only four values for five columns. The File column starts empty, and such a row is
			// skipped on import until the user picks a folder.
			Vector rowData = new Vector( 5 );

			rowData.add( false );
			rowData.add( proxy );
			rowData.add( proxy.getDescription() );
			rowData.add( proxy.getClassName() );

			_mgrTable.appendRow( rowData );

			// A row is disabled if it's already in the target project
			ManagerProxy currentPrjProxy = currentPrj.getManagerProxy( proxy.getName(), proxy.getClassName() );
			// A manager counts as existing only when both name and class name match.
			if( currentPrjProxy != null )
				_mgrTable.setRowEnabled( false, _mgrTable.getModel().getRowCount()-1 );
			
		} // END add list of proxies

	
		
	}

	/**
	 * Put code here to be run when the save button is clicked, e.g. to copy from form to instance variables.
	 */
	protected void saveForm(){
		System.out.println("saveForm TODO implement me");
	}


		/**
		 * Must set preffered sizes of table column widths before calling this.
		 */
		private void initSizeAndLocation(){
			System.out.println("setSizeAndLocation TODO implement me" );
		}



		public boolean isCanceled() {
			return _canceled;
		}
		
		/**
	 * Enable editor  
	 * @param jt  the table
	 * @param vCol virtual col index, not actual column index (you may have hidden the columns)
	 * @return the file chooser field used as editor, or null if the column does not exist
	 */
	public FileChooserField setFileChooserEditor(RmaJTable jt, final int vCol){
		
		// vCol is checked against the view column model, so hidden columns are not counted.
		if ( vCol >= jt.getColumnModel().getColumnCount() || vCol < 0)
			return null;
		
		TableColumn col = jt.getColumnModel().getColumn(vCol);
		if ( col == null)
			return null;
		
		FileChooserField fiCell = new FileChooserField();
		fiCell.setOpenDirectory();
		fiCell.addMouseListener( jt );

		RmaCellEditor cellEd = new RmaCellEditor( fiCell );

		// The editor starts on the same click count as the table's other editors.
		cellEd.setClickCountToStart(jt.getClickCountToStart());
		col.setCellEditor( cellEd );

		jt.setHorizontalAlignment(SwingConstants.LEFT, vCol);
		
		return fiCell;
	}
	
	public List<ManagerDescriptor> getImportManagerInfo(){ 
		// Commits any edit still open so its value is included below.
		_mgrTable.commitEdit(true); // have to force it or cannot get value at cell
		
		int rowCnt = _mgrTable.getModel().getRowCount();
		
		List<ManagerDescriptor> managerList = new ArrayList<ManagerDescriptor>();
               
		for ( int row = 0; row < rowCnt; row++ ){
			// import? if no then just continue
			Object isImport = _mgrTable.getModel().getValueAt(row, 0);
			// Compared through toString(), so a Boolean true or the text "true" both count. Null
			// or any other value skips the row.
			if (isImport == null || !Boolean.parseBoolean( isImport.toString() ) )
				continue;
			
			String importLoc = (String) _mgrTable.getModel().getValueAt(row, 4);// may be a new directory for the import
			
			if ( importLoc == null || importLoc.length() == 0 )
				continue;
			
			ManagerProxy importPrjMgrProxy = (ManagerProxy) _mgrTable.getModel().getValueAt(row, 1);
			// Target is the chosen folder plus the source file name. For example, folder
			// "/data/new" and manager file "a.mgr" give "/data/new/a.mgr" where the separator is
			// "/".
			String fullPath = importLoc + RmaFile.separator + importPrjMgrProxy.getFile().getName();// chosen folder
			RmaFile newMgr = FileManagerImpl2.getFileManager().getFile( fullPath );// the file might not exist yet!
			ManagerDescriptor nextMgrD = new ManagerDescriptor( importPrjMgrProxy.getFile(), newMgr, importPrjMgrProxy.getName(), importPrjMgrProxy.getDescription(), importPrjMgrProxy.getClassName() );
			managerList.add(nextMgrD);
		}

		return managerList;
	}
	
	public class FileChooserField extends RmaFileChooserField {
		
		protected FileChooserField (){
			super();
		}
		@Override
		public String getDefaultPath() {
			// Resolved on each call, so the chooser follows the project that is current when it
			// opens.
			return Project.getCurrentProject().getProjectDirectory();
		}
		
	}

}
