/*
 * A Swing panel for browsing pathnames from one or more data files, picking some of them into a
 * selection list, and handing them on with a time window. Browsing is delegated to PathnamePanel
 * instances, held either directly or one per tab in a tabbed pane; _currentPathnamePanel and
 * _currentPanel track the active one and are swapped by tabSelected and newTableView. The
 * selection list is a DataReferenceSet shown in a JList. Button handlers and the update() observer
 * callback change it and then call selectionUpdated, which refreshes the buttons and broadcasts an
 * ActionEvent through _observer. Time windows come from a lazily created TimeWindowDialog and are
 * stamped onto references when they are picked or read. The constructor's call to build() must
 * finish first, since most methods dereference _currentPathnamePanel.
 */
package hec.dssgui;

import hec.heclib.util.HecTime;
import hec.heclib.util.booleanContainer;
import hec.util.ButtonTabComponent;
import hec.util.TimeWindowDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.util.RMAIO;

public class SelectionAndFilterPanel extends JPanel implements Observer {
   /**
    * Table type codes passed to the constructor, setMode and newTableView; CONDENSED_CATALOG also
    * changes how getSelectionListSize counts entries.
    */
   public final static int PATHNAME_LIST=0;             /* Given a string array of pathnames */
   public final static int PATHNAME_PARTS=1;            /* Given a string array of pathname parts */
   public final static int CONDENSED_CATALOG=2;         /* Given a condensed reference array */
   public final static int CONDENSED_GROUP_COLLECTIONS=3;
   public final static int NO_PATHNAMES=4;              /* No pathnames to show right now */
   public final static int UNSORTED_LIST=5;             /* Given a string array of pathnames */

    /**
     * Selection modes: in single mode each new pick replaces the whole selection list, and
     * setPathSelectionMode strips most selection buttons.
     */
    public final static int   MULTIPLE_PATH_SELECTION=0;  
    public final static int   SINGLE_PATH_SELECTION = 1;   
 
    /**
     * Read by createPathnamePanel, runDefaultSelection, the addToSelection variants and the mouse
     * listener; change it through setPathSelectionMode so the current table and buttons follow.
     */
    private int _selectionMode = MULTIPLE_PATH_SELECTION;

    protected int _previousSplitPaneHeight=0;
    
   /**
    * Fraction of the split pane height that tabSelected uses as the divider position when no
    * positive pixel location can be carried over from the previous panel.
    */
   protected double _dividerLocation=0.8;
    /**
     * _currentPanel can be any tab that is an IPanelController, while _currentPathnamePanel is
     * typed as a PathnamePanel and backs most delegating methods; when a non-PathnamePanel tab is
     * chosen, tabSelected points it at a PathnamePanel from that tab's link group.
     */
    protected IPanelController _currentPanel;
    protected PathnamePanel _currentPathnamePanel;
    protected ListSelectionModel _selectedListSelectionModel;
    /**
     * _selectionList holds the references the user picked and is also the data handed to the
     * JList; _previousSelectionList collects removed or cleared entries so restoreSelection can
     * put them back.
     */
    protected DataReferenceSet _selectionList = new DataReferenceSet();
    protected DataReferenceSet _previousSelectionList = new DataReferenceSet();
    protected JList _selectedListDisplay;
    /**
     * Broadcasts ActionEvents whose command strings ("selectionUpdated", "dssFileChanged",
     * "addPathnames" and so on) tell outside listeners what happened.
     */
    protected ObservableClass _observer;  
    protected JPopupMenu _popup;
    /**
     * Kept so that PathnamePanels created later by createPathnamePanel receive the same handler.
     */
    protected TransferHandler _transferHandler=null;
    private JScrollPane _selectedScrollPane;
    protected JTabbedPane _tabbedPane;
    protected TimeWindowDialog _timeWindowDialog;  
    protected boolean             _useTabbedPanes;
    /**
     * True while newTableView adds tabs, so the change events fired by addTab do not run
     * tabSelected halfway through the setup.
     */
    private boolean _addingNewTab=false;

    
    public JPanel _selectionButtonsPanel;
    public JButton _selectButton;  
    public JButton _unselectButton;
    public JButton _clearSelectionButton; 
    public JButton _restoreSelectionButton;   
    public JButton _setTimeWindowButton;
    public JButton _getTimeWindowButton;
    public JButton _addPathnamesButton;
    public JButton _replacePathnamesButton;
    
    /**
     * Used as the file name for new PathnamePanels and for DataReferences built from a typed
     * pathname; it is null in tabbed mode until newTableView assigns it.
     */
    protected String _dssFileName="";
    /**
     * Applied to the popup item named "Delete" whenever the popup is shown over the selection
     * list.
     */
    private boolean _popupDeleteActionVisible=true;
    private Preferences _preferences;
    /**
     * Construct the SelectionAndFilterPanel without tabbedPanes
     * @param tableType (PATHNAME_LIST, PATHNAME_PARTS  or CONDENSED_CATALOG)
     * @param searchMethod if true, use search by parts
     */
    public SelectionAndFilterPanel(int tableType, boolean searchMethod) {
        // Delegates with tabbed panes off, no file name and no preferences.
        this(tableType,searchMethod,false,null,null);
    }
 
    public SelectionAndFilterPanel(int tableType, boolean searchMethod, boolean useTabbedPanes, String dssFileName,Preferences preferences) {
        super();
        // In tabbed mode the first tab starts without a file name; each later call to newTableView
        // supplies one.
        _useTabbedPanes=useTabbedPanes;
        if(useTabbedPanes){
            _dssFileName = null;
        }else{
            _dssFileName = dssFileName;
        }
        // Both the observable and the preferences are assigned before build runs; the preferences
        // are read later, when getTimeWindowDialog first creates the dialog.
        _observer = new ObservableClass();
        _preferences=preferences;
        // build creates the tabbed pane, the selection JList, the first PathnamePanel and the
        // button row, and every delegating method relies on these.
        build(tableType,searchMethod);
    }
    /**
     * Catalog mode drops the add and replace pathname buttons, parts mode drops both time window
     * buttons, and any other mode leaves the row alone; no call here adds a removed button back.
     */
    public void setMode(int mode){
        if(mode==SelectionAndFilterPanel.CONDENSED_CATALOG){
            _selectionButtonsPanel.remove(_addPathnamesButton);
            _selectionButtonsPanel.remove(_replacePathnamesButton);
        }else if(mode==SelectionAndFilterPanel.PATHNAME_PARTS){
            _selectionButtonsPanel.remove(_setTimeWindowButton);
            _selectionButtonsPanel.remove(_getTimeWindowButton);
        }
    }
    public int getSelectedPathnamesSize(){
        return getSelectedPathnamesSize(false);
    }
    
    // Falls back to the current panel's selection when the selection list is empty or when forced.
    public int getSelectedPathnamesSize(boolean forceCurrentPanel){
        // Through getSelectionListSize, a condensed catalog reference counts once per entry it
        // holds, not once per reference.
        int size = getSelectionListSize();
        if( size == 0 || forceCurrentPanel){
            size = _currentPathnamePanel.getSelectedPathnamesSize();
        }
        return size;
    }
    public int getPathnamesDisplayedSize(){
        return _currentPathnamePanel.getPathnamesDisplayedSize();
    }
    public String[] getPathnameList(){
        return _currentPathnamePanel.getPathnameList();
    }
    public hec.heclib.dss.CondensedReference[] getCondensedCatalog(){
        return _currentPathnamePanel.getCondensedCatalog();
    }
    public DataReferenceSet getSelectedPathnames(){
        return getSelectedPathnames(false);
    }
    
    // Uses the selection list unless it is empty or fromSelectedList is set;
    // otherwise the current panel's highlighted pathnames are returned.
    public DataReferenceSet getSelectedPathnames(boolean fromSelectedList) {
        
        // The window is read before the branch so that both paths can stamp it;
        // getTimeWindowDialog also ensures _timeWindowDialog exists before it is used directly
        // below.
        HecTime startTime = new HecTime();
        HecTime endTime = new HecTime();
        booleanContainer isWaterYear = new booleanContainer();
        getTimeWindowDialog().getTimeWindow(startTime,endTime,isWaterYear);
        DataReferenceSet refSet = null;
        // Returns the live _selectionList itself, not a copy, so the time window set here stays on
        // the panel's own references and callers share that list.
        if( !fromSelectedList && _selectionList.size()>0){
            if(_timeWindowDialog.isWaterYear()){
                _selectionList.setWaterYear(_timeWindowDialog.getWaterYearStartDate());
            }else{
                _selectionList.setTimeWindow(startTime, endTime);
            }
            return _selectionList;
        }else{  
            // With nothing highlighted in the table, the rows highlighted in the selection JList
            // are used instead; for example, an empty table highlight with two list rows
            // highlighted returns those two references.
            refSet = _currentPathnamePanel.getSelectedPathnames();
            if( refSet.size() == 0){
                Object []selected = _selectedListDisplay.getSelectedValues();
                for (int i = 0; i < selected.length; i++) {
                    refSet.add(selected[i]);
                }
            }
            // The water year setting takes precedence over explicit start and end times.
            if(_timeWindowDialog.isWaterYear()){
                refSet.setWaterYear(_timeWindowDialog.getWaterYearStartDate());

            }else{
                refSet.setTimeWindow(startTime, endTime);
            }
            return refSet;
        }
    }
    /**
     * Return the number of reference in the selection list
     * @return the catalog size when table is in CatalogTable model
     */
    public int getSelectionListSize(){
        // In condensed catalog mode each reference adds its own size(), so references of sizes 3
        // and 5 give 8; in other modes the result is simply the number of references.
        int size=0;
        if(_currentPathnamePanel.getTableType()==CONDENSED_CATALOG){
            int refSize = _selectionList.size();
            for(int i=0; i< refSize; i++){
                DataReference ref = _selectionList.get(i);
                size+=ref.size();
            }
        }else{
            size = _selectionList.size();
        }
        return size;
    }
/********************************** getters *********************************/      
    
