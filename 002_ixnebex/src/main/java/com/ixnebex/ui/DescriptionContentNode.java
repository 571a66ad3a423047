/*
 * A leaf node holding a string. allowsChildren is false, so adding a child throws
 * IllegalStateException; selecting the node does nothing.
 */
package com.ixnebex.ui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A line of text describing the selected node (a line of a project's description) in the content
 * tree.
 */
public class DescriptionContentNode extends DefaultMutableTreeNode implements ContentTreeNode
{
	private static final long serialVersionUID = 1L;

	public DescriptionContentNode(String text)
	{
		super(text, false);
	}

	/** @return the text */
	public Object getContent()
	{
		return getUserObject();
	}

	public void nodeSelected(TreeSelectionEvent e)
	{
	}
}
