/*
 * Static helpers that turn each move request into a target index and hand it to moveTo. moveTo
 * removes the node, inserts it at that index, clears the parent's default-order flag, and then
 * refreshes the project tree and selects the node again.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Moves a node of the project tree among its siblings, keeps it selected and marks its parent
 * (a ReorderableTreeNode) out of its default order.
 */
public final class TreeNodeReorderer
{
	private TreeNodeReorderer()
	{
	}

	public static void moveToTop(MutableTreeNode node)
	{
		moveTo(node, 0);
	}

	public static void moveNodeUp(MutableTreeNode node)
	{
		// Moving the first child up gives -1, which moveTo ignores; moving the last child down
		// likewise gives an index past the end.
		moveTo(node, index(node) - 1);
	}

	public static void moveNodeDown(MutableTreeNode node)
	{
		moveTo(node, index(node) + 1);
	}

	public static void moveToBottom(MutableTreeNode node)
	{
		// With four siblings the target is 3; a node without a parent gets 0, and moveTo then
		// returns at the null parent.
		moveTo(node, node.getParent() == null ? 0 : node.getParent().getChildCount() - 1);
	}

	private static int index(MutableTreeNode node)
	{
		return node.getParent() == null ? -1 : node.getParent().getIndex(node);
	}

	/** Puts the node at the index among its siblings; an index out of their range moves nothing. */
	private static void moveTo(MutableTreeNode node, int index)
	{
		MutableTreeNode parent = (MutableTreeNode) node.getParent();
		// Also returns when the node is already at the index, so a move that changes nothing
		// clears no flag and fires no event.
		if (parent == null || index < 0 || index >= parent.getChildCount() || index == parent.getIndex(node))
		{
			return;
		}
		// Removing and then inserting works in both directions: with children A B C D, moving B to
		// 3 removes B, leaving A C D, and inserts it to give A C D B.
		parent.remove(parent.getIndex(node));
		parent.insert(node, index);
		if (parent instanceof ReorderableTreeNode)
		{
			((ReorderableTreeNode) parent).setDefaultOrder(false);
		}
		ProjectTree tree = Browser.getBrowserFrame() == null ? null : Browser.getBrowserFrame().getProjectTree();
		if (tree != null)
		{
			// The path from the root is rebuilt from the tree's model so the moved node stays
			// selected; without a browser frame the move still happens but nothing is redrawn.
			tree.nodeStructureChanged(parent);
			TreePath path = new TreePath(((javax.swing.tree.DefaultTreeModel) tree.getModel()).getPathToRoot(node));
			tree.setSelectionPath(path);
		}
	}
}