    public int getTableType(){
        return _currentPathnamePanel.getTableType();
    }
    public String getFirstSelectedPathname(){
        String pathname;
        // An entry in the selection list takes priority over a highlighted row in the table.
        if(_selectionList.size()>0){
            pathname = _selectionList.elementAt(0).getPathname();
        }else{
            pathname = _currentPathnamePanel.getFirstSelectedPathname();
        }
        return pathname;
    }
 
    public int getTabDroppedIndex(){
    	// Reads where the pointer is right now and asks the tabbed pane which tab lies there,
    	// giving -1 for none; the pointer must be over the panel, as during a drop, for a position
    	// to exist.
    	Point onScreen = this.getMousePosition(true);
    	return _tabbedPane.indexAtLocation(onScreen.x, onScreen.y);
    }

    public int getSelectedIndex() {
        return _tabbedPane.getSelectedIndex();
    }

    /**
     * Returns null for a tab that is not a PathnamePanel or has no manager.
     */
    public CombinedDataManager getDataManager(int selectIdx) {
        CombinedDataManager dmgr = null;
        Component comp = _tabbedPane.getComponentAt(selectIdx);
        if(comp instanceof PathnamePanel) {
            PathnamePanel panel = (PathnamePanel)comp;
            dmgr = panel.getDataManager();
        }
        return dmgr;
    }

    public String getFilterSelection(int selectedIdx){
        return _currentPathnamePanel.getFilterSelection(selectedIdx);
    }

    public PathnamePanel getCurrentPathnamePanel(){
        return _currentPathnamePanel;
    }
    public CombinedDataManager getDataManager(){
        return _currentPanel.getDataManager();
    }
    public CombinedDataManager getDataManager(String dssFile){
        
        // Reuses a manager that a tab already holds for the same file, so one file is not opened
        // twice.
        for(int i=0; i< _tabbedPane.getTabCount(); i++) {
            if(_tabbedPane.getComponentAt(i) instanceof PathnamePanel) {
                PathnamePanel pathPanel = (PathnamePanel)_tabbedPane.getComponentAt(i);
                CombinedDataManager dmgr = pathPanel.getDataManager();
                if(dmgr!=null){
                    if( dmgr.isSameFile(dssFile)){
                        return dmgr;
                    }
                }
            }
        }
        // With no matching tab, a new local manager is made for the file; if the current panel's
        // manager is remote, that remote manager is returned unchanged instead. When the current
        // panel has no manager, a new local one is built.
        boolean isRemote=false;
        CombinedDataManager dmgr = _currentPathnamePanel.getDataManager();
        if(dmgr!=null){
            isRemote=dmgr.isRemote();
        }
        if(!isRemote){
            dmgr = new CombinedDataManager(isRemote);
            dmgr.setDSSFileName(dssFile);
        }
        return dmgr;
    }
    /**
     * Collects file names from every PathnamePanel tab with a manager, in tab order, skipping
     * empty names; duplicates are kept.
     */
    public Vector getDssFilenames() {
        Vector dssFilenames = new Vector();
        for(int i=0; i< _tabbedPane.getTabCount(); i++) {
            Component comp = _tabbedPane.getComponentAt(i);
            
            if(comp instanceof PathnamePanel) {
                PathnamePanel pathPanel = (PathnamePanel)comp;
                CombinedDataManager dmgr = pathPanel.getDataManager();
                if(dmgr != null){
                    String name = dmgr.DSSFileName();
                    if(name.length()>0){
                        dssFilenames.add(name);
                    }
                }
            }
 
        }
        return dssFilenames;
    }
    
    public void catalogUpdated(){
        _currentPathnamePanel.catalogUpdated();
 
    }
    
    
    public void setSearchByPartsMethod(boolean searchMethod){
        _currentPathnamePanel.setSearchMethod(searchMethod);
    }     
    
    public boolean getSearchMethod(){
        return _currentPathnamePanel.getSearchMethod();
        
    }
    
    public void resetSearchString(){
        _currentPathnamePanel.resetSearchString();
    }
    
    public void setColumnNamesForPartsTable(String [] partNames){
        _currentPathnamePanel.setColumnNamesForPartsTable(partNames);
    }
    
    public void setColumnNameForListTable(String columnName){
        _currentPathnamePanel.setColumnNameForListTable(columnName);
    }
    
    public void setPartNamesForFilter(String [] partNames){
        _currentPathnamePanel.setPartNamesForFilter(partNames);
    }
    
    public boolean hasLinkedTabs() {
        // True as soon as any PathnamePanel tab has a non-empty linked-tab list.
        boolean hasLinkedTabs = false;
        for(int i=0; i< _tabbedPane.getTabCount(); i++) {
            Component comp = _tabbedPane.getComponentAt(i);
            
            if(comp instanceof PathnamePanel) {
                PathnamePanel pathPanel = (PathnamePanel)comp;
                List linkedTabs = pathPanel.getLinkedTabs();
                if(!linkedTabs.isEmpty()){
                    hasLinkedTabs = true;
                    break;
                }
            }
 
        }   
        return hasLinkedTabs;
    }
    
    public boolean setSelectedTabUsingFileName(String filename) {
        // The flag reports that a tab with exactly this file name was found and selected; the
        // first match wins and a null name selects nothing.
        boolean hasLinkedTabs = false;
        if(filename != null){
            for(int i=0; i< _tabbedPane.getTabCount(); i++) {
                Component comp = _tabbedPane.getComponentAt(i);

                if(comp instanceof PathnamePanel) {
                    PathnamePanel pathPanel = (PathnamePanel)comp;
                    CombinedDataManager dmgr = pathPanel.getDataManager();
                    if(dmgr != null){
                        String name = dmgr.DSSFileName();
                        if(name != null){
                            if(name.equals(filename)){
                                hasLinkedTabs = true;
                                _tabbedPane.setSelectedIndex(i);
                                break;
                            }
                        }
                    }
                }
            }   
        }
        return hasLinkedTabs;
    }
    
    public void selectLinkedTab(){
        
        // Scans the tabs in order. If a PathnamePanel's links already contain the selected tab,
        // the loop stops without changing anything; otherwise the first PathnamePanel that has any
        // links is selected. With tabs [A(no links), B(links), C], selecting C moves the selection
        // to B unless B's links include C.
        int tabCount = _tabbedPane.getTabCount();
        Component selectTab = _tabbedPane.getSelectedComponent();
        for(int i=0; i< tabCount; i++) {
            Component comp = _tabbedPane.getComponentAt(i);
            
            if(comp instanceof PathnamePanel) {
                PathnamePanel pathPanel = (PathnamePanel)comp;
                List linkedTabs = pathPanel.getLinkedTabs();
                if(linkedTabs.contains(selectTab)){
                    break;
                }
                if(!linkedTabs.isEmpty()){
                     _tabbedPane.setSelectedIndex(i);
                    break;
                }
            }
        }   
        
    }
    public List getLinkedTabs() {
        // Returns a copy of the first link list that contains _currentPanel; if none does, the
        // current pathname panel's own list is returned as is.
        List linkedTabs = null;
        int tabCount = _tabbedPane.getTabCount();
        for(int i=0; i< tabCount; i++) {
            Component comp = _tabbedPane.getComponentAt(i);
            
            if(comp instanceof PathnamePanel) {
                PathnamePanel pathPanel = (PathnamePanel)comp;
                List links = pathPanel.getLinkedTabs();
                if(!links.isEmpty() && links.contains(_currentPanel)){
                    linkedTabs = new ArrayList();
                    linkedTabs.addAll(links);
                    break;
                }
            }
        }   
        if(linkedTabs == null){
            linkedTabs = _currentPathnamePanel.getLinkedTabs();
        }
        return linkedTabs;
    }
    
    public void newTableView(int tableType,boolean addNewTab,
                             Component graphTable, String tabName)
    {
        // Links the new view to the current pathname panel and appends it as the last tab.
        newTableView(tableType,addNewTab, graphTable, tabName,_currentPathnamePanel,-1);
    }    
    
