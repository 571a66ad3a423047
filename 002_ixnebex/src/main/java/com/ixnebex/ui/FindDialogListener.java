/*
 * Adapts the content tree to the find dialog's FindListener callback: each search request is
 * passed unchanged to ContentTree.find, and its boolean answer is returned to the dialog.
 */
package com.ixnebex.ui;

import rma.swing.FindListener;

/** The content tree's find dialog searches the tree's nodes. */
class FindDialogListener implements FindListener
{
	private final ContentTree _tree;

	FindDialogListener(ContentTree tree)
	{
		_tree = tree;
	}

	@Override
	public boolean find(String text, boolean wrap, boolean wholeWord, boolean caseSensitive)
	{
		return _tree.find(text, wrap, wholeWord, caseSensitive);
	}
}
