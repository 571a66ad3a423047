/*
 * A Runnable that scrolls the tree to its current selection, if there is one, and then asks for
 * focus within the window.
 */
package com.ixnebex.ui;

/** After the content tree's find selected a node whose whole text is the search text: gives the tree the focus with the node in view. */
class ExactMatchFoundAction implements Runnable
{
	private final ContentTree _tree;

	ExactMatchFoundAction(ContentTree tree)
	{
		_tree = tree;
	}

	@Override
	public void run()
	{
		// With no selection, only the focus request happens.
		if (_tree.getSelectionPath() != null)
		{
			_tree.scrollPathToVisible(_tree.getSelectionPath());
		}
		_tree.requestFocusInWindow();
	}
}