    public void newTableView(int tableType,boolean addNewTab,
                             Component graphTable, String tabName, PathnamePanel linkedPanel, int insertIdx)
    {
        if(graphTable instanceof JComponent){
            JComponent jComp =(JComponent)graphTable;
            jComp.setOpaque(false);
        }
        // An IPathNamePanel component is wrapped in a new PathnamePanel that shows it as the top
        // of a vertical split; this panel also observes the component so its events reach
        // update().
        if(graphTable instanceof IPanelController){
            IPanelController panel =(IPanelController)graphTable;
            if(graphTable instanceof IPathNamePanel){
                //need a PathnamePanel to link to IPathNamePanel
                IPathNamePanel ipan= (IPathNamePanel)graphTable;
                ipan.addObserver(this);
                PathnamePanel pathPanel = new PathnamePanel("",CONDENSED_CATALOG,false,_selectedScrollPane,graphTable,graphTable);
                // If the link source has no links yet, the new wrapper becomes both the current
                // pathname panel and the link source, so it ends up linked to itself.
                if(linkedPanel.getLinkedTabs().isEmpty()){
                    _currentPathnamePanel = pathPanel;
                    linkedPanel = pathPanel;
                }
                pathPanel.setLayout(new GridBagLayout());

                JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,graphTable,null);
                splitPane.setDividerSize(4);
                // The divider starts at 80% of the height, and a resize weight of 1.0 gives all
                // extra space to the top component.
                splitPane.setDividerLocation(.8);
                splitPane.setResizeWeight(1.0);
                pathPanel.setSplitPanes(splitPane,null);
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.weighty = 1.0;
                gridBagConstraints.anchor = GridBagConstraints.NORTH;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.insets = new Insets(0, 0, 0, 0);
                pathPanel.add(splitPane,gridBagConstraints);
                linkedPanel.addLinkedTab(pathPanel);
                int tabIdx;
                // A negative insertIdx appends the tab; otherwise it is inserted at that position,
                // and the index is looked up again because it is needed to color the title.
                if(insertIdx < 0 ){
                    _tabbedPane.addTab(tabName,pathPanel);
                    tabIdx = _tabbedPane.indexOfComponent(pathPanel);
                }else{
                    _tabbedPane.insertTab(tabName, null, pathPanel, null, insertIdx);
                    tabIdx = _tabbedPane.indexOfComponent(pathPanel);
                }
                _tabbedPane.setForegroundAt(tabIdx, Color.BLUE);
                // panel and graphTable are the same object here, so the component receives the
                // wrapper's split pane and the shared selection-list scroll pane.
                if(panel instanceof IPathNamePanel){
                    IPathNamePanel pathPanel2 = (IPathNamePanel)panel;
                    pathPanel2.setSplitPanes(splitPane,_selectedScrollPane);
                }

                
                return;
            }
        }
        // Any other component is linked to linkedPanel when one is given and added directly as a
        // tab with a blue title.
        if(linkedPanel != null){
            linkedPanel.addLinkedTab(graphTable);
        }
        int tabIdx;
        if(insertIdx < 0 ){
            _tabbedPane.addTab(tabName,graphTable);
            tabIdx = _tabbedPane.indexOfComponent(graphTable);
        }else{
            _tabbedPane.insertTab(tabName, null, graphTable, null, insertIdx);
            tabIdx = _tabbedPane.indexOfComponent(graphTable);
        }
        _tabbedPane.setForegroundAt(tabIdx, Color.BLUE);
    }    
     
    public void newTableView(int tableType,boolean addNewTab, String filename){
        newTableView(tableType, addNewTab, filename, Color.black);
    }
    public void newTableView(int tableType, boolean addNewTab, String filename, Color tabColor){
        newTableView(tableType, addNewTab, filename, tabColor, null);
    }
    /**
     * Only the first tab is checked. An empty PathnamePanel there is removed through invokeLater,
     * which runs the removal after the current event has been handled.
     */
    public void removeEmptyTab(){
        if( ! _useTabbedPanes) return;
        if(_tabbedPane.getTabCount()>0){
            Component removeMe = _tabbedPane.getComponentAt(0);
            if(removeMe instanceof PathnamePanel){
                PathnamePanel pathPanel = (PathnamePanel)removeMe;
                if(pathPanel.isEmpty()){
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            _tabbedPane.remove( removeMe);
                        }
                    });
                }
            }
        }
    }
    public void setCloseBtn(int countFromLast,String dssFilename, Color color){
        // countFromLast counts back from the end, so with 4 tabs a value of 1 gives index 3; an
        // index outside the tabs does nothing, and an empty current panel gets no close button.
        // The tab that gets the button is also selected.
        if(_currentPathnamePanel.isEmpty()){
            //no close button
        }else if(_tabbedPane!=null){
            int idx =_tabbedPane.getTabCount()-countFromLast;
            if(idx>=0&& (idx<_tabbedPane.getTabCount())){
                String tip = "Close file "+dssFilename;
                ButtonTabComponent tab = new ButtonTabComponent(_tabbedPane,tip);
                tab.setColor(color);
                _tabbedPane.setTabComponentAt(idx,tab);
                _tabbedPane.setSelectedIndex(idx);
            }
        }
    }
    public void newTableView(int tableType,boolean addNewTab, String filename, Color tabColor, String title) {
        newTableView(tableType,addNewTab,filename,tabColor,title,false);
    }
    /**
     * With tabs enabled and addNewTab set, a new PathnamePanel is built that copies the current
     * divider and search method, becomes current, and gets a tab titled by title or the file part
     * of filename, with the full filename as tooltip. Otherwise the existing current panel loads
     * the file after an empty first tab is dropped.
     */
    public void newTableView(final int tableType,final boolean addNewTab, String filename, Color tabColor, String title,boolean startNewConnection) {
        //new tab setup
        _addingNewTab = true;
        // The guard is set first because the addTab and remove calls below fire change events that
        // would otherwise run tabSelected on a half-built tab.
        _dssFileName= filename;
        if(_useTabbedPanes && addNewTab){
            int dividerLocation = _currentPathnamePanel.getDividerLocation();
            boolean searchMethod = _currentPathnamePanel.getSearchMethod();
            IPanelController oldDisplay = _currentPanel;
            PathnamePanel newPathPanel = createPathnamePanel(tableType, searchMethod);
            // A new connection is linked to the previous current panel; setForeground here colors
            // the whole tabbed pane, not just the new tab.
            if(startNewConnection){
                _currentPathnamePanel.addLinkedTab(newPathPanel);
                _tabbedPane.setForeground(tabColor);
            }
            _currentPathnamePanel = newPathPanel;
            _currentPanel=_currentPathnamePanel;
            _currentPathnamePanel.newTableView(tableType, filename);
            if(title!=null){
                _tabbedPane.addTab(title,null,_currentPathnamePanel,filename);
            }else{
                _tabbedPane.addTab(RMAIO.getFileFromPath(filename),null,_currentPathnamePanel,filename);
            }
            int idx=_tabbedPane.getTabCount()-1;
            // When a second or later tab is added and the outgoing panel was an IPathNamePanel,
            // its bottom component is cleared.
            if(oldDisplay != null && (idx >0) && (oldDisplay instanceof IPathNamePanel)){
                IPathNamePanel ppn = (IPathNamePanel)oldDisplay;
                ppn.setBottom(null);
            }            
            _currentPathnamePanel.setDividerLocation(dividerLocation);
        }else{
            if(_tabbedPane.getTabCount()>0){
                Component c = _tabbedPane.getComponentAt(0);
                if(c!= null && c instanceof PathnamePanel){
                    PathnamePanel pathPanel = (PathnamePanel)c;
                    if(pathPanel.isEmpty()){
                        _tabbedPane.remove(0);
                    }
                }
            } 
            _currentPathnamePanel.newTableView(tableType, filename);
        }
        // DataReference._showFilename is static, so this choice affects every reference: it is on
        // in tabbed mode, and off without tabs unless the first tab is an empty PathnamePanel.
        if( _useTabbedPanes){
            DataReference._showFilename=true;        
        }else{
            DataReference._showFilename=false;        
            if(_tabbedPane.getTabCount()>0){
                Component c = _tabbedPane.getComponentAt(0);
                if(c!= null && c instanceof PathnamePanel){
                    PathnamePanel pathPanel = (PathnamePanel)c;
                    if(pathPanel.isEmpty()){
                        DataReference._showFilename=true;
                    }
                }
            }

        }
        _addingNewTab = false;
    }
