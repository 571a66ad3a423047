/*
 * An action that forwards every event to the content tree's findKeyAction; the event is ignored,
 * so any key bound to it behaves alike.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Ctrl+F in the content tree: opens its find dialog. */
class FindKeyAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	private final ContentTree _tree;

	FindKeyAction(ContentTree tree)
	{
		_tree = tree;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_tree.findKeyAction();
	}
}
