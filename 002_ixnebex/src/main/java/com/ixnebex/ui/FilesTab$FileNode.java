/*
 * Wraps an RmaFile as a user object that can't take children, and shows the file's name in the
 * tree.
 */
package com.ixnebex.ui;

import com.ixnebex.io.RmaFile;

import javax.swing.tree.DefaultMutableTreeNode;

/** A file of the files tab's tree, shown by its name. */
class FilesTab$FileNode extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = 1L;

	FilesTab$FileNode(RmaFile file)
	{
		super(file, false);
	}

	RmaFile getFile()
	{
		return (RmaFile) getUserObject();
	}

	String getFilePath()
	{
		// The full path, for callers that need more than the name shown in the tree.
		return getFile().getAbsolutePath();
	}

	@Override
	public String toString()
	{
		return getFile().getName();
	}
}