/****************************** setters *******************************/ 
    /**
     * add linked tabs in setPathnameList()
     * @param pathnames String[]
     * @param dmgr CombinedDataManager
     */
    public void setPathnameList(String[] pathnames, CombinedDataManager dmgr) {
       // Updates linked tabs as well as the current panel.
       setPathnameList(pathnames,dmgr, true);
    }
    /**
     * 
     * @param pathnames String[]
     * @param dmgr CombinedDataManager
     * @param updateAllLinked boolean when false, only the current panel gets the pathnames;
     * when true, the linked tabs are updated as well.
     */
    public void setPathnameList( String[] pathnames, CombinedDataManager dmgr,boolean updateAllLinked){
        // A null list or a missing current panel makes the call a no-op, so it is harmless before
        // build or during teardown.
        if( pathnames == null || _currentPathnamePanel == null) return;
        _currentPathnamePanel.setPathnameList(pathnames,dmgr);
        
        if(!updateAllLinked) return;
        
        // Linked PathnamePanels receive the same list, while other linked controllers are only
        // told the list changed, and only when it is non-empty.
        List tabs = getLinkedTabs();
        Iterator iter = tabs.iterator();
        while(iter.hasNext()){
            Object o = iter.next();
            if(o instanceof PathnamePanel){
                PathnamePanel  pathPanel= (PathnamePanel) o;
                pathPanel.setPathnameList(pathnames, dmgr);
            }else if(o instanceof IPanelController){
                IPanelController ipan = (IPanelController) o;
                if(pathnames.length>0){
                    ipan.pathnameListUpdated();
                }
            }
        }
        // getLinkedTabs falls back to the current panel's own list, so a non-empty result with an
        // unlinked current panel means the links belong to other tabs.
        if( !tabs.isEmpty() && _currentPathnamePanel.getLinkedTabs().isEmpty()){
            // the current panel is not linked, so update every panel that has linked tabs
            int count = _tabbedPane.getTabCount();
            for(int i=0; i<count; i++ ){
                Component comp = _tabbedPane.getComponentAt(i);
                if(comp instanceof PathnamePanel){
                    PathnamePanel pathPanel = (PathnamePanel)comp;
                    List linked = pathPanel.getLinkedTabs();
                    if(!linked.isEmpty()){
                        pathPanel.setPathnameList(pathnames, dmgr);
                    }
                }
            }
        }
    }
    
    
    public void setCondensedCatalog(hec.heclib.dss.CondensedReference[] refs, CombinedDataManager dmgr) {
        if ( refs== null || _currentPathnamePanel == null) return;
        _currentPathnamePanel.setCondensedCatalog(refs,dmgr);

    }

    public void pathnameListUpdated() {
        // If the current pathname panel belongs to the link group, every PathnamePanel in that
        // group refreshes; otherwise only the current one does. The revalidate call makes Swing
        // lay out the new rows.
        List tabs = getLinkedTabs();
        if(tabs.contains(_currentPathnamePanel)){
            Iterator iter = tabs.iterator();
            while(iter.hasNext()){
                Object o = iter.next();
                if(o instanceof PathnamePanel){
                    PathnamePanel  pathPanel= (PathnamePanel) o;
                    pathPanel.pathnameListUpdated();
                }
            }
        }else{
            _currentPathnamePanel.pathnameListUpdated();
        }
        
        this.revalidate();
    }

    /************************ dss file handling *********************************/   
    public void closeAllTabs(){
 
        // The component array is copied first, so removing tabs inside the loop does not shift the
        // entries still to be visited. Each PathnamePanel's manager is closed and its tab removed,
        // other tabs stay, and observers get a single dssFileClosed at the end. The removals fire
        // change events, and once the last tab is gone tabSelected creates a fresh empty tab.
        Component[] comps = _tabbedPane.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if(comps[i] instanceof PathnamePanel) {
                PathnamePanel pathPanel = (PathnamePanel)comps[i];
                CombinedDataManager dmgr = pathPanel.getDataManager();
                if( dmgr != null) {
                    dmgr.close();
                }
                 _tabbedPane.remove(comps[i]);
            }
        }
        dssFileClosed();
    }

    /**
     * Remove and close all tabs for DSS data sources. Leave CWMS database tabs.
     */
    public void closeAllFileTabs(){
 
        // Tabs whose manager is a CWMS database are skipped and kept open; PathnamePanels without
        // a manager are still removed.
        Component[] comps = _tabbedPane.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if(comps[i] instanceof PathnamePanel) {
                PathnamePanel pathPanel = (PathnamePanel)comps[i];
                CombinedDataManager dmgr = pathPanel.getDataManager();
                if( dmgr != null) {
                   if(dmgr.isCwmsDb()){
                       continue;
                   }
                   dmgr.close();
                }
                 _tabbedPane.remove(comps[i]);
            }
        }
        dssFileClosed();
    }

