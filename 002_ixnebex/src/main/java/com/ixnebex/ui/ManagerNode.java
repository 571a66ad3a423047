package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.DisplayManager;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.RemoveFromMapManager;
import com.ixnebex.factory.DisplayManagerFactory;
import com.ixnebex.editors.ManagerPropertiesDialog;
import com.ixnebex.editors.TextEditorDialog;
import com.ixnebex.event.ModifiableListener;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Computable;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import hec.io.Identifier;
import hec.map.MapObjectInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import rma.lang.Modifiable;
import rma.util.RMAIO;

/**
 * <p>
 * Description: Extension of the default mutable tree node This node has a
 * modifiable listener that listens for changes to the node. It also displays
 * information about its modified state.
 * 
 * </p>
 */
abstract public class ManagerNode extends DefaultMutableTreeNode
	implements EditorNode, PopupMenuTreeNode, HasContentNode, IconNode,
		ModifiableListener, ActionListener, ProjectPaneActionNode {

	/**
	 * Once set, the proxy is also this node's user object. The node listens for modification both
	 * on the proxy and on its loaded manager.
	 */
	private ManagerProxy _proxy;

	protected ManagerPropertiesDialog _propDialog;

	// popup menu items
	protected JMenuItem _openMenu;

	protected JMenuItem _deleteMenu;

	/**
	 * Field initializers run before a subclass constructor body. An override of
	 * createManagerDisplayer or createManagerMapRemover therefore must not rely on subclass
	 * fields.
	 */
	private DisplayManager _managerDisplayer = createManagerDisplayer();

	private RemoveFromMapManager _managerMapRemover = createManagerMapRemover();

	private boolean _shouldAlwaysExpand = true;

	private JMenuItem _closeMenu;

	// indicates whether the proxy is displayed in the
	// content tree or the project tree
	private boolean _inContentTree;


	public ManagerNode(Object userObject) {
		super(userObject);
	}

	/**
	 * sub classes should override this for specialized displaying of manager in
	 * map
	 */
	protected DisplayManager createManagerDisplayer() {
		return DisplayManagerFactory.createDisplayManager();
	}

	protected RemoveFromMapManager createManagerMapRemover() {
		return new RemoveFromMapManager();
	}

	public void setManagerProxy(ManagerProxy proxy) {
			// instanceof is false for null. A null proxy takes the else branch and leaves the
			// current proxy, its listener and the user object unchanged.
			if (proxy instanceof ManagerProxy) {
				if (_proxy != null) {
					// Detach from the old proxy first so a replaced proxy no longer notifies this
					// node.
					_proxy.removeModifiableListener(this);
				}
				_proxy = proxy;
				proxy.addModifiableListener(this);

				Manager manager = _proxy.getManager();
				if (manager != null) {
					// Removing before adding keeps repeated calls from registering this node more
					// than once on the same manager.
					manager.removeModifiableListener(this);
					manager.addModifiableListener(this);
				}
				super.setUserObject(proxy);
			} else {
				System.out.println(
						"setManagerProxy:WARNING ManagerProxy is null");
			}
	}

	/**
	 * gets the manager contained by this node. The proxy will load the actual
	 * manager when it has not been loaded yet.
	 */
	public Manager getManager() {
		// Fetched before the try so the finally block can restore the cursor. A null frame only
		// skips the message and the cursor changes.
		BrowserFrame bf = Browser.getBrowserFrame();
		try {

			if (_proxy == null) {
				return null;
			}

			// The loading message and wait cursor appear only when the manager is not loaded yet.
			if (_proxy.getManager() == null) {//manager has not been loaded
				TreeNode parent = getParent();
				Object[] args = {
					"", _proxy.getName()
				};

				if (parent instanceof ManagerContainer) {
					// The first message argument is the parent's label only when the parent is a
					// ManagerContainer. Otherwise it stays empty.
					args[0] = parent.toString();

				}

				if (bf != null) {
					bf.addMessage(
							BrowserI18n.getI18n("LoadingManager.Msg").format(args));
					bf.setWaitCursor();
				}
			}
			Manager manager = null;
			// Called whether or not the manager was already loaded, so the listener
			// re-registration below runs on every call.
			manager = _proxy.loadManager();
			if (manager != null) {
				manager.removeModifiableListener(this);
				manager.addModifiableListener(this);
			}
			return manager;
		} finally {
			// Runs on every path, including the early return for a null proxy and any exception
			// from loading.
			if (bf != null) {
				bf.setDefaultCursor();
			}
		}
	}

	public ManagerProxy getManagerProxy() {
		return _proxy;
	}

	public void displayPopupMenu(JTree tree, MouseEvent e) {
		JPopupMenu menu = buildPopupMenu();
		menu.show(tree, e.getX(), e.getY());
	}

	// ---------------------------------------------------------------------------
	//
	// Section - Popup Menu
	//
	// ---------------------------------------------------------------------------

	/**
	 * creates the popup menu for this node
	 */
	protected JPopupMenu buildPopupMenu() {
		JPopupMenu pm = new JPopupMenu();

		// Map items come first, and the display item is bold because openManager displays in the
		// map for these managers.
		if (isMapDisplayable()) {
			_openMenu = getDisplayInMapMenu();
			Font font = _openMenu.getFont();
			_openMenu.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

			_openMenu.addActionListener(this);
			_openMenu.setActionCommand("displayManager");
			pm.add(_openMenu);

			Manager m = getManager();
			BrowserFrame bf = Browser.getBrowserFrame();

			// The remove item is offered only when the manager already appears in at least one map
			// schematic.
			if (bf.getMapSchematicsContainingManager(m).size() > 0) {
				_closeMenu = getRemoveFromMapMenu();

				_closeMenu.addActionListener(this);
				_closeMenu.setActionCommand("removeManager");
				pm.add(_closeMenu);
			}
		}

		buildEditMenus(pm);
		buildComputeMenus(pm);

		// frozen stays false unless the node is freezable and the project can be locked. Only in
		// that case can freezing hide Save, Rename, Delete and Remove.
		boolean frozen = false;
		boolean canLockProject = Browser.getBrowserFrame().canLockProject();
		if (isFreezable() && canLockProject) {
			ManagerProxy mp = getManagerProxy();

			frozen = mp.isFrozen();

			if (frozen) {
				String frozenBy = mp.getFrozenBy();
				String comment = mp.getFreezeComment();

				String toolTip = "Frozen By:" + frozenBy;
				if (comment != null && comment.length() > 0) {
					// The tooltip goes "Frozen By:<user>", then on a new line
					// "Comments:<comment>", but only when a non-empty comment exists.
					toolTip = toolTip.concat("\n").concat("Comments:").concat(comment);
				}

				JMenuItem menuItem = BrowserI18n.getI18n("ManagerNode.UnFreezeManagerMenu").createMenuItem();
				menuItem.setToolTipText(RMAIO.toHtmlString(toolTip));
				menuItem.addActionListener(this);
				menuItem.setActionCommand("unfreezeManager");
				pm.add(menuItem);

			}
			else {
				JMenuItem menuItem = BrowserI18n.getI18n("ManagerNode.FreezeManagerMenu").createMenuItem();
				menuItem.addActionListener(this);
				menuItem.setActionCommand("freezeManager");
				pm.add(menuItem);
			}
		}



		if (canSave() && !frozen) {
			JMenuItem menuItem = BrowserI18n.getI18n("BrowserFrame.SaveMenu").createMenuItem();
			menuItem.addActionListener(this);
			menuItem.setActionCommand("saveManager");
			// Save is always listed when allowed, but enabled only while the proxy reports a
			// modification.
			menuItem.setEnabled(isManagerModified());
			pm.add(menuItem);

		}

		if (canSaveAs() && canLockProject) {
			JMenuItem menuItem = BrowserI18n.getI18n("BrowserFrame.SaveAsMenu").createMenuItem();
			menuItem.addActionListener(this);
			menuItem.setActionCommand("saveManagerAs");
			pm.add(menuItem);
		}

		if (canRename()) {
			if (!frozen && canLockProject) {
				JMenuItem menuItem = BrowserI18n.getI18n("BrowserFrame.RenameMenu").createMenuItem();
				menuItem.addActionListener(this);
				menuItem.setActionCommand("renameManager");
				pm.add(menuItem);
			}
		}

		if (canDelete()) {
			if (!frozen && canLockProject) {
				Object[] args =
					{
						Browser.getBrowser().getProjectLabel()
				};
				_deleteMenu =
					BrowserI18n.getI18n("BrowserFrame.DeleteFromMenu").createMenuItem(args);

				_deleteMenu.addActionListener(this);
				_deleteMenu.setActionCommand("deleteManager");
				pm.add(_deleteMenu);
			}
		}

		if (canRemoveFromProject()) {
			if (!frozen && canLockProject) {
				Object[] args =
					{
						Browser.getBrowser().getProjectLabel()
				};
				JMenuItem menuItem = BrowserI18n.getI18n(
						"BrowserFrame.RemoveFromProjectMenu").createMenuItem(args);
				menuItem.addActionListener(this);
				menuItem.setActionCommand("removeManagerFromProject");
				pm.add(menuItem);
			}
		}

		if (canDisplayReport()) {
			JMenuItem menuItem = BrowserI18n.getI18n("BrowserFrame.ReportMenu").createMenuItem();
			menuItem.addActionListener(this);
			menuItem.setActionCommand("displayReport");
			pm.add(menuItem);
		}

		if (hasProperties()) {
			JMenuItem menuItem = BrowserI18n.getI18n("Properties.MenuItem").createMenuItem();
			menuItem.addActionListener(this);
			menuItem.setActionCommand("properties");
			pm.add(menuItem);
		}

		// isMoveable is true only under a ReorderableTreeNode, so the parent below is non-null.
		if (isMoveable()) {
			// add menus to move node in tree
			TreeNode parent = this.getParent();
			int index = parent.getIndex(this);
			int n = parent.getChildCount();

			pm.addSeparator();

			JMenuItem menuItem = BrowserI18n.getI18n("Tree.Menu.MoveToTop").createMenuItem();
			menuItem.addActionListener(this);
			menuItem.setActionCommand("moveToTop");
			// Top and Up are disabled for the first child. Down and Bottom are disabled for the
			// last. With 3 children at index 2, Up and Top are enabled and Down and Bottom are
			// not.
			menuItem.setEnabled(index > 0);
			pm.add(menuItem);

			menuItem = BrowserI18n.getI18n("Tree.Menu.MoveUp").createMenuItem();
			menuItem.addActionListener(this);
			menuItem.setActionCommand("moveUp");
			menuItem.setEnabled(index > 0);
			pm.add(menuItem);

			menuItem = BrowserI18n.getI18n("Tree.Menu.MoveDown").createMenuItem();
			menuItem.addActionListener(this);
			menuItem.setActionCommand("moveDown");
			menuItem.setEnabled(index < n - 1);
			pm.add(menuItem);

			menuItem = BrowserI18n.getI18n("Tree.Menu.MoveToBottom").createMenuItem();
			menuItem.addActionListener(this);
			menuItem.setActionCommand("moveToBottom");
			menuItem.setEnabled(index < n - 1);
			pm.add(menuItem);

		}

		return pm;
	}

	/**
	 * Should be overridden to return whether to use move menu items in the popup
	 * tree menu.
	 */
	protected boolean isMoveable() {
		if (getParent() instanceof ReorderableTreeNode) {
			return true;
		}
		return false;
	}

	/**
	 * builds the menu item for displayed a manager in a map
	 */
	protected JMenuItem getDisplayInMapMenu() {
		return BrowserI18n.getI18n("MapItem.DisplayInMap").createMenuItem();
	}

	/**
	 * builds the menu item for removing a manager from a map
	 */
	protected JMenuItem getRemoveFromMapMenu() {
		return BrowserI18n.getI18n("MapItem.RemoveFromMap").createMenuItem();
	}

	/**
	 * creates a menu item for editing or viewing the manager
	 */
	protected void buildEditMenus(JPopupMenu pm) {
		if (hasEditor()) {
			boolean frozen = false;
			ManagerProxy mp = this.getManagerProxy();
			if (isFreezable()) {
				frozen = mp.isFrozen();
			}
			boolean canLockManager = Browser.getBrowserFrame().canLockManager(mp);
			JMenuItem menuItem;
			// A frozen manager, or one whose lock cannot be taken, gets a View item instead of
			// Edit. Both send the same "editManager" command.
			if (!frozen && canLockManager) {
				menuItem = BrowserI18n.getI18n("ManagerNode.EditManagerMenu").createMenuItem();
			}
			else {
				menuItem = BrowserI18n.getI18n("ManagerNode.ViewManagerMenu").createMenuItem();
			}

			// Bold marks the default action. Editing is the default only when the manager is not
			// map-displayable, which matches openManager.
			if (!isMapDisplayable()) {
				Font font = menuItem.getFont();
				menuItem.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
			}

			menuItem.addActionListener(this);
			menuItem.setActionCommand("editManager");
			pm.add(menuItem);
		}
	}

	protected void buildComputeMenus(JPopupMenu pm) {
		Manager manager = getManager();
		// instanceof is false for null, so a manager that cannot be loaded gets no compute items.
		if(!(manager instanceof Computable)) {
			return;
		}
		
		Computable computable = (Computable) manager;
		JMenuItem menuItem = null;

		menuItem = BrowserI18n.getI18n("ManagerNode.ComputeManagerMenu").createMenuItem();
		menuItem.addActionListener(this);
		menuItem.setActionCommand("computeManager");
		// The compute item is shown but disabled while the computable reports it cannot run.
		menuItem.setEnabled(computable.isComputable());
		pm.add(menuItem);

		// add menu to view log file if it is available
		if (hasComputeLogFile(computable)) {
			JMenuItem lfi = buildViewComputeLogMenuItem();
			lfi.addActionListener(this);
			lfi.setActionCommand("viewComputeLog");
			pm.add(lfi);
		}
	}

	/**
	 * answers whether the computable has a log file for its last run.
	 */
	protected boolean hasComputeLogFile(Computable c) {
		String file = getLogFile(c);
		return file != null && FileManagerImpl2.getFileManager().fileExists(file);
	}

	/**
	 * builds the view log file menu item.
	 */
	protected JMenuItem buildViewComputeLogMenuItem() {
		return BrowserI18n.getI18n("ManagerNode.ViewComputeLogMenu").createMenuItem();
	}

	/**
	 * gets a log file for this manager.
	 */
	protected String getLogFile(Computable c) {
		String logFile = null;
		if (c != null) {
			logFile = c.getLogFile();
		}
		return logFile;
	}

	/**
	 * {@link EditorNode}
	 */
	public void openManager() {
		if (isMapDisplayable()) {
			displayManager();
		}
		else {
			editManager();
		}
	}

	/**
	 * Indicates whether the manager contained by this node is modfied.
	 */
	public boolean isManagerModified() {
		// Requires a proxy; this reads the proxy's state without loading the manager.
		return _proxy.isModified();
	}

	/**
	 * displays a dialog for the user to select the map schematics to display
	 */
	protected MapSchematic[] displaySelectMapDialog() {

		if (!isMapDisplayable()) {
			return null;
		}
		return Browser.getBrowserFrame().displaySelectMapDialog();
	}

	protected void displayManager() {

		Manager m = getManager();
		_managerDisplayer.displayManager(m);
	}

	protected void displayManager(Manager m) {
		_managerDisplayer.displayManager(m);
	}

	protected void displayManager(MapSchematic[] sc) {
		Manager m = getManager();
		displayManager(sc, m);
	}

	protected void displayManager(MapSchematic[] sc, Manager m) {
		_managerDisplayer.displayManager(sc, m);
	}

	protected MapSchematic[] removeSelectMapDialog() {

		if (!isMapDisplayable()) {
			return null;
		}
		return Browser.getBrowserFrame().removeSelectMapDialog();
	}

	/**
	 * deletes the manager in every map window it appears.
	 */
	protected void removeManager() {
		Manager m = getManager();
		_managerMapRemover.removeManager(m);
	}

	protected void removeManager(Manager m) {
		_managerMapRemover.removeManager(m);
	}

	protected void removeManager(MapSchematic[] sc) {
		removeManager(sc,getManager());
	}

	protected void removeManager(MapSchematic[] sc,Manager m) {
		_managerMapRemover.removeManager(sc,m);
	}

	/**
	 * returns whether their is an editor for the manager contained by this
	 * object.
	 */
	public boolean hasEditor() {
		boolean b = false;
		if (getEditor() != null) {
			b = true;
		}
		return b;
	}

	/**
	 * indicates whether the manager represented by this node can be displayed in
	 * the map.
	 * 
	 * @return true if the manager can be displayed in a map.
	 */
	public boolean isMapDisplayable() {
		// This may load the manager, showing the loading message and wait cursor. A null manager
		// answers false.
		return getManager() instanceof MapObjectInterface;
	}

	/**
	 * indicates whether this node can be renamed.
	 * 
	 * @return true if the node can be renamed.
	 */
	public boolean canRename() {
		// A read-only project vetoes renaming whatever the configuration says. The setting is
		// looked up with the runtime class name, so it can differ per subclass.
		if (getProject().isReadOnly()) {
			// don't allow renaming in a read only project
			return false;
		}
		return ConfigurationManager.getBoolean(
				ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode",
						"canRename"));
	}

	/**
	 * indicates whether this node can be deleted.
	 * 
	 * @return true if the node can be deleted.
	 */
	public boolean canDelete() {
		if (getProject().isReadOnly()) {
			// don't allow deleting in a read only project
			return false;
		}
		return ConfigurationManager.getBoolean(
				ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode",
						"canDelete"));
	}

	/**
	 * indicates whether this node can be removed from the project.
	 * 
	 * @return true if the node can be removed.
	 */
	public boolean canRemoveFromProject() {
		if (getProject().isReadOnly()) {
			// don't allow removing in a read only project
			return false;
		}
		return ConfigurationManager.getBoolean(
				ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode",
						"canRemoveFromProject"));
	}

	/**
	 * indicates whether this node can be saved.
	 * 
	 * @return true if the node can be saved.
	 */
	public boolean canSave() {
		return true;
	}

	/**
	 * indicates whether this node can be frozen.
	 * 
	 * @return true if the node can be frozen.
	 */
	public boolean isFreezable() {
		// Unlike rename, delete, remove and save-as, freezing, reports and properties are not
		// blocked by a read-only project.
		return ConfigurationManager.getBoolean(
				ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode",
						"canFreeze"));
	}

	/**
	 * indicates whether this node can be saved as.
	 * 
	 * @return true if the node can be saved as.
	 */
	public boolean canSaveAs() {
		if (getProject().isReadOnly()) {
			// don't allow saving as in a read only project
			return false;
		}

		return ConfigurationManager.getBoolean(
				ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode",
						"canSaveAs"));
	}

	/**
	 * indicates whether a report can be displayed for this node.
	 * 
	 * @return true if the node can display a report.
	 */
	public boolean canDisplayReport() {
		return ConfigurationManager.getBoolean(
				ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode",
						"canDisplayReport"));
	}

	/**
	 * indicates whether this node has properties.
	 * 
	 * @return true if the node is has properties.
	 */
	public boolean hasProperties() {
		return ConfigurationManager.getBoolean(
				ConfigurationManager.getPropertyName(getClass().getName(),"ManagerNode",
						"hasProperties"));
	}

	/**
	 * ModifiableListener - informs the object that the state has been changed.
	 * This class should inform its observers to update themselves.
	 */
	public void modifiedStateChanged(Modifiable mod, boolean b) {
		// Only events from the already loaded manager act here. Events from the proxy itself,
		// which this node also listens to, are ignored, and the manager is never loaded from here.
		if (mod == _proxy.getManager()) {
			BrowserFrame bf = Browser.getBrowserFrame();
			if (bf != null) {
				BrowserTree tree = getProjectTree();
				if (this.inContentTree()) {
					tree = bf.getContentTree();
				}

				// A refresh runs only when the manager becomes modified while this node is
				// selected. Off the event thread it is posted with invokeLater.
				if (b && tree.getSelectedNode() == this) {
					NodeRefreshRunnable nrr =
						new NodeRefreshRunnable(this, bf);
					if (!SwingUtilities.isEventDispatchThread()) {
						SwingUtilities.invokeLater(nrr);
					}
					else {
						nrr.run();
					}
				}
				// Every manager event repaints the node so the "*" suffix from toString follows
				// the modified state.
				tree.nodeChanged(this);
			}
		}
	}

	public String toString() {
		if (_proxy == null) {
			return super.toString();
		}
		else if (_proxy.isModified()) {
			// A trailing "*" marks a modified manager, for example "Basin*".
			return _proxy.getName() + "*";
		}
		else {
			return _proxy.getName();
		}
	}

	// ------------------------------------------------------------------
	//
	// Section - Action Performed
	//
	// ------------------------------------------------------------------

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		e.getSource();
		String actionCommand = e.getActionCommand();

		if ("displayManager".equals(actionCommand)) {
			displayManager();
		}

		// Command strings are distinct, so the lone if above and this chain together run at most
		// one handler.
		if ("removeManager".equals(actionCommand)) {
			removeManager();
		}
		else if ("saveManager".equals(actionCommand)) {
			saveManager();
		}
		else if ("saveManagerAs".equals(actionCommand)) {
			saveManagerAs();
		}
		else if ("renameManager".equals(actionCommand)) {
			renameManager();
		}
		else if ("deleteManager".equals(actionCommand)) {
			deleteManager();
		}
		else if ("editManager".equals(actionCommand)) {
			editManager();
		}
		else if ("computeManager".equals(actionCommand)) {
			computeManager();
		}
		else if ("viewComputeLog".equals(actionCommand)) {
			viewComputeLog();
		}
		else if ("properties".equals(actionCommand)) {
			properties();
		}
		else if ("displayReport".equals(actionCommand)) {
			displayReport();
		}
		else if ("removeManagerFromProject".equals(actionCommand)) {
			removeManagerFromProject();
		}
		else if ("freezeManager".equals(actionCommand)) {
			freezeManager(true);
		}
		else if ("unfreezeManager".equals(actionCommand)) {
			freezeManager(false);
		}
		// accomodates ReordableTreeNode
		else if ("moveToTop".equals(actionCommand)) {
			moveToTop();
		}
		else if ("moveUp".equals(actionCommand)) {
			moveUp();
		}
		else if ("moveDown".equals(actionCommand)) {
			moveDown();
		}
		else if ("moveToBottom".equals(actionCommand)) {
			moveToBottom();
		}

	}

	public void moveToBottom() {
		TreeNodeReorderer.moveToBottom(this);
	}

	public void moveDown() {
		TreeNodeReorderer.moveNodeDown(this);
	}

	public void moveUp() {
		TreeNodeReorderer.moveNodeUp(this);
	}

	public void moveToTop() {
		TreeNodeReorderer.moveToTop(this);
	}

	public void properties() {
		// A new dialog is built only when none exists or it is hidden. Otherwise the open one is
		// refilled and raised, so each node shows one properties dialog at a time.
		if (_propDialog == null || !_propDialog.isVisible()) {
			_propDialog = new ManagerPropertiesDialog(Browser.getBrowserFrame(),
					getManager());
		}
		else {
			_propDialog.fillForm();
			_propDialog.toFront();
		}
	}

	public void freezeManager(boolean freeze) {
		ManagerProxy mp = getManagerProxy();

		// If the project lock fails, nothing happens and no unlock is attempted. Once the lock is
		// held, the finally block releases it on every path, including a cancelled dialog.
		if (!Browser.getBrowserFrame().lockProject()) {
			return;
		}
		try {
			if (freeze) {
				String message = BrowserI18n
						.getI18n("Manager.EnterFreezeComments.Msg").getText();
				String lblOK = BrowserI18n.getI18n("Button.OK").getText();
						
				String dialogTitle = BrowserI18n.getI18n(
						"Manager.EnterFreezeComments.Msg.Title").getText();
				String comment = JOptionPane.showInputDialog(
						Browser.getBrowserFrame(), message, dialogTitle, JOptionPane.PLAIN_MESSAGE);
				// A null result means the user cancelled. An empty comment is accepted and still
				// freezes.
				if (comment == null) {
					return;
				}
				mp.setFrozen(Browser.getBrowser().getUser(), comment);
			}
			else {
				String frozenBy = mp.getFrozenBy();
				String freezeComments = mp.getFreezeComment();
				// A null comment becomes empty so the unfreeze message formats without it.
				if (freezeComments == null) {
					freezeComments = "";
				}

				Object[] args = {
					mp, frozenBy, freezeComments
				};
				String fmsg =
					BrowserI18n.getI18n("Manager.Unfreeze.Msg").format(args);
				String title = "";
				int option =
					JOptionPane.showConfirmDialog(Browser.getBrowserFrame(), fmsg,
							title, JOptionPane.YES_NO_OPTION);
				// The proxy is unfrozen only on an explicit Yes.
				if (option == JOptionPane.YES_OPTION) {
					mp.setUnFrozen();
				}
			}
		}
		finally {
			Browser.getBrowserFrame().unlockProject();
		}
	}

	public void editManager() {
		getProjectTree().openEditor(this);

	}

	public void computeManager() {
		// The cast holds when called from the menu, which is built only for Computable managers.
		Computable c = (Computable) getManager();
		Browser.getBrowserFrame().computeRunAction(c);
	}

	public void viewComputeLog() {
		Computable c = (Computable) getManager();
		String logFile = getLogFile(c);

		RmaFile file = FileManagerImpl2.getFileManager().getFile(logFile);
		// The file is checked again because it may have gone since the menu was built.
		if (!file.exists()) {
			return;
		}

		Identifier id = new Identifier(logFile);
		id.setFile(file);
		TextEditorDialog ted =
			new TextEditorDialog(Browser.getBrowserFrame(), false, id, false);
		ted.setSize(700, 600);
		ted.setLocationRelativeTo(ted.getParent());
		ted.setVisible(true);
	}

	public void deleteManager() {
		TreeNode folder = getParent();
		Manager m = getManager();
		// The label is the manager type when present. Otherwise it is the parent's label, or empty
		// when there is no parent. The same rule applies to remove, rename and save-as.
		String folderLabel = m.getManagerType();
		if (folderLabel == null) {
			folderLabel = folder != null ? folder.toString() : "";
		}

		boolean b = Browser.getBrowserFrame().deleteManager(m, folderLabel);

		// The editor-closing hook runs only when the frame reports the delete succeeded.
		if (b) {
			closeEditor();
		}
	}

	/**
	 * Does nothing here. It is called after a successful delete.
	 */
	public void closeEditor() {
	}

	public void removeManagerFromProject() {
		TreeNode folder = getParent();
		Manager m = getManager();
		String folderLabel = m.getManagerType();
		if (folderLabel == null) {
			folderLabel = folder != null ? folder.toString() : "";
		}

		Browser.getBrowserFrame().removeManagerFromProject(m, folderLabel);
	}

	public void renameManager() {
		TreeNode folder = getParent();
		Manager m = getManager();
		String folderLabel = m.getManagerType();
		if (folderLabel == null) {
			folderLabel = folder != null ? folder.toString() : "";
		}

		Browser.getBrowserFrame().renameManager(m, folderLabel);
	}

	public void saveManagerAs() {
		TreeNode folder = getParent();
		Manager m = getManager();
		String folderLabel = m.getManagerType();
		if (folderLabel == null) {
			folderLabel = folder != null ? folder.toString() : "";
		}

		Browser.getBrowserFrame().saveManagerAs(m, folderLabel);
	}

	protected void saveManager() {
		// Reads the manager without loading it, so an unloaded manager is not saved.
		Manager m = _proxy.getManager();
		if(m != null) {
			m.saveData();
		}
	}

	protected void displayReport() {
		Manager m = getManager();
		RmaFile file = m.getFile();
		if (!file.exists()) {
			return;
		}
		try {
			String fileName = file.toString();
			// rundll32 with url.dll,FileProtocolHandler opens the file with its associated Windows
			// application. The name is quoted so paths with spaces stay one argument.
			String[] cmd =
				{
					"rundll32",
					"url.dll,FileProtocolHandler", '"' + fileName.toString() + '"'};
			Runtime.getRuntime().exec(cmd);

		}
		catch (Exception e) {
			System.out.println("displayReport:Error running command " + e);
			e.printStackTrace();
		}

	}

	// EditorNode

	public boolean shouldExpandContentTree() {
		return true;
	}

	/**
	 * attempts to get the project this node belongs to. The project is retrieved
	 * from the manager.
	 * 
	 * @return the project this node belongs to. If this node doesn't have or
	 *  can't get a parent, the current project is returned.
	 */
	protected Project getProject() {

		// The proxy's project comes first. getManager returns null without a proxy, so a null
		// proxy ends at the current project.
		ManagerProxy mp = getManagerProxy();
		if (mp != null) {// retrieves project contained within proxy
			return mp.getProject();
		}

		Manager m = getManager();
		if (m != null) {
			return m.getProject();
		}

		// shouldn't get here but to be safe we return the currentProject
		return Browser.getBrowserFrame().getCurrentProject();
	}

	protected ProjectTree getProjectTree() {
		return Browser.getBrowserFrame().getProjectTree();
	}

	/**
	 * removes a child node.
	 * 
	 * @param childIndex
	 *            index of the child node to remove.
	 */
	public void remove(int childIndex) {
		// The child is read before removal so it can be named in the removal event.
		TreeNode node = getChildAt(childIndex);
		super.remove(childIndex);

		// Tree notifications are skipped when there is no browser frame. The node's children still
		// change.
		if (Browser.getBrowserFrame() != null && node != null) {
			ProjectTree pt = getProjectTree();
			pt.nodesWereRemoved(this, new TreeNode[]
				{ node });
			pt.nodeChanged(this);
			// The node is re-expanded only while it still has children.
			if (shouldAlwaysExpand() && getChildCount() > 0) {
				pt.expandNode(this);
			}// keep expanded
		}
	}

	/**
	 * removes a child node.
	 * 
	 * @param child
	 *            the child node to remove.
	 */
	public void remove(MutableTreeNode child) {
		super.remove(child);

		if (Browser.getBrowserFrame() != null) {
			ProjectTree pt = getProjectTree();
			pt.nodesWereRemoved(this, new TreeNode[]
				{ child });
			pt.nodeChanged(this);
			if (shouldAlwaysExpand() && getChildCount() > 0) {
				pt.expandNode(this);
			}// keep expanded
		}
	}

	/**
	 * removes all the child nodes.
	 */
	public void removeAllChildren() {
		// Children are copied before clearing so the event can list them. No event fires when
		// there were none.
		List list = new ArrayList();
		for (int i = 0; i < getChildCount(); i++) {
			list.add(getChildAt(i));
		}
		super.removeAllChildren();

		if (Browser.getBrowserFrame() != null && !list.isEmpty()) {
			ProjectTree pt = getProjectTree();
			pt.nodesWereRemoved(this, (TreeNode[]) list
					.toArray(new TreeNode[0]));
			pt.nodeChanged(this);
			if (shouldAlwaysExpand() && getChildCount() > 0) {
				pt.expandNode(this);
			}// keep expanded
		}
	}

	public void add(MutableTreeNode node) {
		super.add(node);

		if (Browser.getBrowserFrame() != null) {
			ProjectTree pt = getProjectTree();
			pt.nodesWereInserted(this, new TreeNode[]
				{ node });
			pt.nodeChanged(this);
			// Unlike the removal paths, expansion after an add does not depend on a child count,
			// since one was just added.
			if (shouldAlwaysExpand()) {
				pt.expandNode(this);
			}// keep expanded
		}// tree was inserted
	}

	/**
	 * indicates whether the node should expand each time it receives a
	 * nodeInserted event (when a new child is added to it).
	 */
	public boolean shouldAlwaysExpand() {
		return _shouldAlwaysExpand;
	}

	public void setShouldAlwaysExpand(boolean b) {
		_shouldAlwaysExpand = b;
	}

	public String getToolTipText() {
		ManagerProxy proxy = getManagerProxy();
		if (proxy == null) {
			return null;
		}

		// Read-only status is shown only for a manager that is already loaded. The tooltip never
		// triggers a load.
		Manager m = proxy.getManager();

		String text = "";
		if (m != null && m.isReadOnly()) {
			String readOnly = BrowserI18n.getI18n("Manager.ReadOnlyStatus").getText();
			text += readOnly + "\n";
		}

		String desc = proxy.getDescription();
		if (desc == null) {
			desc = "";
		}

		text += desc;

		// Returns null instead of an empty tooltip when there is neither a read-only status nor a
		// description.
		if (text.length() > 0) {
			text = RMAIO.toHtmlString(text);
			return text;
		}

		return null;
	}

	public Color getNodeForeground() {
		return null;
	}

	/**
	 * Only these four actions are reported as supported. Every other command answers false, even
	 * ones actionPerformed handles. Checking computeManager may load the manager.
	 */
	public boolean supportsAction(String action) {
		if ("editManager".equals(action)) {
			return hasEditor();
		}
		else if ("displayManager".equals(action)) {
			return isMapDisplayable();
		}
		else if ("deleteManager".equals(action)) {
			return canDelete();
		}
		else if ("computeManager".equals(action)) {
			Manager m = getManager();
			return m instanceof Computable;
		}

		return false;
	}

	/**
	 * sets whether this node is displayed in the content tree.
	 */
	public void setInContentTree(boolean isContentTree) {
		_inContentTree = isContentTree;
	}

	public boolean inContentTree() {
		return _inContentTree;
	}

}
