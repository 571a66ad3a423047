package com.ixnebex.ui;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectManagerListener;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.editors.ManagerPropertiesDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The tree of the open project and its managers (one node a manager proxy); it follows projects
 * as they open and close and managers as they are added and deleted.
 */
public class ProjectTree extends JTree implements ProjectListener, ProjectManagerListener
{
	private static final long serialVersionUID = 1L;
	private final DefaultMutableTreeNode _root = new DefaultMutableTreeNode(Project.getNoProject());
	private Project _project = Project.getNoProject();

	public ProjectTree()
	{
		setModel(new DefaultTreeModel(_root));
		Project.addStaticProjectListener(this);
		addMouseListener(new ManagerPopup());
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

		private void popup(MouseEvent e)
		{
			TreePath path = getPathForLocation(e.getX(), e.getY());
			if (!e.isPopupTrigger() || path == null)
			{
				return;
			}
			setSelectionPath(path);
			List<Manager> managers = getActiveManagers();
			if (managers.isEmpty())
			{
				return;
			}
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

	/** Builds the tree again from the project. */
	public void refresh()
	{
		_root.removeAllChildren();
		_root.setUserObject(_project);
		for (ManagerProxy p : _project.getManagerProxyList())
		{
			_root.add(new DefaultMutableTreeNode(p, false));
		}
		((DefaultTreeModel) getModel()).nodeStructureChanged(_root);
		expandAll();
	}

	public void expandAll()
	{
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

	/** @return the node of the manager, or null */
	public MutableTreeNode getNodeForManager(Manager m)
	{
		for (int i = 0; i < _root.getChildCount(); i++)
		{
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) _root.getChildAt(i);
			if (((ManagerProxy) n.getUserObject()).getManager() == m)
			{
				return n;
			}
		}
		return null;
	}

	/** @return the managers selected in the tree, loaded */
	public List<Manager> getActiveManagers()
	{
		List<Manager> list = new ArrayList<Manager>();
		TreePath[] paths = getSelectionPaths();
		for (int i = 0; paths != null && i < paths.length; i++)
		{
			Object o = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
			if (o instanceof ManagerProxy)
			{
				Manager m = _project.createManager((ManagerProxy) o);
				if (m != null)
				{
					list.add(m);
				}
			}
		}
		return list;
	}

	@Override
	public void projectOpened(ProjectEvent e)
	{
		_project = e.getProject();
		_project.addManagerListener(this);
		refresh();
	}

	@Override
	public void projectClosed(ProjectEvent e)
	{
		e.getProject().removeManagerListener(this);
		_project = Project.getNoProject();
		refresh();
	}

	@Override
	public void projectLoaded(ProjectEvent e)
	{
	}

	@Override
	public void projectSaved(ProjectEvent e)
	{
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

	@Override
	public void managerAdded(ManagerProxy proxy)
	{
		refresh();
	}

	@Override
	public void managerDeleted(ManagerProxy proxy)
	{
		refresh();
	}
}
