/*
 * Keeps a JTree in step with the current project: open and close events swap the tracked project
 * and call refresh, which rebuilds the map folder and fills containers with their managers before
 * rebuilding the project's node, and map add and remove events do the same. Selection drives a
 * follower content tree, the mouse gives double-click and popup actions, and a drop target sends
 * file drags and other drags to separate listeners. Node lookups walk the whole tree from the
 * hidden root, and nodeStructureChanged keeps open folders open.
 */
package com.ixnebex.ui;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.editors.ManagerPropertiesDialog;

import hec.map.MapObject;
import hec.map.MapObjectInterface;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The tree of the open projects: a ProjectTreeModel holds a ProjectTreeNode for each (the no-project
 * node while none is open), which lists the project's maps and managers (one node a manager proxy,
 * made by the ProjectNodeRegistry for the manager's class) and follows its managers as they are
 * added and deleted. The tree fills the project's map folder as projects open and maps change.
 */
public class ProjectTree extends AbstractBrowserTree implements ProjectListener, ProjectMapListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Only one project is tracked at a time: it starts as the no-project placeholder, is replaced
	 * on every open and is reset on every close.
	 */
	private Project _project = Project.getNoProject();
	/**
	 * Receives content on every selection change; it is never replaced after construction.
	 */
	private final ContentTree _follower;

	/** @param follower the tree that lists the content of the node selected here */
	public ProjectTree(ContentTree follower)
	{
		_follower = follower;
		// Every selection change, including a cleared selection, refills or clears the follower.
		addTreeSelectionListener(e -> showContent());
		// the renderer draws the selected managers and the maps the active map window shows bold: the rows are
		// measured as they are drawn (a large model of fixed row height), and drawn again as map windows change
		setLargeModel(true);
		setRowHeight(18);
		MapSchematic.addStaticInternalFrameListener(new MapWindowListener());
		// the static project listeners are told the last added first: the model makes a project's node, then this
		// tree fills it
		Project.addStaticProjectListener(this);
		// The root is built for the no-project placeholder; with the root hidden and root handles
		// shown, its children appear as top-level rows.
		setModel(new ProjectTreeModel(new ProjectTreeNode(Project.getNoProject(), null)));
		setRootVisible(false);
		setShowsRootHandles(true);
		// Expands whatever rows exist at construction; refresh expands again each time the tree is
		// rebuilt.
		expandAll();
		addMouseListener(new ManagerPopup());
		// managers and maps are dragged to map windows
		setDragEnabled(true);
		setTransferHandler(new com.ixnebex.client.ManagerTransferHandler(this));
		// and dropped on a container of the tree; map files dropped on it are added to the project
		if (!java.awt.GraphicsEnvironment.isHeadless())
		{
			// DropTarget's constructor throws HeadlessException without a display, hence the
			// guard; no reference is kept because the constructor attaches the target to the tree.
			new java.awt.dnd.DropTarget(this, new TreeDropListener(new MapFileDropListener(this), new ManagerDropTargetListener(this)));
		}
	}

	/** Draws the tree again when a map window is activated or closed. */
	private final class MapWindowListener extends javax.swing.event.InternalFrameAdapter
	{
		@Override
		public void internalFrameActivated(javax.swing.event.InternalFrameEvent e)
		{
			// Repainting redraws the bold maps for the newly active window without touching the
			// model.
			repaint();
		}

		@Override
		public void internalFrameClosed(javax.swing.event.InternalFrameEvent e)
		{
			repaint();
		}
	}

	/** Hands a drag of files to the map file listener, any other to the manager listener. */
	private static final class TreeDropListener implements java.awt.dnd.DropTargetListener
	{
		private final java.awt.dnd.DropTargetListener _files;
		private final java.awt.dnd.DropTargetListener _managers;

		TreeDropListener(java.awt.dnd.DropTargetListener files, java.awt.dnd.DropTargetListener managers)
		{
			_files = files;
			_managers = managers;
		}

		/**
		 * A drag is judged by whether it offers a file list: files go to the map file listener,
		 * anything else to the manager listener.
		 */
		@Override
		public void dragEnter(java.awt.dnd.DropTargetDragEvent e)
		{
			(e.isDataFlavorSupported(java.awt.datatransfer.DataFlavor.javaFileListFlavor) ? _files : _managers).dragEnter(e);
		}

		/**
		 * The same test as on entry, made again on the drop event itself.
		 */
		@Override
		public void drop(java.awt.dnd.DropTargetDropEvent e)
		{
			(e.isDataFlavorSupported(java.awt.datatransfer.DataFlavor.javaFileListFlavor) ? _files : _managers).drop(e);
		}

		/**
		 * dragOver, dropActionChanged and dragExit are swallowed, so neither delegate sees them;
		 * only enter and drop are passed on.
		 */
		@Override
		public void dragOver(java.awt.dnd.DropTargetDragEvent e)
		{
		}

		@Override
		public void dropActionChanged(java.awt.dnd.DropTargetDragEvent e)
		{
		}

		@Override
		public void dragExit(java.awt.dnd.DropTargetEvent e)
		{
		}
	}

	@Override
	public boolean hasMapsNode()
	{
		// The maps node exists only while a real project is open.
		return !_project.isNoProject();
	}

	/** The popup of a manager's node: rename it, or show its properties. */
	private final class ManagerPopup extends MouseAdapter
	{
		@Override
		public void mousePressed(MouseEvent e)
		{
			popup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			popup(e);
		}

		/** A double click on a ClickableNode (a map) tells the node. */
		@Override
		public void mouseClicked(MouseEvent e)
		{
			TreePath path = getPathForLocation(e.getX(), e.getY());
			// Only a double click on a row whose node is a ClickableNode acts; clicks on empty
			// space give a null path and are ignored.
			if (e.getClickCount() == 2 && path != null && path.getLastPathComponent() instanceof ClickableNode)
			{
				((ClickableNode) path.getLastPathComponent()).doubleClicked();
			}
		}

		private void popup(MouseEvent e)
		{
			TreePath path = getPathForLocation(e.getX(), e.getY());
			// Popup triggers over empty space show no menu.
			if (!e.isPopupTrigger() || path == null)
			{
				return;
			}
			// The row under the mouse becomes the only selection, so the menu and
			// getActiveManagers act on that node.
			setSelectionPath(path);
			// A node with a popup of its own takes precedence; the manager menu below is only the
			// fallback.
			if (path.getLastPathComponent() instanceof PopupMenuTreeNode)
			{
				((PopupMenuTreeNode) path.getLastPathComponent()).displayPopupMenu(ProjectTree.this, e);
				return;
			}
			// getActiveManagers loads the manager, so a proxy whose manager cannot be created
			// gives no menu.
			List<Manager> managers = getActiveManagers();
			if (managers.isEmpty())
			{
				return;
			}
			// The first manager is taken, which with the single selection above is the clicked
			// node's manager; both menu actions use the manager loaded here.
			Manager m = managers.get(0);
			JPopupMenu menu = new JPopupMenu();
			JMenuItem rename = BrowserI18n.getI18n("ProjectTree.RenameMenu").createMenuItem();
			rename.addActionListener(a -> Browser.getBrowserFrame().renameManager(m, m.getManagerType()));
			JMenuItem props = BrowserI18n.getI18n("ProjectTree.PropertiesMenu").createMenuItem();
			props.addActionListener(a -> new ManagerPropertiesDialog(Browser.getBrowserFrame(), m));
			menu.add(rename);
			menu.add(props);
			menu.show(ProjectTree.this, e.getX(), e.getY());
		}
	}

	/** Lists the content of the selected node (HasContentNode) in the follower. */
	private void showContent()
	{
		// With nothing selected getSelectedNode returns null, which fails the test below and
		// clears the follower.
		Object node = getSelectedNode();
		if (node instanceof HasContentNode)
		{
			_follower.setTitleText(node.toString());
			_follower.setContentNodes(((HasContentNode) node).getContentNodes(), ((HasContentNode) node).shouldExpandContentTree());
		}
		else
		{
			_follower.clear();
		}
	}

	/** Builds the project's node again from the project (its maps, containers and the managers they hold, and the others). */
	public void refresh()
	{
		// With no project open, collecting maps and managers is skipped, but the node is still
		// rebuilt and the tree expanded.
		if (!_project.isNoProject())
		{
			// the project's maps under their folder (inserted, not added: the project's node adds the folder)
			MapContainerNode maps = new MapContainerNode();
			for (MapObject map : _project.getMaps())
			{
				// Inserting at the current child count appends, so the folder keeps the order of
				// getMaps.
				maps.insert(new MapNode(map), maps.getChildCount());
			}
			// A new folder is made on every refresh and handed to the project before the node is
			// rebuilt from it.
			_project.setMapContainer(maps);
			// the managers that a container of the project holds go into it
			for (ManagerProxy proxy : _project.getManagerProxyList())
			{
				for (Object o : _project.getContainerList())
				{
					// A proxy is offered to every container and added to each one whose
					// canHoldManager accepts it, not just the first.
					if (o instanceof ManagerContainer && ((ManagerContainer) o).canHoldManager(proxy))
					{
						((ManagerContainer) o).addManager(proxy);
					}
				}
			}
		}
		// If the model holds no node for the project yet, nothing is rebuilt and only expandAll
		// runs.
		ProjectTreeNode node = getProjectNode(_project);
		if (node != null)
		{
			// The model's nodeStructureChanged is called directly, not this tree's override, so
			// open folders are not restored; expandAll below opens everything instead.
			node.buildTree();
			((DefaultTreeModel) getModel()).nodeStructureChanged(node);
		}
		expandAll();
	}

	/** @return the hidden root above the projects' nodes */
	private DefaultMutableTreeNode getRootNode()
	{
		return (DefaultMutableTreeNode) getModel().getRoot();
	}

	public void expandAll()
	{
		// getRowCount grows as rows open, so the loop also reaches newly shown rows and expands
		// every level of the tree.
		for (int i = 0; i < getRowCount(); i++)
		{
			expandRow(i);
		}
	}

	/** @return the selected node, or null */
	public MutableTreeNode getSelectedNode()
	{
		TreePath path = getSelectionPath();
		return path == null ? null : (MutableTreeNode) path.getLastPathComponent();
	}

	/** Selects the node (of this tree) and shows it. */
	public void setSelectedNode(MutableTreeNode node)
	{
		// The node must be a DefaultMutableTreeNode in this tree's model; getPath gives the chain
		// from the root down to it.
		TreePath path = new TreePath(((DefaultMutableTreeNode) node).getPath());
		setSelectionPath(path);
		scrollPathToVisible(path);
	}

	/** @return the tree's node of the project, or null */
	public ProjectTreeNode getProjectNode(Project project)
	{
		// A preorder walk from the hidden root visits every node once, so each lookup takes time
		// linear in the tree's size.
		java.util.Enumeration<?> e = getRootNode().preorderEnumeration();
		while (e.hasMoreElements())
		{
			Object n = e.nextElement();
			// Projects are matched by identity, not equality.
			if (n instanceof ProjectTreeNode && ((ProjectTreeNode) n).getProject() == project)
			{
				return (ProjectTreeNode) n;
			}
		}
		return null;
	}

	/** @return the node of the manager or of the manager proxy, or null */
	public MutableTreeNode getNodeForManager(Object managerOrProxy)
	{
		java.util.Enumeration<?> e = getRootNode().preorderEnumeration();
		while (e.hasMoreElements())
		{
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			Object o = n.getUserObject();
			// && binds tighter than ||: a node matches if its user object is the argument itself,
			// or a proxy whose getManager returns that same object.
			if (o == managerOrProxy || o instanceof ManagerProxy && ((ManagerProxy) o).getManager() == managerOrProxy)
			{
				return n;
			}
		}
		return null;
	}

	/** Tells the tree of nodes added to the parent. */
	public void nodesWereInserted(TreeNode parent, TreeNode[] children)
	{
		// The children must already be in the parent: getIndex returns -1 for a node that is not
		// its child.
		int[] indices = new int[children.length];
		for (int i = 0; i < children.length; i++)
		{
			indices[i] = parent.getIndex(children[i]);
		}
		((DefaultTreeModel) getModel()).nodesWereInserted(parent, indices);
	}

	/**
	 * Tells the tree of nodes taken off the parent. A node told before it is taken off (its callers
	 * tell of one) is told as removed at its index at once.
	 */
	public void nodesWereRemoved(TreeNode parent, TreeNode[] children)
	{
		// Only the first child still attached to the parent is reported, at its current index, and
		// the rest of the array is not examined.
		for (TreeNode child : children)
		{
			if (child.getParent() == parent)
			{
				((DefaultTreeModel) getModel()).nodesWereRemoved(parent, new int[] { parent.getIndex(child) }, new Object[] { child });
				return;
			}
		}
		// When no child is still attached their indices are lost, so the whole parent is reported
		// as changed and its open folders are reopened.
		nodeStructureChanged((MutableTreeNode) parent);
	}

	@Override
	public void nodeChanged(MutableTreeNode node)
	{
		((DefaultTreeModel) getModel()).nodeChanged(node);
	}

	@Override
	public void nodeStructureChanged(MutableTreeNode node)
	{
		// the node and the folders below it that were open stay open
		java.util.Enumeration<TreePath> expanded = getExpandedDescendants(new TreePath(((DefaultTreeModel) getModel()).getPathToRoot(node)));
		((DefaultTreeModel) getModel()).nodeStructureChanged(node);
		// getExpandedDescendants returns null when the node itself was collapsed; otherwise the
		// paths saved before the model collapsed them are opened again.
		while (expanded != null && expanded.hasMoreElements())
		{
			expandPath(expanded.nextElement());
		}
	}

	public void expandNode(TreeNode node)
	{
		// Has no effect when the node is a leaf.
		expandPath(new TreePath(((DefaultTreeModel) getModel()).getPathToRoot(node)));
	}

	/** Opens the editor of the node's manager on the desktop. */
	public void openEditor(EditorNode node)
	{
		com.ixnebex.editors.DataEditor editor = node.getEditor();
		// A node without an editor does nothing.
		if (editor == null)
		{
			return;
		}
		// An editor without a parent is not yet on the desktop; it is added once and only
		// activated afterwards.
		if (editor.getParent() == null)
		{
			Browser.getBrowserFrame().getDesktop().add(editor);
		}
		editor.activate();
	}

	/** @return the managers selected in the tree, loaded */
	public List<Manager> getActiveManagers()
	{
		List<Manager> list = new ArrayList<Manager>();
		TreePath[] paths = getSelectionPaths();
		// getSelectionPaths returns null when nothing is selected; the loop condition turns that
		// into an empty list.
		for (int i = 0; paths != null && i < paths.length; i++)
		{
			// Assumes every node is a DefaultMutableTreeNode; an EditorNode is tested before the
			// user object is looked at.
			Object o = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
			if (paths[i].getLastPathComponent() instanceof EditorNode)
			{
				list.add(((EditorNode) paths[i].getLastPathComponent()).getManager());
			}
			else if (o instanceof ManagerProxy)
			{
				// Loaded through the tracked project; a proxy whose manager cannot be created is
				// skipped, so the list can be shorter than the selection.
				Manager m = _project.createManager((ManagerProxy) o);
				if (m != null)
				{
					list.add(m);
				}
			}
		}
		return list;
	}

	/** @return the project's maps that the active map window shows */
	public List<MapObjectInterface> getActiveMaps()
	{
		List<MapObjectInterface> list = new ArrayList<MapObjectInterface>();
		// Before the browser frame exists, or with no active map window, the list is empty.
		MapSchematic window = Browser.getBrowserFrame() == null ? null : Browser.getBrowserFrame().getActiveMapWindow();
		// A null window makes the loop run over an empty list, so containsMapObject is never
		// called on null.
		for (MapObject map : window == null ? new ArrayList<MapObject>() : _project.getMaps())
		{
			if (window.containsMapObject(map))
			{
				list.add(map);
			}
		}
		return list;
	}

	@Override
	public void projectOpened(ProjectEvent e)
	{
		_project = e.getProject();
		// Map events from this project now reach mapAdded and mapRemoved, which rebuild the tree.
		_project.addProjectMapListener(this);
		refresh();
	}

	@Override
	public void projectClosed(ProjectEvent e)
	{
		// The listener is removed from the closed project, and the tree falls back to no project
		// whichever project closed.
		e.getProject().removeProjectMapListener(this);
		_project = Project.getNoProject();
		refresh();
	}

	@Override
	public void projectLoaded(ProjectEvent e)
	{
	}

	@Override
	public void mapAdded(Project project, MapObject mo)
	{
		// Any map change rebuilds the whole project node, whatever the project or map.
		refresh();
	}

	@Override
	public void mapRemoved(Project project, MapObject mo)
	{
		refresh();
	}

	@Override
	public void projectSaved(ProjectEvent e)
	{
		// A save only repaints; the tree's structure is left as it is.
		repaint();
	}

	@Override
	public void childProjectOpened(ProjectEvent e)
	{
	}

	@Override
	public void childProjectClosed(ProjectEvent e)
	{
	}
}
