/*
 * Groups the project tree nodes of every manager of one type under a single container node, and
 * notifies the project tree when children are added or removed. addManager gets each child node
 * from ProjectNodeRegistry, and the removeManager overloads find children by the identity of their
 * proxy or manager. A right-click builds a popup of New, Import, Delete and Rename items, gated by
 * the project's read-only and lock state and by per-class configuration flags. Those items call
 * back into actionPerformed, which dispatches to createNewObject, deleteObjects, renameObjects or
 * importObject. Factory lookups and default titles are keyed on the node's user-object string, and
 * subclasses supply getManagerType and may override the hook methods.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.ObjectChooser;
import com.ixnebex.command.RenameManagerCmd;
import com.ixnebex.factory.ImportObjectFactory;
import com.ixnebex.factory.ImportObjectFactoryRegistry;
import com.ixnebex.factory.ManagerDeleter;
import com.ixnebex.factory.NewObjectFactory;
import com.ixnebex.factory.NewObjectFactoryRegistry;
import com.ixnebex.factory.ProjectNodeRegistry;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import rma.util.RMAIO;

/**
 * Tree node that holds the nodes of all managers of one type in a project.
 */
public abstract class AbstractContainerNode extends DefaultMutableTreeNode implements ManagerContainer,
	ActionListener, PopupMenuTreeNode, HasContentNode, ToolTipNode, ProjectPaneActionNode {

	/**
	 * These menu items are created lazily by the create*Menu methods and then reused for every
	 * later popup, so each gets its action command and listener only once.
	 */
	protected JMenuItem _newMenuItem;
	protected JMenuItem _deleteMenuItem;
	protected JMenuItem _renameMenuItem;
	protected JPopupMenu _popup;
	/**
	 * Returned by addToProjectTree; it starts true and changes only through setAddToProjectTree.
	 */
	private boolean _addToProjectTree = true;
	private JMenuItem _importMenuItem;
	private boolean _userCreated;

	public AbstractContainerNode() {
		super();
	}

	public AbstractContainerNode(Object userObject) {
		super(userObject);
	}

	@Override
	public abstract String getManagerType();

	@Override
	public boolean canHoldManager(ManagerProxy proxy) {
		// A proxy matches only when its class name exactly equals getManagerType(), so a null
		// proxy or a null manager type never matches.
		if (proxy == null) {
			return false;
		} else {
			String managerType = getManagerType();
			if (managerType != null) {
				return (managerType.equals(proxy.getClassName()));
			} else {
				return false;
			}
		}
	}

	@Override
	public void addManager(ManagerProxy proxy) {
		if (proxy == null) {
			return;
		} else {

			// Check for existing node
			MutableTreeNode existingNode = findNodeForManager(proxy);
			// findNodeForManager compares proxies with equals, so adding an equal proxy twice
			// leaves a single child.
			if (existingNode != null) {
				// ignore dup
				return;
			}

			// The registry decides the child node type; when it returns null, nothing is added and
			// no tree event is sent.
			MutableTreeNode child = ProjectNodeRegistry.getProjectNode(proxy, this);
			if (child != null) {
				add(child);
				ProjectTree projectTree = getProjectTree();
				// The tree is told about the insertion only when a browser frame exists; otherwise
				// the child is attached without any event.
				if (projectTree != null) {
					projectTree.nodesWereInserted(this, new TreeNode[] { child });
					projectTree.nodeChanged(this);
					projectTree.expandNode(this);
				}
			}
		}
	}

	@Override
	public void removeManager(ManagerProxy proxy) {
		if (proxy == null) {
			return;
		} else {
			int numNodes = getChildCount();
			// Proxies are compared by identity, not equals, and the loop stops after the first
			// match, so at most one child is removed.
			for (int i = 0; i < numNodes; ++i) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) getChildAt(i);
				if (node.getUserObject() == proxy) {
					ProjectTree projectTree = getProjectTree();
					// The removal is announced to the tree first, then the node is detached, then
					// the container is refreshed and expanded.
					projectTree.nodesWereRemoved(this, new TreeNode[] { node });
					remove(node);
					projectTree.nodeChanged(this);
					projectTree.expandNode(this);
					break;
				}
			}
		}
	}

	@Override
	public void removeManager(Manager manager) {
		if (manager == null) {
			return;
		} else {
			int numNodes = getChildCount();
			for (int i = 0; i < numNodes; ++i) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) getChildAt(i);
				Object o = node.getUserObject();
				// A child's user object may be a proxy or a manager; a proxy is resolved with
				// getManager so both forms are compared to the manager by identity.
				if (o instanceof ManagerProxy) {
					o = ((ManagerProxy) o).getManager();
				}
				if (o == manager) {
					ProjectTree projectTree = getProjectTree();
					projectTree.nodesWereRemoved(this, new TreeNode[] { node });
					remove(node);
					projectTree.nodeChanged(this);
					projectTree.expandNode(this);
					break;
				}
			}
		}
	}

	@Override
	public void displayPopupMenu(JTree tree, MouseEvent e) {
		// Offers New, Import, Delete and Rename items for the managers
		// held by this container.
		_popup = new JPopupMenu();
		createMenus(_popup);
		if (_popup.getComponentCount() > 0) {
			_popup.show(tree, e.getX(), e.getY());
		}
	}

	protected void createMenus(JPopupMenu popup) {
		// Without a factory for this node no item is added, so the popup stays empty and is not
		// shown.
		NewObjectFactory factory = getFactory();
		if (factory != null) {
			createNewMenu();
			// canAdd gates all four items, so a read-only project, or one that cannot be locked,
			// offers none of them.
			boolean canAdd = canCreateNewObject();
			if ((getNewMenuItem() != null) && canAdd) {
				_popup.add(getNewMenuItem());
			}
			if (canImportObject() && canAdd) {
				createImportMenu();
				if (_importMenuItem != null) {
					_popup.add(_importMenuItem);
				}
			}
			String propName = getClass().getName();
			// Delete and rename also need configuration flags looked up by the runtime class name,
			// so each subclass is configured on its own.
			boolean canDelete = ConfigurationManager.getBoolean(ConfigurationManager.getPropertyName(propName, "AbstractContainerNode", "canDelete"));
			createDeleteMenu();
			boolean hasChildren = this.getChildCount() > 0;
			if ((_deleteMenuItem != null) && canDelete && canAdd) {
				_popup.add(_deleteMenuItem);
				// Delete and Rename are still listed when the container is empty but are disabled
				// until it has at least one child.
				_deleteMenuItem.setEnabled(hasChildren);
			}

			boolean canRename = ConfigurationManager.getBoolean(ConfigurationManager.getPropertyName(propName, "AbstractContainerNode", "canRename"));
			createRenameMenu();
			if ((_renameMenuItem != null) && canRename && canAdd) {
				_popup.add(_renameMenuItem);
				_renameMenuItem.setEnabled(hasChildren);
			}
		}
	}

	protected JMenuItem getNewMenuItem() {
		return _newMenuItem;
	}

	/**
	 * Default implementation is to return false.
	 */
	protected boolean canSort() {
		return false;
	}

	protected void createNewMenu() {
		if (_newMenuItem == null) {
			// The item's text is later passed as the factory name by createNewObject and
			// actionPerformed.
			_newMenuItem = BrowserI18n.getI18n("NewObject.Menu").createMenuItem();
			Icon newMenuIcon = getNewMenuItemIcon();
			if (newMenuIcon != null) {
				_newMenuItem.setIcon(newMenuIcon);
			}
			_newMenuItem.setActionCommand("newobject");
			_newMenuItem.addActionListener(this);
		}
	}
	
	protected Icon getNewMenuItemIcon() {
		return null;
	}

	protected void createDeleteMenu() {
		if (_deleteMenuItem == null) {
			// The Delete label is formatted with the browser's project label.
			Object[] args = { Browser.getBrowser().getProjectLabel() };
			_deleteMenuItem = BrowserI18n.getI18n("BrowserFrame.DeleteFromMenu").createMenuItem(args);
			_deleteMenuItem.setActionCommand("deleteobject");
			_deleteMenuItem.addActionListener(this);
		}
	}

	protected void createRenameMenu() {
		if (_renameMenuItem == null) {
			_renameMenuItem = BrowserI18n.getI18n("BrowserFrame.RenameMenu").createMenuItem();
			_renameMenuItem.setActionCommand("renameobject");
			_renameMenuItem.addActionListener(this);
		}
	}

	protected void createImportMenu() {
		if (_importMenuItem == null) {
			_importMenuItem = BrowserI18n.getI18n("BrowserFrame.ImportMenu").createMenuItem();
			_importMenuItem.setActionCommand("importobject");
			_importMenuItem.addActionListener(this);
		}
	}

	protected boolean canImportObject() {
		return false;
	}

	protected boolean canCreateNewObject() {
		Project project = Browser.getBrowserFrame().getCurrentProject();
		boolean lockedProject = Browser.getBrowserFrame().canLockProject();
		// New objects are allowed only when the current project is not read-only and the frame
		// reports it can lock the project.
		return !project.isReadOnly() && lockedProject;
	}

	@Override
	public List<Manager> getManagers() {
		// Only ManagerNode children contribute, in child order; any other child node is skipped.
		int size = getChildCount();
		List<Manager> managers = new ArrayList<Manager>(size);
		for (int i = 0; i < size; ++i) {
			TreeNode node = getChildAt(i);
			if (node instanceof ManagerNode) {
				ManagerNode man = (ManagerNode) node;
				managers.add(man.getManager());
			}
		}
		return managers;
	}

	@Override
	public boolean isLeaf() {
		// A container is never shown as a leaf, even when it has no children.
		return false;
	}

	/**
	 * Create a new object in this folder.
	 */
	public void createNewObject() {
		NewObjectFactory factory = getFactory();
		if (factory != null) {
			// Ensures the New item exists so its text can serve as the factory name, even if no
			// popup has been shown yet.
			createNewMenu();
			if (_newMenuItem != null) {
				String text = _newMenuItem.getText();
				createNewObject(text);
			}
		}
	}

	protected void createNewObject(String factoryName) {
		createNewObject(factoryName, getFactory());
	}

	protected void createNewObject(String factoryName, NewObjectFactory factory) {
		if (factory != null) {
			BrowserFrame frame = Browser.getBrowserFrame();
			// The frame creates the manager; when it returns one, that manager's tree node is
			// looked up and selected, and a null result leaves the selection unchanged.
			Manager manager = frame.createNewManager(factory);
			if (manager != null) {
				MutableTreeNode node = getProjectTree().getNodeForManager(manager);
				if (node != null) {
					getProjectTree().setSelectedNode(node);
				}
			}
		} else {
			System.out.println("createNewObject:failed to find factory for " + this.toString());
		}
	}

	protected void deleteObjects() {
		// With no manager type there is nothing to list, so the chooser is not opened.
		if (getManagerType() == null) {
			return;
		}

		Project project = Browser.getBrowserFrame().getCurrentProject();
		List objects = project.getManagerProxyListForType(getManagerType());
		// The chooser lists every proxy of this type in the current project, not only this node's
		// children, and allows several to be picked.
		ObjectChooser objChooser = new ObjectChooser(Browser.getBrowserFrame(), true, objects, 2);
		objChooser.setMultipleSelectionsAllowed(true);
		objChooser.setTitle(BrowserI18n.getI18n("ObjectChooser.Title.Delete").format(getDeleteTitlePart()));
		objChooser.setVisible(true);
		if (objChooser.isCanceled()) {
			return;
		}
		Object[] chosenObjects = objChooser.getSelectedObjects();
		// Each chosen proxy is loaded and then deleted; a proxy whose load returns null is
		// skipped.
		for (int i = 0; i < chosenObjects.length; ++i) {
			ManagerProxy proxy = (ManagerProxy) chosenObjects[i];
			Manager manager = proxy.loadManager();
			if (manager != null) {
				ManagerDeleter.deleteManager(manager);
			}
		}
	}

	protected void renameObjects() {
		if (getManagerType() == null) {
			return;
		}

		Project project = Browser.getBrowserFrame().getCurrentProject();
		List objects = project.getManagerProxyListForType(getManagerType());
		ObjectChooser objChooser = new ObjectChooser(Browser.getBrowserFrame(), true, objects, 6);
		objChooser.setTitle(BrowserI18n.getI18n("ObjectChooser.Title.Rename").format(getRenameTitlePart()));
		objChooser.setVisible(true);
		if (objChooser.isCanceled()) {
			return;
		}
		// Rename works on one chosen proxy, with the new name and description taken from the
		// chooser.
		Object chosenObject = objChooser.getSelectedObject();
		String newName = objChooser.getName();
		String newDescription = objChooser.getDescription();
		ManagerProxy proxy = (ManagerProxy) chosenObject;
		// The current file's parent directory and extension are passed with the new name to the
		// project, which builds the new absolute file name.
		String path = proxy.getFile().getParent();
		String extension = RMAIO.getFileExtension(proxy.getFile().getPath());
		String absoluteName = proxy.getProject().getManagerFileName(path, newName, extension);
		Manager manager = proxy.loadManager();
		if (manager != null) {
			// The command is only constructed here; nothing else is called on it.
			new RenameManagerCmd(manager, newName, newDescription, absoluteName);
		}
	}

	/**
	 * Import does nothing unless a subclass overrides this method.
	 */
	protected void importObject(String factoryName) {}

	public NewObjectFactory getFactory() {
		// super.toString() is the user object's string, so the lookup ignores any subclass
		// override of toString.
		return NewObjectFactoryRegistry.getFactoryFor(super.toString());
	}

	protected ImportObjectFactory getImportFactory() {
		return ImportObjectFactoryRegistry.getFactoryFor(super.toString());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		String action = e.getActionCommand();
		// Matching on the action command as well as the source lets "newobject" arrive from other
		// components; createNewMenu makes sure _newMenuItem exists before its text is read.
		if ((source == _newMenuItem) || "newobject".equals(action)) {
			createNewMenu();
			createNewObject(_newMenuItem.getText());
		} else if ((source == _deleteMenuItem) || "deleteManager".equals(action)) {
			deleteObjects();
		} else if (source == _renameMenuItem) {
			renameObjects();
		} else if (source == _importMenuItem) {
			importObject(_importMenuItem.getText());
		}
	}

	public ProjectTree getProjectTree() {
		// Returns null before a browser frame exists; addManager checks for this.
		if (Browser.getBrowserFrame() == null) {
			return null;
		}
		return Browser.getBrowserFrame().getProjectTree();
	}

	@Override
	public boolean addToProjectTree() {
		return _addToProjectTree;
	}

	public void setAddToProjectTree(boolean addTree) {
		_addToProjectTree = addTree;
	}

	protected MutableTreeNode findNodeForManager(ManagerProxy proxy) {
		if (proxy == null) {
			return null;
		}
		int children = getChildCount();
		for (int i = 0; i < children; ++i) {
			TreeNode child = getChildAt(i);
			if (child instanceof ManagerNode) {
				ManagerNode node = (ManagerNode) child;
				// Only ManagerNode children are compared, and with equals, unlike the identity
				// checks in removeManager.
				if (node.getManagerProxy().equals(proxy)) {
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * By default, return false.
	 */
	protected boolean shouldSort() {
		return false;
	}

	public String getDeleteTitlePart() {
		// By default the chooser titles use the user object's string.
		return super.toString();
	}

	public String getRenameTitlePart() {
		return super.toString();
	}

	@Override
	public List getContentNodes() {
		// Every child, whatever its type, is copied into a new DefaultContentNode with its label
		// and, for IconNode children, its icon.
		List nodes = new ArrayList();
		int size = getChildCount();
		for (int i = 0; i < size; ++i) {
			TreeNode node = getChildAt(i);
			DefaultContentNode content = new DefaultContentNode(node.toString());
			if (node instanceof IconNode) {
				content.setIcon(((IconNode) node).getIcon());
			}
			nodes.add(content);
		}
		return nodes;
	}

	@Override
	public boolean shouldExpandContentTree() {
		return true;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		// For example, a node shown as "Maps" with 3 children gives "Number of Maps is 3".
		return "Number of " + toString() + " is " + getChildCount();
	}

	@Override
	public boolean supportsAction(String key) {
		// This follows the popup rules: "newobject" needs canCreateNewObject, "deleteManager" also
		// needs the canDelete flag, and any other key is unsupported.
		if ("newobject".equals(key)) {
			return canCreateNewObject();
		} else if ("deleteManager".equals(key)) {
			String propName = getClass().getName();
			boolean canDelete = ConfigurationManager.getBoolean(ConfigurationManager.getPropertyName(propName, "AbstractContainerNode", "canDelete"));
			return canDelete && canCreateNewObject();
		}
		return false;
	}

	/**
	 * A plain flag that this class only stores and returns.
	 */
	public void setUserCreated(boolean userCreated) {
		_userCreated = userCreated;
	}

	public boolean isUserCreated() {
		return _userCreated;
	}

}
