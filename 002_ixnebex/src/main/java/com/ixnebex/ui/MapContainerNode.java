/*
 * Project-tree node that holds map nodes and offers a popup menu to add, remove or import maps and
 * to sort its children alphabetically. Each sort flips the direction, records the comparator,
 * marks the node as no longer in default order, and then tells the project tree that its structure
 * changed. Adding a child posts a NodeAddedNotifier to the AWT event queue, so the tree is told
 * about the child after the add call returns.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.MapContainer;
import com.ixnebex.model.Project;

import hec.map.image.ImportImageAction;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import rma.swing.RmaImage;

/**
 * Tree node that contains a set of maps.
 * 
 */
public class MapContainerNode extends DefaultMutableTreeNode implements MapContainer, PopupMenuTreeNode,

		ActionListener, ReorderableTreeNode {

	/**
	 * Shared by every instance, so alphaSort sets its direction and case rule right before each
	 * use.
	 */
	private static AlphabeticComparator _alphaComparator = new AlphabeticComparator();

	/** Images for indicating ascending/descending alphabetical sort */
	private static Icon[] ALPHA_ICONS = new Icon[2];
	static {
		// Index 0 holds the A-to-Z icon and index 1 the Z-to-A icon; alphaSort swaps between them.
		ImageIcon icon = RmaImage.getImageIcon(BrowserI18n
				.getI18n("Sort.Alpha.Icon.AZ").getText());
		ALPHA_ICONS[0] = icon;
		icon = RmaImage.getImageIcon(BrowserI18n
				.getI18n("Sort.Alpha.Icon.ZA").getText());
		ALPHA_ICONS[1] = icon;
	}

	/** Sort menu items */
	private JMenuItem _alphaSortMenuItem;

	/** True when the last alphabetical sort was in ascending order */
	private boolean _alphaSort;

	/** Most recently executed sort in case it is needed to sort added maps */
	private Comparator _lastSorter;

	/** Nodes are either in default order or sorted order */
	private boolean _defaultOrder = true;

	public MapContainerNode() {
		super(BrowserI18n.getI18n("ProjectTree.MapNode").getText());
		setAllowsChildren(true);
	}

	@Override
	public boolean isLeaf() {
		// Always reports a folder, so the node looks expandable even when it has no maps.
		return false;
	}

	protected JPopupMenu createPopupMenu() {
		JPopupMenu menu = new JPopupMenu();
		// Action.AddMapAction
		Action tempAction = Browser.getBrowserFrame().getAction("addMapAction");
		if (tempAction != null)
			menu.add(tempAction);
		else
			System.out.println("displayPopupMenu:failed to find addMapAction");
		// The remove action is offered only when there is at least one child to remove.
		if (getChildCount() > 0) {
			tempAction = Browser.getBrowserFrame().getAction("removeMapsFromProjectAction");
			if (tempAction != null)
				menu.add(tempAction);
		}
		// Action.ImportImageAction
		menu.add(createImageImportAction());
		// Sort menus
		addSortMenus(menu);
		return menu;
	}

	@Override
	public void displayPopupMenu(JTree tree, MouseEvent e) {
		JPopupMenu menu = createPopupMenu();
		menu.show(tree, e.getX(), e.getY());
	}

	protected void addSortMenus(JPopupMenu menu) {
		JMenu sortMenu = BrowserI18n.getI18n("Sort.Menu").createMenu();
		// The item is made once and reused for every popup, so its listener is registered only
		// once and its icon keeps the current sort state.
		if (_alphaSortMenuItem == null) {
			// Sort.Alpha
			_alphaSortMenuItem = BrowserI18n.getI18n("Sort.Alpha.Menu").createMenuItem();
			_alphaSortMenuItem.setIcon(ALPHA_ICONS[0]);
			_alphaSortMenuItem.setActionCommand("alphaSort");
			_alphaSortMenuItem.addActionListener(this);
		}
		sortMenu.add(_alphaSortMenuItem);
		menu.add(sortMenu);
	}

	public List getMaps() {
		int count = getChildCount();
		List maps = new ArrayList(count);
		Object obj;
		for (int i = 0; i < count; i++) {
			obj = getChildAt(i);
			// Children that are not MapNode are skipped, so the list can be shorter than the child
			// count.
			if (obj instanceof MapNode) {
				maps.add((((MapNode) obj).getMap()));
			}
		}
		return maps;
	}

	public static Action createImageImportAction() {
		ImportImageAction action = new MapImageImportAction();
		String dir = Project.getCurrentProject().getWorkspacePath();
		action.setRootDirctory(dir);
		// The maps folder sits under the workspace; a workspace of "/ws" gives "/ws/maps".
		action.setMapsDirectory(dir + "/maps");
		action.setParentComponent(SwingUtilities.windowForComponent(Browser.getBrowserFrame()));
		return action;
	}

	@Override
	public void add(MutableTreeNode child) {
		super.add(child);
		// The tree is notified later on the event thread, not during the add itself.
		EventQueue.invokeLater(new NodeAddedNotifier(this, child));
	}

	/**
	 * Notify tree that added node was inserted in the tree.
	 */
	protected void updateTree(final MutableTreeNode node) {
		Browser.getBrowserFrame().getProjectTree().nodesWereInserted(this, new TreeNode[] { node });
		Browser.getBrowserFrame().getProjectTree().nodeStructureChanged(this);
		Browser.getBrowserFrame().getProjectTree().expandNode(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (_alphaSortMenuItem == source) {
			alphaSort();
		}
	}

	/**
	 * Toggle the alphabetical sort direction and sort the children.
	 */
	protected void alphaSort() {
		// The first call turns false into true, so reverse is false and the sort is ascending, and
		// the icon changes to Z-to-A. The next call turns it back to false, which gives a
		// descending sort and the A-to-Z icon.
		_alphaSort = !_alphaSort;
		boolean reverse = !_alphaSort;
		if (!reverse) {
			_alphaSortMenuItem.setIcon(ALPHA_ICONS[1]);
		} else {
			_alphaSortMenuItem.setIcon(ALPHA_ICONS[0]);
		}
		_alphaComparator.setReverseSort(reverse);
		_alphaComparator.setCaseSensitive(true);
		sort(_alphaComparator);
	}

	protected void sort(Comparator c) {
		_lastSorter = c;
		_defaultOrder = false;
		// children stays null until a child is added, so a node with no children skips the sort.
		if (children != null)
			Collections.sort(children, c);
		ProjectTree pt = getProjectTree();
		if (pt != null) {
			// Sorting the child list directly fires no per-node events, so the whole structure
			// change is reported here. When there is no browser frame, the sort still happens but
			// nothing is told.
			pt.nodeStructureChanged(this);
		}
	}

	public ProjectTree getProjectTree() {
		if (Browser.getBrowserFrame() == null) {
			return null;
		}
		return Browser.getBrowserFrame().getProjectTree();
	}

	@Override
	public boolean isDefaultOrder() {
		return _defaultOrder;
	}

	@Override
	public void setDefaultOrder(boolean b) {
		_defaultOrder = b;
	}

}
