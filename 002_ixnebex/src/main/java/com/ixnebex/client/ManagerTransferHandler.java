package com.ixnebex.client;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * Lets the user drag the node selected in a tree of the project pane; the text dragged is the
 * node's (a drop target finds the dragged object from the tree's selection).
 */
public class ManagerTransferHandler extends TransferHandler
{
	private static final long serialVersionUID = 1L;
	private final JTree _tree;

	public ManagerTransferHandler(JTree tree)
	{
		_tree = tree;
	}

	@Override
	public int getSourceActions(JComponent c)
	{
		return COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c)
	{
		TreePath path = _tree.getSelectionPath();
		return path == null ? null : new StringSelection(path.getLastPathComponent().toString());
	}
}
