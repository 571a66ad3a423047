/*
 * Wraps an RmaFile folder in a node that allows children and shows the folder's name.
 * FilesTab.addChildren fills the node with its subfolders and files.
 */
package com.ixnebex.ui;

import com.ixnebex.io.RmaFile;

import javax.swing.tree.DefaultMutableTreeNode;

/** A folder of the files tab's tree, shown by its name, holding its folders and files. */
class FilesTab$FolderNode extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = 1L;

	FilesTab$FolderNode(RmaFile folder)
	{
		super(folder, true);
	}

	RmaFile getFile()
	{
		return (RmaFile) getUserObject();
	}

	String getFolderPath()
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
