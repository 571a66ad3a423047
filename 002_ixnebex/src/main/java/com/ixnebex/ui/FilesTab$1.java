/*
 * Tree whose tooltip is the full folder or file path of the node under the mouse, and null over
 * other nodes or empty space. It looks up the location on the owning FilesTab's _filesTree rather
 * than on itself.
 */
package com.ixnebex.ui;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class FilesTab$1 extends JTree
{
	final FilesTab filesTab;

	FilesTab$1(FilesTab _filesTab, TreeModel model)
	{
		super(model);
		filesTab = _filesTab;
	}

	public String getToolTipText(MouseEvent me)
	{
		TreePath tp = filesTab._filesTree.getPathForLocation(me.getX(), me.getY());
		if (tp == null)
		{
			return null;
		}
		
		Object o =  tp.getLastPathComponent();

		if (o instanceof FilesTab$FolderNode)
		{
			return ((FilesTab$FolderNode) o).getFolderPath();
		}
		else if (o instanceof FilesTab$FileNode)
		{
			return ((FilesTab$FileNode) o).getFilePath();
		}
		return null;	
	}
}
