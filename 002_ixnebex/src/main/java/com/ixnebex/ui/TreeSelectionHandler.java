/*
 * Scrolls the content tree so the new lead selection path is in view; when the selection is
 * cleared that path is null and nothing scrolls.
 */
package com.ixnebex.ui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/** Keeps the node selected in the content tree in view. */
class TreeSelectionHandler implements TreeSelectionListener
{
	private final ContentTree _tree;

	TreeSelectionHandler(ContentTree tree)
	{
		_tree = tree;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e)
	{
		if (e.getNewLeadSelectionPath() != null)
		{
			_tree.scrollPathToVisible(e.getNewLeadSelectionPath());
		}
	}
}
