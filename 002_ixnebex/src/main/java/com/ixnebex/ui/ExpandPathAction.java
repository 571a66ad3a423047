/*
 * A Runnable holding a tree and the array of nodes from the root down to the target node.
 */
package com.ixnebex.ui;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** Expands the tree to a node, selects it and scrolls it into view. */
class ExpandPathAction implements Runnable
{
	private final JTree _tree;
	private final TreeNode[] _nodePath;

	ExpandPathAction(JTree tree, TreeNode[] nodePath)
	{
		_tree = tree;
		_nodePath = nodePath;
	}

	@Override
	public void run()
	{
		TreePath path = new TreePath(_nodePath);
		// Only the parent path is expanded, so the node comes into view without its own children
		// being opened.
		_tree.expandPath(path.getParentPath());
		_tree.setSelectionPath(path);
		_tree.scrollPathToVisible(path);
	}
}
