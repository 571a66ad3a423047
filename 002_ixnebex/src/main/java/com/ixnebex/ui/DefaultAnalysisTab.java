/*
 * Provides a tab where the user picks an analysis group from a combo box, sees that group's items
 * as a tree, edits which items it holds and in what order, and marks one as base. A combo change
 * leads to updateAnalysisTree, which resolves the selected proxy to a group (loading it if it is
 * not in memory), listens to that group's property changes and rebuilds the tree by matching each
 * item's name to the project's proxies of the browser's analysis class. Later property changes
 * from that group rebuild the nodes again. The shared _selectedGroup field ties the tree, the move
 * buttons and the active map window together. Activating a map window selects that window's group
 * in the combo and highlights the item whose name matches the map's glyph. The nested combo model
 * fills and empties itself on project open and close and follows group add and delete events.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.MapWindow;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectManagerListener;
import com.ixnebex.factory.AnalysisGroupFactory;
import com.ixnebex.factory.AnalysisNodeFactory;
import com.ixnebex.factory.ManagerDeleter;
import com.ixnebex.map.event.MapWindowActivatedListener;
import com.ixnebex.model.AnalysisGroup;
import com.ixnebex.model.AnalysisItem;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.swing.tree.CheckNode;
import com.ixnebex.swing.tree.TreeMouseListener;

import hec.gui.MoverDialog;
import hec.map.MapGlyph;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;

public class DefaultAnalysisTab extends AnalysisTabBase implements MapWindowActivatedListener, PropertyChangeListener {
  /**
   * Built in the constructor before buildControls, because the combo box is created on top of this
   * model.
   */
  protected AnalysisGroupComboModel _comboboxModel;
    protected RmaJComboBox _runFilterCombo;  
    private JButton _runFilterEditorButton;
    /**
     * Lists the selected group's items; it is handed _runDetailTree when constructed.
     */
    protected AnalysisTree _runTree;
    private ContentTree _runDetailTree;

    protected DefaultMutableTreeNode _runTreeRoot;
    protected JSplitPane _splitter;
    private DefaultMutableTreeNode _runDetailTreeRoot;
  protected JButton[] _analysisButtons;    
  /**
   * Group whose items the tree shows and whose property changes this tab listens to; null when the
   * combo has no selection.
   */
  protected AnalysisGroup _selectedGroup;
  private JButton _upBtn;
  private JButton _downBtn;
  /**
   * Kept so map activation can mark one item as active and have only that node repainted.
   */
  protected AnalysisTreeCellRenderer _treeRenderer; 

  /**
   * The order is required: addListeners attaches to _runTree, _upBtn and _downBtn, which exist
   * only after buildControls.
   */
  public DefaultAnalysisTab() {
  	_comboboxModel = new AnalysisGroupComboModel();
    buildControls();
    addListeners();
  }

  protected void buildControls() {
    setLayout(new GridBagLayout());
    
    JButton btn;
    _analysisButtons = new JButton[5];

//-------analysis combobox
    _runFilterCombo = new RmaJComboBox(_comboboxModel);
    // A selection change in the combo is handled by AnalysisComboListener, which is given this
    // tab.
    _runFilterCombo.addItemListener(new AnalysisComboListener(this));
    
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.gridheight = 1;
    gc.gridwidth = 1;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.weighty = 0.0;      
    gc.insets = RmaInsets.insets(2, 2, 0, 2);
    add(_runFilterCombo, gc);
    
//--------New analysis group button
    btn = BrowserI18n.getI18n("AnalysisTab.NewAnalysisGroup").createJButton();    
    // Slots 0 to 2 hold the new, edit and delete group buttons; all three start disabled.
    _analysisButtons[0] = btn;
    btn.setMargin(RmaInsets.INSETS0000);
    btn.setEnabled(false);
    btn.addActionListener(new NewAnalysisGroupListener(this));
    
    gc = new GridBagConstraints();
    gc.gridx = 1;
    gc.gridy = 0;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.anchor = GridBagConstraints.NORTHEAST;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(2, 2, 0, 0);
    add(btn, gc);
    
//--------Delete analysis group button
    btn = BrowserI18n.getI18n("AnalysisTab.DeleteAnalysisGroup").createJButton(); 
    btn.setMargin(RmaInsets.INSETS0000);
    _analysisButtons[1] = btn;
    btn.setEnabled(false);
    btn.addActionListener(new DeleteAnalysisGroupListener(this));
    // Reuses the constraints object from the new-group button and overwrites every field it relies
    // on, including insets, so nothing leaks from the previous placement.
    gc.gridx = 2;
    gc.gridy = 0;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.anchor = GridBagConstraints.NORTHEAST;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(2, 0, 0, 0);      
    add(btn, gc);
    
//--------Edit analysis group button
    btn = BrowserI18n.getI18n("AnalysisTab.EditAnalysisGroup").createJButton();
    _analysisButtons[2] = btn;
    btn.setMargin(RmaInsets.INSETS0000);
    btn.setEnabled(false);
    btn.addActionListener(new EditAnalysisGroupListener(this));
    gc.gridx = 3;
    gc.gridy = 0;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.anchor = GridBagConstraints.NORTHEAST;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(2, 0, 0, 2);      
    add(btn, gc);
        
//------------TreeStuff
    _runTreeRoot = new DefaultMutableTreeNode();
    // The detail tree is created first because AnalysisTree receives it below and the splitter
    // later places it in the lower pane.
    _runDetailTree = new ContentTree(null);
    _runDetailTree.setCellRenderer(new ContentTreeCellRenderer());
    _runDetailTreeRoot = (DefaultMutableTreeNode)_runDetailTree.getModel().getRoot();
    
    JPanel upPanel = new JPanel(new GridBagLayout());
    
    _runTree = new AnalysisTree(_runTreeRoot, _runDetailTree);
    _runTree.setRootVisible(false);
    
    _treeRenderer = new AnalysisTreeCellRenderer(_runTree);
    _runTree.setCellRenderer(_treeRenderer);
    _runTree.addMouseListener(new TreeMouseListener(_runTree));    
    _runTree.setShowsRootHandles(true);

    // gc still has gridwidth and gridheight 1 from the header buttons, which is what the single
    // tree cell in upPanel needs.
    gc.gridx = 0;
    gc.gridy = 0;    
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = RmaInsets.INSETS0000;        
    upPanel.add(new JScrollPane(_runTree), gc);
    
//---------Move buttons    
    JPanel movePanel = new JPanel(new GridBagLayout());
    // Row 1 of upPanel, under the scrolled tree, holds the move buttons; SOUTH plus zero vertical
    // weight keeps them from stretching.
    gc.gridx = 0;
    gc.gridy = 1;    
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    gc.anchor = GridBagConstraints.SOUTH;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = RmaInsets.INSETS0000;  
    upPanel.add(movePanel, gc);

    // Up and down start disabled; rowSelectionChangedAction turns them on once a row is selected.
    _upBtn = BrowserI18n.getI18n("AnalysisTab.MoveAnalysisGroupUp").createJButton();
    _upBtn.setMargin(RmaInsets.INSETS0000);
    _upBtn.setEnabled(false);
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = RmaInsets.INSETS5505;           
    movePanel.add(_upBtn, gc);
    
    _downBtn = BrowserI18n.getI18n("AnalysisTab.MoveAnalysisGroupDown").createJButton();
    _downBtn.setMargin(RmaInsets.INSETS0000);
    _downBtn.setEnabled(false);
    gc.gridx = 1;
    gc.gridy = 0;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = RmaInsets.INSETS5505;         
    movePanel.add(_downBtn, gc);

//-------Splitter stuff
    _splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, upPanel, new JScrollPane(_runDetailTree));
    // gridwidth 5 lets the splitter span under the combo and all three header buttons in row 0,
    // and weighty 1.0 gives it all extra height.
    gc.gridx = 0;
    gc.gridy = 1;
    gc.gridwidth = 5;
    gc.fill = GridBagConstraints.BOTH;      
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    add(_splitter, gc);//---end splitter stuff    
    
  }
  
  /**
   * Registers for project events, component events on this tab, map window activation, tree
   * selection and the two move buttons.
   */
  protected void addListeners() {
    Project.addStaticProjectListener(new ProjectChangeListener(this));
    this.addComponentListener(new TabComponentListener(this));
    Browser.getBrowserFrame().addMapWindowActivatedListener(this);
    _runTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionHandler2(this));
    _upBtn.addActionListener(new MoveUpListener(this));
    _downBtn.addActionListener(new MoveDownListener(this));
  }
  
  /**
   * Does nothing without a selected group; with no tree selection it only refreshes the move
   * buttons.
   */
  public void setAsBase() {
  	if (_selectedGroup == null) return;
  	TreePath tp = _runTree.getSelectionPath();
  	if (tp == null) {
  		rowSelectionChangedAction();
  		return;
  	}
  	Object obj = tp.getLastPathComponent();
  	// A tree node is unwrapped to its AnalysisItem, and the group's base flag is set at this
  	// point, before setItemAsBase is called.
  	if (obj instanceof DefaultAnalysisNode) {
  		obj = ((DefaultAnalysisNode)obj).getAnalysisItem();
  		_selectedGroup.setHasbase(true);  		
  	}
  	// For an AnalysisItem the flag is also set when setItemAsBase returns true.
  	if (obj instanceof AnalysisItem) {
      if (_selectedGroup.setItemAsBase((AnalysisItem) obj)) {
  	  	_selectedGroup.setHasbase(true);
  	  }
  	}
  	
  }
  
  /**
   * Callers need a selected group, since _selectedGroup is read without a null check.
   */
  public boolean hasBase() {
  	return _selectedGroup.hasbase();
  }
  
  /**
   * Reads and writes the variable selection stored on the group; like hasBase, these need a
   * selected group.
   */
  public List<String> getSelectedVariables() {
  	return _selectedGroup.getSelectedVariables();
  }
  
  public void setSelectedVariables(List<String> variables) {
  	_selectedGroup.setSelectedVariables(variables);
  }
  
  /**
   * Same lookup as setAsBase: the selected node is unwrapped to its item and the group reorders
   * it. Any resulting tree refresh comes from the group's property change, not from this method.
   */
  protected void moveUp(){
  	if (_selectedGroup == null)
  	    return;
  	TreePath tp = _runTree.getSelectionPath();
  	if (tp == null) {
  		rowSelectionChangedAction();
  		return;
  	}
  	Object o = tp.getLastPathComponent();
  	if (o instanceof DefaultAnalysisNode) {
  		o = ((DefaultAnalysisNode)o).getAnalysisItem();
  	}
  	if (o instanceof AnalysisItem) {
  		if (_selectedGroup.moveItemUp((AnalysisItem)o)) {
  		}
  	}
  }
  
  /**
   * Mirror of moveUp with the same guards, asking the group to move the item one place later.
   */
  protected void moveDown() {
  	if (_selectedGroup == null) {
  		return;
  	}
    TreePath tp = _runTree.getSelectionPath();
  	if (tp == null) {
  		rowSelectionChangedAction();
  		return;
  	}
  	Object o = tp.getLastPathComponent();
  	if (o instanceof DefaultAnalysisNode) {
  		o = ((DefaultAnalysisNode)o).getAnalysisItem();
  	}
  	if (o instanceof AnalysisItem) {
  		_selectedGroup.moveItemDown((AnalysisItem)o);
  	}
  }
  
  /**
   * Enables the move buttons by the position of the first selected row only. With 4 rows: row 0
   * enables only down, row 3 only up, rows 1 or 2 both, and fewer than 2 rows or no selection
   * disables both.
   */
  protected void rowSelectionChangedAction() {
  	int[] indexes = _runTree.getSelectionRows();
  	int count = _runTree.getRowCount();
  	  if (indexes == null || indexes.length == 0 || count < 2) {
  	  	_upBtn.setEnabled(false);
        _downBtn.setEnabled(false);  	  	
  	  }
  	  else if (indexes[0] == 0) {
  	  	_upBtn.setEnabled(false);
        _downBtn.setEnabled(true);
      }
  	  else if (indexes[0] == (count-1)) {
  	  	_downBtn.setEnabled(false);
        _upBtn.setEnabled(true);    	  	
  	  }
  	  else {
  	  	_downBtn.setEnabled(true);
  	  	_upBtn.setEnabled(true);
  	  }
  	
  }

  @Override
  public AnalysisGroup getSelectedAnalysisGroup() {
  	// No combo selection returns null. Otherwise the loaded group is returned, or what loadManager
  	// returns when none is in memory.
  	ManagerProxy proxy = (ManagerProxy)_runFilterCombo.getSelectedItem();
  	if (proxy == null) return null;
  	AnalysisGroup group = (AnalysisGroup)proxy.getManager();
    return group != null ? group : (AnalysisGroup)proxy.loadManager();
  }
  
  /**
   * The tree must be rebuilt first, because that step sets _selectedGroup, which activation then
   * passes to the map.
   */
  protected void analysisComboStateChange() {
    updateAnalysisTree();
    activateAnalysisGroupAction();
  }
  
  protected void updateAnalysisTree() {
    // Detaches from the previous group first, so its property changes stop triggering rebuilds of
    // a tree that may now show another group.
    if(_selectedGroup != null) {
    	_selectedGroup.removePropertyChangeListener(this);
    }
    // On this and the group == null early return the tree is emptied, but _selectedGroup still
    // holds the previous group. With no combo selection it is cleared.
    if(Project.getCurrentProject() == null) {
    	_runTreeRoot.removeAllChildren();
    	DefaultTreeModel model = (DefaultTreeModel)_runTree.getModel();
        model.nodeStructureChanged(_runTreeRoot);
    	return;
    }
    // Only an empty combo selection clears _selectedGroup and empties the tree; every later path
    // leaves it set.
    Object obj = _runFilterCombo.getSelectedItem();
    if (obj == null) {
      _selectedGroup = null;
      clearTreeNodes();
      _runTreeRoot.removeAllChildren();
      DefaultTreeModel model = (DefaultTreeModel)_runTree.getModel();
      model.nodeStructureChanged(_runTreeRoot);
      return;
    }
    ManagerProxy proxy = (ManagerProxy)obj;
    AnalysisGroup group = null;
    group = (AnalysisGroup)proxy.getManager();
    // A proxy whose group is not in memory is loaded; a loaded manager that is not an
    // AnalysisGroup is ignored and counts as no group.
    if (group == null) {
    	Manager m = proxy.loadManager();
    	if (m instanceof AnalysisGroup) {
    		group = (AnalysisGroup)m;
    	}
    }
    if (group == null) {
    	_runTreeRoot.removeAllChildren();
	    DefaultTreeModel model = (DefaultTreeModel)_runTree.getModel();
	    model.nodeStructureChanged(_runTreeRoot);
	    return;    	
    }
    // Listening starts here, so propertyChange rebuilds the nodes each time this group reports a
    // change.
    _selectedGroup = group;
    group.addPropertyChangeListener(this);
    updateAnalysisTreeNodes();
  }
  
  protected void updateAnalysisTreeNodes() {
  	AnalysisItem activeItem = null;
  	// The selected item is captured before the nodes are cleared so the same item can be
  	// reselected after the rebuild.
  	TreePath tp = _runTree.getSelectionPath();
  	if (tp != null){
  		Object obj = tp.getLastPathComponent();
  		if (obj instanceof DefaultAnalysisNode) {
  	  		activeItem = ((DefaultAnalysisNode)obj).getAnalysisItem();
  		}
  	}
    // Also called directly from propertyChange, so the old nodes are removed before any new ones
    // are added.
    clearTreeNodes();
    if (_selectedGroup == null) { 
	  return;
	}
    List<AnalysisItem> items = _selectedGroup.getAnalysisItems();
    Class cls = Browser.getBrowserFrame().getAnalysisClass();
    List<ManagerProxy> proxies = Project.getCurrentProject().getManagerProxyListForType(cls);
    MutableTreeNode activeNode = null;
    // Items become nodes in the group's own order; an item whose name matches no proxy of the
    // analysis class gets no node.
    for (int i = 0; items != null && i < items.size(); i++) {
        AnalysisItem item = items.get(i);
        for (int j = 0; proxies != null && j < proxies.size(); j++) {
            ManagerProxy proxy = proxies.get(j);
            // Names match case-insensitively and the first matching proxy wins, so an item named
            // "base" pairs with a proxy named "Base".
            if (proxy.getName().equalsIgnoreCase(item.getAnalysisObjectName())) {
                // The factory may supply a specialised node for the proxy; a null result falls
                // back to a plain DefaultAnalysisNode.
                MutableTreeNode node = AnalysisNodeFactory.getAnalysisNode(proxy, null);
                if (node == null) {
                	node = new DefaultAnalysisNode(proxy);
                }
                if (node instanceof DefaultAnalysisNode) {
                	((DefaultAnalysisNode)node).setAnalysisItem(item);
                }
                // The previously selected item keeps its node as the one to reselect; its check
                // state is not copied, while every other check node takes the item's selected
                // flag.
                if (item.equals(activeItem)) {
                  activeNode = node;
                }
                else if(node instanceof CheckNode) {
                  ((CheckNode)node).setSelected(item.isSelected());
                }
                _runTreeRoot.add(node);
                break;
            }
         }
      }
      // One structure event after all additions rebuilds the view; reselection must follow it,
      // because the path is built from the updated model.
      DefaultTreeModel model = (DefaultTreeModel)_runTree.getModel();
      model.nodeStructureChanged(_runTreeRoot);
      if (activeNode != null) {
      	TreeNode[] nodes = model.getPathToRoot(activeNode);
      	if (nodes != null) {
  		  TreePath path = new TreePath(nodes);
  		  _runTree.setSelectionPath(path);
  		}
  	  }
      _runTree.repaint();
      // Rows are expanded last, once the structure event has replaced the old rows.
      expandAll(_runTree);
    }
    
    /**
     * The structure event fires only when there were children, so clearing an empty tree sends no
     * event.
     */
    protected void clearTreeNodes() {
      if (_runTreeRoot.getChildCount() > 0) {
        _runTreeRoot.removeAllChildren();
        DefaultTreeModel model = (DefaultTreeModel)_runTree.getModel();
        model.nodeStructureChanged(_runTreeRoot);
      }
  }
  
  /**
   * Creation is delegated to the browser frame; the combo learns of the new group through its
   * managerAdded callback.
   */
  protected void newAnalysisGroupAction() {
	Browser.getBrowserFrame().createNewManager(new AnalysisGroupFactory());
  }
  
  /**
   * Opens a dialog listing the group's current items beside every analysis proxy not already among
   * them, then stores the chosen list as the group's items.
   */
  protected void editAnalysisGroupAction() {
  	ManagerProxy proxy = (ManagerProxy)_comboboxModel.getSelectedItem();
  	if (proxy == null) return;
  	Manager mgr = proxy.getManager();
  	if (mgr == null) {
  		mgr = proxy.loadManager();
  	}
  	// A proxy that cannot load its manager ends the edit with no change.
  	if (mgr == null) return;
    AnalysisGroup group = (AnalysisGroup) mgr;
    List<AnalysisItem> currentItems = group.getAnalysisItems();
    // Available proxies exclude any name already present, compared case-insensitively. With items
    // [A] and proxies A, B and C, the dialog offers B and C.
    List<Object> available = new ArrayList<Object>();
    Class cls = Browser.getBrowserFrame().getAnalysisClass();
    List<ManagerProxy> proxies = Project.getCurrentProject().getManagerProxyListForType(cls);
    for (int i = 0; proxies != null && i < proxies.size(); i++) {
      proxy = proxies.get(i);
      boolean avail = true;
      for (int j = 0; currentItems != null && j < currentItems.size(); j++) {
        AnalysisItem aItem = currentItems.get(j);
        if (proxy.getName().equalsIgnoreCase(aItem.getAnalysisObjectName())) {
        	avail = false;
          break;
        }
      }
      if (avail)available.add(proxy);
    }
    // When the dialog reports it was canceled, the group keeps its current items.
    MoverDialog dialog = new MoverDialog(Browser.getBrowserFrame(), true);
    dialog.setMoveUpDownVisible(true);
    dialog.setData(available, currentItems);
    dialog.setVisible(true);
    if (dialog.isCanceled()) return;
    Object[] selectedObjects = dialog.getSelectedObjects();
    List<AnalysisItem> items = new ArrayList<AnalysisItem>();
    // Chosen entries that were already items are kept as the same objects, so their state
    // survives; the rest are proxies wrapped in new items carrying only the proxy name.
    for (int i = 0; selectedObjects != null && i < selectedObjects.length; i++) {
      if (selectedObjects[i] instanceof AnalysisItem) {
        items.add((AnalysisItem) selectedObjects[i]);
      }
      else {
        // Continuing the example, choosing A and C gives [existing A, new item named C].
        AnalysisItem item = new AnalysisItem();
        item.setAnalysisObjectName(((ManagerProxy) selectedObjects[i]).getName());
        items.add(item);
      }
    }
    // The tree is rebuilt explicitly after the items are replaced.
    group.setAnalysisItems(items);
    updateAnalysisTree();
  }
  
  /**
   * Passes the selected group to the active map window; it does nothing when there is no group or
   * no active map.
   */
  protected void activateAnalysisGroupAction() {
    if (_selectedGroup == null) return;
    MapSchematic map = Browser.getBrowserFrame().getActiveMapWindow();
    if (map == null) {
      return;
    }
    map.setAnalysisGroup(_selectedGroup);
  }
  
  protected void deleteAnalysisGroupAction() {
    Object obj = _runFilterCombo.getSelectedItem();
    if (obj == null) return;
    
    String msg = BrowserI18n.getI18n("Manager.ConfirmDeleteMessage").
        format(new String[] {obj.toString(), "Analysis Group"});
    // The message is formatted from the proxy's display text and the literal "Analysis Group".
    String title = BrowserI18n.getI18n("Manager.ConfirmDeleteMessageTitle").getText();
    int opt = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(), msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    // Any answer other than yes, including closing the dialog, leaves the group in place.
    if(opt != JOptionPane.YES_OPTION) {
      return;
    }
    ManagerProxy proxy = (ManagerProxy) obj;
    Manager manager = null;
    manager  = proxy.getManager();
    if (manager == null) {
    	manager = proxy.loadManager();
    }
    // An unloaded group is loaded first so the deleter receives the manager itself; the combo
    // changes only when deletion reports success.
    boolean deleted = ManagerDeleter.deleteManager(manager);
    if(deleted) {
      _comboboxModel.managerDeleted(proxy);
      // managerDeleted selects the first remaining group, or nothing when none remain, in which
      // case the tree is emptied here as well.
      if(_comboboxModel.size() == 0) {
        _runTreeRoot.removeAllChildren();
        DefaultTreeModel model = (DefaultTreeModel) _runTree.getModel();
        model.nodeStructureChanged(_runTreeRoot);
        _runTree.repaint();
        expandAll(_runTree);
      }
    }
  }
    
  /**
   * The project argument is not read; the tree is rebuilt from the current combo selection and the
   * current project.
   */
  protected void fillPanel(Project project) {
    updateAnalysisTree();
  }
 
  /**
   * getRowCount is read again on each pass, so rows revealed by an expansion are reached and
   * expanded in the same loop, opening nested levels from the top down.
   */
  protected void expandAll(JTree tree) {
    for(int i=0; i< tree.getRowCount(); i++) {
      tree.expandRow(i);
    }
  }
  
  @Override
  public AnalysisTree getAnalysisTree() {
    return _runTree;
  }

	@Override
	public void mapWindowActivated(MapWindow window) {
		// A null window clears the combo selection and skips the glyph highlighting.
		if (window == null) {
			_runFilterCombo.setSelectedIndex(-1);
			return;
		}
	  // A window without a group leaves the combo unchanged; a group whose proxy the model lacks
	  // clears the selection.
	  AnalysisGroup group = window.getAnalysisGroup();
	  if (group != null) {
	    Browser bFrame = Browser.getBrowserFrame();
	    Project proj = bFrame.getCurrentProject();
	    ManagerProxy proxy = proj.getManagerProxy(group);
	    if (_comboboxModel.contains(proxy))
	      _runFilterCombo.setSelectedItem(proxy);
	    else
	      _runFilterCombo.setSelectedIndex(-1);
	    
	    
	  }
	  // A glyph is only matched when a group is selected. Names match
	  // case-sensitively here, unlike the case-insensitive matching used to build the tree.
	  MapGlyph glyph = window.getMapPanel().findGlyphForMapObjectClass(Browser.getBrowserFrame().getAnalysisClass().getName());
	  if (glyph != null && _selectedGroup != null) {
		  String name = glyph.getMap().getName();
	      List items = _selectedGroup.getAnalysisItems();
	      for (int i = 0; i < items.size(); i++) {
	      	AnalysisItem item = (AnalysisItem)items.get(i);
		  	if(item.getAnalysisObjectName().equals(name)) {
		  		_treeRenderer.setActiveItem(item);
			  	TreeNode node = getNodeForItem(item);
			  	if (node != null) {
			  		nodeChanged(node);
			  	}
			  	this.repaint();
                return;
          	}
	      }
	  }
	  _treeRenderer.setActiveItem(null);
	  this.repaint();

	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
	  // Events from any object other than the displayed group are ignored.
	  if (event.getSource() == _selectedGroup) {
		  updateAnalysisTreeNodes();
	  }
	}
    
	/**
	 * The search starts at the hidden root and covers the whole tree.
	 */
	public  TreeNode getNodeForItem(AnalysisItem item) {
		MutableTreeNode root = (MutableTreeNode)_runTreeRoot;
		return findNodeForObject(root, item);
	}

    // Depth-first search for the node whose user object is the given one.
    private MutableTreeNode findNodeForObject(MutableTreeNode root, Object userObject) {
    	// Compares user objects by identity, not equals, and expects each child to be a
    	// DefaultMutableTreeNode.
    	int childCount = root.getChildCount();
    	for (int i = 0; i < childCount; i++) {
    		DefaultMutableTreeNode child = (DefaultMutableTreeNode)root.getChildAt(i);    		
    		if (child.getUserObject() == userObject) {
    			return child;
    		}
    		if (child.getChildCount() > 0) {
    			MutableTreeNode node = findNodeForObject(child, userObject);
    			if (node != null) return node;
    		}
    	}
    	return null;
    }

    /**
     * Repaints one node's row without rebuilding the tree, which keeps selection and expansion
     * intact.
     */
    public void nodeChanged(TreeNode node) {
		if (node== null) return;
		DefaultTreeModel model = (DefaultTreeModel)_runTree.getModel();
		model.nodeChanged(node);
	}

	/**
	 * Holds proxies of the browser's analysis group class, a different class from the analysis
	 * objects shown in the tree.
	 */
	class AnalysisGroupComboModel extends RmaListModel implements ProjectListener, ProjectManagerListener {

		/**
		 * Registers in its constructor, so it receives project events from the moment the tab is
		 * built.
		 */
		public AnalysisGroupComboModel() {
		  	super(true);
	    	Project.addStaticProjectListener(this); 
		  }

		@Override
		public void projectOpened(ProjectEvent arg0) {
			Project proj = Project.getCurrentProject();
			if (proj == null) return;
			proj.addManagerListener(this);
			Class cls = getManagerClass();
			List<ManagerProxy> proxies = proj.getManagerProxyListForType(cls);
			if (proxies == null) return;
			// Appends to whatever the model holds; it relies on projectClosed having emptied it,
			// so duplicates are avoided.
			this.addAll(proxies);
		}

		/**
		 * Stops listening to the project's managers and drops every entry.
		 */
		@Override
		public void projectClosed(ProjectEvent arg0) {
			Project proj = Project.getCurrentProject();
			if (proj == null) return;
			proj.removeManagerListener(this);
			this.removeAllElements();
		}

		@Override
		public void projectLoaded(ProjectEvent arg0) {
		}

		@Override
		public void projectSaved(ProjectEvent arg0) {
		}

		@Override
		public void childProjectOpened(ProjectEvent arg0) {
		}

		@Override
		public void childProjectClosed(ProjectEvent arg0) {
		}

		/**
		 * A newly added group is appended and selected straight away.
		 */
		@Override
		public void managerAdded(ManagerProxy mgrProxy) {
			this.addElement(mgrProxy);
			this.setSelectedItem(mgrProxy);
		}

		/**
		 * After removal the first remaining entry becomes the selection, or the selection is
		 * cleared when the list is empty.
		 */
		@Override
		public void managerDeleted(ManagerProxy mgrProxy) {
			this.removeElement(mgrProxy);
			if (this.size() > 0) {
				setSelectedItem(this.getElementAt(0));
			}
			else{
				//wipe it out
				this.setSelectedItem(null);
			}

		}

		@Override
		public Class getManagerClass() {
		   return Browser.getBrowserFrame().getAnalysisGroupClass();
		}
	}

}
