/*
 * Holds a node and its tree; when run, it calls the tree's nodeChanged so the row is redrawn with
 * its current text and size.
 */
package com.ixnebex.ui;

import javax.swing.tree.MutableTreeNode;

/**
 * Shows a content node again in the content tree (its text may have changed); run on the event
 * dispatch thread.
 */
public class ContentNodeRefresher implements Runnable
{
	private final MutableTreeNode _node;
	private final ContentTree _tree;

	public ContentNodeRefresher(MutableTreeNode node, ContentTree tree)
	{
		_node = node;
		_tree = tree;
	}

	@Override
	public void run()
	{
		_tree.nodeChanged(_node);
	}
}