/******************************  tabEvents ********************************/      
    protected List<Component> getLinkedTabs(int idx){
        // Non-PathnamePanel tabs get a new empty list, so callers can iterate without a null
        // check.
        Component comp = _tabbedPane.getComponentAt(idx);
        List<Component> tabs;
        if(comp instanceof PathnamePanel) {
            PathnamePanel pathPanel = (PathnamePanel)comp;
            tabs = pathPanel.getLinkedTabs();
        }else{
            tabs = new ArrayList<>();
        }
        return tabs;
    }
    
    protected void tabClosed(int idx){
        if(ListSelection.debug){
            System.out.println("SelectionAndFilterPanel.tabClosed() "+  idx);
        }
        
        // Only a PathnamePanel with a manager reacts: the manager is closed, observers are told,
        // and a visible panel is emptied. The tab itself is not removed here.
        Component comp = _tabbedPane.getComponentAt(idx);
                
        if(comp instanceof PathnamePanel) {
            PathnamePanel pathPanel = (PathnamePanel)comp;
            CombinedDataManager dmgr = pathPanel.getDataManager();
            if(dmgr != null){
                dmgr.close();
                    dssFileClosed();
                    if(pathPanel.isVisible()){
                        pathPanel.setPathnameList(new String[]{},null);
                        pathPanel.setCondensedCatalog(new hec.heclib.dss.CondensedReference[]{},null);
                    }
                    return;
            }
 
        }
    }

    /**
     *  called when the selected tab changes
     */
    protected void tabSelected() {
        
        // Ignored while newTableView is adding tabs, because the panel fields are not yet
        // consistent.
        if(_addingNewTab) return;
        if(ListSelection.debug){
            Logger.getLogger(getClass().getName()).log(Level.FINE, "SelectionAndFilterPanel.tabSelected()");
        }
        Component comp = _tabbedPane.getSelectedComponent();
        // With no tab left, a fresh empty tab of the same table type is created; the old manager
        // is passed along with the empty pathname list, and the catalog is cleared.
        if(comp == null){//no dssfile selected, no tabs left
            int tableType = _currentPathnamePanel.getTableType();
            CombinedDataManager dmgr = _currentPathnamePanel.getDataManager();
            newTableView(tableType,true, "", Color.black,null,false);
            setPathnameList(new String[]{},dmgr);
            hec.heclib.dss.CondensedReference[] refs ={};
            setCondensedCatalog(refs,null);
            return;
        }  
        // The outgoing IPathNamePanel has its bottom cleared. The button row is shown or hidden
        // according to the incoming controller's showSelectionPanel, and shown in all other cases.
        if(_selectionButtonsPanel != null){
            if(_currentPanel instanceof IPathNamePanel){
                IPathNamePanel ipan = (IPathNamePanel)_currentPanel;
                ipan.setBottom(null);
            }

            if( comp instanceof IPanelController){
                IPanelController ipan = (IPanelController)comp;
                _selectionButtonsPanel.setVisible( ipan.showSelectionPanel());
            }else if (_currentPanel instanceof IPathNamePanel){
                IPathNamePanel ipan = (IPathNamePanel)_currentPanel;
                ipan.setBottom(null);
                _selectionButtonsPanel.setVisible( true);
            }else{
                _selectionButtonsPanel.setVisible( true);
            }
        }
        // A tab that is not a PathnamePanel becomes _currentPanel. Observers get dssFileChanged,
        // and the enclosing ListSelection is told whether it is a CWMS database.
        if( ! (comp instanceof PathnamePanel)){
        	if(comp instanceof IPanelController){
        		_currentPanel = (IPanelController)comp;
        		dssFileChanged();
                Container test = getParent();
                while(test!=null && !(test instanceof ListSelection)) {
                    test =test.getParent();
                }
                if(test instanceof ListSelection){
                    ListSelection ls = (ListSelection)test;
                    CombinedDataManager dmgr = _currentPanel.getDataManager();  
                    ls.setPrimaryDb(dmgr.isCwmsDb());
                }
        	}
            // _currentPathnamePanel is then moved to the first PathnamePanel in the link group
            // that contains the new panel, so delegating methods still have a table; the iterator
            // restarts so that search covers the whole group.
            List tabs = getLinkedTabs();
            Iterator iter = tabs.iterator();
            while(iter.hasNext()){
                Object o = iter.next();
                if(o == _currentPanel){
                    iter = tabs.iterator();
                    while(iter.hasNext()){
                        o = iter.next();
                        if(o instanceof PathnamePanel) {
                            PathnamePanel pathPanel = (PathnamePanel)o;
                            _currentPathnamePanel = pathPanel;
                            break;
                        }
                    }
                    break;
                }
            }        

            return;
        }
        if(_getTimeWindowButton != null){
            // The get time range button shows only for a selected tab that is an IPathNamePanel
            // with links.
            _getTimeWindowButton.setVisible(comp instanceof IPathNamePanel  && !((IPathNamePanel)comp).getLinkedTabs().isEmpty());
        }
        PathnamePanel pathPanel = (PathnamePanel)comp;
        if(ListSelection.debug){
            Logger.getLogger(getClass().getName()).log(Level.FINE, "SelectionAndFilterPanel.tab switched");
        }
        //leaving tab
        int div = 0;
        // Carries the divider from the outgoing panel in pixels. If the outgoing panel is neither
        // kind, the incoming panel's own split location is used, or, when that is negative, its
        // top component height minus the filter offset. Any result of zero or less falls back to
        // the 0.8 fraction.
        if( _currentPanel instanceof PathnamePanel ){
            PathnamePanel oldPathPanel = (PathnamePanel)_currentPanel;
            div = oldPathPanel.getDividerLocation();
        }else if( _currentPanel instanceof IPathNamePanel ){
            IPathNamePanel oldPathPanel = (IPathNamePanel)_currentPanel;
            div = oldPathPanel.getDividerLocation();
        }else{
            div = pathPanel.getSplitLocation();
            if(div < 0){
                Component prev = pathPanel._splitPane.getLeftComponent();
                int off = pathPanel.getFilterOffset();
                div = prev.getHeight() - off;
            }
        }
        if( div <= 0){
            pathPanel._splitPane.setDividerLocation(_dividerLocation);
        }else{
            pathPanel.setDividerLocation(div);
        }

        // Reselecting the current tab stops after the divider adjustment, without a file-changed
        // notice.
        if(pathPanel == _currentPanel){
            return;
        }
        
        //has changed tabs
        _currentPathnamePanel = pathPanel;
        // Both trackers move to the new tab before observers are notified, so listeners reading
        // getDataManager see the new file.
        _currentPanel = pathPanel;
        dssFileChanged();
        //when tab changed, tell the ListSelection whether it is a primary database tab
        Container test = getParent();
        while(test!=null && !(test instanceof ListSelection)) {
            test =test.getParent();
        }
        if(!(test instanceof ListSelection)) { 
            return;
        }
        ListSelection ls = (ListSelection)test;
        if(_currentPathnamePanel != null && _currentPathnamePanel.getDataManager() != null){
            ls.setPrimaryDb(_currentPathnamePanel.getDataManager().isCwmsDb());
        }
    }
 
    /**
     * The observer is registered on this panel's observable and on the current pathname panel
     * only; panels created later do not get it, and removeObserver detaches it only from this
     * panel's observable.
     */
    public void addObserver( Observer observer){
        if(_observer == null) return;
        _observer.addObserver(observer);
        _currentPathnamePanel.addObserver(observer);
    }
 
    public void removeObserver( Observer observer){
        if(_observer == null) return;
        _observer.deleteObserver(observer);
    }
 
    /**
     * Drops every outside observer of this panel.
     */
    public void done(){
        if(_observer == null) return;
        _observer.deleteObservers();
    }
 
    /**
     * Stored so that createPathnamePanel can give the same popup to later panels.
     */
    public void setPopup( JPopupMenu popup){
        _popup = popup;
        _currentPathnamePanel.setPopup( _popup);
    }
    
    protected void displayPopup( MouseEvent e, Component parent){
        
        // Moves y up so the popup fits above the bottom of the screen with a 50 pixel margin. With
        // a screen height of 1000, a panel top at 600, y=300 and a 120 pixel popup, spaceLeft is
        // 1000-(600+300+120+50) = -70, so y becomes 230.
        int x = e.getX();
        int y = e.getY();
        Dimension dim = _popup.getPreferredSize();
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        Point spDim = getLocationOnScreen();
        int spaceLeft = screenDim.height - (spDim.y+y+dim.height+50);
        if(spaceLeft<0){
            y+=spaceLeft;
        }
        // Every item named "Delete" is made visible first, then set to _popupDeleteActionVisible
        // when the popup is shown over a JList.
        Component deletePopup = null;
        int count = _popup.getComponentCount();
        for(int i=0; i< count; i++){
            String name = _popup.getComponent(i).getName();
            if("Delete".equals(name)){
                deletePopup = _popup.getComponent(i);
                deletePopup.setVisible(true);
            } 
        }
        if( parent instanceof JList){
            if(deletePopup != null){
                deletePopup.setVisible(_popupDeleteActionVisible);
            }
            JList jList = (JList)parent;
            int[] selected  = jList.getSelectedIndices();
            // With exactly one entry highlighted, the last five items are shown. The fourth and
            // third from last are enabled unless the entry is first, and the last two unless it is
            // last, matching what moveUp and moveDown need. A popup with fewer than five items is
            // not shown in this case.
            if(selected.length == 1){
                if(count < 5){
                    return;
                }
                for(int i = count-5; i<count;i++){
                    _popup.getComponent(i).setVisible(true);
                }
                boolean lastElement=true;
                boolean firstElement=true;
                ListModel model = jList.getModel();
                int listSize = model.getSize();
                if( selected[0]  == listSize-1 ){//selected index at end of list, can't move down
                    lastElement=false;
                }
                if( selected[0]  == 0 ){//selected index at beginning of list, can't move up
                    firstElement=false;
                }
                
                _popup.getComponent(count-4).setEnabled(firstElement);
                _popup.getComponent(count-3).setEnabled(firstElement);
                _popup.getComponent(count-2).setEnabled(lastElement);
                _popup.getComponent(count-1).setEnabled(lastElement);
                
                _popup.show(parent, x, y);
                return;

            }
        }
               // Otherwise the last three items are hidden before the popup is shown.
               for(int i = count-3; i<count;i++){
                    _popup.getComponent(i).setVisible(false);
                }
               
        _popup.show(parent, x, y);
    }
 
/*************************** notifiers ***********************************/
    protected void runDefaultDisplay(){
        // Each notifier refreshes the buttons first, so observers read current state, and then
        // sends an ActionEvent whose command string names the event.
        updateButtonStates();
        
        ActionEvent aEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "defaultDisplay");
        if(_observer != null){
            _observer.notifyObservers(aEvent);
        }
    }
    
    protected void runDefaultSelection(){
        // In single mode the default action asks observers to add the highlighted pathname; in
        // multiple mode the highlighted rows are moved into the selection list.
        if( _selectionMode == SINGLE_PATH_SELECTION){
            addPathnames();
        }else{
            addToSelection();
        }
        updateButtonStates();
    }
    
    protected void setPathnameInSearch(){
        // The text typed in the table's search field is added as a pathname.
        addToSelection(_currentPathnamePanel.getSearchText());
    }
    
    protected void selectionUpdated(){
        updateButtonStates();
        
        // Observers match on the command string, so these names must stay in step with every
        // listener.
        ActionEvent aEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "selectionUpdated");
        if(_observer != null){
            _observer.notifyObservers(aEvent);
        }
    }
 
    protected void dssFileChanged(){
        updateButtonStates();
        
        ActionEvent aEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dssFileChanged");
        if(_observer != null){
            _observer.notifyObservers(aEvent);
        }
    }
 
    protected void dssFileClosed(){
        updateButtonStates();
        
        ActionEvent aEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dssFileClosed");
        if(_observer != null){
            _observer.notifyObservers(aEvent);
        }
    }
 
    protected void getTimeWindow(){
        
        // The time range lookup is done by the current pathname panel.
        _currentPathnamePanel.getTimeWindow();
    }
 
    protected void addPathnames(){
        updateButtonStates();
        
        // Only observers act on "addPathnames"; this panel just refreshes its buttons.
        ActionEvent aEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "addPathnames");
        if(_observer != null){
            _observer.notifyObservers(aEvent);
        }
    } 
 
    protected void replacePathnames() {
        updateButtonStates();
        
        // As with addPathnames, the replace is carried out by observers.
        ActionEvent aEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "replacePathnames");
        if(_observer != null){
            _observer.notifyObservers(aEvent);
        }
    } 
 
    protected TimeWindowDialog getTimeWindowDialog(){
        // Created once, owned by the window that contains the panel at the first call; later calls
        // return the same dialog.
        if(_timeWindowDialog == null){
            Window parent = SwingUtilities.windowForComponent(this);
            _timeWindowDialog = new TimeWindowDialog(parent,"Set Time Window" , _preferences,false,true);
            Help.setHelp(_timeWindowDialog,"28");
        }
        return _timeWindowDialog;
    }
    
    public void openTimeWindowDialog(){
       // The dialog is modal, so this blocks until it closes; changed times come back as a
       // "timesUpdated" event in update().
       getTimeWindowDialog();
       _timeWindowDialog.addObserver(this);
       _timeWindowDialog.setModal(true);
       _timeWindowDialog.setVisible( true );
    }
    
    
    public String getTimeWindowMessage(){
       // Creates the dialog if needed so a message exists even before it was ever opened.
       getTimeWindowDialog();
       return _timeWindowDialog.getTimeWindowMessage();
    }
    
    public void setTimeWindow(HecTime startTime,HecTime endTime,boolean isWaterYear){
        // Creates the dialog if needed, then stores the window in it; the selection list is not
        // touched.
        getTimeWindowDialog();
        _timeWindowDialog.setTimeWindow(startTime,endTime,isWaterYear);
    }
    
    public void setDataTimeWindow(HecTime startTime,HecTime endTime,boolean applyToSelection){
        
        // With the flag set, the start and end times are written to every reference now in the
        // selection list; otherwise nothing changes. update() passes the dialog's boolean
        // container value as this flag.
        if(applyToSelection){
            for(int i=0; i<_selectionList.size(); i++){
                _selectionList.get(i).setTimeWindow(startTime, endTime);
            }
        }
    }
 
    public void printCatalog(boolean selected){
 
        _currentPathnamePanel.printCatalog(selected);
    }
    
    
