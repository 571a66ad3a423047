/*
 * An action bound to the content tree it was built with; each event only calls findAgainKeyAction
 * on that tree, and the event itself is ignored.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** F3 in the content tree: finds the next match of the last search. */
class FindAgainKeyAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	private final ContentTree _tree;

	FindAgainKeyAction(ContentTree tree)
	{
		_tree = tree;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_tree.findAgainKeyAction();
	}
}
