/*
 * Builds the drag data from the tree's selection when a drag starts, choosing the most specific
 * type the node allows.
 */
package com.ixnebex.client;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * Lets the user drag the node selected in a tree of the project pane: a manager (ManagerInfo), a
 * map (MapInfo), else the node's text; a map window takes managers and maps dropped on it, and a
 * container of the project tree a manager moved onto it.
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
		// Both copy and move are offered; the drop target picks which one happens.
		return COPY_OR_MOVE;
	}

	@Override
	protected Transferable createTransferable(JComponent c)
	{
		TreePath path = _tree.getSelectionPath();
		// With no selection the node is null, so the transferable is null and no drag starts.
		Object node = path == null ? null : path.getLastPathComponent();
		// A manager node whose manager is null fails this test and falls through to the checks
		// below.
		if (node instanceof com.ixnebex.ui.ManagerNode && ((com.ixnebex.ui.ManagerNode) node).getManager() != null)
		{
			return new ManagerInfo(((com.ixnebex.ui.ManagerNode) node).getManager());
		}
		if (node instanceof com.ixnebex.ui.MapNode)
		{
			return new MapInfo(((com.ixnebex.ui.MapNode) node).getMap());
		}
		return node == null ? null : new StringSelection(node.toString());
	}
}