/**************************    buildGUI      ********************************/
 
    protected void build(int tableType, boolean searchMethod){
        // The selection area is added before the button row, and its REMAINDER width ends the grid
        // row, so the buttons land below it.
        setLayout(new GridBagLayout());
        buildSelectionPanel(tableType, searchMethod);
        buildSelectionButtons();
    }

    protected void buildSelectionPanel(int tableType, boolean searchMethod) {

        // Every tab change, including the first addTab, runs tabSelected.
        _tabbedPane = new SelectionAndFilterPanel$MyTabbedPane(this, JTabbedPane.TOP);
        _tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
               tabSelected();
            }
        });
    _selectedListDisplay = new JList();

        // JList.setListData with a Vector reads straight from that vector but sends no change
        // events, which is why every edit to _selectionList is followed by another setListData
        // call.
        _selectedListDisplay.setListData(_selectionList);
        _selectedListDisplay.setBackground(Color.white);
        _selectedScrollPane = new JScrollPane();
        _selectedScrollPane.setMinimumSize(new Dimension(300,60));
        _selectedScrollPane.getViewport().add(_selectedListDisplay);
        _selectedScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        
        _selectedListSelectionModel = _selectedListDisplay.getSelectionModel();
        _selectedListSelectionModel.addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Button states follow highlights in the selection list.
                    updateButtonStates();
                }
            }
        );   
        _selectedListDisplay.addMouseListener(new MouseListener());

        // The first pathname panel is created after _selectedScrollPane exists, because the panel
        // is handed that scroll pane.
        _currentPathnamePanel = createPathnamePanel(tableType,searchMethod);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        
        // In tabbed mode the first tab is titled with the file part of the name and its tooltip is
        // the full name; it gets a close button only when it is not empty.
        if(_useTabbedPanes){
            _tabbedPane.addTab(RMAIO.getFileFromPath(_dssFileName),null,_currentPathnamePanel, _dssFileName);
            if(!_currentPathnamePanel.isEmpty()){ 
                int idx = _tabbedPane.getTabCount()-1;
                _tabbedPane.setTabComponentAt(idx,new ButtonTabComponent(_tabbedPane));
            }
            add(_tabbedPane,gridBagConstraints);
        }else{
            add(_currentPathnamePanel, gridBagConstraints);
        }
 
    }
 
 /*********************************** selection buttons     ************************/
    protected void buildSelectionButtons() {

        // Added without constraints, so it takes default GridBagConstraints on the row after the
        // selection area.
        _selectionButtonsPanel = new JPanel();
        _selectionButtonsPanel.setBounds(0, 387, 734, 45);
        _selectionButtonsPanel.setForeground(new Color(0, 0, 0));
        this.add(_selectionButtonsPanel);
        GridBagLayout grid =  new GridBagLayout();

        _selectionButtonsPanel.setLayout(grid);
        
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        // Buttons occupy gridx 1 to 8 in order. All start disabled except the two time window
        // buttons, and get time range starts hidden until tabSelected shows it.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets(16, 6, 6, 0);
        _selectButton = new JButton();
        _selectButton.setMnemonic('l');
        _selectButton.setActionCommand("Select");
        _selectButton.setToolTipText("Add highlighted pathname(s) to selection list");
        _selectButton.setText("Select");
        _selectButton.setBounds(122, 10, 119, 25);
        _selectButton.setForeground(new Color(0, 0, 0));
        _selectionButtonsPanel.add( _selectButton,gridBagConstraints);
        _selectButton.setEnabled(false);
        _selectButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Moves the table's highlighted rows into the selection list.
                addToSelection();
            }
        });

        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets(16, 6, 6, 0);
        _unselectButton = new JButton();
        _unselectButton.setMnemonic('t');
        _unselectButton.setActionCommand("De-Select");
        _unselectButton.setToolTipText("Remove highlighted pathname(s) from the selection list");
        _unselectButton.setText("De-Select");
        _unselectButton.setBounds(192, 10, 81, 25);
        _unselectButton.setForeground(new Color(0, 0, 0));
        _selectionButtonsPanel.add(_unselectButton, gridBagConstraints);
        _unselectButton.setEnabled(false);
        //Listeners
        _unselectButton.addActionListener(new java.awt.event.ActionListener() {
        
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Removes the list's highlighted rows, keeping them for restore.
                removeFromSelection();
            }
        });


        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets(16, 6, 6, 0);
        _clearSelectionButton = new JButton();
        _clearSelectionButton.setMnemonic('C');
        _clearSelectionButton.setActionCommand("Clear Selections");
        _clearSelectionButton.setToolTipText("Remove all pathnames from the selection list");
        _clearSelectionButton.setText("Clear Selections");
        _clearSelectionButton.setBounds(278, 10, 59, 25);
        _clearSelectionButton.setForeground(new Color(0, 0, 0));
        _selectionButtonsPanel.add(_clearSelectionButton,gridBagConstraints);
        _clearSelectionButton.setEnabled( false );
        _clearSelectionButton.addActionListener(new java.awt.event.ActionListener() {
        
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Empties the list, keeping its contents for restore.
                clearSelection();
            }
        });
        
 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets(16, 6, 6, 0);
        _restoreSelectionButton = new JButton();
        _restoreSelectionButton.setMnemonic('R');
        _restoreSelectionButton.setActionCommand("Restore Selections");
        _restoreSelectionButton.setToolTipText("Restore pathnames from the previous selection list");
        _restoreSelectionButton.setText("Restore Selections");
        _restoreSelectionButton.setBounds(342, 10, 73, 25);
        _restoreSelectionButton.setForeground(new Color(0, 0, 0));
        _selectionButtonsPanel.add(_restoreSelectionButton, gridBagConstraints);
        _restoreSelectionButton.setEnabled( false );
        _restoreSelectionButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                restoreSelection();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets(16, 6, 6, 0);
        _setTimeWindowButton = new JButton();
        _setTimeWindowButton.setMnemonic('W');
        _setTimeWindowButton.setToolTipText("Set a Time Window for time series data sets");
        _setTimeWindowButton.setActionCommand("Set Time Window");
        _setTimeWindowButton.setText("Set Time Window");
        _setTimeWindowButton.setBounds(492, 10, 119, 25);
        _setTimeWindowButton.setForeground(new Color(0, 0, 0));
        _selectionButtonsPanel.add(_setTimeWindowButton ,gridBagConstraints);
        _setTimeWindowButton.addActionListener(new java.awt.event.ActionListener() {
        
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Opens the modal time window dialog.
                openTimeWindowDialog();
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets(16, 6, 6, 0);
        _getTimeWindowButton = new JButton();
        _getTimeWindowButton.setMnemonic('G');
        _getTimeWindowButton.setToolTipText("Get the time range for selected time series data sets");
        _getTimeWindowButton.setActionCommand("Get Time Range");
        _getTimeWindowButton.setText("Get Time Range");
        _getTimeWindowButton.setBounds(492, 10, 119, 25);
        _getTimeWindowButton.setForeground(new Color(0, 0, 0));
        _selectionButtonsPanel.add(_getTimeWindowButton ,gridBagConstraints);
        _getTimeWindowButton.setVisible(false);
        _getTimeWindowButton.addActionListener(new java.awt.event.ActionListener() {
        

            public void actionPerformed(java.awt.event.ActionEvent e) {
                getTimeWindow();
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets(16, 6, 6, 0);
        _addPathnamesButton = new JButton();
        _addPathnamesButton.setMnemonic('A');
        _addPathnamesButton.setActionCommand("Add Pathnames");
        _addPathnamesButton.setToolTipText("Add selected pathnames to the current list");
        _addPathnamesButton.setText("Add Pathnames");
        _addPathnamesButton.setBounds(342, 10, 73, 25);
        _addPathnamesButton.setForeground(new Color(0, 0, 0));
        _selectionButtonsPanel.add(_addPathnamesButton, gridBagConstraints);
        _addPathnamesButton.setEnabled( false );
        _addPathnamesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                addPathnames();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets(16, 6, 6, 0);
        _replacePathnamesButton = new JButton();
        _replacePathnamesButton.setMnemonic('R');
        _replacePathnamesButton.setActionCommand("Replace Pathnames");
        _replacePathnamesButton.setToolTipText("Replace the list with the selected pathnames");
        _replacePathnamesButton.setText("Replace Pathnames");
        _replacePathnamesButton.setBounds(492, 10, 119, 25);
        _replacePathnamesButton.setForeground(new Color(0, 0, 0));
        _selectionButtonsPanel.add(_replacePathnamesButton, gridBagConstraints);
        _replacePathnamesButton.setEnabled( false );
        _replacePathnamesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                replacePathnames();
            }
        });

    }

/**************************     drag and drop ********************************/
    @Override
    public void setTransferHandler(TransferHandler tHandler){
        // Stores the handler for future panels and applies it to the selection JList and the
        // current panel; the null checks allow a call before build has created them.
        _transferHandler = tHandler;
        super.setTransferHandler(tHandler);
        if( _selectedListDisplay != null){
            _selectedListDisplay.setTransferHandler(_transferHandler);
        }
        if( _currentPathnamePanel != null ){
            _currentPathnamePanel.setTransferHandler(_transferHandler);
        }
    }

/********************************** filter **********************************/    
    public void setFilter( String filter){
        _currentPathnamePanel.setFilter( filter);
    }

    protected PathnamePanel createPathnamePanel(int tableType, boolean searchMethod){
        
        // The new panel gets the current file name, the table type, the search method and the
        // shared selection scroll pane. It registers this panel as its observer, so its
        // ActionEvents reach update(), and it inherits the selection mode, transfer handler and
        // popup.
        PathnamePanel pathnamePanel = new PathnamePanel( this._dssFileName, tableType, searchMethod,this._selectedScrollPane);
        pathnamePanel.addObserver( this);
        pathnamePanel.setForeground(Color.BLACK);
        if( this._selectionMode == SelectionAndFilterPanel.SINGLE_PATH_SELECTION){
            pathnamePanel.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
        }else{
            pathnamePanel.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        if(this._transferHandler != null){
            pathnamePanel.setTransferHandler(_transferHandler);
        }
        if(this._popup != null){
            pathnamePanel.setPopup(_popup);
        }
        if(_observer != null){
        }
        return pathnamePanel;
    }
    
    public void setPathSelectionMode( int mode){
        // Store the mode first, since the no-argument overload reads _selectionMode.
        _selectionMode = mode;
        this.setPathSelectionMode();
    }
    
    public void setPathSelectionMode(){
        // Single mode removes select, clear, de-select, restore and replace, relabels the add
        // button "Set Pathname" and hides the selection list. Switching back only resets the
        // table's selection mode.
        if( _selectionMode == this.SINGLE_PATH_SELECTION){
            _currentPathnamePanel.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
            //remove buttons not used
            if( _selectionMode == this.SINGLE_PATH_SELECTION){
                 _selectionButtonsPanel.remove(_selectButton) ;
                 _selectionButtonsPanel.remove(_clearSelectionButton) ;
                 _selectionButtonsPanel.remove(_unselectButton) ;
                 _selectionButtonsPanel.remove(_restoreSelectionButton) ;
                 _selectionButtonsPanel.remove(_replacePathnamesButton) ;
                  _addPathnamesButton.setText("Set Pathname");
                 
                 _selectedScrollPane.setVisible(false);
            }
        }else{
            _currentPathnamePanel.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
    }
    
    public void setSelectionButtonsPanelVisible( boolean visible){
        _selectionButtonsPanel.setVisible(visible);
    }
    public boolean isSelectionButtonsPanelVisible( ){
        return _selectionButtonsPanel.isVisible();
    }
    
    public void addToSelection() {

        Pattern p = Pattern.compile("(.*)//(.*):(.*)/(.*)");
        Matcher m;
        CombinedDataManager dmgr = _currentPathnamePanel.getDataManager();
        String host = "";

        DataReferenceSet refs = _currentPathnamePanel.getSelectedPathnames();
        // Nothing highlighted means nothing changes and no notification is sent.
        if(refs.size() == 0) return;
        if(dmgr!=null && dmgr.isRemote()){
            try{
                m = p.matcher(dmgr._dataManagerRemote.getRemoteDSSManager().getServerUrl());
                if (m.matches() && m.groupCount() == 4) {
                    host = m.group(2);
                    Integer port = Integer.parseInt(m.group(3));
                    for(int i=0; i< refs.size(); i++){
                        DataReference ref = refs.elementAt(i);
                        ref.setHost(host);
                        ref.setPort(port);
                    }
                }
                
            }catch(RemoteException e){
                Logger.getLogger(getClass().getName()).log(Level.FINE, "Error connecting to remote dss manager.", e);
            }catch(Exception e){
                Logger.getLogger(getClass().getName()).log(Level.FINE, "Error retrieving remote data.", e);
            }
        }

        booleanContainer water = new booleanContainer();
        HecTime startTime = new HecTime();
        HecTime endTime = new HecTime();
        TimeWindowDialog twd = getTimeWindowDialog();
        boolean isTimewindow = twd.getTimeWindow(startTime,endTime,water);

        // When the list already has entries, highlighted rows whose nominal pathname is present
        // are skipped, new ones get the time window if one is set, and in single mode the list is
        // cleared before each add, so only the last new row remains.
        if(_selectionList.size()==0){
            _selectionList.addAll(refs);
        }
        else{
            String dataName;
            for(int j=0; j< refs.size(); j++){
                DataReference ref = refs.elementAt(j);
                dataName = ref.getNominalPathname();
                if(_selectionList.containsString(dataName)){
                    continue;
                }
                if (isTimewindow) {
                    ref.setTimeWindow(startTime, endTime);
                }
                if(_selectionMode == SINGLE_PATH_SELECTION){
                    _selectionList.removeAllElements();
                }
                _selectionList.addElement(ref);
            }
        }
        // The table highlight is cleared and the JList reloaded so both views agree with the list.
        _currentPathnamePanel.clearSelection();
        _selectedListDisplay.setListData(_selectionList);

        selectionUpdated();
        _currentPathnamePanel.revalidate();
    }

    
    
    public void addToSelection( DataReferenceSet refs) {
        addToSelection(refs,-1);
    }
    /**
     * Entries whose toString is already in the list are skipped. An index from 0 to size inserts
     * each new reference at that same index, so they end up reversed: A,B at index 0 into [X]
     * gives [B,A,X]. Any other index, such as -1, appends.
     */
    public void addToSelection( DataReferenceSet refs, int index) {
        DataReference ref;
        if(refs.size() == 0){
            return;
        }
             
        for(int i=0; i< refs.size(); i++){
            ref = refs.get(i);
            String name = ref.toString();
            if(_selectionList.containsString(name)){
                continue;
            }
            if(index >= 0 && index <= _selectionList.size()){
                _selectionList.add(index,ref);
            }else{
                _selectionList.addElement( ref);
            }
        }
        
        _currentPathnamePanel.clearSelection();
        _selectedListDisplay.setListData(_selectionList);
        selectionUpdated();        
        this.repaint();
   }
    
    public void addToSelection( String pathname) {

        DataReference ref;
        
        booleanContainer water = new booleanContainer();
        HecTime startTime = new HecTime();
        HecTime endTime = new HecTime();
        TimeWindowDialog twd = getTimeWindowDialog();
        boolean isTimewindow = twd.getTimeWindow(startTime,endTime,water);
        String name = pathname;
        // A duplicate name adds nothing, yet the list is still reloaded and observers are
        // notified. The new reference is tied to _dssFileName, and single mode empties the list
        // first.
        if(!_selectionList.containsString(name)){
            ref = new DataReference(name,_dssFileName);
            if (isTimewindow) {
                ref.setTimeWindow(startTime, endTime);
            }
            if(_selectionMode == SINGLE_PATH_SELECTION){
                _selectionList.removeAllElements();
            }
            _selectionList.addElement( ref);
        }
        _selectedListDisplay.setListData(_selectionList);
        selectionUpdated();        
        this.repaint();   }
    
/**************************  selectAllDataFiles  ********************************/      

    public void selectAll() {
 
        // Takes every displayed pathname from the table, not just the highlighted ones, and stamps
        // the time window on each when one is set.
        DataReference ref;
        booleanContainer water = new booleanContainer();
        HecTime startTime = new HecTime();
        HecTime endTime = new HecTime();
        TimeWindowDialog twd = getTimeWindowDialog();
        boolean isTimewindow = twd.getTimeWindow(startTime,endTime,water);
        DataReferenceSet refs = _currentPathnamePanel.getAllPathnames();
        if (isTimewindow) {
            for(int i=0; i< refs.size(); i++){
                ref = refs.elementAt(i);
                ref.setTimeWindow(startTime, endTime);
            }
        }
        if(_selectionList.size()== 0) {
            _selectionList.addAll(refs);
        } 
        else {
            String dataName;
            // Walks backward so that removing an entry does not shift the indexes still to be
            // checked; entries whose pathname is already selected are dropped before the rest are
            // appended.
            for(int i=refs.size()-1; i>=0; i--) {
                ref = refs.elementAt(i);
                dataName = ref.pathname();
                if(_selectionList.containsString(dataName)) {
                    refs.remove(i);
                }
            } 
            _selectionList.addAll( refs);
        }
 
        _currentPathnamePanel.clearSelection();
        _selectedListDisplay.setListData(_selectionList);
        selectionUpdated();        
        this.repaint();
    }
/**************************  removeSelectedDataFiles  ********************************/      

    public void removeFromSelection(){
 
      // Each highlighted entry is found again by its string form, removed, and appended to the
      // previous list, which keeps growing across removals until a clear or restore resets it.
      int i, index;
      DataReference ref;
      Object []selected;

        if( _selectedListDisplay.isSelectionEmpty()) return;
        selected = _selectedListDisplay.getSelectedValues();
        if( selected.length == 0) return;
       
        for(i=0; i< selected.length; i++) {
            ref = (DataReference)selected[i];
            index = _selectionList.indexOfString(selected[i].toString());
            if(index >= 0) {
              _selectionList.removeElementAt(index);
              _previousSelectionList.add(selected[i]);
            }
        }
        
        _selectedListDisplay.setListData(_selectionList);
 
       selectionUpdated();        
       this.repaint();    }

/**************************  clearSelectedDataFiles  ********************************/      

    public void clearSelection(){
 
        // The previous list is replaced by a copy of the current one before it is emptied, so
        // restore brings back exactly what was cleared. An empty list only triggers the
        // notification.
        if( _selectionList.size() > 0) {
           _previousSelectionList.removeAllElements();
           for( int i=0; i< _selectionList.size(); i++) {
             _previousSelectionList.addElement(_selectionList.get( i));
           }
           _selectionList.removeAllElements();
           _selectedListDisplay.setListData(_selectionList);
           if( _previousSelectionList.size() > 0) {
             _restoreSelectionButton.setEnabled( true);
           } 
           else {
             _restoreSelectionButton.setEnabled( false);
           }
        }
 
        selectionUpdated();        
        this.repaint();
    }
/**************************  restore Selected Data Files  ********************************/      
    void restoreSelection(){

      // Entries already present, by equals, are not duplicated. The previous list is emptied
      // afterward and the restore button disabled, so a second restore does nothing.
      for(int i=0; i< _previousSelectionList.size(); i++){
        if(!_selectionList.contains(_previousSelectionList.get(i))) {
          _selectionList.addElement(_previousSelectionList.get(i));
        }
      }
 
      _selectedListDisplay.setListData(_selectionList);
      _previousSelectionList.removeAllElements();
 
        selectionUpdated();        
        this.repaint();    
      _restoreSelectionButton.setEnabled( false);
    }
 
/************************** setDividerLocation *************************************/    
    public void setDividerLocation(int location){
        _currentPathnamePanel.setDividerLocation(location);
    }
    public int getDividerLocation(){
        return _currentPathnamePanel.getDividerLocation();
    }
 
/*************************** updateButtonStates() ********************************/      
    void updateButtonStates(){
 
        // Returns early when listeners fire before buildSelectionButtons has made the buttons.
        if( _selectButton == null) return;
        
        // Select needs table highlights, de-select needs list highlights, and clear needs a
        // non-empty list. Add and replace use getSelectedPathnamesSize, which counts the selection
        // list or, when it is empty, the table highlights.
        if( _currentPathnamePanel.getSelectedPathnamesSize() == 0){
            _selectButton.setEnabled(false);
        }
        else{
            _selectButton.setEnabled(true);
        }
 
        if( _selectedListDisplay.isSelectionEmpty()){
            _unselectButton.setEnabled(false);
        }
        else{
            _unselectButton.setEnabled(true);
        }
 
        if( _selectedListDisplay.getModel().getSize() == 0) {
            _clearSelectionButton.setEnabled(false);
        }else{
            _clearSelectionButton.setEnabled(true);
        }
        
        if(getSelectedPathnamesSize() > 0){
            _addPathnamesButton.setEnabled(true);
            _replacePathnamesButton.setEnabled(true);
        }else{
            _addPathnamesButton.setEnabled(false);
            _replacePathnamesButton.setEnabled(false);
        }
    }

    public boolean getTimeWindow(HecTime sTime,HecTime eTime){
         
        booleanContainer water = new booleanContainer();
        
        // True only when a window is set and it is not a water year, so callers can rely on the
        // start and end times.
        boolean isTimewindow = getTimeWindowDialog().getTimeWindow(sTime,eTime,water);
      
        return (isTimewindow && !_timeWindowDialog.isWaterYear());
 
    }
    
/*************************** update observer  ********************************/      
    @Override
    public void update( Observable o, Object arg){
 
        //could be return from TimeWindowDialog or a PathnamePanel
            if( arg instanceof ActionEvent) {
                // Commands come from the time window dialog or a pathname panel, and unknown
                // commands are ignored. "timesUpdated" acts only once the dialog exists; it
                // applies the times to the list and forwards the same event to outside observers.
                ActionEvent actionEvent = (ActionEvent)arg;
                String command = actionEvent.getActionCommand();
                if( command.compareTo("timesUpdated") == 0){
                    if( _timeWindowDialog != null) {
                        HecTime startTime = new HecTime();
                        HecTime endTime = new HecTime();
                        booleanContainer container = new booleanContainer();
                        _timeWindowDialog.getTimeWindow(startTime, endTime,container);
                        setDataTimeWindow(startTime, endTime,container.value);
                        if(_observer != null){
                            _observer.notifyObservers(actionEvent);
                        }
                    }
                }else if( command.compareTo("pathnameSelected") == 0){
                    selectionUpdated();
                }else if( command.compareTo("pathnamesShownUpdated") == 0){
                    selectionUpdated();
                }else if( command.compareTo("runDefaultSelection") == 0){
                    runDefaultSelection();
                }else if(command.compareTo("pathnameSetInSearch")==0){
                    setPathnameInSearch();
                }
            }
    }
    
    /**
     * ListSelection listens for changes to this list, for console change messages
     */
    public void addListSelectionListener(ListSelectionListener ptr){
        _selectedListSelectionModel.addListSelectionListener(ptr);
    }
    
    public void removeListSelectionListener(ListSelectionListener ptr){
        _selectedListSelectionModel.removeListSelectionListener(ptr);
    }
    /**
     * ListSelection listens for changes to this list, for console change messages
     */
    public JList getSelectionList(){
        return _selectedListDisplay;
    }
    
    public void moveTop(){
        // Needs a highlighted entry, because getSelectedIndex returns -1 when none is highlighted;
        // the entry moves to position 0 and stays highlighted.
        int index1 = _selectedListDisplay.getSelectedIndex();
        Object rval = _selectionList.remove(index1);
        _selectionList.add(0,rval);
        _selectedListDisplay.setListData(_selectionList);
        _selectedListDisplay.clearSelection();
        _selectedListDisplay.setSelectedIndex(0);
        repaint();        
    }
    
    public void moveUp(){
        // The highlighted entry must not be first; the popup disables its move items in that case.
        int index1 = _selectedListDisplay.getSelectedIndex();
        Object rval = _selectionList.remove(index1);
        _selectionList.add(index1-1,rval);
        _selectedListDisplay.setListData(_selectionList);
        _selectedListDisplay.clearSelection();
        _selectedListDisplay.setSelectedIndex(index1-1);
        repaint();        
    }

    public void moveDown(){
        // The highlighted entry must not be last, for the same reason as moveUp.
        int index1 = _selectedListDisplay.getSelectedIndex();
        Object rval = _selectionList.remove(index1);
        _selectionList.add(index1+1,rval);
        _selectedListDisplay.setListData(_selectionList);
        _selectedListDisplay.clearSelection();
        _selectedListDisplay.setSelectedIndex(index1+1);
        repaint();        
    }
    
    public void moveBottom(){
        // Appends the entry at the end and highlights it there.
        int index1 = _selectedListDisplay.getSelectedIndex();
        Object rval = _selectionList.remove(index1);
        _selectionList.add(rval);
        _selectedListDisplay.setListData(_selectionList);
        _selectedListDisplay.clearSelection();
        _selectedListDisplay.setSelectedIndex(_selectionList.size()-1);
        repaint();        
    }

    public String getDssFileName(){
        return _dssFileName;
    }

    public void setPopupDeleteActionVisible(boolean _popupdeletaction){
        // Stored for the selection list popup and passed to the current pathname panel for its own
        // popup.
        this._popupDeleteActionVisible = _popupdeletaction;
        _currentPathnamePanel.setPopupDeleteActionVisible(_popupdeletaction);
    }

    private class MouseListener extends MouseAdapter{
        @Override
        public void mouseClicked(MouseEvent e) {
                    // Single mode hides the selection list, so clicks there do nothing.
                    if( _selectionMode == SelectionAndFilterPanel.SINGLE_PATH_SELECTION){ 
                        return;
                    }
                    // A right click, or a Mac popup trigger, shows the popup only when an entry is
                    // highlighted; a single left click just refreshes the buttons.
                    if ((e.getButton() == MouseEvent.BUTTON3)||(System.getProperty("os.name").startsWith("Mac OS") & e.isPopupTrigger())) {
                        // Right mouse button clicked
                        if(_selectedListDisplay.isSelectionEmpty()){
                            return;
                        }
                        // Show drop down menu for the selection list
                        displayPopup(e,_selectedListDisplay);
                    } else if ((e.getButton() == MouseEvent.BUTTON1) && e.getClickCount() == 1 ){
                        updateButtonStates();
                    }
        }
    }


}
