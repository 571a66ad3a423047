package com.ixnebex.ui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.MutableTreeNode;

/** A node of the content tree. */
public interface ContentTreeNode extends MutableTreeNode
{
	/** @return the object the node shows */
	Object getContent();

	/** Called when the node is selected in the content tree. */
	void nodeSelected(TreeSelectionEvent e);
}
