/*
 * When the user object is a File, the node's text is the file name and its tool tip the absolute
 * path. Any other object shows its String.valueOf text and no tip.
 */
package com.ixnebex.ui;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node showing a file (its user object) by its name, its path as tool tip.
 */
public class FileAnalysisNode extends DefaultMutableTreeNode implements ToolTipNode
{
	private static final long serialVersionUID = 1L;

	@Override
	public boolean isLeaf()
	{
		// Always reports a leaf, even if children are added.
		return true;
	}

	@Override
	public String toString()
	{
		return getUserObject() instanceof File ? ((File) getUserObject()).getName() : String.valueOf(getUserObject());
	}

	@Override
	public String getToolTipText(java.awt.event.MouseEvent e)
	{
		return getUserObject() instanceof File ? ((File) getUserObject()).getAbsolutePath() : null;
	}
}
