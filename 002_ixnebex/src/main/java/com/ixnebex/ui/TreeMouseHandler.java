/*
 * Routes the content tree's mouse events. Both press and release check for the pop-up trigger,
 * because which of the two is the trigger depends on the platform. Clicks with the left button go
 * to the tree's single-click or double-click action.
 */
package com.ixnebex.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/** Clicks on the content tree: single and double clicks act on the node, the popup trigger shows its menu. */
class TreeMouseHandler extends MouseAdapter
{
	private final ContentTree _tree;

	TreeMouseHandler(ContentTree tree)
	{
		_tree = tree;
	}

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

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Right-button and middle-button clicks, and pop-up triggers, never reach the click
		// actions.
		if (e.isPopupTrigger() || e.getButton() != MouseEvent.BUTTON1)
		{
			return;
		}
		if (e.getClickCount() == 2)
		{
			_tree.doubleClickAction(e);
		}
		else
		{
			_tree.singleClickAction(e);
		}
	}

	private void popup(MouseEvent e)
	{
		TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
		// The node under the pointer is selected before its menu opens, so the menu's actions see
		// it as the selection. Clicks on empty space, or on a node without a menu, show nothing.
		if (e.isPopupTrigger() && path != null && path.getLastPathComponent() instanceof PopupMenuTreeNode)
		{
			_tree.setSelectionPath(path);
			((PopupMenuTreeNode) path.getLastPathComponent()).displayPopupMenu(_tree, e);
		}
	}
}
