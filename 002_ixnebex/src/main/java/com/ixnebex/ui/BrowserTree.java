package com.ixnebex.ui;

import javax.swing.tree.MutableTreeNode;

/**
 * A tree of the browser's project pane (the project tree, the content tree) whose nodes tell it
 * when they change.
 */
public interface BrowserTree
{
	/** @return the selected node, or null */
	MutableTreeNode getSelectedNode();

	/** Shows the node again after its text or icon changed. */
	void nodeChanged(MutableTreeNode node);

	/** Shows the node's children again after they changed. */
	void nodeStructureChanged(MutableTreeNode node);
}
